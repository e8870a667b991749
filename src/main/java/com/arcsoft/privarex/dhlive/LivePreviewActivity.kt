/*
 * Shows a live camera preview. onCreate finds the camera named by the launching intent's extras,
 * picks a multi-channel or single-channel fragment from the device's preview page type, and passes
 * it the same extras. Touch and back events go to whichever fragment was created. A local
 * broadcast receiver, registered at the end of onCreate, closes the screen when a delete,
 * firmware-update or Wi-Fi-update broadcast carries this screen's source id. The receiver is
 * unregistered in both finish and onDestroy.
 */
package com.arcsoft.privarex.dhlive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.device.PreviewPage as PreviewPageType
import app.device.deviceModel as capabilities
import com.alibaba.android.arouter.facade.annotation.Route
import com.arcsoft.privarex.R
import com.arcsoft.privarex.R.id as ViewId
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.privarex.dhlive.mulichannel.MultiChannelLiveFragment
import com.arcsoft.closeli.dhlive.LiveFragment
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.video.PlayerUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import device.CameraListener

@Route(path = "/live/preview")
class LivePreviewActivity : CLDeviceBaseActivity() {
    private var liveFragment: LiveFragment? = null
    private var multiChannelLiveFragment: MultiChannelLiveFragment? = null
    var cameraInfo: CameraInfo? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive while the screen is already closing are ignored.
            if (isFinishing) return

            val action = intent.action
            // Actions are matched without regard to case, and a null action matches none of them.
            if (".DeleteCamera".equals(action, true)) {
                val src = intent.getStringExtra(".src")
                // Kotlin's ignore-case equals also treats two nulls as equal, so a missing ".src"
                // on both sides still closes the screen.
                if (getSrcId().equals(src, true)) {
                    finish()
                }
            } else if (".UpdateCameraFirmware".equals(action, true)
                || ".UpdateCameraWifi".equals(action, true)
            ) {
                val src = intent.getStringExtra(".src")
                if (getSrcId().equals(src, true)) {
                    finish()
                }
            }
        }
    }

    /**
     * Only one fragment field is ever set, and the multi-channel one is checked first.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        var result = false
        if (multiChannelLiveFragment != null) {
            result = multiChannelLiveFragment!!.dispatchTouchEvent(event)
        } else if (liveFragment != null) {
            result = liveFragment!!.dispatchTouchEvent(event)
        }
        // Short-circuiting means the default dispatch runs only when the fragment reports the
        // event as not handled.
        return result || super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // The new Throwable puts the caller's stack into the log, showing what closed the screen.
        Logger.warning(TAG, "LivePreviewActivity#finish", Throwable())

        super.finish()

        // Unregistering here, as well as in onDestroy, stops further broadcasts as soon as the screen
        // starts closing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Returns null when the intent has no ".src" extra.
     */
    override fun getSrcId() = intent.getStringExtra(".src")

    /**
     * super is not called, so the fragment decides whether back closes the screen.
     */
    override fun onBackPressed() {
        liveFragment?.onBackKeyClick()
        multiChannelLiveFragment?.onBackKeyClick()
    }


    override fun onCameraMessage(event: CameraListener.CameraEvent?, srcId: Any?, args: Map<String, String>?) {
        // Camera messages are not handled by this screen.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_live_preview)

        // A non-empty ".AP_KEY3" chooses the APDevicesManager lookup, which uses only the source
        // id.
        val remoteKey = intent.getStringExtra(".AP_KEY3")
        val src = intent.getStringExtra(".src")
        // Int.MIN_VALUE stands in when the intent has no channel extra.
        val channelNo = intent.getIntExtra(".CHANNEL_NO", Int.MIN_VALUE)
        val ci = if (!TextUtils.isEmpty(remoteKey)) APDevicesManager.getInstance().findDevice(src) else DeviceListManager.getInstance().findCamera(src, channelNo)
        // The screen is closed before any fragment is attached or the receiver is registered.
        if (ci == null) {
            finish()
            return
        }
        cameraInfo = ci

        val type = ci.capabilities.previewPage
        // The matching field is stored so that touch and back routing can reach the fragment.
        val fragment: HomeFragment = when (type) {
            PreviewPageType.MultiPreviewPage -> {
                Logger.info(TAG, "LivePreviewActivity#onCreate- type: multi_player, device: ${ci.srcId}")
                MultiChannelLiveFragment().apply {
                    multiChannelLiveFragment = this
                }
            }
            PreviewPageType.SinglePreviewPage -> {
                Logger.info(TAG, "LivePreviewActivity#onCreate- type: single_player, device: ${ci.srcId}")
                LiveFragment().apply {
                    liveFragment = this
                }
            }
        }
        // The fragment receives every launch extra, including the source id and channel.
        fragment.arguments = intent.extras

        supportFragmentManager.beginTransaction().run {
            replace(ViewId.fragment_container, fragment)
            commit()
        }

        // The window's pixel format is set from whether hardware decoding is supported.
        if (PlayerUtils.isSupportHwDecode()) window.attributes.format = PixelFormat.YCbCr_420_SP
        else window.attributes.format = PixelFormat.RGBA_8888

        val filter = IntentFilter()
        filter.addAction(".DeleteCamera")
        filter.addAction(".UpdateCameraFirmware")
        filter.addAction(".UpdateCameraWifi")
        // Registration comes last, so an early exit from onCreate never registers the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        Logger.info(TAG, "LivePreviewActivity#onDestroy- device: ${cameraInfo?.srcId}")
        // This runs again even after finish has already unregistered the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onPause() {
        Logger.info(TAG, "LivePreviewActivity#onPause- device: ${cameraInfo?.srcId}")
        super.onPause()
    }

    override fun onResume() {
        Logger.info(TAG, "LivePreviewActivity#onResume- device: ${cameraInfo?.srcId}")
        super.onResume()
    }

    companion object {
        private const val TAG = "LivePreviewActivity"
    }
}
