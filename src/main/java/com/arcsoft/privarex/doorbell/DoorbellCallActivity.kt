/*
 * Runs a doorbell call page from creation onward: it starts ringing, answers at once when the
 * debug flag asks for it, and starts an idle timer that hangs up a call that was never answered.
 * It also wires the quick-reply and voice-changer buttons to the view model, and starts counting
 * talk time once the call is talking.
 */
package com.arcsoft.privarex.doorbell

import android.os.Bundle
import androidx.activity.viewModels
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.privarex.R
import com.arcsoft.privarex.call.BaseCallActivity
import com.arcsoft.privarex.call.CallState
import com.arcsoft.privarex.call.CallType
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.doorbell.quickreply.QuickReplyDialog
import com.arcsoft.privarex.doorbell.voicechanger.VoiceChangingDialog
import com.blankj.utilcode.util.ToastUtils

/**
 * A doorbell's call page (opened when it rings): it rings until answered or until the call's
 * valid time runs out; quick replies and the voice changer answer the visitor.
 */
class DoorbellCallActivity : BaseCallActivity<DoorbellCallViewModel>() {

    override val viewModel: DoorbellCallViewModel by viewModels()

    override val callType = CallType.DoorbellCall

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the page; returning here skips the ringing,
        // timers and button wiring.
        if (isFinishing) {
            return
        }
        DoorbellCallHelper.clearBackgroundCallRecord()
        ring()
        if (DebugConfig.autoAnswerDoorbellCall) {
            answer()
        }
        viewModel.startIdleTimer {
            // not answered in the call's valid time
            if (viewModel.callState.value < CallState.Connecting) {
                hangUp()
            }
        }
        viewModel.initQuickReplyList()
        binding.btQuickReply.setOnClickListener {
            // The dialog reads the replies from the flow, sends one through sendQuickReply, and
            // its callback reports success or failure as a toast.
            QuickReplyDialog(this, viewModel.quickReplyListFlow, viewModel::sendQuickReply) { success ->
                ToastUtils.showShort(if (success) R.string.quick_reply_sent else R.string.quick_reply_failed)
            }.show()
        }
        binding.btVoiceChanger.setOnClickListener {
            // While voiceTypeCacheUseCase is null, tapping the button does nothing.
            viewModel.voiceTypeCacheUseCase?.let {
                VoiceChangingDialog.BottomDialog(this, camera, it) {}.show()
            }
        }
    }

    override fun onTalking() {
        viewModel.startCountTalkTime()
    }
}
