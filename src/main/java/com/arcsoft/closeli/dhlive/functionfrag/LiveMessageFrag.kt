/*
 * Shows the live page's event list for the current camera: day headers and event rows in a
 * RecyclerView, filtered by event type, by date or by a typed AI query. A view model loads the
 * data; its mEventListRefreshComplete signal pushes each result into the adapter. Every reload
 * goes through refreshEventData, which picks a streamed SSE query when mAiQueryText is set and
 * otherwise a debounced HTTP refresh of the visible days. Edit mode shares isEdit and
 * mChooseEventList with the row holders, and a bulk delete runs through the view model. Lifecycle,
 * player and network callbacks only touch views after onCreateView has inflated the binding and
 * set isInitialize.
 */
package com.arcsoft.closeli.dhlive.functionfrag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.databinding.FragLiveMessagesBinding
import com.arcsoft.closeli.databinding.LayoutAiSearchBinding
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionDelegate
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionFrag
import com.arcsoft.privarex.dhmain2.ads.showAdMessage
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailActivity
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailImageActivity
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.model.AIMessageViewModel
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.AILiveMessageViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.DayStateViewHolder
import com.arcsoft.privarex.dialog.AiAccuracyDialog
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPCloudEventProperty
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.rn.pages.AIHelperActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.timealbum.TimeAlbumGuidePop
import com.arcsoft.closeli.utils.AIDateTimerPopupHelper
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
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
 * Acts as its own pull-to-refresh listener, so onRefresh runs both for the swipe gesture and when
 * other code in this class calls it directly.
 */
class LiveMessageFrag : LiveFunctionFrag, SwipeRefreshLayout.OnRefreshListener {
    companion object {
        const val TAG = "LiveMessageFrag"
    }
    /**
     * Assigned only in onCreateView, so any access before that throws; the callbacks below check
     * isInitialize first for this reason.
     */
    private lateinit var viewBinding: FragLiveMessagesBinding
    /**
     * Becomes true just before initView runs and is never reset, so callbacks that arrive before
     * the view exists return early.
     */
    private var isInitialize: Boolean = false
    private var layoutAiSearchViewBinding: LayoutAiSearchBinding? = null
    /**
     * Filled only by the delegate constructor, so it holds either no camera or just mCameraInfo;
     * the view model, the select-all logic and the date picker all read it.
     */
    private val mOwnerCameraInfoList = ArrayList<CameraInfo>()

    constructor() : super()
    /**
     * mCameraInfo comes from the superclass constructor; the list stays empty when it is null, and
     * initView then returns early because mCameraInfo is null.
     */
    constructor(delegate: LiveFunctionDelegate) : super(delegate) {
        mCameraInfo?.let { mOwnerCameraInfoList.add(it) }
    }

    private var mAIMessageViewModel: AIMessageViewModel? = null
    private var mCurrentCameraPosition: Int = -1
    /**
     * Start-of-day timestamp shown on btnDate; updateTvTimer and the date picker change it, and
     * SSE queries send it to the view model.
     */
    private var mCurrentDay = SystemUtils.getStartTimeOfDay(System.currentTimeMillis())
    /**
     * Set by the touch listener: true when the last gesture ended with the finger above where it
     * went down by more than the touch slop.
     */
    private var bUp: Boolean = false
    private var mAiQueryText: String = ""
    /**
     * Replaced in initView; httpEventData and updateTvTimer read visible positions from whichever
     * manager is attached to rvEvents.
     */
    var mRecyclerViewLayoutManager: LinearLayoutManager = LinearLayoutManager(activity)
    private var mAIMessageAdapter: AIMessageAdapter<AppEventInfo, AILiveMessageViewHolder>? = null
    private var eventRefreshTime: Long? = null
    /**
     * Holds the pending debounced HTTP refresh so that a newer request can cancel it before it
     * fires.
     */
    private val currentRefreshJob = AtomicReference<Job?>(null)
    /**
     * Not tied to the fragment lifecycle; onDestroyView cancels its children but leaves the scope
     * usable if the view is created again.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Events picked in edit mode; row holders read and change it through chooseEventList, and
     * quitEditMode clears it.
     */
    val mChooseEventList: MutableList<AppEventInfo> = ArrayList()

    private var isEdit: Boolean = false
    private var mAIDateTimerPopupHelper: AIDateTimerPopupHelper? = null
    /**
     * Returns the localized "today" string for a date on the current day, otherwise a month-day
     * label from SystemUtils.
     */
    private fun getEventDate(date: Date): String {
        if (SystemUtils.isToday(date.time)) {
            return getString(R.string.common_today)
        } else {
            return SystemUtils.formatMonthDayTime(date.time)
        }
    }

    /**
     * 刷新可见范围内各日期的事件数据
     */
    private fun httpEventData() {
        // Refreshes each day shown on screen instead of the whole list, reading the range from the
        // layout manager.
        Logger.debug(TAG, "MessageModel#httpEventData")
        var firstVisibleItemIndex = mRecyclerViewLayoutManager.findFirstVisibleItemPosition()
        var lastVisibleItemIndex = mRecyclerViewLayoutManager.findLastVisibleItemPosition()
        if (mAIMessageViewModel != null) {
            val list = mAIMessageViewModel!!.getEventDataList()
            // The visible range can reach past the data list, so the last index is clamped; e.g.
            // visible 3..12 with 10 items becomes 3..9, and subList(3, 10) covers them.
            if (lastVisibleItemIndex > list.size - 1) {
                lastVisibleItemIndex = list.size - 1
            }
            val array = list.subList(firstVisibleItemIndex, lastVisibleItemIndex + 1)
            val todayList = ArrayList<AppEventInfo>()
            // Only the startTime of visible items whose itemType is 0 is sent on, one
            // refreshHttpEventData call per such item, using the current query text.
            array.forEach { event ->
                if (event.itemType == 0) {
                    todayList.add(event)
                }
            }
            todayList.forEach { event ->
                mAIMessageViewModel!!.refreshHttpEventData(event.startTime, mAiQueryText, false)
            }
        }
    }

    private fun initAiSssistant() {
        viewBinding.ivAiSssistant.let {
            // The assistant icon is hidden when there is no AI service package or cloud features
            // are hidden; the GIF is still loaded either way.
            it.visibility =
                if (!ServicePackageManager.hasAiServicePackage() || AppSetting.hideCloud()) View.GONE else View.VISIBLE
            Glide.with(mContext)
                .asGif()
                .load(R.mipmap.icon_ai_sssistant)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure itself.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource.setLoopCount(1)
                        // gif只播放一次
                        return false
                    }
                })
                .into(viewBinding.ivAiSssistant)
            // Opens the assistant page with this camera's source id (or null when there is no
            // camera) and then finishes the hosting activity, so the live page is not kept beneath
            // it.
            viewBinding.ivAiSssistant.setOnClickListener {
                val intent = Intent(activity, AIHelperActivity::class.java)
                val selectDeviceId = mCameraInfo?.getSrcId() ?: null
                intent.putExtra(".KEY_AI_HELPER_SELECT_DEVICEID", selectDeviceId)
                startActivity(intent)
                activity?.finish()
            }
        }
    }

    private fun initView() {
        // Without a camera or delegate nothing is built: no view model, no adapter and no
        // listeners, and later calls through the null-safe fields do nothing.
        if (mCameraInfo == null || liveFunctionDelegate == null) {
            return
        }
        // The view model gets the owner camera list and the current position; the same values are
        // pushed again below before the first onRefresh.
        mAIMessageViewModel =
            AIMessageViewModel(mOwnerCameraInfoList, mCurrentCameraPosition)
        // Runs each time the view model finishes loading; observing with viewLifecycleOwner stops
        // updates once the view is destroyed.
        mAIMessageViewModel!!.mEventListRefreshComplete.observe(viewLifecycleOwner) {
            mAIMessageAdapter?.apply {
                // A pull-to-refresh replaces the list, so old rows are cleared before the new list
                // is set; other loads only hand over the new list.
                if (viewBinding.srlEvents.isRefreshing) {
                    this.clearList()
                }
                SystemUtils.hideProgressCircle()
                this.setLoadState(AIMessageAdapter.STATE_INIT)
                this.setEventList(mAIMessageViewModel!!.getEventDataList())
                // When select-all is on in edit mode, the selection is rebuilt from the fresh list
                // so that newly loaded own events are picked as well.
                if (isEdit && viewBinding.cbChooseAll.isChecked) {
                    mChooseEventList.clear()
                    mChooseEventList.addAll(this.getSelfEventList(mOwnerCameraInfoList))
                    this.notifyDataSetChanged()
                }
                updateTvTimer()
            }
            viewBinding.srlEvents.isRefreshing = false
        }
        // The retry view only acts when the network is back, reusing the reconnect path that hides
        // the error and reloads.
        viewBinding.refreshPage.setOnClickListener {
            if (NetworkManager.isNetworkConnected()) {
                onNetworkReconnect()
            }
        }

        val srlEvents = viewBinding.srlEvents
        srlEvents.setColorSchemeResources(
            R.color.app_base, R.color.theme_icon_red,
            R.color.theme_icon_tip, R.color.theme_icon_sub
        )
        srlEvents.setOnRefreshListener(this)

        viewBinding.eventsFilter.setOnClickListener {
            showTypeSelectorPop()
        }

        // Toggles edit mode: swaps the header views, tells the delegate, and rebinds every row so
        // the holders read the new isEdit.
        viewBinding.eventsEdit.setOnClickListener {
            isEdit = !isEdit
            updateHeadView()
            liveFunctionDelegate?.inEditMode(isEdit)
            mAIMessageAdapter?.notifyDataSetChanged()
        }

        initAiSssistant()

        // Edit is hidden for privately shared cameras, so their events cannot be picked for
        // deletion.
        viewBinding.eventsEdit.visibility =  if (mCameraInfo?.isPrivateShare() == true)  View.GONE else View.VISIBLE

        viewBinding.cbChooseAll.setOnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            mAIMessageAdapter?.apply {
                mChooseEventList.clear()
                if (isChecked) {
                    val list = this.getSelfEventList(mOwnerCameraInfoList)
                    mChooseEventList.addAll(list)
                }
                this.notifyDataSetChanged()
                viewBinding.tvDeleteEvent.isEnabled = mChooseEventList.isNotEmpty()
            }
        }

        viewBinding.editDone.setOnClickListener {
            quitEditMode()
        }

        viewBinding.tvDeleteEvent.setOnClickListener {
            showDeleteDialog()
        }
        viewBinding.btnDate.setOnClickListener {
            showDateTimePickPop()
        }

        val listener: OnViewHolderListener<AppEventInfo, RecyclerViewHolder<AppEventInfo>> =
            OnViewHolderListener { parent, viewType ->
                if (viewType == 5) {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_live_frag_events_ai, parent, false)
                    var holder = AILiveMessageViewHolder(
                        view,
                        object : AILiveMessageViewHolder.ViewHolderListener {
                            // Read live from the fragment, so a toggle followed by
                            // notifyDataSetChanged changes every row.
                            override val isEdit: Boolean
                                get() = this@LiveMessageFrag.isEdit

                            /**
                             * 前一项不是事件项时，即为一组事件中的第一条
                             */
                            override fun isTopEventItem(position: Int): Boolean {
                                // Position 0 or below, or a previous item that is not type 5,
                                // marks the first row of a group; with no adapter it returns
                                // false.
                                mAIMessageAdapter?.apply {
                                    if (position <= 0) {
                                        return true
                                    } else if (this.getAllTypeItemList()
                                            .get(position - 1).itemType != 5
                                    ) {
                                        return true
                                    }
                                }
                                return false
                            }

                            /**
                             * 后一项不是事件项时，即为一组事件中的最后一条
                             */
                            override fun isBottomEventItem(position: Int): Boolean {
                                mAIMessageAdapter?.apply {
                                    // A row is the last of its group when it is the final item or
                                    // the next item is not type 5; e.g. in a list of 6, position 5
                                    // is always a bottom row.
                                    if (position + 1 >= this.getAllTypeItemList().size) {
                                        return true
                                    } else if (this.getAllTypeItemList()
                                            .get(position + 1).itemType != 5
                                    ) {
                                        return true
                                    }
                                }

                                return false
                            }

                            override val chooseEventList: MutableList<AppEventInfo>
                                get() = mChooseEventList

                            override val cameraInfo: CameraInfo?
                                get() = mCameraInfo

                            // Keeps the delete button and select-all in step after a row changes
                            // the selection; e.g. 4 own events with 4 chosen ticks select-all, 3
                            // of 4 clears it.
                            override fun updateDeleteBtnStatus() {
                                viewBinding.tvDeleteEvent.isEnabled = mChooseEventList.isNotEmpty()
                                mAIMessageAdapter?.apply {
                                    viewBinding.cbChooseAll.isChecked =
                                        this.getSelfEventList(mOwnerCameraInfoList).size == mChooseEventList.size
                                }
                            }

                            // Event types known to EventType without a detail page are ignored;
                            // unknown types still go on to a detail screen.
                            override fun toDetailPage(data: AppEventInfo) {
                                var eventType = EventType.findEventType(data.eventType)
                                // Tracking is sent only for events that will open a page.
                                if (eventType != null && !eventType.hasDetail) {
                                    return
                                }
                                sendEventTracking(data)
                                // Routing order matters: abnormal-inspection types first, then
                                // smart filtering, then image events, and everything else opens
                                // the video detail page.
                                if (EventType.EVENT_TYPE_ABNORMAL_INSPECTION.type.contains(
                                        data.eventType
                                    )
                                ) {
                                    startActivity(
                                        JumpUitl.createAbnormalInspectionEventDetailIntent(
                                            activity, data
                                        )
                                    )
                                } else if (EventType.EVENT_TYPE_SMART_FILTERING.contains(data.eventType)) {
                                    startActivity(
                                        JumpUitl.createIntelligentFilteringPageIntent(
                                            activity,
                                            data.deviceId,
                                            true,
                                            data.eventId
                                        )
                                    )
                                } else {
                                    if (data.isImageEvent) {
                                        activity?.let {
                                            MessageDetailImageActivity.start(
                                                it, cameraInfo, data
                                            )
                                        }
                                    } else {
                                        // The detail page gets the camera identity, the event's
                                        // time range, server, thumbnail, extra field, id, type and
                                        // feedback as extras.
                                        val intent = Intent(
                                            activity,
                                            MessageDetailActivity::class.java
                                        )
                                        intent.putExtra(".src", cameraInfo?.getSrcId())
                                        intent.putExtra(
                                            ".CHANNEL_NO",
                                            cameraInfo?.getChannelNo()
                                        )
                                        intent.putExtra(".CHANNEL_ID", data.channelId)
                                        intent.putExtra(".starttime", data.startTime)
                                        intent.putExtra(".endtime", data.endTime)
                                        intent.putExtra(".region", data.downloadServer)
                                        intent.putExtra(
                                            ".thumbnail", data.getEventThumbnail(
                                                cameraInfo
                                            )
                                        )
                                        intent.putExtra(
                                            ".AI_EVENT_TAPE_LIST",
                                            data.extraField
                                        )
                                        intent.putExtra(
                                            ".AI_EVENT_ID",
                                            data.eventId
                                        )
                                        intent.putExtra(
                                            ".EVENTTYPE",
                                            data.eventType
                                        )
                                        intent.putExtra(
                                            ".AI_EVENT_FEEDBACK_TYPE",
                                            data.feedback
                                        )
                                        activity?.startActivity(intent)
                                    }
                                }
                            }
                        })
                    return@OnViewHolderListener holder
                } else {
                    val dayView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_event_day_state, parent, false)
                    var holder = DayStateViewHolder(dayView, object :
                        DayStateViewHolder.ViewHolderListener {
                        // Sends the user's accuracy answer (1 when correct, 0 otherwise) as a
                        // tracking event, then shows a progress circle for one second on the
                        // fragment scope.
                        override fun feedback() {
                            var dialog: AiAccuracyDialog? = null
                            dialog = AiAccuracyDialog().apply {
                                setOnConfirmListener { correct ->
                                    val property = CLGPBaseProperty().apply {
                                        value = if (correct) 1 else 0
                                    }
                                    CLGPManager.getInstance().send(
                                        "eventLog", property,
                                        "AISearch",
                                        "Feedback",
                                        "Event"
                                    )
                                    // this.activity here is the dialog's activity, because the
                                    // call sits inside the dialog's apply block.
                                    SystemUtils.showProgressCircle(this.activity)
                                    coroutineScope.launch {
                                        delay(1000)
                                        SystemUtils.hideProgressCircle()
                                    }
                                }
                            }
                            dialog.show(parentFragmentManager, "AiAccuracyDialog")
                        }

                        // Reloads a single day through HTTP, passing true as the last argument
                        // where the visible-range refresh passes false.
                        override fun reload(reloadTime: Long) {
                            mAIMessageViewModel?.refreshHttpEventData(
                                reloadTime,
                                mAiQueryText,
                                true
                            )
                        }
                    })
                    return@OnViewHolderListener holder
                }
            }
        // The adapter is built from the listener above, so each view type it asks for gets one of
        // the two holders.
        mAIMessageAdapter = AIMessageAdapter(activity as Context, viewHolderListener = listener)
        viewBinding.rvEvents.adapter = mAIMessageAdapter
        // This replaces the field's initial manager, so position lookups elsewhere read the one
        // attached to the list.
        mRecyclerViewLayoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
        viewBinding.rvEvents.layoutManager = mRecyclerViewLayoutManager
        // Only records vertical travel and returns false, so scrolling and clicks still reach the
        // RecyclerView.
        viewBinding.rvEvents.setOnTouchListener(object : View.OnTouchListener {
            var oldy = -1.0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        oldy = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        val slop = ViewConfiguration.get(mContext).scaledTouchSlop
                        // A finger that goes down at y=500 and up at y=450 moves 50 px; with a
                        // slop of 24 that sets bUp to true.
                        bUp = oldy - event.y > slop
                    }
                }
                return false
            }
        })

        viewBinding.rvEvents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll state 0 is idle: the keyboard is hidden and the visible days reload,
                // debounced through refreshEventData.
                if (newState == 0) {
                    hideKeyboard()
                    refreshEventData(1)
                }
            }

            // Keeps the date button on the day of the first visible row while the list moves.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateTvTimer()
            }
        })
        mCameraInfo?.let {
            TimeAlbumGuidePop.bindToShow(viewBinding.rvEvents, it)
        }
        // Pushes the owner list and camera position into the view model again before the first
        // load.
        mCameraInfo?.let {
            mAIMessageViewModel?.updateOwnerCameraInfoList(mOwnerCameraInfoList)
            mAIMessageViewModel?.updateCamera(mCurrentCameraPosition)
        }
        onRefresh()

        // Refreshes when the service package for this camera changes; source ids are compared
        // ignoring case, and an event that arrives during a pull-to-refresh is dropped.
        ServicePackageManager.deviceServicePackageRefreshEvent
            .filter { srcId ->
                mCameraInfo?.getSrcId()
                    ?.equals(
                        srcId,
                        true
                    ) == true
            }.collect(lifecycleScope) {
            if (!viewBinding.srlEvents.isRefreshing) {
                onRefresh()
            }
        }
        // Runs last so the search box reflects the current service package and camera.
        updateAiServiceView()
    }

    /**
     * Leaves edit mode and resets selection, select-all, the delete button, the delegate and the
     * headers, then rebinds rows.
     */
    private fun quitEditMode() {
        // Can be called before the view exists, from onScreenWillChange or onPlayerPause; the
        // guard avoids touching the lateinit binding.
        if (!isInitialize) {
            return
        }
        isEdit = false
        viewBinding.cbChooseAll.isChecked = false
        mChooseEventList.clear()
        viewBinding.tvDeleteEvent.isEnabled = false
        liveFunctionDelegate?.inEditMode(isEdit)
        updateHeadView()
        mAIMessageAdapter?.notifyDataSetChanged()
    }

    /**
     * Uses the fragment view's window token and does nothing once the view is gone.
     */
    fun hideKeyboard() {
        val imm = (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        if (view != null) {
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    /**
     * After the superclass handles the device change, the view model rebuilds its event type list,
     * which feeds the type picker.
     */
    override fun notifyDeviceChange() {
        super.notifyDeviceChange()
        mAIMessageViewModel?.updateEventTypeList()
    }

    /**
     * Edit mode hides the normal header, shows the edit header and delete bar, and turns off
     * pull-to-refresh so the list cannot reload during a selection.
     */
    private fun updateHeadView() {
        viewBinding.headerToolView.visibility = if (isEdit) View.GONE else View.VISIBLE
        viewBinding.editHeadView.visibility = if (isEdit) View.VISIBLE else View.GONE
        viewBinding.llDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        viewBinding.srlEvents.isEnabled = if (isEdit) false else true
    }

    /**
     * The from value only appears in the log line; sseStartRefresh only matters on the SSE path.
     */
    private fun refreshEventData(from: Int, sseStartRefresh: Boolean = false) {
        Logger.debug(TAG, "MessageModel#refreshEventData start from=$from")
        // Any query text sends the request through SSE at once, with no debounce.
        if (mAiQueryText.isNotEmpty()) {
            sseAIEveAIAIntData(sseStartRefresh)
        } else {
            // Debounce: each call cancels the pending job, so a burst of calls makes one HTTP
            // refresh; calls at 0 ms and 100 ms leave only the second, which fires at 400 ms.
            val previousJob = currentRefreshJob.get()
            previousJob?.cancel()
            val newJob = coroutineScope.launch {
                try {
                    delay(300)
                    httpEventData()
                } catch (e: Exception) {
                    Logger.error(TAG, "MessageModel#refreshEventData Refresh cancelled: ${e.message}")
                }
            }
            currentRefreshJob.set(newJob)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.viewBinding = FragLiveMessagesBinding.inflate(inflater, container, false)
        // Set before initView so that callbacks fired during setup, such as onRefresh, see the
        // fragment as ready.
        isInitialize = true
        initView()
        return viewBinding.root
    }

    /**
     * A full-screen switch ends edit mode so the selection does not stay behind on a changed
     * layout.
     */
    override fun onScreenWillChange(isFullScr: Boolean) {
        super.onScreenWillChange(isFullScr)
        quitEditMode()
    }

    /**
     * Stops pending debounced refreshes and progress-hiding delays so they do not touch views
     * after this.
     */
    override fun onDestroyView() {
        coroutineScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Pausing the player, including for an incoming call, leaves edit mode.
     */
    override fun onPlayerPause(answerCall: Boolean) {
        super.onPlayerPause(answerCall)
        if (!isInitialize) {
            return
        }
        quitEditMode()
    }

    override fun onPlayerResume() {
        super.onPlayerResume()
        if (!isInitialize) {
            return
        }
        // Skips the reload while a pull-to-refresh is running, since that load will update the
        // list.
        if (!viewBinding.srlEvents.isRefreshing) {
            refreshEventData(9)
        }
    }

    /**
     * Hides the network error view and reloads the visible days, or reruns the query when one is
     * set.
     */
    override fun onNetworkReconnect() {
        super.onNetworkReconnect()
        if (!isInitialize) {
            return
        }
        viewBinding.layNetworkError.visibility = View.GONE
        refreshEventData(3)
    }

    /**
     * Only shows the network error view; the list stays as it was.
     */
    override fun onNetworkLost() {
        super.onNetworkLost()
        if (!isInitialize) {
            return
        }
        viewBinding.layNetworkError.visibility = View.VISIBLE
    }

    /**
     * Reloads on every resume while online, through the same path as a reconnect.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitialize) {
            return
        }
        if (NetworkManager.isNetworkConnected()) {
            onNetworkReconnect()
        }
    }

    /**
     * 点击删除事件
     */
    private fun showDeleteDialog() {
        // getString and the activity need the fragment to be attached, so nothing is shown
        // otherwise.
        if (!isAdded) {
            return
        }
        val builder = UIApiUtils.createAlertBuilder(activity)
        // Holds the selected count, not a device name; e.g. 3 chosen events fill the message with
        // "3".
        val deviceName = mChooseEventList.size.toString()
        val message = getString(
            R.string.message_delete_dialog_message,
            deviceName
        )
        val spannableString = SpannableString(message)
        // The highlight span covers the first place the count text occurs in the formatted
        // message.
        val index = message.indexOf(deviceName)
        val span = CustomLineClickSpan(R.color.app_base) {}
        spannableString.setSpan(
            span,
            index,
            index + deviceName.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        builder.setMessage(spannableString)
        builder.setTopTitle(R.string.message_delete_dialog_title)
        builder.setPositiveButton(
            R.string.common_delete
        ) { dialog, _ ->
            dialog?.dismiss()
            // Deletes every chosen event through the view model; the dialog is dismissed before
            // the request starts.
            mAIMessageViewModel?.deleteEvents(mChooseEventList, object : AIMessageViewModel.ViewModelDeleteCallback {
                override fun onSuccess() {
                    SystemUtils.hideProgressCircle()
                    SystemUtils.showShortToast(activity, getString(R.string.ios_delte_successfully))
                    // Success leaves edit mode on the UI thread, which clears the selection and
                    // rebinds rows.
                    activity?.runOnUiThread { quitEditMode() }
                }

                // Failure shows the error code and keeps edit mode and the selection.
                override fun onError(errorCode: Int) {
                    SystemUtils.hideProgressCircle()
                    SystemUtils.showShortToast(activity, getString(R.string.group_delete_failed_et) + " " + errorCode)
                }
            })
        }

        builder.setNegativeButton(R.string.motion_region_cancel) { dialog, _ ->
            dialog?.dismiss()
        }

        val alertDialog = builder.create()

        alertDialog.show()
    }

    /**
     * Offline, the spinner is stopped after 500 ms and the network error view is shown instead of
     * loading.
     */
    override fun onRefresh() {
        if (NetworkManager.isNetworkConnected()) {
            // Without a query, old data is cleared before reloading; with a query the current
            // results stay until the SSE refresh replaces them.
            if (mAiQueryText.isEmpty()) {
                mAIMessageViewModel?.clearEventData(true)
            }
            mAIMessageViewModel?.let {
                refreshEventData(4, true)
            }
        } else {
            // The delay lets the spinner appear briefly before it is turned off.
            viewBinding.root.postDelayed({ viewBinding.srlEvents.setRefreshing(false) },   500)
            onNetworkLost()
        }
    }

    /**
     * Builds the sheet from the view model's type list and preselects the adapter's current type,
     * or the first entry when it matches none.
     */
    private fun showTypeSelectorPop() {
        val list: ArrayList<String> = arrayListOf()
        var pos = 0
        mAIMessageViewModel?.mTypeList?.forEachIndexed { index, item ->
            list.add(item.popupName)
            if (mAIMessageAdapter?.getType() == item) {
                pos = index
            }
        }
        val actionSheet = MoreActionSheet.show(activity, list, pos)
        actionSheet.setOnActionClickListener {
            // The list is read again at click time because it can be rebuilt by notifyDeviceChange
            // while the sheet is open.
            if (mAIMessageViewModel?.mTypeList == null) return@setOnActionClickListener
            var type = mAIMessageViewModel?.mTypeList?.get(it)
            if (type != null) {
                mAIMessageAdapter?.setType(type, true)
                mAIMessageViewModel?.changeEventType(type)
                // Without a query the visible days are fetched again; with a query the view model
                // filters the results it already holds.
                if (mAiQueryText.isEmpty()) {
                    refreshEventData(7)
                } else {
                    mAIMessageViewModel?.filterSseAIEventDataByEventType()
                }
                // The ad area is refreshed on every type change, with adFirst true only for people
                // detection.
                val adFirst = type == EventType.EVENT_PEOPLE_DETECTION
                viewBinding.layAd.root.showAdMessage(
                    mCameraInfo,
                    adFirst,
                    viewBinding.layAd.img,
                    lifecycleScope
                )
            }
        }
    }

    /**
     * 更新ai搜索框布局状态
     */
    fun updateAiServiceView() {
        // Binds the included search layout and keeps the binding; visibility is then decided step
        // by step below.
        val layoutAiSearchViewBinding =
            LayoutAiSearchBinding.bind(viewBinding.root.findViewById(R.id.include_ai_search))
        this.layoutAiSearchViewBinding = layoutAiSearchViewBinding
        // Order of checks: no camera hides the whole box, an unmatched G4 IoT camera hides it, and
        // otherwise the lock or search row shows depending on the AI package.
        if(mCameraInfo==null){
            layoutAiSearchViewBinding.includeAiSearch.visibility = View.GONE
            return
        }
        if(mCameraInfo?.isG4IOTCamera()== true){ // G4 IoT摄像机仅在SIM卡运营商信息匹配时显示ai搜索
            if(!isJuhuiyanSIMCardCompanyInfo(mCameraInfo)){
                layoutAiSearchViewBinding.includeAiSearch.visibility = View.GONE
                return
            }
        }

        layoutAiSearchViewBinding.includeAiSearch.visibility = View.VISIBLE
        // Without an AI package the lock row, which opens the AI purchase page, replaces the
        // search field.
        if (!ServicePackageManager.hasAiServicePackage()) {
            layoutAiSearchViewBinding.llAiLock.visibility = View.VISIBLE
            layoutAiSearchViewBinding.llAiSearch.visibility = View.GONE
        } else {
            layoutAiSearchViewBinding.llAiLock.visibility = View.GONE
            layoutAiSearchViewBinding.llAiSearch.visibility = View.VISIBLE
        }
        layoutAiSearchViewBinding.ivAiClear.visibility =
            if (layoutAiSearchViewBinding.etAiQueryText.text.length > 0) View.VISIBLE else View.GONE
        // Hidden cloud features hide both rows, overriding the package check above.
        if (AppSetting.hideCloud()) {
            layoutAiSearchViewBinding.llAiLock.visibility = View.GONE
            layoutAiSearchViewBinding.llAiSearch.visibility = View.GONE
        }
        layoutAiSearchViewBinding.llAiLock.setOnClickListener {
            startActivity(JumpUitl.createAIPageIntent(activity, null))
        }
        layoutAiSearchViewBinding.ivAiClear.setOnClickListener {
            layoutAiSearchViewBinding.etAiQueryText.setText("")
        }
        // Only the background changes with focus; no search starts here.
        layoutAiSearchViewBinding.etAiQueryText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                layoutAiSearchViewBinding.llAiSearch.setBackgroundResource(R.drawable.bg_event_ai_search_blue)
            } else {
                layoutAiSearchViewBinding.llAiSearch.setBackgroundResource(R.drawable.bg_event_ai_search)
            }
        }
        layoutAiSearchViewBinding.etAiQueryText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.length == 0) {
                    layoutAiSearchViewBinding.ivAiClear.visibility = View.GONE
                } else {
                    layoutAiSearchViewBinding.ivAiClear.visibility = View.VISIBLE
                }
            }
        })

        // The query is taken only on the search button, not as the user types; refreshEventData
        // then picks SSE for a non-empty query and HTTP for an empty one.
        layoutAiSearchViewBinding.ivAiSearch.setOnClickListener {
            mAiQueryText = layoutAiSearchViewBinding.etAiQueryText.text.toString()
            hideKeyboard()
            layoutAiSearchViewBinding.tvTitleSort.visibility = if (mAiQueryText.isEmpty()) View.GONE else View.VISIBLE
            // An empty search clears the old results before switching back to the HTTP path.
            if (mAiQueryText.isEmpty()) {
                mAIMessageViewModel?.clearEventData(false)
            }
            refreshEventData(9)
        }
    }

    /**
     * Sends nothing without a camera; play type is 1 for image events and 2 for others.
     */
    private fun sendEventTracking(info: AppEventInfo) {
        var camera = mCameraInfo

        if (camera != null) {
            val eventProperty = CLGPCloudEventProperty()
            eventProperty.setEventType(info.eventType)
            eventProperty.setPlayType(if (info.isImageEvent) 1 else 2)
            eventProperty.setService(camera.getServiceDetailType())
            eventProperty.setDeviceMAC(camera.getSrcId())
            CLGPManager.getInstance().send(
                "eventLog",
                eventProperty,
                "EventList",
                "EventPlayer",
                "Event"
            )
        }
    }

    /**
     * 展示日期选择器
     */
    private fun showDateTimePickPop() {
        // The popup helper is built once and reused; its callback reads fields each time, so it
        // always sees the current query and list.
        if (mAIDateTimerPopupHelper == null) {
            mAIDateTimerPopupHelper =
                AIDateTimerPopupHelper(
                    activity,
                    mOwnerCameraInfoList,
                    0,
                    true,
                    then = { time ->
                        mAIMessageAdapter?.let {
                            // The picked time is normalized to the start of its day before it is
                            // matched against list items.
                            val day = SystemUtils.getStartTimeOfDay(time)
                            if (mAiQueryText.isEmpty()) {
                                // Looks for the item whose startTime equals that day; with no view
                                // model the result is 0, and -1 means the day is not in the loaded
                                // list, so nothing happens.
                                var findPos = mAIMessageViewModel?.let {
                                    val index = it.getEventDataList().indexOfFirst {
                                        it.startTime == day
                                    }
                                    index
                                } ?: 0
                                // Scrolling is posted so it runs after the current layout pass,
                                // and the picked day's row lands at the top.
                                if (findPos != -1) {
                                    viewBinding.rvEvents.post {
                                        val mLayoutManager =
                                            viewBinding.rvEvents.layoutManager as? LinearLayoutManager
                                        mLayoutManager?.scrollToPositionWithOffset(findPos, 0)
                                    }
                                    // The 600 ms delay sets the label after the scroll, so it
                                    // replaces whatever updateTvTimer wrote from onScrolled.
                                    viewBinding.btnDate.postDelayed({
                                        mCurrentDay = day
                                        viewBinding.btnDate.text = getEventDate(Date(mCurrentDay))
                                    }, 600)
                                    refreshEventData(8)
                                }
                            } else {
                                // In query mode there is no list position to scroll to; the day is
                                // stored at once because the SSE request sends mCurrentDay.
                                mCurrentDay = day
                                viewBinding.btnDate.text = getEventDate(Date(mCurrentDay))
                                refreshEventData(10)
                            }
                        }
                    })
        }
        // Each opening starts on the day shown on the button and marks the dates the view model
        // reports as having events.
        mAIDateTimerPopupHelper?.updateSelectTime(mCurrentDay)
        mAIDateTimerPopupHelper?.apply {
            show(viewBinding.root, mAIMessageViewModel?.getHasEventDates())
        }
    }


    /**
     * Takes the day from the first visible row; when no row is visible the position is -1, get
     * throws, and the catch keeps the old label.
     */
    private fun updateTvTimer() {
        try {
            val position: Int = mRecyclerViewLayoutManager.findFirstVisibleItemPosition()
            mAIMessageViewModel?.let {
                mCurrentDay =
                    SystemUtils.getStartTimeOfDay(it.getEventDataList().get(position).startTime)
                viewBinding.btnDate.text = getEventDate(Date(mCurrentDay))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the list for the empty layout and turns off the edit button when there is nothing to
     * edit.
     */
    private fun updateViewForEmpty(isEmpty: Boolean) {
        viewBinding.srlEvents.visibility = if (isEmpty) View.GONE else View.VISIBLE
        viewBinding.layEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        viewBinding.eventsEdit.isEnabled = !isEmpty
    }

    /**
     * SSE事件请求
     */
    private fun sseAIEveAIAIntData(sseStartRefresh: Boolean = false) {
        // Sends the start flag, query text, camera position and the current day, so a date picked
        // in query mode limits the search.
        Logger.debug("LiveMessageFrag", "MessageModel#sseEventData")
        mAIMessageViewModel?.refreshSseAIEventData(
            sseStartRefresh,
            mAiQueryText,
            mCurrentCameraPosition,
            mCurrentDay
        )
    }
}
