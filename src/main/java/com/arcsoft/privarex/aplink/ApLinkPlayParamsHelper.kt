/*
 * Verifies a user with the device and, when the camera supports LAN play or sdevent, searches the
 * local network for it to refresh its LAN address. The callback overloads launch on IO, run the
 * Wi-Fi-preferring suspend function, and hand the result pair to the callback on Main. The
 * preferred path runs the core suspend function, on Wi-Fi when Wi-Fi is active. The core function
 * turns the verify callback and the device-search callback into suspensions, and writes any
 * matched address into the passed CameraInfo and SessionRouter.
 */
package com.arcsoft.privarex.aplink

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import welrovo.WelroVoManager
import welrovo.ResponseCallback
import app.tcpbuffer.SessionRouter
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.utils.ex.requestWithWifi
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.ap.LanManager
import com.v2.clsdk.welrovo.model.CLXApVerifyResult
import com.v2.clsdk.welrovo.model.LanDeviceResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ApLinkPlayParamsHelper {

    private const val TAG = "ApLinkPlayParamsHelper"

    fun verifyAndUpdateLanData(
        lifecycleOwner: LifecycleOwner,
        cameraInfo: CameraInfo,
        userId: String,
        password: String,
        iv2: String,
        key2: String,
        deviceIp: String,
        devicePort: Int,
        callback: ((Pair<CLXApVerifyResult?, LanDeviceResult?>) -> Unit)
    ) {
        // The launch runs in the owner's lifecycleScope, so it is cancelled when the owner is
        // destroyed.
        verifyAndUpdateLanData(
            lifecycleOwner.lifecycleScope,
            cameraInfo, userId, password, iv2, key2, deviceIp, devicePort, callback
        )
    }

    /**
     * The second element of the pair is null whenever the LAN search is skipped.
     */
    suspend fun verifyAndUpdateLanDataPreferredWifi(
        cameraInfo: CameraInfo,
        userId: String,
        password: String,
        iv2: String,
        key2: String,
        deviceIp: String?,
        devicePort: Int
    ): Pair<CLXApVerifyResult?, LanDeviceResult?> {
        Logger.info(
            TAG,
            "${TAG}#verifyAndUpdateLanDataPreferredWifi-" +
                    " ${cameraInfo.macAddress}, userId=$userId, password=***, deviceIp=$deviceIp, devicePort=${devicePort}"
        )
        // Wi-Fi state is read once, at call time. When Wi-Fi is not active, the request goes over
        // whatever network is current.
        return if (NetworkManager.isWiFiActive(IPCamApplication.getApplication())) {
            Logger.info(TAG, "${TAG}#verifyAndUpdateLanDataPreferredWifi- wifi is connected, use wifi")
            requestWithWifi {
                this.verifyAndUpdateLanData(cameraInfo, userId, password, iv2, key2, deviceIp, devicePort)
            }
        } else {
            Logger.info(TAG, "${TAG}#verifyAndUpdateLanDataPreferredWifi- wifi is not connected, use current network")
            this.verifyAndUpdateLanData(cameraInfo, userId, password, iv2, key2, deviceIp, devicePort)
        }
    }

    fun verifyAndUpdateLanData(
        scope: CoroutineScope,
        cameraInfo: CameraInfo,
        userId: String,
        password: String,
        iv2: String,
        key2: String,
        deviceIp: String,
        devicePort: Int,
        callback: ((Pair<CLXApVerifyResult?, LanDeviceResult?>) -> Unit)
    ) {
        // The work runs on IO and the callback is switched to Main, so the callback may touch UI.
        scope.launch(Dispatchers.IO) {
            val pair = verifyAndUpdateLanDataPreferredWifi(cameraInfo, userId, password, iv2, key2, deviceIp, devicePort)
            withContext(Dispatchers.Main) {
                callback(pair)
            }
        }
    }

    suspend fun verifyAndUpdateLanData(
        cameraInfo: CameraInfo,
        userId: String,
        password: String,
        iv2: String,
        key2: String,
        deviceIp: String?,
        devicePort: Int
    ): Pair<CLXApVerifyResult?, LanDeviceResult?> {
        // Suspends until verifyUser answers through onResponse. A null verify result is passed
        // through as is, and the LAN step still runs after it.
        val result = suspendCoroutine<CLXApVerifyResult?> { cont ->
            WelroVoManager.getInstance().verifyUser(userId, password, iv2, key2, deviceIp, devicePort,
                object : ResponseCallback<CLXApVerifyResult?> {
                    override fun onResponse(clxApVerifyResult: CLXApVerifyResult?) {
                        Logger.info(TAG, "${TAG}#verifyAndUpdateLanData-verifyUserId-onResponse- $clxApVerifyResult")
                        cont.resume(clxApVerifyResult)
                    }
                }
            )
        }

        // The search runs if either condition holds. For example, apPlayMode 1 searches, and so
        // does any mode with sdevent support. apPlayMode 0 without sdevent returns (result, null).
        if (cameraInfo.apPlayMode != 1 && !cameraInfo.isSupportDeviceSdevent) {
            Logger.info(TAG, "${TAG}#verifyAndUpdateLanData- not support lan play or sdevent, return")
            return Pair(result, null)
        }

        val lanResult = requestLanData(cameraInfo)
        return Pair(result, lanResult)
    }

    /**
     * Resets the broadcast address, then suspends until searchDevice answers. On a match, it
     * changes cameraInfo as a side effect.
     */
    private suspend fun requestLanData(cameraInfo: CameraInfo): LanDeviceResult? {
        return suspendCoroutine { cont ->
            LanManager.getInstance().initBroadcastIP()
            LanManager.getInstance().searchDevice(
                object : ResponseCallback<LanDeviceResult> {
                    override fun onResponse(lanDeviceResult: LanDeviceResult?) {
                        // A device matches when its mac equals srcId, ignoring case, so "AA:BB"
                        // matches "aa:bb". Each match overwrites lanIP and lanPort, so the last
                        // match wins.
                        lanDeviceResult?.DevInfoList?.forEach { device ->
                            if (cameraInfo.srcId.equals(device.mac, true)) {
                                Logger.info(TAG, "${TAG}#requestLanData- ${lanDeviceResult.ip}:${device.MainStreamCmdPort}")
                                cameraInfo.run {
                                    // 赋值局域网IP
                                    lanIP = lanDeviceResult.ip
                                    // 赋值局域网端口
                                    lanPort = device.MainStreamCmdPort
                                    // 主动更新sdk局域网IP和端口
                                    SessionRouter.getInstance().updateLanIPAndPort(
                                        this.srcId,
                                        this.shareId,
                                        this.lanIP,
                                        this.lanPort,
                                        this.channelNo
                                    )
                                }
                            }
                        }
                        // Resumes with the whole search result even when no device matched. A
                        // non-null result therefore does not mean this camera was found.
                        cont.resume(lanDeviceResult)
                    }
                }
            )
        }
    }
}
