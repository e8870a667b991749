package com.arcsoft.privarex.call

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.oneclickcall.v2.PlayerRecordHelper
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ActivityCallBinding
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.player.CLXPlayerView
import kotlinx.coroutines.launch

/**
 * The call pages' common part, around their view model: the camera's picture, ringing until the
 * call is answered, refused or hung up, answering (the microphone permission, then talking with
 * its timer), recording the call and hanging up. The camera is the one the ".src" extra names.
 */
abstract class BaseCallActivity<VM : BaseCallViewModel> : AppCompatActivity() {

    abstract val viewModel: VM

    /** The ringing of a call to the phone; none for a talk the user starts. */
    abstract val callType: CallType?

    lateinit var binding: ActivityCallBinding
    lateinit var camera: CameraInfo
    protected var playerView: CLXPlayerView? = null
    private var recordHelper: PlayerRecordHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val found = DeviceListManager.getInstance().findCamera(intent.getStringExtra(".src"), Int.MIN_VALUE)
        if (found == null) {
            finish()
            return
        }
        camera = found
        viewModel.cameraInfo = camera
        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvCallName.text = camera.name
        viewModel.callState.collect(this) { binding.tvCallState.setText(stateText(it)) }
        viewModel.talkTime.collect(this) { binding.tvTalkTime.text = it }
        binding.btAnswer.setOnClickListener { answer() }
        binding.btHangUp.setOnClickListener { hangUp() }
        binding.btRecord.setOnClickListener { record() }
        startPlayer()
    }

    private fun stateText(state: CallState) = when (state) {
        CallState.Loading, CallState.Connecting -> R.string.call_state_loading
        CallState.Waiting -> R.string.call_state_waiting
        CallState.PreAnswered -> R.string.call_state_answered
        CallState.Talking -> R.string.call_state_talking
    }

    private fun startPlayer() {
        val player = CLXPlayerView(this)
        binding.playerArea.addView(player, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        player.init(false, true, camera, false)
        player.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(camera) {
            override fun isPlaySdCard(): Boolean = false
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = true
            override fun getRetryTime(): Int = 0
        })
        viewModel.bindPlayer(player)
        playerView = player
        if (camera.isOnline) {
            player.getPlayerController().preparePlayer()
            player.getPlayerController().start()
        }
    }

    /** Rings on the phone for this call. */
    fun ring() {
        callType?.let { CallRingManager.startRing(it, camera.srcId) }
    }

    /**
     * Answers: the ring stops, and with the microphone allowed the phone talks to the camera over
     * the stream the page plays.
     */
    open fun answer() {
        CallRingManager.stopRing()
        binding.btAnswer.visibility = View.GONE
        viewModel.preAnswer()
        lifecycleScope.launch {
            if (viewModel.requestRecordAudioPermission(this@BaseCallActivity)) {
                // the talk goes over the stream the page plays
                playerView?.getStreamSession()?.let {
                    viewModel.startTalk(System.currentTimeMillis(), it)
                    onTalking()
                }
            }
        }
    }

    open fun onTalking() {}

    /** Refuses a call not yet answered, ends a talk, and closes the page. */
    open fun hangUp() {
        viewModel.refuseTalk()
        finish()
    }

    private fun record() {
        val helper = recordHelper ?: PlayerRecordHelper(this, camera) { success ->
            ToastUtils.showShort(if (success) R.string.call_record_saved else R.string.call_record_failed)
        }.also {
            it.prepareForRecord()
            recordHelper = it
            it.isRecording.collect(this) { recording ->
                binding.btRecord.setText(if (recording) R.string.call_record_stop else R.string.call_record)
            }
        }
        if (helper.isRecording.value) {
            helper.stopRecord()
        } else {
            lifecycleScope.launch {
                if (viewModel.requestExternalStoragePermission(this@BaseCallActivity)) {
                    helper.startRecord()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!::camera.isInitialized) {
            return
        }
        CallRingManager.stopRing()
        recordHelper?.destroy()
        playerView?.getPlayerController()?.releasePlayer()
        viewModel.destroy()
    }
}
