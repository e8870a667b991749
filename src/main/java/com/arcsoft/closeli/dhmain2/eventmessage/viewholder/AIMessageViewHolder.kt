/*
 * Binds one event-list row from an AppEventInfo. Device name, time zone, channel name, edit mode,
 * the selection list and private-share status all come through ViewHolderListener. Because holders
 * are recycled, onBind sets each view it manages in both branches of every condition. It fills the
 * rank badge, the AI event list, the thumbnail, the edit checkbox, the call sub-type badge and the
 * swipe actions. Selection lives in the listener's chooseEventList, and taps, long presses,
 * collect and delete go back to the listener.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import cameraext.isNvrChannel
import cameraext.isSingleCamera
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.eventCallSubType
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getEventTitle
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getResId
import com.arcsoft.closeli.dhmain2.themeviewbinding.EventItemThemeViewBinding
import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import com.arcsoft.closeli.utils.SystemUtils
import com.privarex.devicecomponents.CameraInfo
import org.json.JSONObject

class AIMessageViewHolder(itemView: View, listener: ViewHolderListener) :
    RecyclerViewHolder<AppEventInfo>(itemView) {

    /**
     * Callbacks and shared state from the owning list. isEdit and chooseEventList are read on
     * every bind and click, so a row's selection lives here and survives recycling.
     */
    interface ViewHolderListener{
        val isEdit: Boolean
        val chooseEventList: MutableList<AppEventInfo>
        fun getCameraInfo(deviceID: String): CameraInfo?
        fun getChannelName(deviceID: String, channelID: String?): String?
        fun isPrivateShare(deviceID: String): Boolean
        fun onCollectEvent(event: AppEventInfo)
        fun onDeleteEvent(event: AppEventInfo)
        fun toDetailPage(event: AppEventInfo)
        fun updateDeleteBtnStatus()
        fun onLongClickEvent(event: AppEventInfo)
    }

    companion object {
        const val TAG = "AIMessageViewModel"
    }

    val viewBinding: EventItemThemeViewBinding = EventItemThemeViewBinding(itemView)
    var mListener: ViewHolderListener = listener

    override fun onBind(position: Int, data: AppEventInfo?, isScrolling: Boolean) {
        super.onBind(position, data)
        if (data != null) {
            val devID = data.deviceId.toString()
            val cameraInfo = mListener.getCameraInfo(devID)
            viewBinding.apply {
                // The rank badge appears only for AI query results. Positions 0 to 2 get the three
                // ranked images; for example, position 1 shows ai_sort_2. Later positions are set
                // to INVISIBLE rather than GONE, so the badge keeps its layout space.
                ivAiSort.visibility = if (data.isAIQueryEvent) View.VISIBLE else View.GONE
                if(data.isAIQueryEvent){
                    if(position == 0){
                        ivAiSort.setImageResource(R.mipmap.ai_sort_1)
                    }else if(position == 1){
                        ivAiSort.setImageResource(R.mipmap.ai_sort_2)
                    }else if(position == 2){
                        ivAiSort.setImageResource(R.mipmap.ai_sort_3)
                    }else{
                        ivAiSort.visibility = View.INVISIBLE
                    }
                }
                // Event type whose extra field carries a list of AI events
                if (data.eventType == 86) {
                    // Each bind opens the AI list expanded with the arrow at -90 degrees, however
                    // the user left it on a recycled row.
                    ivEventArrow.visibility = View.VISIBLE
                    ivEventArrow.rotation = -90f
                    llAiEventlist.visibility = View.VISIBLE
                    // A missing extraField becomes an empty string, so JSONObject throws and the
                    // catch sets the list text to what was built so far.
                    val extra = data.extraField ?: ""
                    var aiEventText =  ""
                    try {
                        val jobj = JSONObject(extra)
                        val jlist = jobj.getJSONArray("aiEvents");
                        // Entries are joined with newlines, so an aiEvents array of two strings, a
                        // and b, shows as two lines, a then b.
                        for (i in 0 until  jlist.length()) {
                            aiEventText += if (i > 0) "\n" + jlist.getString(i) else jlist.getString(i);
                        }
                        tvAiEventlist.text = aiEventText
                    } catch (e: Exception) {
                        tvAiEventlist.text = aiEventText
                        e.printStackTrace()
                    }
                    // The arrow toggles the list and keeps the rotation in step: -90 while
                    // expanded, 0 while collapsed.
                    ivEventArrow.setOnClickListener {
                        llAiEventlist.visibility = if(llAiEventlist.visibility == View.VISIBLE)View.GONE else View.VISIBLE
                        if (llAiEventlist.visibility == View.VISIBLE) {
                            ivEventArrow.rotation = -90f
                        } else {
                            ivEventArrow.rotation = 0f
                        }
                    }
                } else {
                    ivEventArrow.visibility = View.GONE
                    llAiEventlist.visibility = View.GONE
                }
                tvDeviceName.text = cameraInfo?.name
                // The time is formatted in the camera's time zone; with no CameraInfo, a null zone
                // is passed.
                tvStartTime.text = SystemUtils.getFormatEventStartTime(
                    data.startTime,
                    cameraInfo?.getTimeZone(IPCamApplication.getContext())
                )
                eventImageType.visibility = if (data.isImageEvent) View.VISIBLE else View.GONE
                val eventType = EventType.findEventType(data.eventType)

                // An unknown event type (findEventType returns null) counts as having detail and
                // still loads a thumbnail. Only a known type with hasDetail false skips the load,
                // and such a type shows eventNoDetail below.
                val hasDetail = (eventType == null || eventType.hasDetail)
                val itemRes = if(cameraInfo != null) cameraInfo.getDeviceItemRes(true) else DeviceItemRes.IPC
                val channelName = mListener.getChannelName(devID, data.channelId)
                tvEventChannel.apply {
                    text = channelName
                    visibility = if (channelName.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // Both image views are reset to the placeholder, and the merged view is hidden,
                // before any load. A recycled row therefore starts from the placeholder instead of
                // the previous event's picture.
                sivThumbnail.setImageResource(itemRes.defaultImg)
                mergedGunball.apply {
                    setImageResource(itemRes.defaultImg)
                    visibility = View.GONE
                }

                if (hasDetail) {
                    // Single cameras and NVR channels load into mergedGunball; all other devices
                    // load into sivThumbnail.
                    if (cameraInfo.isSingleCamera() ||
                        (cameraInfo != null && cameraInfo.isNvrChannel)
                    ) {
                        data.loadEventThumbnail(mergedGunball, cameraInfo)
                    } else {
                        data.loadEventThumbnail(sivThumbnail, cameraInfo)
                    }
                }

                if (mListener.isEdit && !mListener.isPrivateShare(devID)) {
                    ivEdit.visibility = View.VISIBLE
                } else {
                    ivEdit.visibility = View.GONE
                }

                val noDetailType = EventType.findEventType(data.eventType)
                eventNoDetail.visibility =
                    if (noDetailType != null && !noDetailType.hasDetail) View.VISIBLE
                    else View.GONE

                // The checked state is read back from the shared selection list on each bind,
                // because the CheckBox itself is recycled.
                ivEdit.isChecked = mListener.chooseEventList.contains(data)
                itemRlContent.setOnClickListener {
                    if (mListener.isEdit) {
                        if (!mListener.isPrivateShare(devID)) {
                            // The list is updated before updateDeleteBtnStatus, so the listener
                            // sees the new selection. The checkbox is flipped last because its old
                            // value decides between add and remove.
                            if (ivEdit.isChecked) {
                                mListener.chooseEventList.remove(data)
                            } else {
                                mListener.chooseEventList.add(data)
                            }
                            mListener.updateDeleteBtnStatus()
                            ivEdit.isChecked = !ivEdit.isChecked
                        }
                    } else {
                        // Outside edit mode a tap opens the detail page. In edit mode, taps on
                        // private-share rows do nothing.
                        mListener.toDetailPage(data)
                    }
                }
                ivType.setImageResource(data.getResId())
                itemTvDetectionEvent.text = data.getEventTitle(itemView.context)

                // Image events, and devices whose cloud service is unavailable, get the expired
                // colour and a disabled collect action. The click listener is attached only in the
                // enabled branch.
                val isCloudEvent = data.isImageEvent || (cameraInfo != null && cameraInfo.isCloudServiceNotAvailable())
                if (isCloudEvent) {
                    itemTvSlideCollect.setBackgroundResource(R.color.message_bg_event_collect_expire)
                    itemTvSlideCollect.isEnabled = false
                } else {
                    itemTvSlideCollect.setBackgroundResource(R.color.message_bg_event_collect_normal)
                    itemTvSlideCollect.isEnabled = true
                    itemTvSlideCollect.setOnClickListener {
                        mListener.onCollectEvent(data)
                    }
                }
                // Private-share rows hide both swipe actions. Other rows show delete, and show
                // collect except for abnormal-inspection types.
                if (mListener.isPrivateShare(devID)) {
                    itemTvSlideCollect.visibility = View.GONE
                    itemTvSlideDelete.visibility = View.GONE
                } else {
                    itemTvSlideCollect.visibility = View.VISIBLE
                    itemTvSlideDelete.visibility = View.VISIBLE
                    if (EventType.EVENT_TYPE_ABNORMAL_INSPECTION.type.contains(
                            data.eventType)) itemTvSlideCollect.visibility =
                        View.GONE else itemTvSlideCollect.visibility = View.VISIBLE
                }
                updateEventSubType(data)
                itemTvSlideDelete.setOnClickListener {
                    mListener.onDeleteEvent(data)
                }
                // A long press is consumed only outside edit mode. In edit mode it returns false,
                // so the tap still reaches the click handler.
                itemRlContent.setOnLongClickListener {
                    return@setOnLongClickListener if (!mListener.isEdit) {
                        mListener.onLongClickEvent(data)
                        true
                    } else false
                }
            }
        }
    }

    /**
     * For the three call event types with a present eventCallSubType, this shows a coloured
     * sub-type badge and sets ivType's image level from dropMode. Every other case hides the
     * badge.
     */
    private fun updateEventSubType(event: AppEventInfo){
        viewBinding.run {
            if(EventType.EVENT_TYPE_DOORBELL_CALL.type.contains(event.eventType)||
                EventType.EVENT_TYPE_ONECALL_EVENT.type.contains(event.eventType)||
                EventType.EVENT_TYPE_VIDEO_CALL_EVENT.type.contains(event.eventType) ){
                val typeObj = event.eventCallSubType
                if(typeObj == null){
                    tvEventSubType.visibility = View.GONE
                }else{
                    tvEventSubType.visibility = View.VISIBLE
                    val dr = tvEventSubType.background
                    // The background is tinted only when it is a GradientDrawable; other
                    // backgrounds keep their own colour.
                    if(dr is GradientDrawable){
                        dr.setColor(typeObj.subTypeBackgroundColor)
                    }
                    tvEventSubType.setText(typeObj.subTypeName)
                    tvEventSubType.setTextColor(typeObj.subTypeTextColor)
                    ivType.apply {
                        setImageLevel(typeObj.dropMode)
                    }
                }
            }else{
                tvEventSubType.visibility = View.GONE
            }
        }
    }
}
