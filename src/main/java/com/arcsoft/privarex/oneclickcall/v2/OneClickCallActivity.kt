package com.arcsoft.privarex.oneclickcall.v2

import android.os.Bundle
import androidx.activity.viewModels
import android.view.View
import com.arcsoft.closeli.oneclickcall.v2.OneClickCallViewModel
import com.arcsoft.privarex.R
import com.arcsoft.privarex.call.BaseCallActivity
import com.arcsoft.privarex.call.CallType
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils

/**
 * The one-click call page: a camera's call button rings the phone until the call is answered,
 * hung up or 30 s pass; answering first asks the camera whether the call still waits, and a call
 * no longer waiting (taken on another phone) closes the page.
 */
class OneClickCallActivity : BaseCallActivity<OneClickCallViewModel>() {

    override val viewModel: OneClickCallViewModel by viewModels()

    override val callType = CallType.OneClickCallV2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        binding.btQuickReply.visibility = View.GONE
        binding.btVoiceChanger.visibility = View.GONE
        OneClickCallHelper.updateHistory(camera.srcId, intent.getLongExtra(".EventStartTime", System.currentTimeMillis()))
        viewModel.callStateCheckResult.collect(this) { stillCalling ->
            if (stillCalling) {
                super.answer()
            } else {
                ToastUtils.showShort(R.string.call_ended_elsewhere)
                finish()
            }
        }
        ring()
        if (DebugConfig.autoAnswerOneClickCall) {
            answer()
        }
        viewModel.startWaitTimer { finish() }
    }

    override fun answer() {
        viewModel.checkDeviceCallState(camera.srcId)
    }
}
