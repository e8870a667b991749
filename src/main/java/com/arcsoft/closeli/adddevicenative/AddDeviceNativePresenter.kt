package com.arcsoft.closeli.adddevicenative

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.CaptureActivity2
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.adddevice.utils.CheckIdManager
import com.arcsoft.privarex.adddevicenative.ext.getCurrentWiFiInfo
import com.arcsoft.privarex.adddevicenative.usecase.AddDeviceByBluetoothUseCase
import com.arcsoft.privarex.aplink.DeviceInfoInLan
import com.arcsoft.privarex.aplink.LanSearchHelper
import com.arcsoft.privarex.aplink.OnDeviceFindInLanListener
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.PackageTrailAllowResult
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.utils.ex.collect
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.ap.APManager
import com.v2.clsdk.common.Logger
import cloud.CloudManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import language.LanguageUtils

/**
 * The add-device wizard's state and its work with the cloud and the camera: the Wi-Fi the camera
 * is to join, the check id the camera carries to the cloud (shown in the Wi-Fi QR code or sent
 * over Bluetooth LE), and the wait for the cloud to report the camera bound to the account.
 */
class AddDeviceNativePresenter(
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val srcId: String?
) {

    companion object {
        private const val TAG = "AddDeviceNativePresenter"
        /** How long the wizard waits for the camera to reach the cloud, as the progress page counts down. */
        const val BIND_TIMEOUT_MS = 180_000L
        private const val BIND_CHECK_INTERVAL_MS = 3_000L
        private const val REQUEST_CODE_GET_DEVICE_TYPE = 1
        private const val WIFI_PREFERENCE = "AddDeviceWifi"
        private const val LAN_SEARCH_INTERVAL_MS = 2_000L
    }

    /** The Wi-Fi bands a camera can join, read from its scanned code. */
    enum class WiFiFrequency(private val titleRes: Int) {
        HZ24(R.string.add_device_wifi_24g),
        HZ5(R.string.add_device_wifi_5g),
        BOTH(R.string.add_device_wifi_24g_5g);

        fun getTitle(context: Context?): String = context?.getString(titleRes) ?: ""
    }

    interface OnAddDeviceResultListener {
        fun onResult(resultInfo: CheckResultInfo)
    }

    interface OnReGetCheckIdOrRegisterCodeCallback {
        fun onResult(code: String?)
    }

    val preferences: EncryptPreference = EncryptPreference.getInstance(activity, "GeneralInfo")
    private val wifiPreferences: EncryptPreference = EncryptPreference.getInstance(activity, WIFI_PREFERENCE)

    var userDeniedBluetoothPermission = false
    var getDeviceTypeByScan = false
    var bluetoothSupport = false
        private set
    private var wifiSupport: WiFiFrequency? = null

    private var currentWifiSsid = ""
    private var currentWifiPwd = ""

    /** The 4G camera's APN (name, user, password, authentication), handed to it in its code. */
    private var apnInfo: List<String>? = null

    /** The camera this wizard has bound, once the cloud reported it. */
    private var boundSrcId: String? = null

    val deviceInfo: CameraInfo?
        get() = boundSrcId?.let { DeviceListManager.getInstance().findCamera(it, Int.MIN_VALUE) }

    private val bluetoothUseCase = AddDeviceByBluetoothUseCase.instance
    val bluetoothAddState: StateFlow<AddDeviceByBluetoothUseCase.AddState> get() = bluetoothUseCase.addState

    private var scanJob: Job? = null

    init {
        bluetoothUseCase.updateLifecycle(scope)
        CheckIdManager.getInstance().refresh(null)
    }

    fun setBluetoothSupport(support: Boolean) {
        bluetoothSupport = support
    }

    fun setWifiSupport(mode: WiFiFrequency?) {
        wifiSupport = mode
    }

    fun getDeviceWifiSupport(): WiFiFrequency? = wifiSupport

    // region Wi-Fi

    fun getCurrentWifi(callback: (String) -> Unit) {
        callback(activity.getCurrentWiFiInfo(false))
    }

    fun getCurrentWifiSsid(): String = currentWifiSsid

    fun getCurrentWifiPwd(): String = currentWifiPwd

    /** The name and password the camera is to use; remembered for the name when asked to. */
    fun updateCurrentWifiInfo(ssid: String, pwd: String, remember: Boolean) {
        currentWifiSsid = ssid
        currentWifiPwd = pwd
        if (remember) {
            wifiPreferences.putString(ssid, pwd).commit()
        }
    }

    fun getRememberWifiPwd(ssid: String): String = wifiPreferences.getString(ssid, "")

    /**
     * The networks the camera can be handed on the hotspot way, after [delayMs]: those the phone
     * sees beside it.
     */
    fun getWifiList(delayMs: Long = 0, callback: (ArrayList<APManager.WiFiInfo>) -> Unit) {
        scope.launch {
            delay(delayMs)
            val list = ArrayList<APManager.WiFiInfo>()
            getAroundWifiList().filter { !it.SSID.isNullOrEmpty() }.distinctBy { it.SSID }.forEach {
                list.add(APManager.WiFiInfo().apply {
                    ssid = it.SSID
                    signal = it.level.toString()
                })
            }
            callback(list)
        }
    }

    @SuppressLint("MissingPermission")
    fun getAroundWifiList(): ArrayList<android.net.wifi.ScanResult> {
        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return ArrayList(wifiManager.scanResults ?: emptyList())
    }

    // endregion

    // region check id and QR code

    fun isCheckIdOrRegisterCodeEmpty(): Boolean = CheckIdManager.getInstance().checkId.isNullOrEmpty()

    fun reGetCheckIdOrRegisterCode(callback: OnReGetCheckIdOrRegisterCodeCallback) {
        CheckIdManager.getInstance().refresh { callback.onResult(it) }
    }

    /**
     * The text of the Wi-Fi QR code the camera scans: the network, the account it is to join and
     * the check id as URL query fields (and a 4G camera's APN, "a", once the APN page set it); the
     * page decodes the text twice before drawing it.
     */
    fun getQrcodeStringList(callback: (ArrayList<String>) -> Unit) {
        val checkId = CheckIdManager.getInstance().checkId
        if (checkId.isNullOrEmpty()) {
            callback(ArrayList())
            return
        }
        callback(arrayListOf(Uri.encode(Uri.encode(setupText(checkId)))))
    }

    /** The fields the camera is set up with: in the Wi-Fi QR code, or handed to it over its hotspot. */
    private fun setupText(checkId: String): String = listOf(
        "s" to currentWifiSsid,
        "p" to currentWifiPwd,
        "u" to CloudManager.getInstance().account,
        "t" to CloudManager.getInstance().shortToken,
        "l" to LanguageUtils.getLanguage(true) + checkId,
        "k" to AppSetting.getQrKey()
    ).plus(apnInfo?.let { listOf("a" to it.joinToString(",")) } ?: emptyList()).joinToString("&") { (key, value) -> key + "=" + Uri.encode(value ?: "") }

    fun updateApnInfo(name: String, username: String, password: String, authType: String) {
        apnInfo = listOf(name, username, password, authType)
    }

    /** The 4G camera's code: the same text, with the APN when the APN page set one. */
    fun getAPNQrcodeStr(callback: (ArrayList<String>) -> Unit) {
        getQrcodeStringList(callback)
    }

    /**
     * Asks the cloud every few seconds whether a camera has bound itself to the account with the
     * check id, until it has (the result says so) or the wait runs out (a failed result).
     */
    fun startScanCameraList(listener: OnAddDeviceResultListener, reportTimeout: Boolean = true) {
        scanJob?.cancel()
        scanJob = scope.launch {
            val bound = withTimeoutOrNull(BIND_TIMEOUT_MS) {
                var result: CheckResultInfo? = null
                while (result == null) {
                    result = CheckIdManager.getInstance().checkBound()
                    if (result == null) delay(BIND_CHECK_INTERVAL_MS)
                }
                result
            }
            Logger.info(TAG, "startScanCameraList- bound=$bound")
            if (bound != null) {
                boundSrcId = bound.srcId
                // the whole list comes again from the cloud, with the new camera
                DeviceListManager.getInstance().notifyDeviceChange2(
                    DeviceListManager.ListChangeType.TYPE_SERVER, null, System.currentTimeMillis()
                )
                listener.onResult(bound)
            } else if (reportTimeout) {
                listener.onResult(createFailedCheckResult())
            }
        }
    }

    fun stopScanCameraList() {
        scanJob?.cancel()
        scanJob = null
    }

    /** The free service packages the cloud gave the camera with its binding. */
    fun getFreeService(srcId: String?): List<Triple<ServicePackageType, Boolean, PackageTrailAllowResult>>? =
        srcId?.let { ServicePackageManager.getFreeServicePackages(it) }

    /**
     * Looks for cameras in the phone's LAN: each one found, null when the network changed (the list
     * starts again), then done once the search has run its rounds.
     */
    fun startSearchLanDevice(callback: (DeviceInfoInLan?, Boolean) -> Unit) {
        LanSearchHelper.startSearchDevice(scope, LAN_SEARCH_INTERVAL_MS, callBack = object : OnDeviceFindInLanListener {
            override fun onNetworkChanged() = callback(null, false)
            override fun onComplete(deviceInfoList: List<DeviceInfoInLan>) = callback(null, true)
            override fun onNewDeviceFind(deviceInfo: DeviceInfoInLan) = callback(deviceInfo, false)
        })
    }

    fun createFailedCheckResult(): CheckResultInfo = CheckResultInfo(code = -1)

    /** The sound-wave pairing is not in the tree (its codec is native): nothing plays. */
    fun stopSoundNetWork() {}

    // endregion

    // region ways of adding

    /** A wired camera registers itself; the wizard waits for the cloud with the scanned MAC. */
    fun addDeviceByWire(mac: String) {
        Logger.info(TAG, "addDeviceByWire- mac=$mac")
        CheckIdManager.getInstance().mac = mac
    }

    /**
     * The camera's hotspot way: the Wi-Fi, with the account and the check id, goes to the camera the
     * phone has joined; then the wizard waits for the camera to reach the cloud.
     */
    fun addDeviceToWiFi(wiFiInfo: APManager.WiFiInfo, pwd: String) {
        Logger.info(TAG, "addDeviceToWiFi- ssid=${wiFiInfo.ssid}")
        currentWifiSsid = wiFiInfo.ssid ?: currentWifiSsid
        currentWifiPwd = pwd
        val checkId = CheckIdManager.getInstance().checkId ?: return
        APManager.setWiFi(setupText(checkId)) { Logger.info(TAG, "addDeviceToWiFi- the camera answers $it") }
    }

    fun addDeviceByBluetooth() {
        bluetoothUseCase.startAddDevice(currentWifiSsid, currentWifiPwd)
    }

    /** Sound-wave pairing (radio) needs the native codec that is not in the tree. */
    fun addDeviceByRadio() {
        Logger.info(TAG, "addDeviceByRadio- no sound-wave codec")
    }

    /** Opens the QR scanner for the camera's code; its result comes back to the wizard host. */
    fun qrcodeScan(type: String, scanBleDevice: Boolean = false, finishOnBack: Boolean = false) {
        getDeviceTypeByScan = true
        val intent = Intent(activity, CaptureActivity2::class.java)
            .putExtra("deviceType", type)
            .putExtra(CaptureActivity2.SUPPORT_BLUETOOTH, scanBleDevice)
            .putExtra("finishOnBack", finishOnBack)
        activity.startActivityForResult(intent, REQUEST_CODE_GET_DEVICE_TYPE)
    }

    // endregion

    // region Bluetooth LE

    /** Connects to the camera found over Bluetooth LE; true once its provisioning service answers. */
    suspend fun connectToDevice(scanResult: ScanResult): Boolean {
        bluetoothUseCase.connect(scanResult.device)
        val state = withTimeoutOrNull(10_000L) {
            bluetoothUseCase.connectState.first { it != AddDeviceByBluetoothUseCase.ConnectState.WaitForConnect }
        }
        return state == AddDeviceByBluetoothUseCase.ConnectState.DeviceConnected
    }

    fun disconnectBLE() {
        bluetoothUseCase.disconnect()
    }

    fun resetBLEState() {
        bluetoothUseCase.resetState()
    }

    /** Picks up a connection made on the scanner page. */
    fun syncBluetoothUseCase() {
        bluetoothUseCase.updateLifecycle(scope)
    }

    // endregion

    fun onDestroy() {
        stopScanCameraList()
    }
}
