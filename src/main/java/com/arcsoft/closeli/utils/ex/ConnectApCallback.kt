/*
 * Continues the AP hotspot flow once WifiConnectHelper reports the Wi-Fi outcome. When the network
 * is available, it verifies the AP with verifyAndUpdate and opens its live page. On a failed
 * connection, it shows GuideToConnectWifiDialog, whose action retries the same steps. When the
 * network is lost, it cancels the pending verification and hides the progress dialog.
 */
package com.arcsoft.closeli.utils.ex

import android.content.Context
import com.arcsoft.privarex.dhmain.GuideToConnectWifiDialog
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP
import com.arcsoft.privarex.utils.WifiConnectResultCallback
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConnectApCallback(
    private val findDevice: DeviceItemCameraAP,
    private val context: Context,
    private val cameraInfo: CameraInfo,
    private val ssid: String?,
    private val apCameraInfo: CameraInfo,
    private val useRemoteDeviceName: Boolean
) : WifiConnectResultCallback {

    /**
     * Holds the job started in onAvailable, so that onConnectFail and onUnavailable can cancel a
     * verification that is still running.
     */
    var connectWelroVoJob: Job? = null

    /**
     * Opens live preview, on the UI thread of the context's activity, only when verifyAndUpdate
     * returns an updated entry. The progress dialog is hidden in every case.
     */
    suspend fun verifyAndGoToPlay() {
        verifyAndUpdate(findDevice, context)?.let { it ->
            ActivityUtils.getActivityByContext(context)?.runOnUiThread {
                Logger.log("CameraInfoEx", "playByApLink- start live preview")
                it.toApLive(context, apCameraInfo.name, useRemoteDeviceName)
            }
        }
        hideApProgressCircle()
    }

    override fun onAvailable() {
        Logger.log("CameraInfoEx", "apLinkAndPlay#onAvailable")
        ToastUtils.showShort("wifi连接可用")
        // 连接可用 开始直播
        connectWelroVoJob = CoroutineScope(Dispatchers.Main + GlobalCoroutineExceptionHandler).launch {
            verifyAndGoToPlay()
        }
    }

    override fun onConnectFail() {
        Logger.log("CameraInfoEx", "apLinkAndPlay#onConnectFail")

        connectWelroVoJob?.cancel()
        // 连接失败
        ToastUtils.showShort("连接WIFI ${findDevice.ssid} 失败")

        hideApProgressCircle()
        // ssid must be non-null here. connectAPHotspotAndPlay passes the saved entry's ssid.
        GuideToConnectWifiDialog(context, cameraInfo, ssid!!) {
            // This retry is not stored in connectWelroVoJob, so onUnavailable will not cancel it.
            CoroutineScope(Dispatchers.Main + GlobalCoroutineExceptionHandler).launch {
                verifyAndGoToPlay()
            }
        }.show()
    }

    override fun onUnavailable() {
        Logger.log("CameraInfoEx", "apLinkAndPlay#onUnavailable")

        connectWelroVoJob?.cancel()

        ToastUtils.showShort("wifi连接已不可用")
        // 连接失败
        hideApProgressCircle()
    }
}
