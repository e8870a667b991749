/*
 * Plays one video event. onCreate reads the extras, fills the title, start time, duration and
 * thumbnail, and then needs the camera before it builds the player. A PlayerStateDelegate callback
 * keeps the loading spinner, the thumbnail and the play button's selected state in step with the
 * player. play() runs the region lookup on the IO dispatcher, then seeks the player to the event's
 * span. playerController is stored before the first play() call, because play() reaches the player
 * only through that field; onDestroy releases it.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.detail

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.databinding.LayoutEventDetailBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.player.CLXPlayerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Date

/**
 * The detail page of a video event: the camera's cloud recording from ".starttime" to ".endtime"
 * (its buckets on ".region") plays in the page's player under the camera's name (".src",
 * ".CHANNEL_NO"), the event's ".thumbnail" over it until it plays; the play button pauses and
 * plays again.
 */
class MessageDetailActivity : BaseFragmentActivity() {

    private lateinit var binding: LayoutEventDetailBinding
    /**
     * Stays null when no camera is found, so play() and onDestroy skip it.
     */
    private var playerController: CLXPlayerController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutEventDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val camera = DeviceListManager.getInstance()
            .findCamera(intent.getStringExtra(".src"), intent.getIntExtra(".CHANNEL_NO", Int.MIN_VALUE))
        // A missing extra reads as 0, so both times default to the epoch.
        val startTime = intent.getLongExtra(".starttime", 0)
        val endTime = intent.getLongExtra(".endtime", 0)
        binding.tvTitle.text = camera?.name
        binding.ivBack.setOnClickListener { finish() }
        // Formatted with the device's default locale and time zone.
        binding.tvTimer.text = DateFormat.getDateTimeInstance().format(Date(startTime))
        // Milliseconds to seconds: start 1_000_000 and end 1_095_000 give 95 s, shown as "01:35".
        binding.tvEventDuration.text = DateUtils.formatElapsedTime((endTime - startTime) / 1000)
        Glide.with(this).load(intent.getStringExtra(".thumbnail")).into(binding.ivDevicePreview)
        // Without a camera the page keeps its title, time and thumbnail but has no player and no
        // play button handler.
        camera ?: return
        binding.eventPlayerView.init(false, true, camera, false)
        // Fixed for cloud playback: not the SD card, no recording handle, no next times and no
        // retry.
        binding.eventPlayerView.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(camera) {
            override fun isPlaySdCard(): Boolean = false
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = false
            override fun getRetryTime(): Int = 0
        })
        val controller = binding.eventPlayerView.getPlayerController()
        controller.setPlayerStateDelegate(PlayerStateDelegate(object : PlayerStateDelegate.BasePlayerStateCallback() {
            override fun onPlayerPlaying() {
                // The first playing state hides both the spinner and the thumbnail; on an error
                // the thumbnail stays up.
                binding.pbLoading.visibility = View.GONE
                binding.ivDevicePreview.visibility = View.GONE
                binding.ivPlay.isSelected = true
            }

            override fun onPlayError(code: Int) {
                binding.pbLoading.visibility = View.GONE
                binding.ivPlay.isSelected = false
            }

            override fun onPlayCompleted() {
                binding.ivPlay.isSelected = false
            }
        }, lifecycleScope))
        playerController = controller
        binding.ivPlay.setOnClickListener {
            // Playing pauses, paused resumes, and any other status, such as after an error or
            // completion, starts over through play().
            when (controller.playStatus) {
                CLXPlayerController.STATE_PLAYING -> {
                    controller.pause()
                    binding.ivPlay.isSelected = false
                }
                CLXPlayerController.STATE_PAUSED -> {
                    controller.start()
                    binding.ivPlay.isSelected = true
                }
                else -> play(startTime, endTime)
            }
        }
        // Plays as soon as the page opens.
        play(startTime, endTime)
    }

    /** The recording's regions first (the player finds its buckets' address among them), then the span plays. */
    private fun play(startTime: Long, endTime: Long) {
        binding.pbLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Its return value is not used; the seek below waits for it to finish off the main
                // thread.
                Privarex.getInstance().createDeviceData().getRegionListByTimeSync(binding.eventPlayerView.srcId, startTime, endTime)
            }
            // Runs back on lifecycleScope's main dispatcher; if the activity is destroyed first,
            // the scope is cancelled and no seek happens.
            playerController?.seekBucket(0, longArrayOf(1, startTime, endTime), intent.getStringExtra(".region"))
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy.
        playerController?.releasePlayer()
        super.onDestroy()
    }
}
