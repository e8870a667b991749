/*
 * A dialog asking the user to join the Wi-Fi network named targetSSID, with a button that opens
 * the system Wi-Fi settings. While the dialog is attached to a window, a main-thread coroutine
 * collects NetworkChangeObserver.networkChangedEvent and reads the current SSID on each event.
 * When that SSID equals targetSSID, the dialog dismisses itself and then calls wifiCorrectAction.
 * The collector is started in onAttachedToWindow and cancelled in onDetachedFromWindow, so network
 * events are handled only while the dialog is on screen.
 */
package com.arcsoft.privarex.dhmain

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.arcsoft.closeli.Permissions
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogGuideToConnectWifiBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.expandClickArea
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravityCenter
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GuideToConnectWifiDialog(
    context: Context,
    val cameraInfo: CameraInfo,
    val targetSSID: String,
    val wifiCorrectAction: () -> Unit
) : LifecycleDialog(context, R.style.LifecycleDialogStyle) {
    companion object {
        private const val TAG = "GuideToConnectWifiDialog"
    }

    /**
     * The collector started on attach, cancelled and cleared on detach.
     */
    private var observerJob: Job? = null

    private val viewBinding by DialogBinderLazy(DialogGuideToConnectWifiBinding::class.java, this)

    /**
     * WiFi已连接且有定位权限时返回当前WiFi名称
     */
    private fun getCurrentWifiSSID(): String? {
        var currentSSID: String? = null
        // If Wi-Fi is not the active network, it returns null without asking WifiManager.
        if (!NetworkManager.isWiFiActive(context)) {
            Logger.warn(TAG, "get current wifi: ")
            return null
        }

        try {
            // Without the location permission it returns null instead of reading the SSID.
            if (!Permissions.LocationPermissionForWifiList.checkPermissions(context)) {
                return null
            }

            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // The quotes are stripped only when both are present, so "HomeNet" in quotes becomes
            // HomeNet, while a name with only a leading quote is returned unchanged.
            currentSSID = if (wifiInfo.ssid.startsWith("\"")) {
                if (wifiInfo.ssid.endsWith("\"")) {
                    //移除头尾的双引号
                    wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
                } else {
                    wifiInfo.ssid
                }
            } else {
                wifiInfo.ssid
            }
        } catch (e: Exception) {
            // Any exception while reading is only logged, and currentSSID stays null.
            Logger.debug(TAG, e.toString())
        }

        return currentSSID
    }

    private fun handleWifiChanged(currentSSID: String?) {
        Logger.debug(TAG, "GuideToConnectWifiDialog#handleWifiChanged- currentSSID=$currentSSID, targetSSID=$targetSSID")
        // Only an exact, case-sensitive match closes the dialog and runs wifiCorrectAction, in
        // that order; a null or different name leaves it open.
        if (currentSSID != targetSSID) {
            return
        }

        dismiss()

        wifiCorrectAction()
    }

    private fun initView() {
        viewBinding.btClose.onClick {
            dismiss()
        }
        // Enlarges the close button's touch area by 10 dp.
        viewBinding.btClose.expandClickArea(SystemUtils.dp2px(context, 10f))
        // targetSSID is formatted into the guide_to_connect_wifi_desc string.
        val description =
            context.resources.getString(R.string.guide_to_connect_wifi_desc, targetSSID)
        viewBinding.tvDesc.text = description
        viewBinding.btConnectWifi.onClick {
            // The dialog stays open while the user is in settings; a resulting network change
            // reaches the collector.
            val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
            context.startActivity(wifiSettingsIntent)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        Logger.debug(TAG, "GuideToConnectWifiDialog#onAttachedToWindow- ")
        // Cancels an earlier collector so a repeated attach never leaves two running.
        observerJob?.cancel()
        // A new standalone scope is used, so observerJob is the only handle to stop it;
        // GlobalCoroutineExceptionHandler receives its failures.
        observerJob = CoroutineScope(Dispatchers.Main + GlobalCoroutineExceptionHandler).launch {
            Logger.debug(
                TAG,
                "GuideToConnectWifiDialog#onAttachedToWindow- start to collect wifi status"
            )
            // The event payload is ignored, and each event just triggers a fresh SSID read.
            NetworkChangeObserver.networkChangedEvent.collect { info ->
                val wifiName = getCurrentWifiSSID()
                Logger.debug(
                    TAG,
                    "GuideToConnectWifiDialog#onAttachedToWindow- collect current wifi is $wifiName"
                )
                // Null or empty names are dropped here, for example when Wi-Fi is off, the
                // permission is missing or the read failed.
                if (!wifiName.isNullOrEmpty()) {
                    handleWifiChanged(wifiName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "GuideToConnectWifiDialog#onCreate")
        super.onCreate(savedInstanceState)
        // Sets a fixed width of 280 dp, content height and centred placement.
        val width = SystemUtils.dp2px(context, 280f)
        setGravityCenter(width, WRAP_CONTENT)
        initView()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        observerJob?.cancel()
        observerJob = null
    }
}
