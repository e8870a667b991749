/*
 * Opens a talk with a camera in the chosen mode, rings the camera up, and answers on this side as
 * soon as the camera's picture starts playing. The talk mode comes from the launch intent, and
 * bitrate and player state reach the page through view-model flows. The base call activity drives
 * the call states, calling onTalking and hangUp.
 */
package com.arcsoft.closeli.dhlive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.arcsoft.closeli.oneclickcall.v2.TalkingMode
import com.arcsoft.privarex.R
import com.arcsoft.privarex.call.BaseCallActivity
import com.arcsoft.privarex.call.CallState
import com.arcsoft.privarex.call.CallType
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerController

/**
 * The talk a user starts with a camera from its player (audio talk, or a video call): the
 * camera's picture with its download bitrate, the camera rung up, and once the picture plays the
 * phone's microphone over the stream the page plays, with the talk timer, until hang-up.
 */
class VideoTalkActivity : BaseCallActivity<VideoTalkViewModel>() {

    override val viewModel: VideoTalkViewModel by viewModels()

    override val callType: CallType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate can already have finished the page, in which case nothing below is set
        // up.
        if (isFinishing) {
            return
        }
        binding.btAnswer.visibility = View.GONE
        binding.btQuickReply.visibility = View.GONE
        binding.btVoiceChanger.visibility = View.GONE
        binding.tvBitRate.visibility = View.VISIBLE
        // A missing or wrongly typed extra falls back to Video.
        viewModel.talkingMode.value =
            intent.getSerializableExtra(EXTRA_TALKING_MODE) as? TalkingMode ?: TalkingMode.Video
        viewModel.bitRateState.collect(this) { binding.tvBitRate.text = it }
        playerView?.getPlayerController()?.let { viewModel.startUpdateBitrate(it) }
        viewModel.videoTalkPlayerState.collect(this) {
            // The call-state check keeps a PLAYING state that arrives once the call is Connecting
            // or further along from answering again.
            if (it == CLXPlayerController.STATE_PLAYING && viewModel.callState.value < CallState.Connecting) {
                answer()
            }
        }
        // A failed ring-up only shows a toast, and the page stays open.
        viewModel.videoCallRingUp(this) { rungUp ->
            if (!rungUp) {
                ToastUtils.showShort(R.string.video_talk_ring_up_failed)
            }
        }
    }

    override fun onTalking() {
        viewModel.startCountTalkTime()
    }

    override fun hangUp() {
        // The camera side is hung up before the base class ends the call.
        viewModel.videoCallHangUp()
        super.hangUp()
    }

    companion object {
        /**
         * Key under which start stores the mode and onCreate reads it back.
         */
        private const val EXTRA_TALKING_MODE = ".talkingMode"

        fun startAudioTalk(context: Context, cameraInfo: CameraInfo) =
            start(context, cameraInfo, TalkingMode.Audio)

        fun startVideoTalk(context: Context, cameraInfo: CameraInfo) =
            start(context, cameraInfo, TalkingMode.Video)

        private fun start(context: Context, cameraInfo: CameraInfo, mode: TalkingMode) {
            val intent = Intent(context, VideoTalkActivity::class.java)
            intent.putExtra(".src", cameraInfo.srcId)
            intent.putExtra(EXTRA_TALKING_MODE, mode)
            context.startActivity(intent)
        }
    }
}
