/*
 * Keeps one repeating background job that wakes every camera in the device list at an interval the
 * user chooses. The interval is typed into a dialog on the top activity, converted to milliseconds
 * and passed to start. Start replaces any running job with a loop that calls wakeupAllDevice. A
 * wakeup reply can move a camera's relay host and port, and the new values are then pushed to the
 * session router.
 */
package com.arcsoft.privarex.debug

import android.text.TextUtils
import com.arcsoft.privarex.purchase.DoorbellWakeupTask
import com.arcsoft.privarex.utils.CommonInputDialog
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BellWakeUpResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.tcpbuffer.SessionRouter

/**
 * 定时唤醒所有设备
 */
object WakeupAllDeviceTask {
    private const val TAG = "WakeAllDeviceTask"

    /**
     * This is the only reference to the running loop. Start cancels it before launching a new one,
     * so this object runs at most one loop at a time.
     */
    private var wakeupJob: Job? = null

    /**
     * 显示配置框
     */
    fun showConfigDialog() {
        ActivityUtils.getTopActivity()?.let {
            if (!it.isFinishing) {
                CommonInputDialog(it) { val builder = this
                    builder.setTitle("批量定时唤醒")
                    builder.setMessage("请输入定时唤醒的时间间隔。单位：秒")
                    builder.setOnPositiveClickListener { view, inputText ->
                        try {
                            // The input is in seconds, so 30 becomes 30000 ms. Text that is not a
                            // whole number throws, the error toast is shown and the dialog stays
                            // open.
                            val interval = inputText.toLong() * 1000
                            start(interval)
                            builder.cancel()
                        } catch (e: Exception) {
                            ToastUtils.showShort("请输入正确的时间间隔")
                            e.printStackTrace()
                        }
                    }
                }.show()
            }
        }
    }

    /**
     * 执行批量定时唤醒
     */
    fun wakeupAllDevice() {
        val cameras = DeviceListManager.getInstance().cameraInfos
        cameras.forEach {
            val callback = CLCallback<BellWakeUpResult> { clLibApiResult ->
                if (clLibApiResult != null && !TextUtils.isEmpty(clLibApiResult.relayhost) && clLibApiResult.relayport != 0) {
                    // The relay details are changed and pushed only when the reply has a non-empty
                    // host and a non-zero port that differ from the camera's stored pair.
                    if (clLibApiResult.relayhost != it.relayServerHost || clLibApiResult.relayport != it.relayServerPort) {
                        it.relayServerHost = clLibApiResult.relayhost
                        it.relayServerPort = clLibApiResult.relayport
                        SessionRouter.getInstance()
                            .updateRelayIPAndPortForAllModes(it.srcId, it.shareId, it.relayServerHost, it.relayServerPort, it.channelNo, clLibApiResult.wssUrl)
                    }
                }

            }
            // Each camera gets its own wakeup task, and the callback above, which captures that
            // camera, handles its reply.
            DoorbellWakeupTask(it.srcId, it.channelNo, callback, 1).start()
        }
    }

    /**
     * 开启定时唤醒
     * @param timeInterval 时间间隔，单位：ms
     */
    fun start(timeInterval: Long) {
        wakeupJob?.cancel()
        wakeupJob = globalIOScope.launch {
            if (!isActive) {
                return@launch
            }
            delay(1000L)
            while (true) {
                ToastUtils.showShort("开始唤醒")
                wakeupAllDevice()
                // Each cycle waits the interval plus one extra second, so an input of 30 seconds
                // wakes the devices about every 31 seconds. Cancelling the job ends the loop at
                // one of its delays.
                delay(timeInterval)
                if (!isActive) {
                    break
                }
                delay(1000L)
            }
        }
    }
}
