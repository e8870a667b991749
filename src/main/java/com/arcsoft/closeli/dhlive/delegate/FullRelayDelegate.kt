/*
 * Translates DeviceManager listener events into FullRelayCallback calls. Message type 15 yields a
 * timeline start time read from JSON, and types 16 and 7 trigger
 * processP2PReachMaxClientConnection and quitToLogin. Audio-talk reports become a device id plus a
 * connected flag, and onCommon is only logged. The secondary constructor lets callers supply
 * optional lambdas instead of an interface implementation.
 */
package com.arcsoft.closeli.dhlive.delegate

import com.v2.clsdk.common.Logger
import org.json.JSONException
import org.json.JSONObject
import sdk.DeviceManager

class FullRelayDelegate(private val mFullRelayCallback: FullRelayCallback): DeviceManager.Listener {

    interface FullRelayCallback {
        fun setUpTimelineStartTime(startTime: Long)
        fun processP2PReachMaxClientConnection()
        fun quitToLogin()
        fun onTCPBufferAudioTalkStatusChanged(deviceId: String, isConnected: Boolean)
    }

    private val TAG: String = "FullRelayDelegate"

    /**
     * Wraps up to four optional lambdas in an anonymous FullRelayCallback; a lambda left null
     * turns its event into a no-op.
     */
    constructor(setUpTimelineStartTimeCallBack: ((Long) -> Unit)? = null,
                processP2PReachMaxClientConnectionCallBack: (() -> Unit)? = null,
                quitToLoginCallBack: (() -> Unit)? = null,
                onTCPBufferAudioTalkStatusChangedCallBack: ((deviceId: String,
                                                             isConnected: Boolean) -> Unit)? = null) : this(object :
        FullRelayCallback {
        override fun setUpTimelineStartTime(startTime: Long) {
            setUpTimelineStartTimeCallBack?.invoke(startTime)
        }

        override fun processP2PReachMaxClientConnection() {
            processP2PReachMaxClientConnectionCallBack?.invoke()
        }

        override fun quitToLogin() {
            quitToLoginCallBack?.invoke()
        }

        override fun onTCPBufferAudioTalkStatusChanged(deviceId: String, isConnected: Boolean) {
            onTCPBufferAudioTalkStatusChangedCallBack?.invoke(deviceId, isConnected)
        }
    })


    override fun onMessage(messageType: Int, subType: Int, message: String?, msgData: ByteArray?) {
        // Other message types are ignored, and subType and msgData are never read.
        if (messageType == 15) {
            //CameraMessage：MessageType_NewP2P_StartTime
            val baseTime = message
            run {
                var startTime: Long = -1
                // A null message, invalid JSON, or a missing or non-numeric basetime all give -1,
                // since optLong falls back to its default.
                val time: Long = if (baseTime != null) {
                    try {
                        val json = JSONObject(baseTime)
                        json.optLong("basetime", -1)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        -1
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        -1
                    }
                } else {
                    -1
                }

                // Only positive times replace -1, so basetime 0 is reported as -1. The callback
                // fires in every case, and the log shows the unadjusted value.
                if (time > 0) {
                    startTime = time
                }
                Logger.log(TAG, "CameraMessage：MessageType_NewP2P_StartTime $time")
                mFullRelayCallback?.setUpTimelineStartTime(startTime)
            }
        } else if (messageType == 16) {
            mFullRelayCallback?.processP2PReachMaxClientConnection()
        } else if (7 == messageType) {
            mFullRelayCallback?.quitToLogin()
        }

    }

    override fun onCommon(cmd: String?) {
        Logger.log(TAG, "onCommon: $cmd")
    }

    override fun onAudioTalkStatusChanged(speakerid: String?, status: Int) {
        Logger.log(TAG, "onAudioTalkStatusChanged $speakerid")
        if (speakerid != null) {
            var deviceId: String = speakerid
            // speakerid may be JSON carrying deviceid, which then replaces it, with an absent
            // field giving an empty id. A value that does not parse is used as the id as it
            // stands.
            try {
                val json = JSONObject(deviceId)
                deviceId = json.optString("deviceid", "")
            } catch (ignore: Exception) {

            }
            // only status 2 counts as connected
            var isConnected: Boolean = true
            if (status == 1 || status != 2) {
                isConnected = false
            }
            // Reached only for a non-null speakerid, so null reports produce no callback.
            mFullRelayCallback?.onTCPBufferAudioTalkStatusChanged(deviceId, isConnected)
        }
    }
}
