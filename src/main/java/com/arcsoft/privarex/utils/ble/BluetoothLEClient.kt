/*
 * Manages one BLE GATT connection to a single device: connecting with delayed retries, service
 * discovery, MTU negotiation, characteristic notifications and chunked writes. The anonymous
 * gattCallback drives it all: connection-state changes set or clear connectedGatt and start
 * retries through connect(true), and callback results are published on shared flows that callers
 * or suspend helpers collect. connectedGatt is the shared state every public operation checks; it
 * is set only when the stack reports STATE_CONNECTED and is cleared by disconnect. sendData splits
 * payloads by mtuLimit, which stays 20 until updateMTU succeeds. sendDataForNotification
 * subscribes to characteristic changes before writing, so a quick reply is not lost.
 */
package com.arcsoft.privarex.utils.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.arcsoft.privarex.adddevicenative.usecase.AddDeviceByBluetoothUseCase
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getField
import com.v2.clsdk.common.Logger

import java.lang.reflect.InvocationTargetException
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 *  @description : 用于连接蓝牙设备的传输客户端
 */
class BluetoothLEClient(private val applicationContext: Context, val bluetoothDevice: BluetoothDevice) {

    companion object {
        private const val TAG = "BluetoothLEClient"
        /**
         * Caps both reconnect attempts in onConnectionStateChange and per-packet write retries in
         * sendData, and also scales the connect delay.
         */
        private const val MAX_TRY_COUNT = 3

        /**
         * Result codes returned by sendData.
         */
        const val SEND_RESULT_SUCCESS = 0
        const val SEND_RESULT_ERROR_UNKNOWN = -1
        const val SEND_RESULT_ERROR_NOT_CONNECTED = 1
        const val SEND_RESULT_ERROR_NO_SERVICE = 2
        const val SEND_RESULT_ERROR_NO_CHARACTERISTIC = 3
        const val SEND_RESULT_ERROR_CHARACTERISTIC_NOT_WRITABLE = 4
        const val SEND_RESULT_ERROR_SYSTEM_SEND_FAIL = 5
    }

    /**
     * Emitted with success true on STATE_CONNECTED, or false only once reconnect retries are
     * exhausted; status and newState are the raw callback values.
     */
    data class ConnectResult(
        val success: Boolean, val status: Int, val newState: Int
    )

    /**
     * success is true only when status is GATT_SUCCESS and at least one service was found.
     */
    data class DiscoveredServices(
        val success: Boolean,
        val status: Int,
        val gatt: BluetoothGatt?,
        val services: List<BluetoothGattService>?
    )

    /**
     * These flows are built with no replay, so a collector must already be subscribed when an
     * event fires or it misses that event.
     */
    val onConnectionStateChangeEvent = MutableSharedFlow<ConnectResult>()
    val onServicesDiscoveredEvent = MutableSharedFlow<DiscoveredServices>()
    val onCharacteristicChangedEvent =
        MutableSharedFlow<Pair<UUID, BluetoothGattCharacteristic>>()

    /**
     * Null means not connected. It is assigned only on STATE_CONNECTED and is cleared by
     * disconnect.
     */
    private var connectedGatt: BluetoothGatt? = null

    /**
     * Counts reconnect attempts. It is reset to 0 on a successful connect or a fresh connect()
     * call and never goes above MAX_TRY_COUNT.
     */
    private var tryCount = 0

    /**
     * Usable payload bytes per write. It is the negotiated MTU minus the 3-byte ATT header; 20
     * matches the default 23-byte MTU, and a negotiated 512 gives 509.
     */
    var mtuLimit = 20
        private set

    /**
     * Carries the success flag of the latest MTU request to the collector that updateMTU starts.
     */
    private val mtuUpdateEvent = MutableSharedFlow<Boolean>()

    /**
     * Milliseconds sendData spends polling the busy and ack state before it retries a rejected
     * packet.
     */
    private val TIME_SEND_PKG = 1000

    //负责拆包发送数据
    private val gattSender = GattSender()

    /**
     * Returns null when nothing is connected; otherwise returns the gatt's mDeviceBusy field as
     * read by getField. sendData treats only an explicit false as not busy.
     */
    private fun isDeviceBusy(): Boolean? {
        return connectedGatt?.let { gatt ->

            gatt.getField<Boolean>("mDeviceBusy")

        }

    }

    /**
     * 清除设备中gatt缓存方法
     *
     * @param gatt
     */
    private fun refreshDeviceCache(gatt: BluetoothGatt?): Boolean {
        // Looks up a public method named refresh on the gatt's runtime class and invokes it.
        // Returns false for a null gatt or when one of the three caught exceptions is thrown.
        try {
            Logger.info(TAG, "======clear gatt cache")
            if (null != gatt) {
                val localMethod = gatt.javaClass.getMethod("refresh")
                localMethod.isAccessible = true
                val result = localMethod.invoke(gatt) as Boolean

                localMethod.isAccessible = false

                return result

            }
        } catch (localException: NoSuchMethodException) {
            localException.printStackTrace()
        } catch (localException: IllegalAccessException) {
            localException.printStackTrace()
        } catch (localException: InvocationTargetException) {
            localException.printStackTrace()
        }
        return false
    }

    /**
     * Renders two uppercase hex digits per byte, so [0x0A, 0xFF] becomes "0AFF". It is used only
     * in send logs.
     */
    private fun toHexString(bytes: ByteArray): String {
        val hexString = StringBuilder()

        for (byte in bytes) {
            val hex = String.format("%02X", byte)
            hexString.append(hex)
        }

        return hexString.toString()
    }

    /**
     * Cleared before each write and set by onCharacteristicWrite on GATT_SUCCESS. It is volatile
     * because the callback and the polling loop in sendData run on different threads.
     */
    private @Volatile
    var hasSendRes = false

    //for connect retry
    private val gattCallback = object : BluetoothGattCallback() {

        // Publishes every notified characteristic keyed by its UUID. sendDataForNotification
        // filters on that key.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            val uuid = characteristic?.uuid
            val size = characteristic?.value?.size
            Logger.info(
                TAG, "onCharacteristicChanged receive: gatt:$gatt, uuid:$uuid, size:$size"
            )
            characteristic?.value
            characteristic?.let {
                onCharacteristicChangedEvent.emitBy(characteristic.uuid to characteristic)
            }
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            val uuid = characteristic?.uuid

            Logger.info(
                TAG, "onCharacteristicWrite: gatt:$gatt, uuid:$uuid, status:$status"
            )
            // A failed write leaves hasSendRes false, so sendData keeps polling until the device
            // is not busy or TIME_SEND_PKG runs out.
            if (status != BluetoothGatt.GATT_SUCCESS) {

                return
            }
            hasSendRes = true
        }

        override fun onConnectionStateChange(
            gatt: BluetoothGatt?, status: Int, newState: Int
        ) {

            super.onConnectionStateChange(gatt, status, newState)

            Logger.info(
                TAG, "onConnectionStateChange gatt:" + "$gatt, status:$status, newState:$newState"
            )

            // Resets retries, adopts this gatt as the connection and starts discovery, whose
            // result arrives in onServicesDiscovered, then reports success.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                tryCount = 0
                connectedGatt = gatt
                gatt?.discoverServices()
                onConnectionStateChangeEvent.emitBy(
                    ConnectResult(true, status, newState)
                )
            } else {
                // On any other state, closes an untracked gatt, tears down the tracked one and
                // retries. Counting the first attempt, a device that never connects gets four
                // attempts: retries wait 1600, 800 and 0 ms, and the fourth failure emits
                // ConnectResult(false).
                if (gatt != connectedGatt) gatt?.close()
                disconnect()
                connectedGatt = null
                if (tryCount < MAX_TRY_COUNT) {
                    tryCount++
                    connect(true)
                } else {
                    onConnectionStateChangeEvent.emitBy(
                        ConnectResult(false, status, newState)
                    )
                }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)

            //minus 3 bytes
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Example: a granted mtu of 247 gives mtuLimit 244.
                mtuLimit = mtu - 3
                mtuUpdateEvent.emitBy(true)
            } else {
                mtuUpdateEvent.emitBy(false)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)

            Logger.info(TAG, "onServicesDiscovered gatt:$gatt, status:$status")
            val services = gatt?.services
            val result = status == BluetoothGatt.GATT_SUCCESS && !services.isNullOrEmpty()
            onServicesDiscoveredEvent.emitBy(
                DiscoveredServices(result, status, gatt, services)
            )
        }
    }


    /**
     * reset=false is a fresh call and clears the retry counter; retries pass true to keep it. The
     * delay is 800 ms × (MAX_TRY_COUNT − tryCount), so a fresh call waits 2400 ms. The wait runs
     * on the IO scope and the connect runs on the main scope.
     */
    fun connect(reset: Boolean = false) {
        if (!reset) {
            tryCount = 0
        }
        val delayAfter = 800L * (MAX_TRY_COUNT - tryCount)

        Logger.info(TAG, "connect after ${delayAfter}ms")

        globalIOScope.launch {

            delay(delayAfter)

            globalMainScope.launch {

                Logger.info(TAG, "connect start")

                // Drops any previous connection first. The new gatt is not stored here; it becomes
                // connectedGatt only through the STATE_CONNECTED callback.
                disconnect(content = "clear old gatt")
                val newgatt = bluetoothDevice.connectGatt(
                    applicationContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE
                )

                // Clears the device's cached services on the new handle before discovery runs.
                refreshDeviceCache(newgatt)
            }
        }
    }

    /**
     * Always leaves connectedGatt null and does nothing to the stack when nothing is connected.
     * The callback calls it before each reconnect.
     */
    fun disconnect(content: String = ""): Unit {
        Logger.debug(TAG, "BluetoothLEClient#disconnect:$content")

        connectedGatt?.disconnect()
        connectedGatt?.close()
        refreshDeviceCache(connectedGatt)

        connectedGatt = null
    }

    /**
     * Does nothing when not connected or when the service or characteristic is missing.
     */
    fun readCharacteristic(serviceUUID: UUID, characteristicUUID: UUID): Unit {
        connectedGatt?.let { connectedGatt ->
            connectedGatt.getService(serviceUUID)?.let { service ->
                service.getCharacteristic(characteristicUUID)?.let { characteristic ->
                    connectedGatt.readCharacteristic(characteristic)
                }
            }

        }

    }

    /**
     * Enables notification locally, then writes ENABLE_NOTIFICATION_VALUE to the
     * CHARACTERISTIC_UUID_NOTIFIER descriptor, creating and attaching that descriptor when the
     * characteristic lacks it. Returns the writeDescriptor result, or false at any earlier
     * failure; each step is reported through logWriter.
     */
    fun registerCharacteristicChanged(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        logWriter: (String) -> Unit
    ): Boolean {
        connectedGatt?.let { connectedGatt ->
            val service = connectedGatt.getService(serviceUUID)
            service?.let {
                val characteristic = it.getCharacteristic(characteristicUUID)
                characteristic?.let {
                    logWriter.invoke("订阅的特征: $characteristic")
                    val setChangeRes = this@BluetoothLEClient.connectedGatt?.setCharacteristicNotification(
                        it, true
                    )
                    if (setChangeRes == true) {
                        logWriter.invoke("订阅特征成功")
                        var descriptor = characteristic.getDescriptor(
                            UUID.fromString(AddDeviceByBluetoothUseCase.CHARACTERISTIC_UUID_NOTIFIER)
                        )
                        logWriter.invoke("找到特征的描述符: $descriptor")
                        if (descriptor == null) {
                            descriptor = BluetoothGattDescriptor(
                                UUID.fromString(AddDeviceByBluetoothUseCase.CHARACTERISTIC_UUID_NOTIFIER),
                                BluetoothGattDescriptor.PERMISSION_WRITE
                            )
                            characteristic.addDescriptor(descriptor)
                            logWriter.invoke("创建特征的描述符: $descriptor")
                        }
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        val res = this@BluetoothLEClient.connectedGatt?.writeDescriptor(descriptor)
                        // Only a null result, meaning the connection was dropped in the meantime,
                        // is logged; a false result from writeDescriptor is returned without a
                        // log.
                        if (res == null) {
                            logWriter.invoke("向特征写入描述符失败")
                        }
                        return res ?: false
                    } else {
                        logWriter.invoke("订阅的特征失败")
                        return false
                    }

                }
            }
        }
        // Reached when not connected or when the service or characteristic was not found.
        logWriter.invoke("没有找到要订阅的特征")
        return false
    }

    /**
     * 释放订阅
     *
     */
    fun unregisterCharacteristicNotification(serviceUUID: UUID, characteristicUUID: UUID): Unit {

        // Only clears the local notification flag; unlike registerCharacteristicChanged, it writes
        // no descriptor.
        connectedGatt?.let { connectedGatt ->
            val service = connectedGatt.getService(serviceUUID)
            val characteristic = service?.getCharacteristic(characteristicUUID)
            connectedGatt.setCharacteristicNotification(characteristic, false)
        }
    }

    /**
     * Resumes false at once when not connected. Otherwise the collector starts UNDISPATCHED, so it
     * is subscribed before requestMtu runs; it resumes with the first result and then cancels
     * itself. The peer may grant less than 512.
     */
    suspend fun updateMTU(): Boolean = suspendCoroutine { continuation ->
        connectedGatt?.let {
            globalIOScope.launch(start = CoroutineStart.UNDISPATCHED) {
                mtuUpdateEvent.collect {
                    continuation.resume(it)
                    cancel()
                }
            }
            it.requestMtu(512)

        } ?: continuation.resume(false)
    }

    /**
     * Returns null when not connected; otherwise returns whether the read was started.
     */
    fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean? = connectedGatt?.readCharacteristic(characteristic)

    /**
     * Sets only the local notification flag, with no descriptor write. sendData calls it after a
     * complete send.
     */
    fun registerCharacteristicNotification(serviceUUID: UUID, characteristicUUID: UUID): Unit {

        connectedGatt?.let { connectedGatt ->
            val service = connectedGatt.getService(serviceUUID)
            val characteristic = service?.getCharacteristic(characteristicUUID)
            connectedGatt.setCharacteristicNotification(characteristic, true)
        }
    }

    /**
     * gatt send data
     *
     * @param serviceUUID
     * @param characteristicUUID
     * @param data
     * @param registerNotification
     * @see gattCallback
     * @return Int
     */
    fun sendData(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        data: ByteArray,
        registerNotification: Boolean = true,
        logWriter: ((String) -> Unit)? = null
    ): Int {

        // Blocks the calling thread: it sleeps 200 ms after each accepted packet and polls while
        // retrying.
        connectedGatt?.apply {

            val gatt = this
            val service = gatt.getService(serviceUUID)
            if (service == null) {
                return SEND_RESULT_ERROR_NO_SERVICE
            }
            val characteristic = service.getCharacteristic(characteristicUUID)
            if (characteristic == null) {
                return SEND_RESULT_ERROR_NO_CHARACTERISTIC
            }
            // The characteristic must support at least one of WRITE or WRITE_NO_RESPONSE.
            if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) == 0 &&
                (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0
            ) {
                return SEND_RESULT_ERROR_CHARACTERISTIC_NOT_WRITABLE
            }

            // GattSender cuts the data into packets sized for mtuLimit.
            val dst = gattSender.getSend(data, mtuLimit)
            var index = 0
            var retryCount = 0
            // An accepted packet advances index. A rejected packet is rewritten after a wait, and
            // four rejections of one packet (the first try plus three retries) end the loop with
            // index short of dst.size.
            while (index < dst.size) {
                val byteArray = dst[index]

                characteristic.value = byteArray
                hasSendRes = false
                val res = this.writeCharacteristic(characteristic)
                logWriter?.invoke("发送数据包${index + 1}/${dst.size}: ${toHexString(byteArray)}, 结果: $res")
                if (res) {
                    logWriter?.invoke("发送数据包成功 ${index + 1}/${dst.size}, client: ${this@BluetoothLEClient.hashCode()},")
                    index++
                    Thread.sleep(200)
                    // Retries are counted per packet, so each new packet gets the full budget
                    // again.
                    retryCount = 0
                    continue
                }
                logWriter?.invoke("发送数据包失败 ${index + 1}/${dst.size}, client: ${this@BluetoothLEClient.hashCode()},")
                if (res || retryCount >= MAX_TRY_COUNT) {
                    break
                }
                retryCount++

                if (index < dst.size - 1 || !res) {
                    // wait until the stack is no longer busy or the write callback arrived, then retry this packet
                    val startTime = System.currentTimeMillis()
                    // Polls every 10 ms. A null busy value, meaning not connected, keeps waiting
                    // until the time budget ends.
                    while (System.currentTimeMillis() - startTime < TIME_SEND_PKG) {
                        val checkRes = isDeviceBusy()
                        logWriter?.invoke("发送数据包 check state:${index + 1}/${dst.size}: isBusy:$checkRes, hasSendRes:$hasSendRes")
                        if (checkRes == false || hasSendRes) {
                            break
                        }
                        try {
                            Thread.sleep(10)
                        } catch (th: Throwable) {
                        }
                    }
                }
            }

            // A partial send returns this code; packets already written are not undone.
            if (index < dst.size) {
                return SEND_RESULT_ERROR_SYSTEM_SEND_FAIL
            }

            // Notification is enabled only after every packet was accepted.
            if (registerNotification) {
                this@BluetoothLEClient.registerCharacteristicNotification(
                    serviceUUID, characteristicUUID
                )
            }

        } ?: also { return SEND_RESULT_ERROR_NOT_CONNECTED }

        return SEND_RESULT_SUCCESS
    }

    /**
     * gatt send data
     *
     * @param serviceUUID
     * @param characteristicUUID
     * @param data
     * @see gattCallback
     * @return BluetoothGattCharacteristic
     */
    suspend fun sendDataForNotification(
        serviceUUID: UUID,
        characteristicUUID: UUID,
        data: ByteArray,

        ): BluetoothGattCharacteristic = suspendCancellableCoroutine { continuation ->
        val job = CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler).launch(start = CoroutineStart.UNDISPATCHED) {

            // The collector starts UNDISPATCHED, so it is subscribed before sendData writes. The
            // call completes only on the first change to characteristicUUID or on cancellation;
            // the result code of sendData is not checked.
            onCharacteristicChangedEvent.filter { it.first == characteristicUUID }
                .collect {
                    // The guard stops a second matching emission from resuming the continuation
                    // again before cancel() takes effect.
                    if (continuation.isActive && !continuation.isCancelled && !continuation.isCompleted) {
                        continuation.resume(it.second)
                    }
                    cancel()
                }
        }
        // Cancelling the suspended caller also stops the collector job.
        continuation.invokeOnCancellation { job.cancel() }
        sendData(serviceUUID, characteristicUUID, data)
    }

}
