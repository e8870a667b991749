/*
 * Handles a device-online message for a camera. If the camera has a pending update start time, it
 * first waits 5 seconds. It then copies the message's relay IP and port onto the matching camera
 * from DeviceListManager and pushes them to SessionRouter for all modes. Finally it passes the
 * original camera to updateCameraInfo. A doorbell whose message has a timestamp returns early,
 * skipping all of this, when its stored relay host is empty.
 */
package com.arcsoft.privarex.dhmain

import android.text.TextUtils
import app.device.updateStartTime
import app.tcpbuffer.SessionRouter
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.DoorbellEventTracker
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageOnline
import kotlinx.coroutines.delay

suspend fun DeviceListViewModel.onDeviceOnLine(camera: CameraInfo, obj: Any) {
    val TAG = "DeviceListViewModel"
    // -1L means no pending update. Any other value causes the delay, and the value is reset right
    // after so a later message does not wait again.
    if (camera.updateStartTime != -1L) {
        val delayTime = 5000
        Logger.d(TAG, "onDeviceOnLine device.getUpdateStartTime() != -1L, delay start")
        delay(delayTime.toLong())
    }
    Logger.d(TAG, "onDeviceOnLine, delay end")
    camera.updateStartTime = -1L
    obj as MessageOnline
    var length = obj.ip
    var info =
        if (!TextUtils.isEmpty(length) && obj.port != 0 && obj.channelNo < 0) {
            obj
        } else {
            null
        }
    var deviceId = if (info != null) {
        obj as MessageOnline
        // An empty deviceId counts as missing.
        obj.deviceId?.let { if (it.isEmpty()) null else it }
    } else {
        null
    }
    if (deviceId != null) {
        var cloudCamera = DeviceListManager.getInstance()
            .findCamera(deviceId, Int.MIN_VALUE)
        if (cloudCamera != null) {
            var msg = obj as MessageOnline
            if (cloudCamera.isDoorbell && !TextUtils.isEmpty(msg.timeStamp)) {
                val lastActiveTime =
                    DoorbellEventTracker.getInstance().getLastActiveTime(msg.deviceId)
                var msgTime: Long = 0
                try {
                    // An unparsable timestamp leaves msgTime at 0, so the logged diff becomes the
                    // negative of lastActiveTime.
                    msgTime = obj.timeStamp.toLong()
                } catch (e: NumberFormatException) {
                    Logger.d(TAG, "parse online time stamp error:" + msg.timeStamp)
                }
                val skip = TextUtils.isEmpty(cloudCamera.relayServerHost)
                Logger.d(
                    TAG,
                    "online updateRelayIPAndPort skip:$skip, online:" + msgTime + ", active:" + lastActiveTime + ", diff:" + (msgTime - lastActiveTime)
                )
                // 中继地址为空时直接结束，不再更新设备信息
                if (skip) {
                    // Returning here also skips updateCameraInfo(camera) below.
                    return
                }
            }
            cloudCamera.relayServerHost = obj.ip
            cloudCamera.relayServerPort = obj.port
            Logger.d(
                TAG,
                "DeviceListViewModel#onDeviceOnLine" + "- updateRelayIPAndPort " + obj.ip + ":" + obj.port
            )

            SessionRouter.getInstance().updateRelayIPAndPortForAllModes(
                cloudCamera.srcId,
                cloudCamera.shareId,
                obj.ip,
                obj.port,
                cloudCamera.getChannelNo(), obj.wssUrl
            )
        }
    }
    this.updateCameraInfo(camera)

}
