/*
 * Handles requests carried by ProtocolData for one optional camera and answers through
 * protocolData.protocolMethods. The handlers share only context and cameraInfo, and none depends
 * on another being called first. Status queries reply at once. The network check queries the
 * device on the IO dispatcher and posts the reply on Main. Account binding and wake-up pass work
 * to helper objects and react in callbacks.
 */
package com.arcsoft.privarex.dhsetting

import host.FragmentHost

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import app.device.DeviceState

import com.alibaba.android.arouter.launcher.ARouter
import com.arcsoft.privarex.R
import com.arcsoft.privarex.account.ThirdPartyAccountManager
import com.arcsoft.closeli.h5.webview.ProtocolData
import com.arcsoft.privarex.purchase.WakeUpType
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.closeli.utils.ex.isSupportWxNotify
import com.arcsoft.closeli.utils.ex.wakeupDoorbell
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import thirdparty.ThirdPartySdk

/**
 * With a null cameraInfo, the status queries answer "1" or false, while the network and wake-up
 * handlers do nothing.
 */
class LowPowerSettingProtocol(val context: Context, val cameraInfo: CameraInfo?) {

    companion object {
        private const val TAG = "LowPowerSettingProtocol"
    }


    /**
     * Serializes to a string and reparses it, turning an org.json object into the Gson JsonObject
     * that wakeupDoorbell takes.
     */
    private fun convertJSONObjectToGsonJsonObject(jsonObject: JSONObject): JsonObject {
        val strMessage = jsonObject.toString()
        return Gson().fromJson(strMessage, JsonObject::class.java)
    }

    fun dvWeakUpStatus(protocolData: ProtocolData) {
        try {
            // Only SLEEP maps to "0". Any other state, or a null camera (null != SLEEP), reports
            // "1".
            val status = if (cameraInfo?.convertCurrentState() == DeviceState.SLEEP) {
                "0"
            } else {
                "1"
            }
            protocolData.protocolMethods.getDvWeakUpStatus(status)
        } catch (e: JSONException) {
            e.message
        }
    }

    fun goWXAuthorization(protocolData: ProtocolData) {
        val wechatService = ThirdPartySdk.instance.manager()
        // The cast throws ClassCastException unless context is a FragmentActivity.
        if (!wechatService.isWeChatInstalled(FragmentHost(context as FragmentActivity))) {
            SystemUtils.showShortToast(context, R.string.wechat_is_not_installed)
        } else {
            // The progress circle stays up until the bind callback runs, which hides it before
            // checking either outcome.
            SystemUtils.showProgressCircle(context)
            ThirdPartyAccountManager.bindThirdAccount(null, context, 0) { isConnect, type ->
                SystemUtils.hideProgressCircle()
                if (!isConnect) {
                    val tip: String = context.resources.getString(R.string.bind_fail)
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
                } else {
                    try {
                        // Only a successful bind triggers updateService. A failure shows a toast
                        // and sends no reply.
                        protocolData.protocolMethods.updateService()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun goWXOfficialAccount(protocolData: ProtocolData) {
        // Opens whatever screen is registered under this ARouter path.
        ARouter.getInstance().build("/personalCenter/wxOfficialAccount").navigation()
    }

    fun isSupportWXOfficeAccount(protocolData: ProtocolData) {
        try {
            // The && short-circuits, so isSupportWxNotify is only called on a non-null camera.
            protocolData.protocolMethods.isSupportWXOfficeAccount(cameraInfo != null && cameraInfo.isSupportWxNotify())

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun networkDetection(protocolData: ProtocolData) {
        val jsonObject = protocolData.jsonObject
        if (null != jsonObject) {
            // A missing deviceId becomes an empty string, which the isEmpty check rejects. The
            // match ignores case, so "AbC1" matches srcId "abc1".
            val targetDeviceId = jsonObject.optString("deviceId")
            if (!TextUtils.isEmpty(targetDeviceId) && targetDeviceId.equals(
                    cameraInfo?.srcId,
                    ignoreCase = true
                )
            ) {
                // The launched coroutine reports its failures to GlobalCoroutineExceptionHandler,
                // so an exception thrown by getNetInfo produces no reply.
                globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                    cameraInfo?.let { camera ->
                        Logger.info(TAG, "getNetInfo- start=" + cameraInfo.srcId)
                        val value = CLXDeviceSession(camera).cmdSession.getNetInfo(camera.srcId)
                        Logger.info(TAG, "getNetInfo- result=" + value)
                        // This runs as a child of the IO coroutine, switching to Main only to
                        // deliver the value.
                        launch(Dispatchers.Main) {
                            protocolData.protocolMethods.getNetworkDetection(value)
                        }
                    }
                }
            }
        }
    }

    fun wakeUp(protocolData: ProtocolData) {
        Logger.debug(TAG, "wakeUp")
        protocolData.jsonObject.run {
            runCatching {//防奔溃
                val type = optString("name")
                // If message is absent or not an object, updateId is null and wakeupDoorbell gets
                // no update payload.
                val message = optJSONObject("message")
                val updateId = if (message != null) {
                    convertJSONObjectToGsonJsonObject(message)
                } else {
                    null
                }
                Logger.debug(TAG, "wakeup- type=$type , updateId = $updateId")
                // The name string is resolved through WakeUpType.getTypeByName. Nothing happens
                // without a camera.
                cameraInfo?.wakeupDoorbell(WakeUpType.getTypeByName(type), updateId,4)
            }
        }
    }



}
