/*
 * Shows the events of every owned camera in one list. onCreateView copies the device list's
 * cameras into an AIMessageViewModel and wires a RecyclerView whose adapter gets its rows from an
 * inline factory. Event rows talk back through eventListener, and day rows offer feedback and
 * reload. Data flows from the view model's mEventListRefreshComplete through its observer into the
 * adapter. The first load starts only after all of this is wired. The edit state (isEdit,
 * mChooseEventList) is shared between the fragment and every event row through eventListener's
 * getters, so rows always read its current value. A long press enters edit mode and the delete
 * button leaves it.
 */
package com.arcsoft.closeli.dhmain2.eventmessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailActivity
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.model.AIMessageViewModel
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.AIMessageViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.DayStateViewHolder
import com.arcsoft.closeli.dhmain2.themeviewbinding.MessageThemeViewBinding
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dialog.AiAccuracyDialog
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager

/**
 * The all-camera event page (ContentActivity TYPE_EVENT): the events of every owned camera, one
 * header a day, over the same view model as the live page's per-camera list.
 */
class MessageFragment : HomeFragment() {

    /**
     * Assigned first in onCreateView; every click handler and eventListener's
     * updateDeleteBtnStatus and onLongClickEvent use it, which only works once the view exists.
     */
    private lateinit var viewBinding: MessageThemeViewBinding
    /**
     * Filled by addAll in onCreateView and handed to the view model; findCamera searches this same
     * list, so a camera added to the device list later is not found here.
     */
    private val mOwnerCameraInfoList = ArrayList<CameraInfo>()
    private var mAIMessageViewModel: AIMessageViewModel? = null
    private var mAIMessageAdapter: AIMessageAdapter<AppEventInfo, AIMessageViewHolder>? = null
    /**
     * The rows chosen in edit mode; rows reach this same list through
     * eventListener.chooseEventList, so its contents at the moment of the tap are what the delete
     * button removes.
     */
    private val mChooseEventList: MutableList<AppEventInfo> = ArrayList()
    private var isEdit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = MessageThemeViewBinding(inflater.inflate(R.layout.frag_message, container, false))
        mOwnerCameraInfoList.addAll(DeviceListManager.getInstance().cameraInfos)
        // -1: every camera of the list
        val viewModel = AIMessageViewModel(mOwnerCameraInfoList, -1)
        mAIMessageViewModel = viewModel
        // Bound to viewLifecycleOwner, so the observer stops with the view; each refresh hides the
        // progress circle, resets the load state and replaces the adapter's whole list.
        viewModel.mEventListRefreshComplete.observe(viewLifecycleOwner) {
            SystemUtils.hideProgressCircle()
            // The adapter is assigned further down; the safe call skips the update if an emission
            // arrives before that.
            mAIMessageAdapter?.apply {
                setLoadState(AIMessageAdapter.STATE_INIT)
                setEventList(viewModel.getEventDataList())
            }
            // a day header not loaded yet (type 0) is loaded once it is listed
            viewModel.getEventDataList().filter { it.itemType == 0 }.forEach {
                // Asked with false here, whereas a day row's reload button passes true for the
                // same kind of request.
                viewModel.refreshHttpEventData(it.startTime, "", false)
            }
        }
        viewBinding.rvEvents.layoutManager = LinearLayoutManager(activity)
        // View type 5 gets an event row bound to eventListener; any other view type falls through
        // to a day-state row.
        val listener: OnViewHolderListener<AppEventInfo, RecyclerViewHolder<AppEventInfo>> =
            OnViewHolderListener { parent, viewType ->
                if (viewType == 5) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_event, parent, false)
                    return@OnViewHolderListener AIMessageViewHolder(view, eventListener)
                }
                val dayView = LayoutInflater.from(parent.context).inflate(R.layout.item_event_day_state, parent, false)
                DayStateViewHolder(dayView, object : DayStateViewHolder.ViewHolderListener {
                    override fun feedback() {
                        // the AI search's accuracy, as the multi-channel page asks it; the answer is logged
                        val dialog = AiAccuracyDialog()
                        dialog.setOnConfirmListener {
                            val property = CLGPBaseProperty()
                            // The dialog's boolean becomes the logged value: a confirmed true is
                            // sent as 1, false as 0.
                            property.value = if (it) 1 else 0
                            CLGPManager.getInstance().send("eventLog", property, "AISearch", "Feedback", "Event")
                        }
                        dialog.show(parentFragmentManager, "AiAccuracyDialog")
                    }

                    override fun reload(typeParam: Long) {
                        // typeParam is the value the day row hands back, passed as the first
                        // argument just as the observer passes a header's startTime.
                        mAIMessageViewModel?.refreshHttpEventData(typeParam, "", true)
                    }
                })
            }
        mAIMessageAdapter = AIMessageAdapter(activity as Context, viewHolderListener = listener)
        viewBinding.rvEvents.adapter = mAIMessageAdapter
        viewBinding.tvDeleteEvent.setOnClickListener {
            // Copied before the clear two lines down; passing mChooseEventList itself would hand
            // deleteEvents an already emptied list.
            val chosen = mChooseEventList.toList()
            isEdit = false
            mChooseEventList.clear()
            viewBinding.editEventLayout.visibility = View.GONE
            // Redraws every row so each one re-reads isEdit, now false.
            mAIMessageAdapter?.notifyDataSetChanged()
            // The result only shows a toast; a failure appends the code, so error 500 shows the
            // failure text followed by " 500".
            mAIMessageViewModel?.deleteEvents(chosen, object : AIMessageViewModel.ViewModelDeleteCallback {
                override fun onSuccess() {
                    SystemUtils.showShortToast(activity, getString(R.string.ios_delte_successfully))
                }

                override fun onError(code: Int) {
                    SystemUtils.showShortToast(activity, getString(R.string.group_delete_failed_et) + " " + code)
                }
            })
        }
        // Called last so the observer and adapter already exist when the first result arrives.
        viewModel.initEventDataList()
        return viewBinding.root
    }

    /**
     * Matches srcId ignoring case and returns the first hit, or null when no owned camera has that
     * id.
     */
    private fun findCamera(deviceID: String): CameraInfo? =
        mOwnerCameraInfoList.firstOrNull { it.srcId.equals(deviceID, ignoreCase = true) }

    /**
     * A property initializer, so it exists from construction and is ready when onCreateView hands
     * it to the row factory.
     */
    private val eventListener = object : AIMessageViewHolder.ViewHolderListener {
        override val isEdit: Boolean
            get() = this@MessageFragment.isEdit
        override val chooseEventList: MutableList<AppEventInfo>
            get() = mChooseEventList

        override fun getCameraInfo(deviceID: String): CameraInfo? = findCamera(deviceID)

        // Always null: this page names no channel.
        override fun getChannelName(deviceID: String, channelID: String?): String? = null

        // False when the event's camera is not in the list.
        override fun isPrivateShare(deviceID: String): Boolean = findCamera(deviceID)?.isPrivateShare == true

        override fun onCollectEvent(event: AppEventInfo) {
            // Int.MIN_VALUE stands in when the camera is not found, the same default the detail
            // pages use when ".CHANNEL_NO" is missing.
            val channelNo = findCamera(event.deviceId.toString())?.channelNo ?: Int.MIN_VALUE
            mAIMessageViewModel?.collectEvent(channelNo, event, object : AIMessageViewModel.ViewModelCollectCallback {
                override fun onCollectResult(code: Int, appEventInfo: AppEventInfo) {
                    // If the fragment is detached, activity is null and no toast is posted.
                    activity?.runOnUiThread {
                        // Code 0 counts as success; any other code is shown after the save-failed
                        // text.
                        SystemUtils.showShortToast(activity, if (code == 0) getString(R.string.processed_check_it_later_in_the_cloud_album)
                        else getString(R.string.ios_save_failed) + " " + code)
                    }
                }
            })
        }

        override fun onDeleteEvent(event: AppEventInfo) {
            // Deletes one row directly and leaves the edit state and chosen list untouched.
            mAIMessageViewModel?.deleteEvents(listOf(event), object : AIMessageViewModel.ViewModelDeleteCallback {
                override fun onSuccess() {
                    SystemUtils.showShortToast(activity, getString(R.string.ios_delte_successfully))
                }

                override fun onError(code: Int) {
                    SystemUtils.showShortToast(activity, getString(R.string.group_delete_failed_et) + " " + code)
                }
            })
        }

        override fun toDetailPage(event: AppEventInfo) {
            val eventType = EventType.findEventType(event.eventType)
            // An event code no EventType covers (null) still opens the page; only a known kind
            // with hasDetail false, such as EVENT_HIGH_TEMPER, stops here.
            if (eventType != null && !eventType.hasDetail) {
                return
            }
            // May be null when the event's device is not owned; the camera-based extras are then
            // null.
            val cameraInfo = findCamera(event.deviceId.toString())
            val intent = Intent(activity, MessageDetailActivity::class.java)
            intent.putExtra(".src", cameraInfo?.srcId)
            intent.putExtra(".CHANNEL_NO", cameraInfo?.channelNo)
            intent.putExtra(".CHANNEL_ID", event.channelId)
            intent.putExtra(".starttime", event.startTime)
            intent.putExtra(".endtime", event.endTime)
            intent.putExtra(".region", event.downloadServer)
            intent.putExtra(".thumbnail", event.getEventThumbnail(cameraInfo))
            intent.putExtra(".EVENTTYPE", event.eventType)
            startActivity(intent)
        }

        override fun updateDeleteBtnStatus() {
            // Enabled only while at least one row is chosen.
            viewBinding.tvDeleteEvent.isEnabled = mChooseEventList.isNotEmpty()
        }

        override fun onLongClickEvent(event: AppEventInfo) {
            // the page's edit mode, with the pressed row chosen
            this@MessageFragment.isEdit = true
            // Cleared first so every long press starts edit mode with exactly one chosen row.
            mChooseEventList.clear()
            mChooseEventList.add(event)
            viewBinding.editEventLayout.visibility = View.VISIBLE
            updateDeleteBtnStatus()
            // Redraws every row so each one picks up isEdit true and the chosen row.
            mAIMessageAdapter?.notifyDataSetChanged()
        }
    }
}
