/*
 * Drives pan-tilt-zoom for one camera in the live view and picks one of two transports for it.
 * isOldChannel decides the route. When it is true, commands and position queries go out as XMPP
 * setting requests on the CameraInfo. Otherwise they go through the CameraSession that the lazily
 * built device session returns for config.channelName. The reset, set-position and short overload
 * entry points all pass into the four-argument sendPtzRequest, which first checks ptzAvailable and
 * then acts on the camera's last realtime status. lastSendDirection is the only mutable state; it
 * lets continuous moves send a stop before a direction change and drops repeated stops.
 */
package com.arcsoft.closeli.dhlive.ptzTask

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus
import com.arcsoft.closeli.utils.ex.getLastRealtimeStatusResult
import com.arcsoft.closeli.utils.ex.sendXmppSettingRequest
import com.arcsoft.closeli.utils.ex.setPTZPosition
import com.arcsoft.privarex.xmpp.XmppTaskWrapper
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.CLXMsgParam
import com.v3.clsdk.model.XmppPtzResponse
import com.v3.clsdk.model.XmppSettingsRequest
import device.CameraSession
import executor.ExecutorHolder
import executor.execute
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import ptz.PtzCommand

/**
 * 直播页面的全景功能
 */
class PtzController(
    val cameraInfo: CameraInfo,
    var config: IMultiPlayerConfig = SingleCameraConfig.Channel720p,
    val activity: FragmentActivity? = null,
    val ptzAvailable: (Boolean) -> Boolean
) {

    companion object {
        private const val TAG = "PtzController"
    }

    /**
     * Direction of the last command sent through the stream session. -1 means nothing has been
     * sent yet, so the very first stop still goes out. It is read and written only inside the
     * PtzSetPositionThreadManager task.
     */
    private var lastSendDirection = -1
    /**
     * Built on first use, so constructing a controller does not create a device session.
     */
    private val deviceSession: CLXDeviceSession by lazy {
        CLXDeviceSession(cameraInfo)
    }

    /**
     * Message parameter that carries only the camera's srcId, serialized again for each
     * stream-session call.
     */
    private fun getClxMsgParam(): String {
        return CLXMsgParam().apply { deviceId = cameraInfo.srcId }.convertToJsonString()
    }

    /**
     * Resolves the live channel first and passes it with config.channelName. The result can be
     * null, and callers then skip the stream-session call.
     */
    private fun getStreamSession(): CameraSession? {
        val liveChannel = deviceSession.getLiveChannel(false)
        return deviceSession.getStreamSession(
            false,
            false,
            false,
            liveChannel,
            config.channelName,
            false
        )
    }

    /**
     * XMPP route. SetPosition uses position[0] as pan and position[1] as tilt. DoStep sends
     * direction as value and position[0] as step. A null position makes both of those do nothing,
     * and any other command type is ignored.
     */
    private fun sendPtzRequestFromOldChannel(clxptzType: PtzCommand, direction: Int, position: IntArray?) {
        if (PtzCommand.CLXPTZTypeSetPosition == clxptzType) {
            position?.let {
                cameraInfo.setPTZPosition(it[0], it[1])
            }
        } else if (PtzCommand.CLXPTZTypeDoContinuos == clxptzType) {
            cameraInfo.sendXmppSettingRequest(82, direction)
        } else if (PtzCommand.CLXPTZTypeResetPosition == clxptzType) {
            cameraInfo.sendXmppSettingRequest(5, 0)
        } else if (PtzCommand.CLXPTZTypeDoStep == clxptzType && position != null) {
            try {
                val `object` = JSONObject()
                `object`.putOpt("value", direction)
                `object`.putOpt("step", position[0])
                cameraInfo.sendXmppSettingRequest(
                    5,
                    `object`
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Delivers [pan, tilt] or null to the callback. Without a callback nothing is queried.
     */
    fun getCurrentPTZPosition(channelName: String?, callback: CLCallback<IntArray>?) {
        if (callback == null) {
            Logger.log(TAG, "PtzController#getCurrentPTZPosition- ${cameraInfo.name} no callback")
            return
        }
        if (isOldChannel()) {
            XmppTaskWrapper(
                cameraInfo,
                XmppSettingsRequest(
                    1792,
                    81
                )
            ) { srcId, request, result ->
                Logger.log(TAG, "PtzController#getCurrentPTZPosition- srcId=$srcId, request=$request, result=$result")
                // A position is produced only for a zero response that carries ptzInfo; every
                // other outcome reports null.
                if (result?.response == 0) {
                    val ptzInfo = (result as XmppPtzResponse).ptzInfo
                    if (ptzInfo != null) {
                        callback.onResponse(intArrayOf(ptzInfo.pan, ptzInfo.tilt))
                    } else {
                        callback.onResponse(null)
                    }
                } else {
                    callback.onResponse(null)
                }
            }.execute()
        } else {
            // Queries the stream session inside the task and hands its result to the callback.
            // That result is null when no session exists.
            ExecutorHolder.getInstance().execute(
                {
                    this.getStreamSession()?.getPtzPosition(
                        getClxMsgParam(),
                        channelName
                    )
                },
                {
                    callback.onResponse(it)
                }
            )
        }

    }

    /**
     * True only when the camera lacks websocket support, is not in AP mode and has a stream
     * session that is not legacy. A null session makes this false.
     */
    fun isOldChannel(): Boolean {
        return !cameraInfo.isSupportWebsocket && getStreamSession()?.isLegacyStream == false && !cameraInfo.isApMode
    }


    /**
     * ptzAvailable is checked here and again inside sendPtzRequest, so it runs twice on this path.
     */
    fun resetPTZ() {
        if (!ptzAvailable(true)) {
            Logger.log(TAG, "PtzController#resetPTZ- ptz not available")
            return
        }
        sendPtzRequest(PtzCommand.CLXPTZTypeResetPosition, -1, null)
    }

    /**
     * Delegates with an empty channel name.
     */
    fun sendPtzRequest(clxptzType: PtzCommand, direction: Int, position: IntArray?) {
        sendPtzRequest(clxptzType, direction, position, "")
    }

    fun setToPosition(pan: Int, tilt: Int, channelName: String?) {
        Logger.log(TAG, "PtzController#setToPosition- pan=$pan, tilt=$tilt, channelName=$channelName")
        sendPtzRequest(PtzCommand.CLXPTZTypeSetPosition, -1, intArrayOf(pan, tilt), channelName)
    }

    fun sendPtzRequest(
        clxptzType: PtzCommand,
        direction: Int,
        position: IntArray?,
        channelName: String?
    ) {
        Logger.log(TAG, "PtzController#sendPtzRequest: mLastDirection=" + lastSendDirection + ", direction=" + direction)
        if (!ptzAvailable(true)) {
            Logger.log(TAG, "PtzController#sendPtzRequest- ptz not available")
            return
        }
        // The XMPP send happens before the status check below. An old channel can therefore still
        // show a tip afterwards, but it never also sends through the stream session.
        val oldChannel = isOldChannel()
        if (oldChannel) {
            sendPtzRequestFromOldChannel(clxptzType, direction, position)
        }
        // Status 1 shows the low-power tip and other non-zero statuses show the failure tip; only
        // 0 sends, through the stream session only when the channel is not old. A stop
        // (direction 0) shows no tip, so releasing a control stays silent.
        when (cameraInfo.getLastRealtimeStatusResult()) {
            1 -> {
                if (direction != 0) {
                    SystemUtils.showLongToast(
                        activity,
                        activity?.getString(R.string.device_lowpower_action_tip)
                    )
                }
            }
            0 -> if (!oldChannel) {
                PtzSetPositionThreadManager.getInstance().execute {
                    // The task is skipped only when both the last and the new direction are 0, so
                    // repeated stops are not resent. Example: last 3 and a continuous move to 5
                    // sends 0, then 5, and leaves lastSendDirection at 5; last 0 and new 0 sends
                    // nothing.
                    if (lastSendDirection != 0 || direction != lastSendDirection) {
                        // Send 0 first when switching from one direction to another
                        if (PtzCommand.CLXPTZTypeDoContinuos === clxptzType && lastSendDirection != direction && lastSendDirection != 0 && direction != 0) {
                            lastSendDirection = direction
                            Logger.log(TAG, "PtzController#sendPtzRequest- setPtzPosition 0")
                            getStreamSession()?.setPtzPosition(getClxMsgParam(), clxptzType, 0,
                                position, channelName
                            )
                        }
                        lastSendDirection = direction
                        Logger.log(TAG, "PtzController#sendPtzRequest- setPtzPosition $direction")
                        getStreamSession()?.setPtzPosition(getClxMsgParam(), clxptzType, direction, position, channelName)
                    }
                }
            }
            else -> {
                if (direction != 0) {
                    SystemUtils.showLongToast(
                        activity,
                        activity?.getString(R.string.device_action_fail_tip)
                    )
                }
            }
        }

        // For low-power cameras, every request that got past the availability check also refreshes
        // the realtime status in the activity's lifecycle scope. With no activity this step does
        // nothing.
        if (cameraInfo.isLowPower) {
            activity?.lifecycleScope?.launch {
                executeWithRealtimeStatus(cameraInfo, activity, false) {
                    Logger.log(TAG, "PtzController#onPlaySuccess executeWithRealtimeStatus")
                }
            }

        }
    }

}
