/*
 * Shows one picture event. onCreate resolves the camera from ".src" and ".CHANNEL_NO" for the
 * title and loads ".path" with Glide; start() builds those extras from an event.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.arcsoft.closeli.databinding.LayoutEventDetailImageBinding
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager

/**
 * The detail page of a picture event: the event's picture (".path") under its camera's name, from
 * ".src" and ".CHANNEL_NO".
 */
class MessageDetailImageActivity : BaseFragmentActivity() {

    private lateinit var binding: LayoutEventDetailImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutEventDetailImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val camera = DeviceListManager.getInstance()
            .findCamera(intent.getStringExtra(".src"), intent.getIntExtra(".CHANNEL_NO", Int.MIN_VALUE))
        binding.tvTitle.text = camera?.name
        binding.ivBack.setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra(".path")).into(binding.ivEventDetail)
    }

    companion object {
        /** Opens the picture event [info] of [cameraInfo], with the extras the event route gives. */
        fun start(activity: Activity, cameraInfo: CameraInfo?, info: AppEventInfo) {
            activity.startActivity(Intent(activity, MessageDetailImageActivity::class.java).apply {
                // Uses the same thumbnail getter the video page gets as ".thumbnail".
                putExtra(".path", info.getEventThumbnail(cameraInfo))
                putExtra(".src", cameraInfo?.srcId)
                putExtra(".CHANNEL_NO", cameraInfo?.channelNo)
                // The times and region are put here but this page's onCreate does not read them.
                putExtra(".starttime", info.startTime)
                putExtra(".endtime", info.endTime)
                putExtra(".region", info.downloadServer)
            })
        }
    }
}
