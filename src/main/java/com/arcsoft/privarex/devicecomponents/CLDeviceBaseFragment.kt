/*
 * Fragment version of the device base screen. Its handlers also store in isSelfMessage whether the
 * event's source id equals srcId, ignoring case, and several callbacks are left abstract for
 * subclasses to implement. onCreate registers the network listener and starts collecting
 * DeviceEventDispatcher events in lifecycleScope, and onDestroy removes the listener. Each
 * onResume calls resume. The first call asks DeviceListManager for a server refresh, and later
 * calls ask for a change refresh, each passing the time saved in the last onStop.
 */
package com.arcsoft.privarex.devicecomponents

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.network.NetworkManager
import device.CameraListener
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppUpdateResponse
import org.json.JSONObject

abstract class CLDeviceBaseFragment : HomeFragment(), DeviceCallback, NetworkManager.INetworkStatusListener {
    /**
     * 指定Tab下所拥有的摄像头（用于筛选当前信息具体哪个摄像头收到）
     */
    abstract val srcId: String

    /**
     * Set by the most recent handled event, and true only if that event was for this fragment's
     * srcId.
     */
    var isSelfMessage: Boolean = false

    override fun addDevice(deviceId: String) {
        isSelfMessage = deviceId.equals(srcId, true)
    }

    override fun addDeviceError(jsonObject: JSONObject) {
    }

    abstract override fun batteryStatusChange(
        event: CameraListener.CameraEvent?,
        cameraInfo: CameraInfo,
        active: MessageDoorbellActive?
    )

    abstract override fun cellFull(cameraInfo: CameraInfo, active: MessageDoorbellActive?)

    abstract override fun cellLow(cameraInfo: CameraInfo, active: MessageDoorbellActive?)

    override fun downloadProgress(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    abstract override fun getCameraListError(timestamp: Long)

    override fun isCameraBusy(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun magicZoom(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun notifyDeviceChange(cameraInfos: List<CameraInfo>, dataSource: CameraDataSource) {
    }

    abstract override fun offByUpdate(deviceId: String?, fromUpdate: Boolean)

    override fun offLineDevice(cameraInfo: CameraInfo, fromUpdate: Boolean) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
        // Runs when srcId is empty or the event is for this fragment.
        if (TextUtils.isEmpty(srcId) || isSelfMessage) {
            // The re-call below passes true, so this return stops the recursion.
            if (fromUpdate)
                return
            //check camera
            DeviceListManager.getInstance().loadDeviceList {
                it ?: return@loadDeviceList
                val find = DeviceListManager.getInstance()
                        .findCamera(cameraInfo.srcId, cameraInfo.channelNo)
                // Checks isRelayOnline, unlike the activity, and calls back directly on whatever
                // thread runs the loadDeviceList callback. A camera that is not found gives null
                // and is skipped.
                if (find?.isRelayOnline == false)
                    offLineDevice(find, true)
            }
        }
    }

    abstract override fun onCameraMessage(event: CameraListener.CameraEvent?, msg: Any?, param: MutableMap<String, String>?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.addListener(this)
        // Collection is bound to the fragment's lifecycleScope, so it lasts until onDestroy, not
        // until onDestroyView.
        DeviceEventDispatcher.collectAllEvent(lifecycleScope, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLineDevice(cameraInfo: CameraInfo, extra: Any) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun onNetworkStatusChanged(ready: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    /**
     * Public, so it can be called outside onResume. On the first call it requests server data
     * without checking for a cloud token or setting the manager's context. time is 0 until the
     * first onStop.
     */
    fun resume(){
        if (isFirstEnter) {
            //首次数据
            DeviceListManager.getInstance().notifyDeviceChange2(
                    DeviceListManager.ListChangeType.TYPE_SERVER, srcId, time)
            isFirstEnter = false
        } else {
            DeviceListManager.getInstance().notifyDeviceChange2(DeviceListManager.ListChangeType.TYPE_CHANGED, srcId, time)
        }
    }

    override fun onStop() {
        super.onStop()
        // Saved here and passed to the next refresh in resume.
        time = System.currentTimeMillis()
    }

    override fun removeDevice(srcId: String, deviceName: String, fromUpdate: Boolean) {
        // Only records the match. Unlike the activity, it does not close anything.
        isSelfMessage = srcId.equals(this.srcId, true)
    }

    override fun serviceChange(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    abstract override fun sleepOn(cameraInfo: CameraInfo, active: MessageDoorbellActive?)

    override fun turnOffDevice(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun turnOnDevice(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    fun updateCameraInfo(cameraInfo: CameraInfo?) {
        // A null camera is ignored.
        cameraInfo?.let { DeviceListManager.getInstance().updateDevice(it) }
    }

    abstract override fun updateAlarmStatus(cameraInfo: CameraInfo, alarmStatus: String?)

    abstract override fun updateSubDeviceCount(deviceId: String?, subDeviceCount: Int)

    override fun updatingCamera(cameraInfo: CameraInfo, response: XmppUpdateResponse) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    abstract override fun updatingLightStatus(cameraInfo: CameraInfo, status: Int)

    override fun updatingStatus(cameraInfo: CameraInfo, status: Int) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    abstract override fun wifiSignalChange(cameraInfo: CameraInfo, active: MessageDoorbellActive?)

    var time: Long = 0
    /**
     * Cleared after the first resume, so only that call requests server data.
     */
    var isFirstEnter: Boolean = true
}
