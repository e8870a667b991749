/*
 * Binds one event row of a RecyclerView from an AppEventInfo, with the host's state and actions
 * reached through ViewHolderListener. onBind sets, in turn, the expandable AI event list, the
 * timeline lines, the start time, the edit-mode checkbox or type icon, the title, the play icon,
 * the call sub-type badge and the thumbnail. The listener owns the shared state: the edit flag,
 * the mutable chooseEventList selection and the camera info. A row click either toggles this
 * event's selection and asks the host to refresh its delete button, or opens the detail page.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.databinding.ItemLiveFragEventsAiBinding
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.eventCallSubType
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getEventTitle
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getResId
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.privarex.devicecomponents.CameraInfo
import app.device.isGunBall
import app.device.isMergedDevice
import org.json.JSONObject

class AILiveMessageViewHolder(itemView: View, listener: ViewHolderListener) :
    RecyclerViewHolder<AppEventInfo>(itemView) {
    /**
     * Host callbacks and shared selection state, read again on every bind and click rather than
     * cached.
     */
    var mListener: ViewHolderListener = listener

    @SuppressLint("NonConstantResourceId")
    val viewBinding = ItemLiveFragEventsAiBinding.bind(itemView)
    /**
     * A null info returns right after super.onBind, so every view keeps whatever the previous bind
     * set on it.
     */
    override fun onBind(position: Int, info: AppEventInfo?, isTip: Boolean): Unit = viewBinding.run {
        super.onBind(position, info, isTip)

        if (info == null) {
            return
        }
        // The list starts expanded on every bind, and a rotation of -90 marks the expanded state.
        if(info.eventType == 86){//aiLive
            ivEventArrow?.visibility = View.VISIBLE
            llAiEventlist?.visibility = View.VISIBLE
            ivEventArrow?.rotation = -90f

            try {
                // A null extraField becomes "", which JSONObject rejects. That, malformed JSON or
                // a missing "aiEvents" key is caught, and tvAiEventlist is then cleared.
                val extraJson = JSONObject(info.extraField ?: "")
                val aiEvents = extraJson.getJSONArray("aiEvents")
                // Each array element becomes one line, e.g. ["a","b"] shows as "a\nb"; an empty
                // array gives empty text.
                val out = (0 until aiEvents.length()).map { aiEvents.getString(it) }
                tvAiEventlist?.text = out.joinToString(separator = "\n")
            }catch (e:Exception){
                tvAiEventlist?.text = ""
                e.printStackTrace()
            }
            // The handler is set again on every bind, so it captures this bind's views. It flips
            // the list, then sets the arrow to -90 when expanded and 0 when collapsed.
            ivEventArrow.setOnClickListener {
                llAiEventlist?.visibility = if (llAiEventlist?.visibility == View.VISIBLE){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                if (llAiEventlist?.visibility == View.VISIBLE){
                    ivEventArrow.rotation = -90f
                }else{
                    ivEventArrow.rotation = 0f
                }
            }
        }else{
            ivEventArrow?.visibility = View.GONE
            llAiEventlist?.visibility = View.GONE
        }

        // The first and last items hide their connecting line but keep its space (INVISIBLE, not
        // GONE).
        topLine?.visibility = if (mListener.isTopEventItem(position)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        bottomLine?.visibility = if (mListener.isBottomEventItem(position)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // The time zone comes from the camera and is null when cameraInfo is null.
        eventTime?.text = SystemUtils.getFormatEventStartTime(
            info.startTime,
            mListener.cameraInfo?.getTimeZone(IPCamApplication.getContext())
        )

        // Selection is tested by list membership, so it depends on AppEventInfo equality.
        cbEvent?.isChecked = mListener.chooseEventList.contains(info)

        cbEvent?.visibility = if (mListener.isEdit) {
            View.VISIBLE
        } else {
            View.GONE
        }

        eventType?.visibility = if (mListener.isEdit) {
            View.GONE
        } else {
            View.VISIBLE
        }

        eventType?.setImageResource(info.getResId(true))

        eventTitle?.text = info.getEventTitle(itemView.context, true)

        // Unknown event types are treated as having a detail page
        val hasDetail = EventType.findEventType(info.eventType)?.hasDetail ?: true
        // Without a detail page, the error icon shows even for image events.
        if (hasDetail) {
            eventPlayIco?.visibility = if (info.isImageEvent) {
                View.GONE
            } else {
                View.VISIBLE
            }
            eventPlayIco?.setImageResource(R.mipmap.home_list_ico_stop)
        } else {
            eventPlayIco?.visibility = View.VISIBLE
            eventPlayIco?.setImageResource(R.mipmap.icn_error_n)
        }
        // This runs after the icon is set above, so setImageLevel applies to the new drawable.
        updateEventSubType(info)

        // The default device image is set before any thumbnail load; IPC is used when no camera is
        // known.
        val res = mListener.cameraInfo?.getDeviceItemRes(true) ?: DeviceItemRes.IPC
        sivThumbnail.setImageResource(res.defaultImg)

        // GunBall单独一套处理
        mergedGunball?.visibility = View.GONE

        if (hasDetail) {
            val cameraInfo = mListener.cameraInfo
            // Merged and gun-ball cameras load into mergedGunball instead of sivThumbnail.
            if (cameraInfo != null && (cameraInfo.isMergedDevice() || cameraInfo.isGunBall)) {
                info.loadEventThumbnail(mergedGunball, mListener.cameraInfo)
            } else {
                info.loadEventThumbnail(sivThumbnail, mListener.cameraInfo)
            }
        }

        itemView.setOnClickListener {
            if (mListener.isEdit) {
                // isChecked still holds the state from before the click here, because it is
                // flipped only after the list changes.
                if (cbEvent?.isChecked == true) {
                    mListener.chooseEventList.remove(info)
                } else {
                    mListener.chooseEventList.add(info)
                }
                // The host is told only after chooseEventList has changed, so it sees the new
                // selection.
                mListener.updateDeleteBtnStatus()
                cbEvent?.let { it.isChecked = !it.isChecked }
            } else {
                mListener.toDetailPage(info)
            }
        }
    }

    /**
     * Shows the badge only for doorbell, one-call and video-call types that have a sub-type. The
     * badge color is set only when its background is a GradientDrawable.
     */
    private fun updateEventSubType(info: AppEventInfo) = viewBinding.run {
        //doorbell type
        if (info.eventType in EventType.EVENT_TYPE_DOORBELL_CALL.type
            || info.eventType in EventType.EVENT_TYPE_ONECALL_EVENT.type
            || info.eventType in EventType.EVENT_TYPE_VIDEO_CALL_EVENT.type
        ) {
            val callSubType = info.eventCallSubType
            if (callSubType != null) {
                tvEventSubType?.visibility = View.VISIBLE
                (tvEventSubType?.background as? GradientDrawable)?.setColor(
                    callSubType.subTypeBackgroundColor
                )
                tvEventSubType?.setText(callSubType.subTypeName)
                tvEventSubType?.setTextColor(callSubType.subTypeTextColor)
                // The icon's drawable level follows the sub-type's dropMode.
                eventType?.setImageLevel(callSubType.dropMode)
            } else {
                tvEventSubType?.visibility = View.GONE
            }
        } else {
            tvEventSubType?.visibility = View.GONE
        }
    }

    /**
     * Everything the row needs from its host; chooseEventList is changed in place by the click
     * handler.
     */
    interface ViewHolderListener {
        val isEdit: Boolean
        val chooseEventList: MutableList<AppEventInfo>
        val cameraInfo: CameraInfo?
        fun toDetailPage(info: AppEventInfo)
        fun updateDeleteBtnStatus()
        fun isTopEventItem(pos: Int): Boolean
        fun isBottomEventItem(pos: Int): Boolean
    }
}
