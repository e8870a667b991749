/*
 * Shows the event message list for one camera in a fragment, with pull-to-refresh, a day picker,
 * an event-type filter, an edit mode for choosing and deleting events, and an AI text search box.
 * An AIMessageViewModel built in initViews holds the event data, and its mEventListRefreshComplete
 * signal pushes each loaded list into the AIMessageAdapter. Scroll-idle, the date picker, the type
 * filter, network recovery and pull-to-refresh all go through refreshEventData. With an empty
 * mAiQueryText it runs a 300 ms debounced per-day HTTP refresh of the visible days; otherwise it
 * runs the AI search refresh. The view binding is assigned in onCreateView before initViews, which
 * every other view method relies on.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.device.isStreamingUnavailable

import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.privarex.databinding.FragGunballMessagesBinding
import com.arcsoft.closeli.databinding.LayoutAiSearchBinding
import com.arcsoft.privarex.dhmain2.ads.showAdMessage
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.model.AIMessageViewModel
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.AILiveMessageViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.DayStateViewHolder
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPCloudEventProperty
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.rn.pages.AIHelperActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.timealbum.TimeAlbumGuidePop
import com.arcsoft.closeli.utils.AIDateTimerPopupHelper
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.bumptech.glide.Glide
import com.privarex.devicebase.entity.DeviceChannelInfo
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * The optional camera passed in becomes the owner of the list; without it the owner list stays
 * empty and camera-dependent views are hidden or skipped.
 */
class MultiChannelLiveMessageFrag(mCameraInfo: CameraInfo? = null) :
    HomeFragment(), SwipeRefreshLayout.OnRefreshListener {

    private val TAG = "MultiChannelLiveMessageFrag"
    private lateinit var viewBinding: FragGunballMessagesBinding
    /**
     * Edit mode flag, read by the adapter callbacks and the select-all logic; toggled by the edit
     * button and cleared by quitEditMode.
     */
    internal var isEdit: Boolean = false
    /**
     * Set by the touch listener below when the last gesture moved up by more than the touch slop.
     */
    private var bUp: Boolean = false
    private val mOwnerCameraInfoList = ArrayList<CameraInfo>()
    /**
     * Index passed to the message view model as the current camera; stays -1 here.
     */
    private var mCurrentCameraPosition = -1
    /**
     * Start of the day the date button shows, in epoch milliseconds; updated from scrolling, the
     * date picker, and passed to the AI search refresh.
     */
    private var mCurrentDay = SystemUtils.getStartTimeOfDay(System.currentTimeMillis())
    private var mAIDateTimerPopupHelper: AIDateTimerPopupHelper? = null
    private var layoutAiSearchViewBinding: LayoutAiSearchBinding? = null
    /**
     * Text of the last submitted AI search. Empty means the list is in plain per-day HTTP mode;
     * non-empty switches refreshes to the AI search path.
     */
    internal var mAiQueryText = ""
    internal var mAIMessageViewModel: AIMessageViewModel? = null

    /**
     * Replaced in initViews by the manager actually attached to rvEvents; httpEventData and
     * updateTvTimer read visible positions from it.
     */
    var mRecyclerViewLayoutManager = LinearLayoutManager(activity)

    /**
     * Scoped to the hosting activity's ViewModelStore, so other fragments of that activity share
     * the instance; requireActivity makes the first access throw if the fragment is detached.
     */
    private val viewModel by lazy {
        val activity = requireActivity()
        ViewModelLazy(
            MultiChannelLiveViewModel::class,
            storeProducer = { activity.viewModelStore },
            factoryProducer = { activity.defaultViewModelProviderFactory },
            extrasProducer = { activity.defaultViewModelCreationExtras }
        ).value
    }
    private var eventRefreshTime: Long? = null
    internal var mAIMessageAdapter: AIMessageAdapter<AppEventInfo, AILiveMessageViewHolder>? = null
    /**
     * Events chosen in edit mode, shared with the adapter's item listeners and passed as is to
     * deleteEvents.
     */
    val mChooseEventList: MutableList<AppEventInfo> = mutableListOf()
    /**
     * Holds the pending debounced refresh job so a newer request can cancel it.
     */
    private val currentRefreshJob = AtomicReference<Job?>(null)
    /**
     * Runs on the main thread, immediately when already there; onDestroyView cancels only its
     * children, so the scope stays usable if the view is created again.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)
    internal var mCameraInfo: CameraInfo? = null

    init {
        // Copies the constructor argument into the property so it also seeds the owner camera list
        // used by the view model and the date picker.
        this.mCameraInfo = mCameraInfo
        if (mCameraInfo != null) {
            mOwnerCameraInfoList.add(mCameraInfo)
        }
    }

    /**
     * Shows the localized "today" text for the current day, otherwise a month/day string from
     * SystemUtils.
     */
    private fun getEventDate(date: Date): String {
        return if (SystemUtils.isToday(date.time)) {
            getString(R.string.common_today)
        } else {
            SystemUtils.formatMonthDayTime(date.time)
        }
    }

    /**
     * 拉去历史数据网络请求
     */
    private fun httpEventData() {
        Logger.debug(TAG, "MessageModel#httpEventData")
        // Only entries currently on screen are refreshed, which limits the requests to the visible
        // days.
        val start = mRecyclerViewLayoutManager.findFirstVisibleItemPosition()
        val end = mRecyclerViewLayoutManager.findLastVisibleItemPosition()
        val messageViewModel = mAIMessageViewModel
        if (messageViewModel != null) {
            val eventDataList = messageViewModel.getEventDataList()
            // Clamps the last visible position to the list size: with end 12 and 10 entries,
            // endIndex is 9 and subList takes up to index 10 exclusive.
            val endIndex =
                if (end > eventDataList.size - 1) eventDataList.size - 1 else end
            val subList = eventDataList.subList(start, endIndex + 1)
            val dayStateEventList: MutableList<AppEventInfo> = mutableListOf()
            for (event in subList) {
                // Entries with itemType 0 are the ones collected as day-state entries; their
                // startTime is the day passed to refreshHttpEventData.
                if (event.itemType == 0) {
                    dayStateEventList.add(event)
                }
            }

            for (event in dayStateEventList) {
                // One request per visible day entry, with the current query text and the flag set
                // to false.
                messageViewModel.refreshHttpEventData(event.startTime, mAiQueryText, false)
            }
        }
    }

    private fun initAiSssistant() {
        // The button is shown only when an AI service package exists and cloud features are not
        // hidden.
        viewBinding.ivAiSssistant.visibility =
            if (ServicePackageManager.hasAiServicePackage() && !AppSetting.hideCloud()) VISIBLE else GONE
        Glide.with(mContext).asGif().load(R.mipmap.icon_ai_sssistant).listener(AiAssistantImageListener())
            .into(viewBinding.ivAiSssistant)
        // Opens AIHelperActivity preselecting this camera's srcId, then finishes the hosting
        // activity.
        viewBinding.ivAiSssistant.setOnClickListener {
            startActivity(Intent(activity, AIHelperActivity::class.java).apply {
                putExtra(
                    ".KEY_AI_HELPER_SELECT_DEVICEID",
                    mCameraInfo?.srcId
                )
            })
            activity?.finish()
        }
    }

    private fun initViews() {
        viewBinding.ivBack.setOnClickListener {
            // Back asks the shared view model to close the tab instead of popping this fragment.
            viewModel.closeTabEvent.emitBy(true)
        }
        val messageViewModel =
            AIMessageViewModel(mOwnerCameraInfoList, mCurrentCameraPosition).apply {
                // Runs each time the view model finishes loading, for as long as the view
                // lifecycle lasts.
                mEventListRefreshComplete.observe(viewLifecycleOwner) {
                    mAIMessageAdapter?.run {
                        // During pull-to-refresh the adapter is emptied first, so the new list
                        // replaces the old one.
                        if (viewBinding.srlEvents.isRefreshing) {
                            clearList()
                        }
                        SystemUtils.hideProgressCircle()
                        setLoadState(AIMessageAdapter.STATE_INIT)
                        setEventList(getEventDataList())
                        // With select-all on, newly loaded events are added to the selection too,
                        // using the adapter's own-event filter over the owner cameras.
                        if (isEdit && viewBinding.cbChooseAll.isChecked) {
                            mChooseEventList.clear()
                            mChooseEventList.addAll(getSelfEventList(this@MultiChannelLiveMessageFrag.mOwnerCameraInfoList))
                            notifyDataSetChanged()
                        }
                        updateTvTimer()
                    }
                    // Stops the swipe spinner on every completion, including loads that were not
                    // started by a pull.
                    viewBinding.srlEvents.setRefreshing(false)
                }
            }
        mAIMessageViewModel = messageViewModel

        viewBinding.refreshPage.setOnClickListener {
            // 重新判断网络状态
            if (NetworkManager.isNetworkConnected()) {
                onNetworkReconnect()
            }
        }

        // 下拉刷新
        viewBinding.srlEvents.apply {
            setColorSchemeResources(
                R.color.app_base,
                R.color.theme_icon_red,
                R.color.theme_icon_tip,
                R.color.theme_icon_sub
            )
            setOnRefreshListener(this@MultiChannelLiveMessageFrag)
        }
        viewBinding.eventsFilter.setOnClickListener { showTypeSelectorPop() }

        updateChannelName(null)
        viewBinding.tvDeviceChannel.setOnClickListener {
            showChannelPop()
        }
        viewBinding.eventsEdit.setOnClickListener {
            // Toggling switches the header bars and rebinds all rows so they draw or hide their
            // selection state.
            isEdit = !isEdit
            updateHeadView()
            mAIMessageAdapter?.notifyDataSetChanged()
        }
        // Hidden for privately shared cameras and shown in every other case, including when there
        // is no camera.
        viewBinding.eventsEdit.setVisibility(if (mCameraInfo != null && mCameraInfo!!.isPrivateShare) GONE else VISIBLE)
        initAiSssistant()
        viewBinding.cbChooseAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener

            mAIMessageAdapter?.let { adapt ->
                mChooseEventList.clear()
                if (isChecked) {
                    // Checking selects every own event from the adapter; unchecking leaves the
                    // selection empty.
                    mChooseEventList.addAll(adapt.getSelfEventList(mOwnerCameraInfoList))

                }
                adapt.notifyDataSetChanged()
                // Delete is enabled only while at least one event is chosen.
                viewBinding.tvDeleteEvent.isEnabled = mChooseEventList.isNotEmpty()
            }
        }
        viewBinding.editDone.setOnClickListener {
            quitEditMode()
        }
        viewBinding.tvDeleteEvent.run {
            isEnabled = mChooseEventList.isNotEmpty()
            onClick { showDeleteDialog() }
        }
        viewBinding.btnDate.setOnClickListener {
            showDateTimePickPop()
        }
        // 创建 RecyclerView.Adapter
        mAIMessageAdapter = AIMessageAdapter(activity as Context, viewHolderListener = OnViewHolderListener<AppEventInfo, RecyclerViewHolder<AppEventInfo>> { parent: ViewGroup, viewType: Int ->
            if (viewType == 5) {
                AILiveMessageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_live_frag_events_ai, parent, false),
                    AiMessageItemListener(this@MultiChannelLiveMessageFrag, viewBinding)
                )
            } else {
                DayStateViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_event_day_state, parent, false),
                    DayStateListener(this@MultiChannelLiveMessageFrag)
                )
            }
        })
        viewBinding.rvEvents.adapter = mAIMessageAdapter
        mRecyclerViewLayoutManager = LinearLayoutManager(activity)
        mRecyclerViewLayoutManager.orientation = RecyclerView.VERTICAL
        viewBinding.rvEvents.layoutManager = mRecyclerViewLayoutManager
        // Remembers whether the last gesture was an upward swipe
        viewBinding.rvEvents.setOnTouchListener(object : View.OnTouchListener {
            var oldy = -1f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> oldy = event.y
                    MotionEvent.ACTION_UP ->
                        bUp = oldy - event.y > ViewConfiguration.get(mContext).scaledTouchSlop
                }
                return false
            }
        })
        viewBinding.rvEvents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the keyboard is hidden and the now visible days are
                // refreshed; the debounce merges quick successive stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideKeyboard()
                    refreshEventData(1)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Keeps the date button on the day of the first visible entry while scrolling.
                updateTvTimer()
            }
        })
        if (mCameraInfo != null) {
            TimeAlbumGuidePop.bindToShow(viewBinding.rvEvents, mCameraInfo!!)
            // Hands the owner camera list and position to the view model again before the first
            // load.
            mAIMessageViewModel?.run {
                updateOwnerCameraInfoList(this@MultiChannelLiveMessageFrag.mOwnerCameraInfoList)
                updateCamera(this@MultiChannelLiveMessageFrag.mCurrentCameraPosition)
            }
        }

        // Runs the initial load exactly as a pull-to-refresh would.
        onRefresh()

        // Reloads when this camera's service package changes, unless a refresh is already showing
        // its spinner.
        ServicePackageManager.deviceServicePackageRefreshEvent
            .filter { it == mCameraInfo?.srcId }
            .collect(viewLifecycleOwner.lifecycleScope) {
                if (!viewBinding.srlEvents.isRefreshing) {
                    onRefresh()
                }
            }
        // Builds the AI search section last, after the view model exists, since its search button
        // refreshes through it.
        updateAiServiceView()
    }

    private fun showChannelPop() {
    }

    private fun showDateTimePickPop() {
        // The popup helper is built once and reused; its callback receives the picked time in
        // milliseconds.
        if (mAIDateTimerPopupHelper == null) {
            mAIDateTimerPopupHelper =
                AIDateTimerPopupHelper(
                    activity, mOwnerCameraInfoList, 0, true, false
                ) { timeInMills: Long ->
                    val timeOfDay = SystemUtils.getStartTimeOfDay(timeInMills)
                    mAIMessageAdapter?.let { adapter ->
                        if (mAiQueryText.isEmpty()) {
                            val messageViewModel = mAIMessageViewModel
                            val eventDataList = messageViewModel?.getEventDataList()
                            // indexOfFirst returns -1 when the day has no entry, and then nothing
                            // happens; a null list gives 0.
                            val ind =
                                eventDataList?.indexOfFirst { ele -> ele.startTime == timeOfDay }
                                    ?: 0
                            if (ind != -1) {
                                // Posted so the scroll runs after pending layout passes of the
                                // RecyclerView.
                                viewBinding.rvEvents.post {
                                    val layoutManager =
                                        viewBinding.rvEvents.layoutManager as? LinearLayoutManager
                                    layoutManager?.scrollToPositionWithOffset(ind, 0)
                                }
                                // Runs 600 ms later, after the scroll, so the picked day replaces
                                // whatever updateTvTimer wrote from the first visible item while
                                // scrolling.
                                viewBinding.btnDate.postDelayed({
                                    mCurrentDay = timeOfDay
                                    viewBinding.btnDate.text =
                                        getEventDate(Date(mCurrentDay))
                                }, 600)
                                // Loads the data of the days now on screen after the jump.
                                refreshEventData(8)
                            }
                        } else {
                            // In AI search mode the picked day is stored first, because the AI
                            // refresh sends mCurrentDay with the query.
                            mCurrentDay = timeOfDay
                            viewBinding.btnDate.text =
                                getEventDate(Date(mCurrentDay))
                            refreshEventData(10)
                        }
                    }
                }
        }
        // Preselects the shown day and marks the days the view model reports as having events.
        mAIDateTimerPopupHelper?.updateSelectTime(mCurrentDay)
        mAIDateTimerPopupHelper?.show(
            viewBinding.root,
            mAIMessageViewModel?.getHasEventDates()
        )
    }

    private fun onNetworkLost() {
        // Shows the network error layout; only the retry button and onNetworkReconnect hide it
        // again.
        viewBinding.layNetworkError.visibility = VISIBLE
    }

    private fun onNetworkReconnect() {
        viewBinding.layNetworkError.visibility = GONE
        refreshEventData(3)
    }

    /**
     * Resets edit state fully: flag, select-all box, selection, delete button, header bars, and
     * rows.
     */
    internal fun quitEditMode() {
        isEdit = false
        viewBinding.cbChooseAll.isChecked = false
        mChooseEventList.clear()
        viewBinding.tvDeleteEvent.isEnabled = false
        updateHeadView()
        mAIMessageAdapter?.notifyDataSetChanged()
    }

    private fun refreshEventData(from: Int, isToastOfHitNoEvent: Boolean = false) {
        // The from value is only written to the log and does not change behaviour.
        Logger.debug(TAG, "MessageModel#refreshEventData start from=$from")
        if (mAiQueryText.isNotEmpty()) {
            sseAIEveAIAIntData(isToastOfHitNoEvent)
        } else {
            // Debounce: drop the pending refresh and schedule a new delayed one
            currentRefreshJob.get()?.cancel()
            currentRefreshJob.set(coroutineScope.launch {
                try {
                    delay(300)
                    httpEventData()
                } catch (e: Exception) {
                    Logger.warn(TAG, "MessageModel#refreshEventData Refresh cancelled: " + e.message)
                }
            })
        }
    }

    internal fun sendEventTracking(info: AppEventInfo) {
        mCameraInfo?.let { camera ->
            val property = CLGPCloudEventProperty()
            property.setEventType(info.eventType)
            property.setPlayType(if (info.isImageEvent) 1 else 2)
            property.setService(camera.serviceDetailType)
            property.setDeviceMAC(camera.srcId)
            CLGPManager.getInstance().send("eventLog", property, "EventList", "EventPlayer", "Event")
        }
    }

    private fun showDeleteDialog() {
        // Skips the dialog when the fragment is not attached, since the builder and getString need
        // the activity.
        if (!isAdded) return
        val builder = UIApiUtils.createAlertBuilder(activity)
        // The message embeds the selected count, and the span below colours the first place that
        // count appears in the formatted text.
        val origin = getString(
            R.string.message_delete_dialog_message, mChooseEventList.size.toString()
        )
        val span = SpannableString(origin)
        span.setSpan(
            CustomLineClickSpan(
                R.color.app_base
            ) { },
            origin.indexOf(mChooseEventList.size.toString()),
            origin.indexOf(mChooseEventList.size.toString()) +
                    mChooseEventList.size.toString().length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setMessage(span)
        builder.setTopTitle(R.string.message_delete_dialog_title)
        builder.setPositiveButton(R.string.common_delete) { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()
            // Deletes the current selection; DeleteResultListener gets this fragment to act on the
            // result.
            mAIMessageViewModel?.deleteEvents(mChooseEventList, DeleteResultListener(this))
        }
        builder.setNegativeButton(R.string.motion_region_cancel) { dialog, _ -> dialog?.dismiss() }
        builder.create().show()
    }

    private fun showTypeSelectorPop() {
        val items: MutableList<String> = ArrayList()
        // Stays 0 when the adapter's current type is not in the list, so the first item is
        // preselected.
        var currentSelect = 0
        mAIMessageViewModel?.mTypeList?.forEachIndexed { index, type ->
            items.add(type.popupName)
            if (mAIMessageAdapter?.getType() == type) {
                currentSelect = index
            }
        }
        MoreActionSheet.show(
            activity,
            items,
            currentSelect
        ).setOnActionClickListener { position ->
                mAIMessageViewModel?.mTypeList?.let { typeList ->

                    typeList[position]?.let { eventType ->
                        mAIMessageAdapter?.setType(eventType, true)

                        // 刷新数据
                        mAIMessageViewModel?.changeEventType(eventType)
                        // Plain mode reloads from the server; AI search mode only filters the
                        // results already loaded.
                        if (mAiQueryText.isEmpty()) {
                            refreshEventData(7)
                        } else {
                            mAIMessageViewModel?.filterSseAIEventDataByEventType()
                        }
                        // The ad banner is told whether the picked type is people detection.
                        viewBinding.layAd.root.showAdMessage(
                            mCameraInfo, eventType == EventType.EVENT_PEOPLE_DETECTION,
                            viewBinding.layAd.img, lifecycleScope
                        )
                    }
                }

            }
    }

    /**
     * ai搜事件
     */
    private fun sseAIEveAIAIntData(isToastOfHitNoEvent: Boolean = false) {
        Logger.debug(TAG, "MessageModel#sseEventData")
        // Sends the query, camera position and current day to the view model; the flag decides
        // whether a no-hit result shows a toast.
        mAIMessageViewModel?.refreshSseAIEventData(
            isToastOfHitNoEvent,
            mAiQueryText,
            mCurrentCameraPosition,
            mCurrentDay
        )
    }

    /**
     * Binds the included AI search layout and sets up its visibility and listeners.
     */
    fun updateAiServiceView() {
        layoutAiSearchViewBinding = LayoutAiSearchBinding.bind(viewBinding.root.findViewById<View>(R.id.include_ai_search))
        val lay = layoutAiSearchViewBinding ?: return
        // The section is shown only for a camera that is not a G4 IoT camera, or that
        // isJuhuiyanSIMCardCompanyInfo accepts; otherwise it is hidden and nothing else is wired.
        if (mCameraInfo != null && (!mCameraInfo!!.isG4IOTCamera ||
                    isJuhuiyanSIMCardCompanyInfo(mCameraInfo))
        ) {
            lay.includeAiSearch.visibility = VISIBLE
        } else {
            lay.includeAiSearch.visibility = GONE
            return
        }
        // Without an AI package a lock row replaces the search row, and tapping it opens the AI
        // page.
        if (!ServicePackageManager.hasAiServicePackage()) {
            lay.llAiLock.visibility = VISIBLE
            lay.llAiSearch.visibility = GONE
        } else {
            lay.llAiLock.visibility = GONE
            lay.llAiSearch.visibility = VISIBLE
        }
        lay.ivAiClear.visibility =
            if (lay.etAiQueryText.text.isNotEmpty()) VISIBLE else GONE
        // Hiding cloud features overrides the choice above and hides both rows.
        if (AppSetting.hideCloud()) {
            lay.llAiLock.visibility = GONE
            lay.llAiSearch.visibility = GONE
        }
        lay.llAiLock.setOnClickListener { startActivity(JumpUitl.createAIPageIntent(activity, null)) }
        lay.ivAiClear.setOnClickListener { lay.etAiQueryText.setText("") }
        lay.etAiQueryText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    lay.llAiSearch.setBackgroundResource(R.drawable.bg_event_ai_search_blue)
                } else {
                    lay.llAiSearch.setBackgroundResource(R.drawable.bg_event_ai_search)
                }
            }
        lay.etAiQueryText.addTextChangedListener(AiSearchTextWatcher(lay))
        lay.ivAiSearch.setOnClickListener {
            // The search text takes effect only here; typing alone does not change mAiQueryText.
            mAiQueryText = lay.etAiQueryText.text.toString()
            hideKeyboard()
            lay.tvTitleSort.visibility = if (mAiQueryText.isNotEmpty()) VISIBLE else GONE
            // 如果query为空，清空数据
            if (mAiQueryText.isEmpty()) mAIMessageViewModel?.clearEventData(false)

            refreshEventData(9)
        }
    }

    private fun updateChannelName(selected: DeviceChannelInfo?) {
        // The channel label appears only when the camera reports isStreamingUnavailable; it shows
        // the chosen channel's name or the "all" text.
        if (mCameraInfo != null && mCameraInfo!!.isStreamingUnavailable) {
            viewBinding.tvDeviceChannel.visibility = VISIBLE
            if (selected != null) {
                viewBinding.tvDeviceChannel.text = selected.channelName
            } else {
                viewBinding.tvDeviceChannel.setText(R.string.multi_select_bar_all)
            }
        } else {
            viewBinding.tvDeviceChannel.visibility = GONE
        }
    }

    private fun updateHeadView() {
        viewBinding.headerToolView.visibility = if (isEdit) GONE else VISIBLE
        viewBinding.editHeadView.visibility = if (isEdit) VISIBLE else GONE
        // Pull-to-refresh is disabled during edit mode so a reload cannot run under a selection.
        viewBinding.srlEvents.setEnabled(!isEdit)
    }

    private fun updateTvTimer() {
        try {
            val start = mRecyclerViewLayoutManager.findFirstVisibleItemPosition()
            val messageViewModel = mAIMessageViewModel
            if (messageViewModel != null) {
                // Throws when the first visible position is -1 or past the list end; the catch
                // below leaves the button text unchanged then.
                val event = messageViewModel.getEventDataList()[start]
                mCurrentDay = SystemUtils.getStartTimeOfDay(event.startTime)
                viewBinding.btnDate.text = getEventDate(Date(mCurrentDay))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the list for the empty layout and disables edit when there is nothing to edit.
     */
    private fun updateViewForEmpty(isEmpty: Boolean) {
        viewBinding.srlEvents.visibility = if (isEmpty) GONE else VISIBLE
        viewBinding.layEmpty.visibility = if (isEmpty) VISIBLE else GONE
        viewBinding.eventsEdit.setEnabled(!isEmpty)
    }

    fun hideKeyboard() {
        val inputMethodManager =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when the fragment has no view, since the window token comes from it.
        view?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before initViews, which reads it throughout.
        viewBinding = FragGunballMessagesBinding.inflate(layoutInflater, container, false);
        initViews()
        return viewBinding.getRoot()
    }

    override fun onDestroyView() {
        // Cancels a pending debounced refresh so httpEventData cannot run against a destroyed
        // view.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        if (NetworkManager.isNetworkConnected()) {
            // Plain mode clears the old data before loading; in AI search mode the data is kept
            // and the search runs again.
            if (mAiQueryText.isEmpty()) mAIMessageViewModel?.clearEventData(true)
            // Passing true makes an AI search with no hits show its toast; nothing runs when the
            // view model is null.
            mAIMessageViewModel?.run { refreshEventData(4, true) }
        } else {
            // Offline, the spinner is stopped after 500 ms and the network error layout is shown.
            viewBinding.root.postDelayed(
                {
                    viewBinding.srlEvents.setRefreshing(false)
                }, 500
            )
            onNetworkLost()
        }
    }

}
