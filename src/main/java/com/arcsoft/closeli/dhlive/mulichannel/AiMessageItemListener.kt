/*
 * Handles callbacks from AI live message rows by reading and acting on state held by the owning
 * MultiChannelLiveMessageFrag: its camera, adapter, chosen events and edit flag. Row-grouping
 * checks look at the types of neighbouring items. Opening a row sends tracking and then starts one
 * of several detail screens. Selection changes refresh the delete button and the select-all box in
 * the bound layout.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.content.Intent
import com.arcsoft.privarex.databinding.FragGunballMessagesBinding
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailActivity
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailImageActivity
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.AILiveMessageViewHolder
import com.arcsoft.closeli.utils.JumpUitl
import com.privarex.devicecomponents.CameraInfo

class AiMessageItemListener(
    private val owner: MultiChannelLiveMessageFrag,
    private val binding: FragGunballMessagesBinding
) : AILiveMessageViewHolder.ViewHolderListener {
    override val cameraInfo: CameraInfo?
        get() = this.owner.mCameraInfo

    override val chooseEventList: MutableList<AppEventInfo>
        get() = this.owner.mChooseEventList

    /**
     * True when the next item is past the end or is not of type 5. For example, with 3 items, pos
     * 2 gives true. False when the adapter is null.
     */
    override fun isBottomEventItem(pos: Int): Boolean {
        return this.owner.mAIMessageAdapter?.let{
            if (pos + 1 >= it.getAllTypeItemList().size) {
                true
            } else {
                it.getAllTypeItemList()[pos + 1].itemType != 5
            }
        }?: false
    }

    override val isEdit: Boolean
        get() = this.owner.isEdit

    /**
     * Mirror of isBottomEventItem for the previous item: pos 0 or below is always top, and it is
     * false with no adapter.
     */
    override fun isTopEventItem(pos: Int): Boolean {
        return this.owner.mAIMessageAdapter?.let{
            if (pos <= 0) {
                true
            } else {
                it.getAllTypeItemList()[pos - 1].itemType != 5
            }
        }?: false
    }

    /**
     * An event whose type maps to an entry without a detail page is ignored, but an unknown type
     * (null lookup) still proceeds. The checks run in order, so an event in the abnormal
     * inspection types never reaches the smart filtering or image branches.
     */
    override fun toDetailPage(data: AppEventInfo) {
        val eventType = EventType.findEventType(data.eventType)
        if (null != eventType && !eventType.hasDetail) {
            return
        }

        this.owner.sendEventTracking(data)

        if (data.eventType in EventType.EVENT_TYPE_ABNORMAL_INSPECTION.type) {
            this.owner.startActivity(JumpUitl.createAbnormalInspectionEventDetailIntent(this.owner.activity, data))
            return
        }
        if (EventType.EVENT_TYPE_SMART_FILTERING.contains(data.eventType)) {
            this.owner.startActivity(JumpUitl.createIntelligentFilteringPageIntent(this.owner.activity, data.deviceId, true, data.eventId))
            return
        }
        // Image events open the image detail screen only while the fragment has an activity. Other
        // events go to MessageDetailActivity, with camera fields (null if there is no camera) and
        // event fields as extras.
        if (data.isImageEvent) {
            this.owner.activity?.let {
                MessageDetailImageActivity.start(it, cameraInfo, data)
            }
        } else {
            val intent = Intent(this.owner.activity, MessageDetailActivity::class.java)
            intent.putExtra(".src", this.cameraInfo?.srcId)
            intent.putExtra(".CHANNEL_NO", this.cameraInfo?.channelNo)
            intent.putExtra(".CHANNEL_ID", data.channelId)
            intent.putExtra(".starttime", data.startTime)
            intent.putExtra(".endtime", data.endTime)
            intent.putExtra(".region", data.downloadServer)
            intent.putExtra(".thumbnail", data.getEventThumbnail(this.cameraInfo))
            intent.putExtra(".AI_EVENT_TAPE_LIST", data.extraField)
            intent.putExtra(".AI_EVENT_ID", data.eventId)
            intent.putExtra(".EVENTTYPE", data.eventType)
            intent.putExtra(".AI_EVENT_FEEDBACK_TYPE", data.feedback)
            this.owner.activity?.startActivity(intent)
        }
    }

    override fun updateDeleteBtnStatus() {
        // Delete is enabled only with a selection; select-all is checked only when every event of
        // the camera is chosen, e.g. 4 of 4.
        binding.tvDeleteEvent.isEnabled = !this.owner.mChooseEventList.isEmpty()
        this.owner.mAIMessageAdapter?.let{
            binding.cbChooseAll.isChecked = it.getSelfEventList(ArrayList(listOfNotNull(this.owner.mCameraInfo))).size == this.owner.mChooseEventList.size
        }
    }
}
