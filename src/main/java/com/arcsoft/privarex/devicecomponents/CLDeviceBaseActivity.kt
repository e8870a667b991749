package com.arcsoft.privarex.devicecomponents

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import cloud.CloudManager
import device.CameraListener
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.DeviceListManager.ListChangeType.TYPE_CHANGED
import com.privarex.devicecomponents.DeviceListManager.ListChangeType.TYPE_SERVER
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppUpdateResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class CLDeviceBaseActivity : BaseFragmentActivity(), DeviceCallback,
    NetworkManager.INetworkStatusListener {

    companion object {
        private const val TAG = "CLDeviceBaseActivity"
    }

    /**
     * 指定Tab下所拥有的摄像头（用于筛选当前信息具体哪个摄像头收到）
     */
    abstract val srcId: String

    var isSelfMessage: Boolean = false

    interface PermissionListener {
        fun onGranted()
        fun onDenied(deniedPermissions: List<String>)
    }


    private var mListener: PermissionListener? = null

    override fun addDevice(deviceId: String) {
        // Every callback below resets isSelfMessage with a case-insensitive match. Overrides
        // should read it right after calling super, because the next event overwrites it.
        isSelfMessage = deviceId.equals(srcId, true)
    }

    override fun addDeviceError(jsonObject: JSONObject?) {

    }

    /**
     * Wraps the context through LanguageManager so this screen's resources follow the chosen
     * language.
     */
    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(context))
    }

    override fun batteryStatusChange(
        event: CameraListener.CameraEvent?,
        cameraInfo: CameraInfo,
        active: MessageDoorbellActive?
    ) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun cellFull(cameraInfo: CameraInfo, active: MessageDoorbellActive?) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun cellLow(cameraInfo: CameraInfo, active: MessageDoorbellActive?) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    /**
     * 判断权限是否授予
     * @param permissions 权限数组
     * @return
     */
    open fun checkPermissions(permissions: Array<String?>): Boolean {
        // An empty array passes and returns true. A null entry throws at the `!!` before any check
        // is made.
        for (permission in permissions)
            if (ContextCompat.checkSelfPermission(IPCamApplication.getContext(), permission!!)
                != PackageManager.PERMISSION_GRANTED
            )
                return false

        return true
    }

    override fun downloadProgress(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun getCameraListError(timestamp: Long) {

    }

    override fun isCameraBusy(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun magicZoom(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun notifyDeviceChange(cameraInfos: MutableList<CameraInfo>?, dataSource: CameraDataSource?) {
    }

    override fun offByUpdate(deviceId: String?, fromUpdate: Boolean) {
        val config = EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "CameraConfig"
        )

        val curTime = System.currentTimeMillis()

        // A missing key reads as -1, so the first notice always stores a deadline. Example:
        // curTime 1,000,000 stores 1,480,000. A later notice writes a new deadline only once the
        // stored one has passed.
        if (fromUpdate && config.getLong(deviceId, -1) < curTime) {
            config.putLong(deviceId, curTime + OFF_BY_UPDATE_TIMEOUT).commit()
        } else {
            // Runs when the notice is not from an update, and also when a deadline is still
            // pending. In both cases the stored deadline is removed, not extended.
            config.remove(deviceId)
        }
    }

    override fun offLineDevice(cameraInfo: CameraInfo, fromUpdate: Boolean) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)

        // An empty srcId means this screen follows every camera. Otherwise only its own camera is
        // handled.
        if (TextUtils.isEmpty(srcId) || isSelfMessage) {
            // The re-dispatch below passes true, so the recursion stops after one level.
            // Subclasses still see that call.
            if (fromUpdate) {
                return
            }

            //check camera
            DeviceListManager.getInstance().loadDeviceList {
                it ?: return@loadDeviceList
                val find = DeviceListManager.getInstance()
                    .findCamera(cameraInfo.srcId, cameraInfo.channelNo)
                // Covers both the camera no longer being in the list (null) and the relay being
                // back online. In either case no second offline event is sent.
                if (find?.isOnline == false) {
                    // Runs in lifecycleScope on the main dispatcher, so the re-dispatch is dropped
                    // once the activity is destroyed.
                    lifecycleScope.launch(GlobalDispatchers.MainImmediate) {
                        offLineDevice(find, true)
                    }
                }
            }
        }
    }

    override fun onCameraMessage(event: CameraListener.CameraEvent?, msg: Any?, param: Map<String, String>?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy. Without it the listener keeps a reference to
        // this destroyed activity.
        NetworkManager.addListener(this)

        // Subclasses that return true keep their own status bar style.
        if (!forbiddenSetStatusBar()) {
            window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        DeviceEventDispatcher.initDeviceEventCallBack()
        DeviceEventDispatcher.collectAllEvent(lifecycleScope, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.removeListener(this)
    }

    override fun onLineDevice(cameraInfo: CameraInfo, extra: Any?) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun onNetworkStatusChanged(ready: Boolean) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (null == mListener)
            return

        // Results for other request codes are ignored. An empty grantResults array (an interrupted
        // request) produces no callback at all.
        if (requestCode == PERMISSION_REQUESTCODE && grantResults.isNotEmpty()) {
            val deniedList = ArrayList<String>()
            for (i in grantResults.indices) {
                val grantResult = grantResults[i]
                val permission = permissions[i]
                // 权限申请被拒
                if (PermissionChecker.PERMISSION_GRANTED != grantResult)
                    deniedList.add(permission)
            }
            if (mListener == null)
                return
            if (deniedList.isEmpty())
                mListener!!.onGranted()
            else
                mListener!!.onDenied(deniedList)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log(
            "DeviceComponents",
            String.format(
                "onResume, size=[%s]",
                DeviceListManager.getInstance().copyDevices().size
            )
        )
        if (isFirstEnter) {
            //首次数据
            DeviceListManager.getInstance().context = this
            // On the first resume, local data is pushed before the server refresh. The server
            // refresh and startNetWorkRequest run only when a cloud token is present.
            DeviceListManager.getInstance().notifyDeviceChange2(
                TYPE_CHANGED,
                srcId, time
            )

            if (!TextUtils.isEmpty(CloudManager.getInstance().getToken())) {
                DeviceListManager.getInstance().notifyDeviceChange2(
                    TYPE_SERVER,
                    srcId, time
                )
                //网络访问
                startNetWorkRequest()
            }

            isFirstEnter = false
        } else {
            // time is the moment of the last onStop, or 0 before any stop.
            DeviceListManager.getInstance().notifyDeviceChange2(TYPE_CHANGED, srcId, time)
        }
    }

    override fun onStop() {
        super.onStop()
        time = System.currentTimeMillis()
    }

    override fun removeDevice(srcId: String, deviceName: String?, fromUpdate: Boolean) {
        isSelfMessage = srcId.equals(this.srcId, true)
        // Finishes only when this screen's own camera is removed by the user. Removal during an
        // update, or while already finishing, leaves the screen open.
        if (isSelfMessage && !isFinishing) {
            if (!fromUpdate) {
                finish()
            }
        }
    }

    /**
     * 申请权限
     * @param permissions 权限数组
     * @param mListener 申请回调
     */
    open fun requestRunPermission(permissions: Array<String>, mListener: PermissionListener?) {
        // Stored before the null check, so passing null also clears an earlier listener. No
        // request is then made.
        this.mListener = mListener
        if (null == mListener)
            return

        val mDeniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    IPCamApplication.getContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mDeniedPermissions.add(permission)
            }
        }
        if (mDeniedPermissions.isNotEmpty()) {
            // Only permissions not yet granted are requested. The result arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                mDeniedPermissions.toTypedArray(),
                PERMISSION_REQUESTCODE
            )
        } else {
            // When everything is already granted, onGranted is called synchronously with no system
            // dialog.
            this.mListener!!.onGranted()
        }
    }

    override fun serviceChange(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun sleepOn(cameraInfo: CameraInfo, active: MessageDoorbellActive?) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    /** A screen that keeps its own status bar style returns true. */
    protected open fun forbiddenSetStatusBar(): Boolean = false

    open fun startNetWorkRequest() {

    }

    override fun turnOffDevice(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun turnOnDevice(cameraInfo: CameraInfo) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun updateAlarmStatus(cameraInfo: CameraInfo, alarmStatus: String) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    open fun updateCameraInfo(cameraInfo: CameraInfo?) {
        cameraInfo?.let { DeviceListManager.getInstance().updateDevice(it) }
    }

    override fun updateSubDeviceCount(deviceId: String?, subDeviceCount: Int) {

    }

    override fun updatingCamera(cameraInfo: CameraInfo, response: XmppUpdateResponse) {
        // Matches on the srcId in the update response, not the one in cameraInfo.
        isSelfMessage = response.srcId.equals(srcId, true)
    }

    override fun updatingLightStatus(cameraInfo: CameraInfo, status: Int) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun updatingStatus(cameraInfo: CameraInfo, status: Int) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }

    override fun wifiSignalChange(cameraInfo: CameraInfo, active: MessageDoorbellActive?) {
        isSelfMessage = cameraInfo.srcId.equals(srcId, true)
    }


    var time: Long = 0
    var isFirstEnter: Boolean = true

    /**
     * 8 * 60 * 1000 = 480,000 ms.
     */
    private val OFF_BY_UPDATE_TIMEOUT: Long = 8 * 60 * 1000
    private val PERMISSION_REQUESTCODE = 100
}
