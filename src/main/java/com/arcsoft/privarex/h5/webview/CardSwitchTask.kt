/*
 * Carries out one 4G SIM card switch request from the H5 page for a camera. execute parses the
 * request on the global IO scope and registers a CameraListener on the shared dispatcher. It then
 * sends the command at once if the device is online; otherwise the listener's online callback
 * sends it. The listener turns the device's switch4gCardResult reply into a result and reason for
 * the frontend, updates the cached SIM status on success, then removes itself. A 180-second timer
 * removes the listener if no reply comes. The listener map and the mCommandSent flag are shared by
 * every listener this instance creates.
 */
package com.arcsoft.privarex.h5.webview

import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.getGlobalIOScope
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import device.CameraListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dispatcher.CameraMessageDispatcher
import com.arcsoft.closeli.h5.webview.ProtocolData
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * execute resets mCommandSent on every call, so the flag only reflects the most recent request
 * started on this instance.
 */
class CardSwitchTask {

    companion object {
        private const val TAG = "CardSwitchTask"
    }

    /**存储每个设备对应的监听器，用于管理和清理 */
    private val cardSwitchMessageListeners: ConcurrentHashMap<String, CameraListener> = ConcurrentHashMap()

    /**记录该任务是否已发送过 4g sim 切换指令，防止 onCameraOnline 重复触发 */
    private var mCommandSent: Boolean = false

    /**
     * 清理指定设备的卡切换请求 监听器
     *
     * @param deviceId 设备ID
     */
    private fun cleanupCardSwitchRequest(deviceId: String) {
        Logger.i(TAG, "cleanupCardSwitchRequest- cleaning up for device $deviceId")
        // remove returns null when the timer or a result has already cleaned up this device, so a
        // later cleanup does nothing and does not touch the dispatcher.
        cardSwitchMessageListeners.remove(deviceId)?.let { listener ->
            CameraMessageDispatcher.getInstance().removeListener(listener)
            Logger.i(TAG, "cleanupCardSwitchRequest- removed message listener")
        }
    }

    /**
     * 创建并注册卡切换消息监听器
     *
     * @param cameraInfo   目标设备
     * @param protocolData 协议数据
     * @param value        SIM卡值
     * @param type         APN类型
     * @param mcc          移动国家代码
     * @param mnc          移动网络代码
     * @param apn          接入点名称
     */
    private fun createAndRegisterMessageListener(
        cameraInfo: CameraInfo,
        protocolData: ProtocolData,
        value: Int, type: Int, mcc: Int, mnc: String, apn: String,
    ) {
        val deviceId: String = cameraInfo.srcId

        // The listener captures cameraInfo, value and the APN fields, so the online callback can
        // later send exactly the command that execute parsed.
        val messageListener: CameraListener = object : CameraListener {
            override fun onCameraMessage(
                event: CameraListener.CameraEvent?,
                bo: Any?,
                message: Map<String, String>?,
            ) {
                // Every other event type, and a result whose payload is not a String, is ignored
                // and leaves the listener registered.
                if (event == CameraListener.CameraEvent.switch4gCardResult && (bo is String)) {
                    Logger.i(TAG, "switch4gCardResult- arg=$bo")
                    val (result, reason) = parseCardSwitchResult(bo)

                    // Only "0" counts as success; a missing result or a parse failure yields "-1",
                    // so the cached SIM status stays unchanged while the frontend is still told.
                    if (result == "0") {
                        updateSimCardStatus(cameraInfo, value)
                    }
                    //通知前端
                    protocolData.protocolMethods.get4gCardSwitchResult(result, reason, cameraInfo.isOnline || cameraInfo.isSleepOn)

                    //通知结束，清除通知监听器
                    cleanupCardSwitchRequest(deviceId)
                }
            }

            override fun onCameraOffline(srcId: String, deviceName: String?, source: Any?) {}
            override fun onCameraOnline(srcId: String, deviceName: String?, source: Any?) {
                // Events for other devices are ignored, and the flag means only the first matching
                // online event sends; execute also sets it when it sends directly.
                if (srcId == deviceId && !mCommandSent) {
                    Logger.i(TAG, "onCameraOnline- device $deviceId came online, sending command")
                    //避免重复在线事件
                    mCommandSent = true
                    //再发送 4g sim 切换指令
                    getGlobalIOScope().launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                        sendCardSwitchCommand(cameraInfo, protocolData, value, type, mcc, mnc, apn)
                    }
                }
            }
        }

        //保存监听器
        cardSwitchMessageListeners[deviceId] = messageListener
        // The map entry is written before dispatcher registration, so cleanupCardSwitchRequest can
        // already find the listener when it starts receiving events.
        CameraMessageDispatcher.getInstance().addListener(messageListener)

        Logger.i(TAG, "createAndRegisterMessageListener- registered for device $deviceId")
    }

    /**
     * 解析摄像头返回结果 msgContent.requestParams 中的 result 和 reason，统一以字符串传给前端
     */
    private fun parseCardSwitchResult(bo: String): Pair<String, String> {
        // For example, {"msgContent":{"requestParams":{"result":0,"reason":"ok"}}} gives "0" to
        // "ok"; without requestParams it gives "-1" to ""; invalid JSON is caught and gives the
        // same pair.
        return try {
            val jsonObject = JSONObject(bo)
            //防止 null，连续判空
            val responseData = jsonObject.optJSONObject("msgContent")?.optJSONObject("requestParams")
            // A numeric result such as 2 becomes "2"; a missing result falls back to -1 at either
            // nullable step.
            val result = (responseData?.optInt("result", -1) ?: -1).toString()
            val reason = responseData?.optString("reason").orEmpty()
            result to reason
        } catch (e: Exception) {
            Logger.e(TAG, "parseCardSwitchResult- parse error", e)
            //固定返回
            "-1" to ""
        }
    }

    /**
     * 发送卡切换命令
     *
     * @param cameraInfo   目标设备
     * @param protocolData 协议数据
     * @param value        SIM卡值
     * @param type         APN类型
     * @param mcc          移动国家代码
     * @param mnc          移动网络代码
     * @param apn          接入点名称
     */
    private suspend fun sendCardSwitchCommand(
        cameraInfo: CameraInfo,
        protocolData: ProtocolData,
        value: Int, type: Int, mcc: Int, mnc: String, apn: String,
    ) {
        try {
            Logger.i(TAG, "sendCardSwitchCommand- sending to device ${cameraInfo.srcId}")

            // 使用CLXDeviceSession发送切换命令
            val deviceSession = CLXDeviceSession(cameraInfo)
            // The return value is only logged; success or failure reaches the frontend solely
            // through the later switch4gCardResult event.
            val sendResult = deviceSession.cmdSession.set4gCardSwitch(cameraInfo.srcId, value, type, mcc, mnc, apn)

            Logger.i(TAG, "sendCardSwitchCommand- result=$sendResult")

        } catch (e: Exception) {
            // After an exception the listener stays registered until the 180-second timer removes
            // it.
            Logger.e(TAG, "sendCardSwitchCommand- exception occurred", e)

            // 发送命令异常，不通知前端
        }
    }

    /**
     * 根据目标SIM卡槽位（value）更新设备sim卡状态
     * 0=NONE, 1=SIM1, 2=SIM2
     *
     * @param cameraInfo 设备对象
     * @param value      SIM卡值
     */
    private fun updateSimCardStatus(cameraInfo: CameraInfo, value: Int) {
        Logger.i(TAG, "updateSimCardStatus- device=${cameraInfo.srcId}, targetCard=$value")

        //目标卡置为 1，其他都置为 0 （0=NONE, 1=SIM1, 2=SIM2）
        val sim1 = if (value == 1) "1" else "0"
        val sim2 = if (value == 2) "1" else "0"
        try {
            // If settingProfile or general is null, both status writes are skipped, but the cache
            // update and status refresh below still run.
            val dvcSimLite = cameraInfo.settingProfile?.general
            // 根据 value 设置对应 SIM，其余 SIM 设置为 0
            dvcSimLite?.dvc_sim1?.status?.let { status ->
                val oldValue = status.value
                status.value = sim1
                Logger.i(TAG, "updateSimCardStatus- sim1 status: $oldValue -> $sim1")
            }

            dvcSimLite?.dvc_sim2?.status?.let { status ->
                val oldValue = status.value
                status.value = sim2
                Logger.i(TAG, "updateSimCardStatus- sim2 status: $oldValue -> $sim2")
            }

            // 更新设备缓存
            DeviceListManager.getInstance().updateDeviceInternal(cameraInfo, false)
            Logger.d(TAG, "updateSimCardStatus- device cache updated")

            // 触发设备状态刷新
            getGlobalIOScope().launch(Dispatchers.Main) {
                DeviceEventDispatcher.refreshDeviceStatus(cameraInfo.srcId)
                Logger.d(TAG, "updateSimCardStatus- device status refresh triggered")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "updateSimCardStatus- failed to update sim card status", e)
        }
    }

    /**
     * 等待设备上线并发送命令
     *
     * @param cameraInfo   目标设备
     * @param protocolData 协议数据
     */
    private fun waitForDeviceOnlineAndSend(cameraInfo: CameraInfo, protocolData: ProtocolData) {
        val deviceId = cameraInfo.srcId
        // 设置超时机制，避免无限等待；超时后清理监听器
        getGlobalIOScope().launch(Dispatchers.IO) {
            // 180 * 1000L = 180000 ms. The online path in execute arms a timer of the same length.
            delay(180 * 1000L) // 3分钟超时
            // This fires after the delay whether or not the device came online or replied; if the
            // listener is already gone, cleanup does nothing.
            Logger.w(TAG, "waitForDeviceOnlineAndSend- timeout for device $deviceId")
            cleanupCardSwitchRequest(deviceId)
        }

        // 设备上线后由已注册的 messageListener 的 onCameraOnline 发送命令
        Logger.i(TAG, "waitForDeviceOnlineAndSend- waiting for device $deviceId")
    }

    /**
     * 执行卡切换任务
     *
     * @param cameraInfo   目标设备
     * @param protocolData 协议数据
     */
    fun execute(cameraInfo: CameraInfo, protocolData: ProtocolData) {
        // Returns at once; all parsing, registration and sending happen in this coroutine.
        getGlobalIOScope().launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.i(TAG, "execute- start=${cameraInfo.srcId}")

            // 初始化状态
            mCommandSent = false

            // With no JSON body, no listener is registered and the frontend gets no answer.
            if (protocolData.jsonObject == null) return@launch

            try {
                // 解析参数
                val value = protocolData.jsonObject?.optInt("value", 0) ?: 0
                val apnInfo = protocolData.jsonObject?.optJSONObject("apnInfo")
                val type = apnInfo?.optInt("type", 0) ?: 0
                val mcc = apnInfo?.optInt("mcc", 0) ?: 0
                val mnc = apnInfo?.optString("mnc", "") ?: ""
                val apn = apnInfo?.optString("apn", "") ?: ""

                Logger.i(TAG, "execute- params: value=$value, type=$type, mcc=$mcc, mnc=$mnc, apn=$apn")

                // 创建并注册消息监听器
                createAndRegisterMessageListener(cameraInfo, protocolData, value, type, mcc, mnc, apn)

                // The listener was registered first, so a reply to the command sent below cannot
                // arrive before something is listening for it.
                if (cameraInfo.isOnline) {
                    Logger.i(TAG, "execute- device is online, sending command immediately")
                    // Set before sending, so an online event that comes in during the send does
                    // not trigger a second command.
                    mCommandSent = true
                    // 设置超时机制，设备无回复时清理监听器
                    getGlobalIOScope().launch(Dispatchers.IO) {
                        delay(180 * 1000L) // 3分钟超时
                        Logger.w(TAG, "execute- timeout for device ${cameraInfo.srcId}")
                        cleanupCardSwitchRequest(cameraInfo.srcId)
                    }
                    // Runs inline in this coroutine and suspends until set4gCardSwitch returns;
                    // the timer runs separately.
                    sendCardSwitchCommand(cameraInfo, protocolData, value, type, mcc, mnc, apn)
                } else {
                    Logger.i(TAG, "execute- device is offline, waiting for online event")
                    // Only the timeout is armed here; the command goes out when onCameraOnline
                    // sees this device.
                    waitForDeviceOnlineAndSend(cameraInfo, protocolData)
                }
            } catch (e: Throwable) {
                // Throwable is caught here, so failures during parsing, registration or sending
                // end the coroutine with only a log entry.
                Logger.e(TAG, "execute- parameter parsing error", e)
            }
        }
    }
}
