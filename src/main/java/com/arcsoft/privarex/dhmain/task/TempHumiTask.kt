/*
 * Keeps the latest temperature and humidity string for each device and publishes every change as a
 * (srcId, value) pair on one shared flow, which callers filter down to a single device. Values
 * arrive two ways. A background thread polls the devices every 30 seconds and queries each one on
 * an executor. Pushed notifications are buffered and then applied on the main thread once 500 ms
 * pass with no new notification. startUpdateCameraTempHumi calls stop first, so only the newest
 * polling thread keeps running.
 */
package com.arcsoft.privarex.dhmain.task

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.arcsoft.privarex.utils.WeakHandler
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.isSettingOn
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.CLXMsgParam
import app.device.getDvcTempHumi
import executor.ExecutorHolder
import executor.execute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

object TempHumiTask {
    private const val TAG = "TempHumiTask"

    /**
     * Created with default arguments, so it has no replay: a collector only sees pairs emitted
     * after it subscribes.
     */
    private val deviceDetectTempHumiChangeEvent = MutableSharedFlow<Pair<String, String?>>()

    /**
     * Current value per srcId, read by getDeviceTemperHumiMap; null marks a device that failed
     * supportGetTempHumi.
     */
    private val deviceTemperHumiMap = HashMap<String, String?>()
    /**
     * Pushed values waiting for tempToCurrent; entries are not removed after a flush, so each
     * flush re-applies every device notified so far.
     */
    private val tempDeviceTemperHumiMap = HashMap<String, String?>()

    private var mThread: Thread? = null

    private const val MSG_TEMP_TO_CURRENT = 1002
    private val mHandlerCallback = Handler.Callback { msg: Message ->
        when (msg.what) {
            MSG_TEMP_TO_CURRENT -> {
                tempToCurrent()
            }
        }
        false
    }
    /**
     * Bound to the main looper, so the debounced flush and the null updates for unsupported
     * devices run on the main thread.
     */
    private val mHandler: Handler by lazy {
        WeakHandler(mHandlerCallback, Looper.getMainLooper())
    }

    fun collectDetectTempHumiChangeEvent(srcId: String): Flow<Pair<String, String?>> {
        return DetectTempHumiFlow(deviceDetectTempHumiChangeEvent, srcId)
    }

    fun getDeviceTemperHumiMap(cameraInfo: CameraInfo): String? {
        // A cached value is hidden once the device stops passing supportGetTempHumi.
        if (supportGetTempHumi(cameraInfo)) {
            return deviceTemperHumiMap[cameraInfo.srcId]
        }
        return null
    }

    fun notifyDeviceDetectTempHumiChange(srcId: String, temperHumiInfo: String?) {
        Logger.log(TAG, "notifyDeviceDetectTempHumiChange srcId: $srcId, temperHumiInfo: $temperHumiInfo")
        tempDeviceTemperHumiMap[srcId] = temperHumiInfo
        // Debounce: only the last change within 500 ms is applied on the main thread
        if (mHandler.hasMessages(MSG_TEMP_TO_CURRENT)) {
            mHandler.removeMessages(MSG_TEMP_TO_CURRENT)
        }
        // Notifications at 0, 200 and 400 ms leave one pending message, which fires at 900 ms and
        // applies only the latest value of each device.
        mHandler.sendEmptyMessageDelayed(MSG_TEMP_TO_CURRENT, 500)
    }

    fun startUpdateCameraTempHumi(devices: List<CameraInfo>?) {
        // stop joins the previous thread, so this call blocks until that thread leaves its sleep
        // after being interrupted.
        stop()
        mThread = Thread {
            try {
                devices?.let {
                    // Poll every 30 seconds while at least one device supports the setting
                    if (it.isNotEmpty() && it.any { data -> isSettingSupport(data.getDvcTempHumi) }) {
                        while (!Thread.currentThread().isInterrupted) {
                            updateCameraTempHumi(devices)
                            // An interrupt during the sleep throws InterruptedException; the catch
                            // below logs it and the thread ends.
                            Thread.sleep(30 * 1000L)
                        }
                    }
                }
            } catch (t: Throwable) {
                Logger.log(TAG, "startUpdateCameraTempHumi error: ${t.message}")
            }
        }
        mThread?.start()
    }

    fun stop() {
        mThread?.let {
            it.interrupt()
            // Joining makes sure the old loop has finished before mThread is cleared or replaced.
            it.join()
        }
        mThread = null
    }

    private fun updateCameraTempHumi(devices: List<CameraInfo>?) {
        devices?.let {
            if (it.isNotEmpty()) {
                it.forEach { camera ->
                    getDeviceTempHumi(camera)
                }
            }
        }
    }

    /**
     * Supported devices are queried off the calling thread; a null reply keeps the cached value
     * and emits nothing.
     */
    private fun getDeviceTempHumi(cameraInfo: CameraInfo) {
        if (supportGetTempHumi(cameraInfo)) {
            ExecutorHolder.getInstance().execute({
                val session = CLXDeviceSession(cameraInfo)
                val cmdSession = session.cmdSession
                val msgParam = CLXMsgParam()
                msgParam.setDeviceId(cameraInfo.srcId)
                val tempHumi = cmdSession.getTempHumi(msgParam.convertToJsonString())
                Logger.log(TAG, "getTempHumi:$tempHumi")
                return@execute tempHumi
            }, { tempHumi ->
                if (tempHumi != null) {
                    deviceTemperHumiMap[cameraInfo.srcId] = tempHumi
                    deviceDetectTempHumiChangeEvent.emitBy(Pair(cameraInfo.srcId, tempHumi))
                }
            })
        } else {
            // Unsupported devices get a null value and a null event on every poll, even if the
            // value was already null.
            mHandler.post {
                deviceTemperHumiMap[cameraInfo.srcId] = null
                deviceDetectTempHumiChangeEvent.emitBy(Pair(cameraInfo.srcId, null))
            }
        }
    }

    private fun supportGetTempHumi(cameraInfo: CameraInfo): Boolean {
        // All three must hold: the setting is supported, the setting is on, and the camera
        // schedule is on.
        return isSettingSupport(cameraInfo.getDvcTempHumi) && isSettingOn(cameraInfo.getDvcTempHumi) && cameraInfo.isCameraScheduleOn
    }

    /**
     * Copies every buffered entry into the current map and emits one pair per entry.
     */
    fun tempToCurrent() {
        val iter: Iterator<*> = tempDeviceTemperHumiMap.entries.iterator()
        while (iter.hasNext()) {
            val entry: Map.Entry<*, *> = iter.next() as Map.Entry<*, *>
            val srcId: String = entry.key as String
            val temperHumiInfo = entry.value as? String
            Logger.log(TAG, "tempToCurrent srcId: $srcId, temperHumiInfo: $temperHumiInfo")
            deviceTemperHumiMap[srcId] = temperHumiInfo
            deviceDetectTempHumiChangeEvent.emitBy(Pair(srcId, temperHumiInfo))
        }
    }

    // Passes on only the events of the given device
    private class DetectTempHumiFlow(
        private val upstream: Flow<Pair<String, String?>>,
        private val srcId: String
    ) : Flow<Pair<String, String?>> {

        override suspend fun collect(collector: FlowCollector<Pair<String, String?>>) {
            upstream.collect(DetectTempHumiCollector(collector, srcId))
        }
    }

    private class DetectTempHumiCollector(
        private val downstream: FlowCollector<Pair<String, String?>>,
        private val srcId: String
    ) : FlowCollector<Pair<String, String?>> {

        /**
         * Pairs for other srcIds are dropped and never reach the downstream collector.
         */
        override suspend fun emit(value: Pair<String, String?>) {
            if (value.first == srcId) {
                downstream.emit(value)
            }
        }
    }
}
