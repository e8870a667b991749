/*
 * Builds a CameraMessageListener that passes camera events for one device to the JavaScript side
 * of a bridge web view. The delete, doorbell-sleep, pass-through, online and offline callbacks act
 * only when the event's device id matches mCameraInfo's source id. XMPP setting replies and
 * lens-calibration requests are passed on without that id check. Each forwarded event goes through
 * a new ProtocolMethods wrapper around the web view, and each call is wrapped in runCatching, so a
 * failing JS call is dropped instead of being thrown back to the caller. A delete event for the
 * shown camera instead sends a local broadcast that closes the web pages.
 */
package com.arcsoft.privarex.dhsetting

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView
import com.arcsoft.closeli.h5.webview.ProtocolMethods
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppSettingsRequest
import com.v3.clsdk.model.XmppSettingsResponse
import device.CameraListener.CameraEvent
import device.CameraMessageListener
import org.json.JSONObject

/**
 * Holds no state; each createListener call returns a separate listener that keeps its own camera
 * info and web view.
 */
object SettingCameraMessageHandler {
    const val TAG = "SettingCameraMessageHandler"

    /**
     * mCameraInfo may be null; then no id comparison matches, because a case-insensitive equals
     * against a null source id returns false.
     */
    fun createListener(
        mCameraInfo: CameraInfo?,
        webView: JSCLBridgeWebView
    ): CameraMessageListener {
        return object : CameraMessageListener {
            /**
             * The delete/setting chain, the doorbell sleep block and the lens calibration block
             * are checked one after another, not as one chain, but type is a single enum value, so
             * at most one of them acts on a message.
             */
            override fun onCameraMessage(type: CameraEvent?, arg: Any?, map: MutableMap<String, String>?) {
                Logger.debug(
                    TAG,
                    "SettingCameraMessageHandler#onCameraMessage- type=$type, arg=$arg, map=$map"
                )
                if (type == CameraEvent.DeleteCamera) {
                    Logger.info(TAG, "process delete message sent by xmpp")

                    // 删除设备
                    val deviceId = "$arg"
                    Logger.info(TAG, "process delete message sent by xmpp deviceId = $deviceId")
                    // The id comes from arg's string form, and the match ignores case; a camera
                    // whose source id is empty never closes the pages.
                    if (mCameraInfo != null &&
                        !TextUtils.isEmpty(mCameraInfo.getSrcId()) &&
                        mCameraInfo.getSrcId().equals(deviceId, true)
                    ) {
                        Logger.info(TAG, "mCurrentProcessDeviceId equalsIgnoreCase")

                        // 通知关闭页面
                        val localBroadcastManager =
                            LocalBroadcastManager.getInstance(IPCamApplication.getContext())
                        // LocalBroadcastManager matches actions by exact string, so receivers must
                        // register this same action text, leading dot included.
                        localBroadcastManager.sendBroadcast(Intent(".closeAllWeb"))
                    }
                } else if (type == CameraEvent.Setting && arg != null && arg is XmppSettingsResponse) {
                    val response = arg
                    val message = response.message
                    val responseRequest = response.responseRequest
                    val subRequest = response.responseSubrequest
                    Logger.info(
                        TAG,
                        "setting >> message=[$message], ResponseRequest=[$responseRequest], ResponseSubrequest=[$subRequest]"
                    )
                    // 格式化sd卡返回
                    if (87 == subRequest.toInt()) {
                        Logger.info(TAG, "格式化sd卡，result=[" + response.response + "]")
                        // A new ProtocolMethods with a null second argument is built for every
                        // event; no wrapper is reused between callbacks.
                        val protocolMethods = ProtocolMethods(webView, null)
                        runCatching {
                            protocolMethods.sdCardFormat("${response.response}")
                        }
                    } else if (16 == subRequest.toInt()) {
                        // wifi列表返回
                        var connectRet = -1

                        val wifiScanList: MutableList<MutableMap<String, String>> = ArrayList()
                        // connectRet stays -1 when the reply carries no wifi list, so JS gets an
                        // empty list with "-1". With a list present it becomes 0, even if every
                        // network was filtered out.
                        if (response.wifiList != null) {
                            Logger.info(TAG, "wifi列表，result=[$arg.response]")
                            for (wifiInfo in response.wifiList) {
                                val ssid = wifiInfo.ssid

                                // 过滤带 ' 字符的WIFI名称
                                if (ssid.contains("'")) {
                                    continue
                                }

                                // 封装成JS中使用的格式
                                val wifi: MutableMap<String, String> = HashMap()
                                // Every value is stored as a string; for example a signal of -60
                                // becomes "-60" and connected true becomes "true".
                                wifi["bssid"] = wifiInfo.bssid
                                wifi["encryption"] = wifiInfo.encryption
                                wifi["signal"] = "${wifiInfo.signal}"
                                wifi["ssid"] = wifiInfo.ssid
                                wifi["bConnected"] = "${wifiInfo.connected}"

                                wifiScanList.add(wifi)
                            }
                            connectRet = 0
                        }
                        // 调用JS那边的函数
                        val protocolMethods = ProtocolMethods(webView, null)
                        runCatching {
                            // The result code is sent as text, either "0" or "-1".
                            protocolMethods.cameraScanWifiList(wifiScanList, "${connectRet}")
                        }
                    }
                }

                // Only reacts when the message's device id equals mCameraInfo's source id,
                // ignoring case; an empty device id or a null mCameraInfo never matches.
                if ((type == CameraEvent.DoorbellSleepOn || type == CameraEvent.DoorbellSleepOff) && arg != null
                ) {
                    val messageSleep = arg as MessageDoorbellActive?
                    if (!TextUtils.isEmpty(messageSleep!!.getDeviceId()) &&
                        messageSleep.getDeviceId().equals(
                            mCameraInfo?.getSrcId(),
                            true
                        )
                    ) {
                        Logger.debug(TAG, "DoorbellSleep " + messageSleep.getDeviceId() + ",action:" + type)
                        val protocolMethods = ProtocolMethods(webView, null)
                        // Both calls share one runCatching, so if getOnLine throws, getSleepOn is
                        // skipped for this event.
                        runCatching {
                            // Online is true for a sleep-off event, or for a sleep-on event when
                            // mCameraInfo already has isSleepOn set. Sleep is true only for
                            // sleep-on. For example, DoorbellSleepOn with isSleepOn false sends
                            // online false and sleep true.
                            protocolMethods.getOnLine(if (type == CameraEvent.DoorbellSleepOff || mCameraInfo != null && mCameraInfo.isSleepOn) true else false,
                                "0")
                            protocolMethods.getSleepOn(if (type == CameraEvent.DoorbellSleepOn) true else false,
                                "0")
                        }
                    }
                }

                //[01.获取镜头校准参数]
                if (type == CameraEvent.CameraMessage && arg is XmppSettingsRequest) {
                    val messageSleep = arg as XmppSettingsRequest?
                    val req = messageSleep?.getRequest()
                    val subReq = messageSleep?.getSubrequest()
                    // Only the request pair 4099/455 is handled; any other setting request that
                    // arrives as CameraMessage is ignored.
                    if (req == 4099 && subReq == 455) {
                        //镜头校准参数
                        var calibrationValue = -1
                        // calibrationValue stays -1 if the param value is null, is not JSON or has
                        // no int "value". For example, {"value":3} sends "3", while {} sends "-1".
                        runCatching {
                            val paramValue = arg.getParamValue()
                            calibrationValue = JSONObject(paramValue.toString()).getInt("value")
                        }
                        val protocolMethods = ProtocolMethods(webView, null)
                        runCatching {
                            protocolMethods.lensCalibration("${calibrationValue}")
                        }
                    }
                }

            }

            override fun onCameraMessageOriginString(fullPeerId: String, str: String?) {
                Logger.info(
                    TAG,
                    "---------onCameraMessageOriginString, fullPeerId=[$fullPeerId], content=[$str]"
                )
                // Matches when the full peer id contains the source id, ignoring case, so extra
                // text around the source id in the peer id still counts; str is passed on even
                // when null.
                if (mCameraInfo != null && !TextUtils.isEmpty(mCameraInfo.getSrcId()) &&
                    fullPeerId.contains(mCameraInfo.getSrcId(), true)
                ) {
                    //  透传的信息
                    val protocolMethods = ProtocolMethods(webView, null)
                    runCatching {
                        protocolMethods.passThrough("0", str)
                    }
                }
            }

            /**
             * Going offline clears both the online and sleep flags on the JS side.
             */
            override fun onCameraOffline(srcId: String, lastId: String?, extra: Any?) {
                Logger.info(TAG, "onCameraOffline, srcId=[$srcId], peerId=[$lastId]")
                if (!TextUtils.isEmpty(srcId) && srcId.equals(mCameraInfo?.getSrcId(), true)) {
                    val protocolMethods = ProtocolMethods(webView, null)
                    runCatching {
                        protocolMethods.getOnLine(false, "0")
                        protocolMethods.getSleepOn(false, "0")
                    }
                }
            }

            /**
             * Coming online sends online true and sleep false, so it also resets an earlier
             * sleep-on state shown in the page.
             */
            override fun onCameraOnline(srcId: String, lastId: String?, extra: Any?) {
                Logger.info(
                    TAG,
                    "onCameraOnline, srcId=[$srcId], peerId=[$lastId], extra=[$extra]"
                )
                if (!TextUtils.isEmpty(srcId) && srcId.equals(mCameraInfo?.getSrcId(), true)) {
                    val protocolMethods = ProtocolMethods(webView, null)
                    runCatching {
                        protocolMethods.getOnLine(true, "0")
                        protocolMethods.getSleepOn(false, "0")
                    }
                }
            }
        }
    }
}
