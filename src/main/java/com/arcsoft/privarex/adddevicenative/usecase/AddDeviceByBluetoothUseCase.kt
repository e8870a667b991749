/*
 * Provisions a device over Bluetooth LE: it connects through BluetoothLEClient, checks the
 * device's GATT service during discovery, raises the MTU and subscribes to the receive
 * characteristic, then writes encrypted Wi-Fi and account details to the send characteristic. The
 * device answers with notifications, which GattSender reassembles; the answers are then decrypted,
 * parsed as JSON and mapped through DeviceReply to AddState. Progress reaches callers through the
 * connectState and addState StateFlows, and every log line is also copied to logFlow. The client,
 * the device, the lifecycle scope and collectJob are shared mutable fields. updateLifecycle
 * supplies the scope that the event collectors run in. After that, connect starts the link, and
 * startAddDevice does nothing until connectState is DeviceConnected.
 */
package com.arcsoft.privarex.adddevicenative.usecase

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build

import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.privarex.adddevice.utils.CheckIdManager
import com.arcsoft.privarex.adddevice.utils.CountryPrefixUtil
import com.arcsoft.privarex.utils.ble.BluetoothLEClient
import com.arcsoft.privarex.utils.ble.GattSender
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger
import cloud.CloudManager
import crypto.CipherHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import language.LanguageUtils
import org.json.JSONObject
import java.util.UUID

class AddDeviceByBluetoothUseCase(
    private val applicationContext: Context
) {
    // region 常量
    companion object {
        /**
         * Service discovery must find this service and the send and receive characteristics, or
         * collectServicesDiscoveredEvent disconnects the client.
         */
        private val SERVICE_UUID = UUID.fromString("8ae7379c-3cb7-4c9b-b359-1f76dfc82577")
        private val CHARACTERISTIC_UUID_SEND_WIFI_INFO = UUID.fromString("2dadb034-4c38-4f2b-aeab-744d90f707a7")
        private val CHARACTERISTIC_UUID_RECEIVE_ADD_STATE = UUID.fromString("601aa8f9-9c03-431d-8420-3a4afec799b0")
        val CHARACTERISTIC_UUID_NOTIFIER = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").toString()

        private const val TAG = "AddDeviceByBluetoothUseCase"

        const val BLUETOOTH_KEY = "<BLUETOOTH_KEY>"
        const val BLUETOOTH_IV = "<BLUETOOTH_IV>"

        /**
         * A process-wide instance is created on first access under a lock, using the application
         * context. The constructor stays public, so separate instances with their own state can
         * still be created.
         */
        val instance: AddDeviceByBluetoothUseCase by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AddDeviceByBluetoothUseCase(IPCamApplication.getContext())
        }
    }
    // endregion 常量

    // region 状态
    enum class ConnectState {
        /**
         * 等待连接蓝牙
         */
        WaitForConnect,

        /**
         * 蓝牙断开
         */
        BluetoothDisconnected,

        /**
         * 蓝牙和设备已经全部连接成功
         */
        DeviceConnected
    }

    /**
     * It moves from WaitForConnect to DeviceConnected only after discovery and notification
     * subscription succeed. Any reported disconnection sets BluetoothDisconnected, and resetState
     * returns it to WaitForConnect.
     */
    private val _connectState = MutableStateFlow(ConnectState.WaitForConnect)
    val connectState: StateFlow<ConnectState> = _connectState

    enum class AddState {
        /**
         * 未开始或已重置，等待发送wifi信息
         */
        WaitForSendWifiInfo,

        /**
         * wifi信息发送失败
         */
        SendWifiInfoFailed,

        /**
         * 正在连接wifi
         */
        WifiConnecting,

        /**
         * wifi连接失败
         */
        WifiConnectFailed,

        /**
         * 正在连接添加到服务器
         */
        ServiceConnecting,

        /**
         * 连接服务器失败
         */
        AddDeviceFailed
    }

    /**
     * Only two things move this state: device notifications, and local failures while building or
     * writing the Wi-Fi payload. A successful write leaves it unchanged.
     */
    private val _addState = MutableStateFlow(AddState.WaitForSendWifiInfo)
    val addState: StateFlow<AddState> = _addState
    // endregion 状态

    // region 日志
    private val _logFlow = MutableSharedFlow<String>()
    /**
     * A MutableSharedFlow() with default arguments has no replay, so a collector that subscribes
     * later does not see earlier log messages.
     */
    val logFlow: SharedFlow<String> = _logFlow
    // endregion 日志

    private var client: BluetoothLEClient? = null

    /**
     * Kept only so that log lines can show the device address.
     */
    private var device: BluetoothDevice? = null

    /**
     * 连接生命周期
     */
    private var lifecycle: CoroutineScope? = null

    /**
     * 当前client事件收集任务
     */
    private var collectJob: Job? = null

    /**
     * Resets both state flows and leaves the Bluetooth link alone. disconnect calls this before
     * dropping the client.
     */
    fun resetState() {
        Logger.info(
            TAG,
            "AddDeviceByBluetoothUseCase#resetState"
        )
        _connectState.value = ConnectState.WaitForConnect
        _addState.value = AddState.WaitForSendWifiInfo
    }

    private fun reset() {}

    /**
     * One sender is created together with the use case and is reused for every notification on
     * every connection.
     */
    private val deviceResponseGattSender = GattSender()

    /**
     * Each notification on the receive characteristic goes through reassembly, decryption and
     * parsing. addState is emitted only when analyzeDeviceResponse returns a reply and
     * convertAddState maps it to a state.
     */
    private fun collectCharacteristicChangedEvent(lifecycle: CoroutineScope?) {
        lifecycle?.let { l ->
            client?.onCharacteristicChangedEvent?.filter {
                it.first == CHARACTERISTIC_UUID_RECEIVE_ADD_STATE
            }?.collect(l) {
                val uuid = it.first
                val characteristic = it.second
                val value = characteristic.value
                log("收到特征通知：$uuid: ${value.size}")

                // 组包，解析
                analyzeDeviceResponse(value)?.let { deviceReply ->
                    convertAddState(deviceReply)?.let { addState ->
                        log("收到添加状态$addState")
                        _addState.emitBy(addState)
                    }
                }
            }
        }
    }

    private fun analyzeDeviceResponse(value: ByteArray): DeviceReply? {
        log("收到数据: ${value.contentToString()}，${String(value, Charsets.UTF_8)}")
        // A null or empty result means the packet is still being assembled, and the method returns
        // null. Otherwise only the first entry is decoded and any further entries are ignored.
        val responseArray = deviceResponseGattSender.dealReceive(value)

        // 处理后的返回值不为空才能继续
        if (!responseArray.isNullOrEmpty()) {
            val singleValue = responseArray[0]

            // 解码
            val deviceReplyString = String(singleValue, Charsets.UTF_8)
            // The joined bytes are taken as UTF-8 ciphertext text. If decryption yields null or
            // empty text, the reply is dropped.
            getDecryptData(deviceReplyString).let {
                if (!it.isNullOrEmpty()) {
                    val json = JSONObject(it)
                    // A missing field becomes -1 and so fails the check below. For example,
                    // {"result":0,"reply":2} gives CONNECTWIFISUCC, while {"result":1,"reply":0}
                    // or {"result":0,"reply":9} gives null.
                    val result = json.optInt("result", -1)
                    val reply = json.optInt("reply", -1)
                    log("解码成功: result=$result, reply=$reply")
                    if (result == 0 && reply >= 0) {
                        return DeviceReply.enumOf(reply)
                    } else {
                        // 任何一个不符合都返回失败
                        return null
                    }
                } else {
                    log("解码失败$deviceReplyString")
                    return null
                }
            }
        } else {
            log("组包中...")
            return null
        }
    }

    /**
     * The when covers every DeviceReply constant, so adding a constant requires a new branch here.
     * For example, reply 2 (CONNECTWIFISUCC) becomes ServiceConnecting.
     */
    private fun convertAddState(deviceReply: DeviceReply): AddState? {
        return when (deviceReply) {
            DeviceReply.RECVMSGSUCC -> AddState.WifiConnecting
            DeviceReply.RECVMSGFAIL -> AddState.SendWifiInfoFailed
            DeviceReply.CONNECTWIFISUCC -> AddState.ServiceConnecting
            DeviceReply.CONNECTWIFIFAIL -> AddState.WifiConnectFailed
            DeviceReply.ADDDEVFAIL -> AddState.AddDeviceFailed
        }
    }

    /**
     * Handles discovery in a fixed order: find the send characteristic, log services and
     * properties, find the receive characteristic, update the MTU, then subscribe. Any missing
     * piece disconnects. A failed discovery also sets BluetoothDisconnected, but a null gatt only
     * disconnects.
     */
    private fun collectServicesDiscoveredEvent(lifecycle: CoroutineScope?) {
        lifecycle?.let { l ->
            client?.onServicesDiscoveredEvent?.collect(l) {
                val (isSuccess, status, gatt) = it
                log("发现服务： ${device?.address}-${isSuccess}-${status}")
                if (gatt != null) {
                    if (isSuccess) {
                        // 在这一步，检查固定的服务有没有，有没有特征，有没有能监听，能发送

                        val sendCharacteristic =
                            gatt.getService(SERVICE_UUID)
                                ?.getCharacteristic(CHARACTERISTIC_UUID_SEND_WIFI_INFO)

                        sendCharacteristic?.descriptors?.forEach {
                            log("sendCharacteristic： ${it.uuid} - $it")
                        }

                        gatt.services.forEach {
                            val uuid = it.uuid
                            val type = it.type
                            log("服务： $uuid- $type - $it")
                        }
                        gatt.getService(SERVICE_UUID)?.characteristics?.forEach { characteristic ->
                            val write = (characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_WRITE)) != 0
                            val read = (characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_READ)) != 0
                            val notify = (characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0
                            val writeNoResponse = (characteristic.properties.and(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0
                            log("特征： ${characteristic.uuid}, write:$write,read:$read,notify:$notify,writeNoRes:$writeNoResponse - $characteristic")
                        }
                        if (sendCharacteristic == null) {
                            log("没有找到特征$CHARACTERISTIC_UUID_SEND_WIFI_INFO，断开连接")
                            client?.disconnect()
                            return@collect
                        }

                        // getService is called without a null check. This works because a non-null
                        // sendCharacteristic already proves that the same service exists.
                        val receiveCharacteristic =
                            gatt.getService(SERVICE_UUID)
                                .getCharacteristic(CHARACTERISTIC_UUID_RECEIVE_ADD_STATE)

                        receiveCharacteristic?.descriptors?.forEach {
                            log("receiveCharacteristic： ${it.uuid} - $it")
                        }


                        if (receiveCharacteristic == null) {
                            log("没有找到特征$CHARACTERISTIC_UUID_RECEIVE_ADD_STATE，断开连接")
                            client?.disconnect()
                            return@collect
                        }

                        // 更新MTU
                        val updateMtuResult = client?.updateMTU()
                        if (updateMtuResult == null) {
                            log("MTU更新失败")
                        } else if (updateMtuResult == true) {
                            log("已更新MTU：${client?.mtuLimit}")
                        } else {
                            log("MTU更新失败")
                        }

                        // 通知
                        if (client?.registerCharacteristicChanged(SERVICE_UUID, CHARACTERISTIC_UUID_RECEIVE_ADD_STATE, { log(it) }) == false) {
                            log("订阅特征${CHARACTERISTIC_UUID_RECEIVE_ADD_STATE}失败，断开连接")
                            client?.disconnect()
                            return@collect
                        } else {
                            log("已订阅设备添加状态")
                        }

                        _connectState.emitBy(ConnectState.DeviceConnected)
                    } else {
                        _connectState.emitBy(ConnectState.BluetoothDisconnected)
                        client?.disconnect()
                    }
                } else {
                    log("gatt为空，断开连接")
                    client?.disconnect()
                }
            }
        }
    }

    /**
     * Only disconnections change state here. A successful connection waits for service discovery
     * before DeviceConnected is emitted.
     */
    private fun collectConnectionStateChangeEvent(lifecycle: CoroutineScope?) {
        lifecycle?.let { l ->
            l.launch(GlobalCoroutineExceptionHandler) {
                client?.onConnectionStateChangeEvent?.collect {
                    val (isConnected, status, errorCode) = it
                    log("连接状态更新： ${device?.address}-$isConnected-$status-$errorCode")
                    if (!isConnected) {
                        _connectState.emitBy(ConnectState.BluetoothDisconnected)
                    }
                }
            }
        }
    }

    // region 发送WiFi信息

    /**
     * 发送WiFi信息
     */
    fun startAddDevice(wifiName: String, wifiPassword: String, wifiMode: Int = -1) {
        // Sending is ignored unless discovery and subscription have completed. It only logs and
        // leaves addState unchanged.
        if (connectState.value != ConnectState.DeviceConnected) {
            log("设备未连接")
            return
        }

        val wifiInfo = spliceWifiInfo(wifiName, wifiPassword, wifiMode)

        // 拼接的为null时，结果也是null
        if (wifiInfo == null) {
            log("wifi信息拼接出错")
            _addState.emitBy(AddState.SendWifiInfoFailed)
            return
        }

        // The returned status is compared with BluetoothGatt.GATT_SUCCESS, and a null client also
        // counts as failure. On success nothing is emitted, because progress arrives later through
        // device notifications.
        val sendResult = client?.sendData(SERVICE_UUID, CHARACTERISTIC_UUID_SEND_WIFI_INFO, wifiInfo, false) { log(it) }

        // 结果为null或者不为固定的发送成功值都是失败
        if (sendResult == null || sendResult != BluetoothGatt.GATT_SUCCESS) {
            log("wifi信息发送失败, code=$sendResult")
            _addState.emitBy(AddState.SendWifiInfoFailed)
        }
    }

    /**
     * Builds the request JSON. user is the country prefix joined to the account, and locale is the
     * language string joined to the check id. The encrypted text is returned as UTF-8 bytes, or
     * null if encryption throws.
     */
    private fun spliceWifiInfo(wifiName: String, wifiPassword: String, wifiMode: Int): ByteArray? {
        val fullAccount = CountryPrefixUtil.getPrefix() + CloudManager.getInstance().account
        val shortToken = CloudManager.getInstance().shortToken
        val checkId = LanguageUtils.getLanguage(true) + CheckIdManager.getInstance().checkId
        val qKey = AppSetting.getQrKey()
        val json = JSONObject()
        json.putOpt("request", 3)
        json.putOpt("ssid", wifiName)
        json.putOpt("password", wifiPassword)
        json.putOpt("mode", wifiMode)
        json.putOpt("user", fullAccount)
        json.putOpt("token", shortToken)
        json.putOpt("locale", checkId)
        json.putOpt("qkey", qKey)
        json.putOpt("regtype", "0")
        return getEncryptData(json.toString())?.toByteArray(Charsets.UTF_8)
    }
    // endregion 发送WiFi信息

    // region 加解密
    private fun getDecryptData(value: String): String? {
        // Any Throwable thrown by decryption is logged with its cause and turned into null, which
        // analyzeDeviceResponse treats as a decode failure.
        return try {
            CipherHelper.decrypt(value, BLUETOOTH_KEY, BLUETOOTH_IV)
        } catch (e: Throwable) {
            log("解密失败: ${e.message}", e)
            null
        }
    }

    /**
     * Any Throwable is caught and turned into null. startAddDevice then reports
     * SendWifiInfoFailed.
     */
    private fun getEncryptData(value: String): String? {
        return try {
            CipherHelper.encrypt(value.toByteArray(Charsets.UTF_8), BLUETOOTH_KEY, BLUETOOTH_IV)
        } catch (e: Throwable) {
            log("加密失败: ${e.message}", e)
            null
        }
    }
    // endregion 加解密

    /**
     * 更新生命周期
     */
    @SuppressLint("MissingPermission")
    fun updateLifecycle(lifecycle: CoroutineScope) {
        // The scope is stored so that connect can reapply it to a new client.
        this.lifecycle = lifecycle
        // Cancelling the previous job stops the collectors bound to the earlier scope or client,
        // so events are not handled twice.
        collectJob?.cancel()
        // The supervisor is a child of the lifecycle's Job, so cancelling the lifecycle stops all
        // three collectors, while a failure in one collector does not cancel the others. If the
        // context has no Job, it becomes a root job.
        val job = SupervisorJob(lifecycle.coroutineContext[Job])
        collectJob = job
        val scope = CoroutineScope(lifecycle.coroutineContext + job)
        // Each collector reads client when it starts, so this must run again whenever client is
        // replaced.
        collectConnectionStateChangeEvent(scope)
        collectServicesDiscoveredEvent(scope)
        collectCharacteristicChangedEvent(scope)
    }

    fun connect(device: BluetoothDevice) {
        this.device = device
        // The client is replaced before the collectors restart, so they subscribe to the new
        // client's events. Without an earlier updateLifecycle call, no collector is running.
        this.client = BluetoothLEClient(applicationContext, device)
        // 生命周期已更新的话，更新给client
        lifecycle?.let { updateLifecycle(it) }
        Logger.info(
            TAG,
            "AddDeviceByBluetoothUseCase#connect start"
        )
        client?.connect()
        Logger.info(
            TAG,
            "AddDeviceByBluetoothUseCase#connect end"
        )
    }

    @SuppressLint("MissingPermission")
    fun disconnect() {
        // On API level 31 and above, the connect permission is checked against the top activity.
        // Without it, the method returns before resetting state or disconnecting.
        val hasPermission = if (Build.VERSION.SDK_INT >= 31) {
            Permissions.BluetoothConnectPermissionForConfigDevice.checkPermissions(
                ActivityUtils.getTopActivity()
            )
        } else {
            true
        }

        Logger.info(
            TAG,
            "AddDeviceByBluetoothUseCase#disconnect, permission=$hasPermission"
        )

        if (!hasPermission) {
            return
        }

        resetState()
        client?.disconnect()
    }

    /**
     * Every message goes both to Logger and to logFlow. When a throwable is present, it is logged
     * at error level and its message is appended to the emitted text.
     */
    private fun log(message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            Logger.info(TAG, "AddDeviceByBluetoothUseCase#log- $message")
            _logFlow.emitBy(message)
        } else {
            Logger.error(TAG, "AddDeviceByBluetoothUseCase#log- $message", throwable)
            _logFlow.emitBy("$message-${throwable.message}")
        }
    }

    /**
     * 响应
     */
    enum class DeviceReply {
        /**
         * 0 - wifi信息收到
         */
        RECVMSGSUCC,

        /**
         * 1 - wifi信息接收失败
         */
        RECVMSGFAIL,

        /**
         * 2 - 设备连接wifi成功
         */
        CONNECTWIFISUCC,

        /**
         * 3 - 设备连接wifi失败
         */
        CONNECTWIFIFAIL,

        /**
         * 4 - 添加到服务器失败
         */
        ADDDEVFAIL;

        companion object {
            /**
             * 和json字段对应，如果是需要的值，则返回对应的枚举
             */
            fun enumOf(replyIndex: Int): DeviceReply? {
                // Maps the JSON reply number to its constant. Any other number, for example 5 or
                // -1, gives null, and analyzeDeviceResponse then returns null so no state is
                // emitted.
                return when (replyIndex) {
                    0 -> RECVMSGSUCC
                    1 -> RECVMSGFAIL
                    2 -> CONNECTWIFISUCC
                    3 -> CONNECTWIFIFAIL
                    4 -> ADDDEVFAIL
                    else -> null
                }
            }
        }
    }
}
