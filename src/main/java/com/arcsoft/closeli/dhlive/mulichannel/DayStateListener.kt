/*
 * Handles day-state row actions for the fragment. Feedback opens an accuracy dialog, and reload
 * re-requests one event's data with the current AI query text.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.DayStateViewHolder
import com.arcsoft.privarex.dialog.AiAccuracyDialog
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.utils.SystemUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DayStateListener(private val owner: MultiChannelLiveMessageFrag) : DayStateViewHolder.ViewHolderListener {
    override fun feedback() {
        val dialog = AiAccuracyDialog()
        dialog.setOnConfirmListener {
            val property = CLGPBaseProperty()
            // On confirm, reports 1 or 0 for the dialog's boolean choice, then shows a progress
            // circle that a coroutine in the owner's scope hides after one second.
            property.value = if (it) 1 else 0
            CLGPManager.getInstance().send("eventLog", property, "AISearch", "Feedback", "Event")
            SystemUtils.showProgressCircle(dialog.activity)
            owner.coroutineScope.launch {
                delay(1000)
                SystemUtils.hideProgressCircle()
            }
        }
        dialog.show(owner.parentFragmentManager, "AiAccuracyDialog")
    }

    override fun reload(eventId: Long) {
        // No request is made when the view model is null.
        owner.mAIMessageViewModel?.refreshHttpEventData(eventId, owner.mAiQueryText, true)
    }
}
