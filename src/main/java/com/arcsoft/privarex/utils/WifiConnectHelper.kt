/*
 * Joins the device to a Wi-Fi network named by SSID and reports the outcome through a
 * WifiConnectResultCallback. connect first makes sure Wi-Fi is on, then asks for location
 * permission, and only then either reports an existing connection to that SSID or picks a path by
 * API level. From Android 10 a NetworkRequest carrying a WifiNetworkSpecifier is filed and its
 * NetworkCallback turns availability, loss and unavailability into callback calls on the main
 * dispatcher. Older versions look up or add a WifiConfiguration and enable it. Both paths share
 * the lazily created system managers.
 */
package com.arcsoft.privarex.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.provider.Settings
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.bind
import com.arcsoft.privarex.utils.ex.clearNetworkBind
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WifiConnectHelper {

    private const val TAG = "WifiConnectHelper"

    /**
     * Resolved on first use from the application context, so the manager is not tied to any
     * caller's Activity.
     */
    private val wifiManager: WifiManager by lazy {
        IPCamApplication.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    internal val connectivityManager: ConnectivityManager by lazy {
        IPCamApplication.getApplication().applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun connect(context: Context, ssid: String, password: String?, callback: WifiConnectResultCallback? = null) {
        Logger.info(TAG, "WfiConnectHelper#connect- ssid=$ssid")
        if (!NetworkUtils.getWifiEnabled()) {
            // 请求打开wifi
            // 先判断有没有引用权限
            if (PermissionUtils.isGranted(Manifest.permission.CHANGE_WIFI_STATE)) {
                // 有权限直接自动打开wifi
                NetworkUtils.setWifiEnabled(true)
            }
            // Checked again because without CHANGE_WIFI_STATE nothing was turned on, or the enable
            // request may not have taken effect. Either way the user is sent to Wi-Fi settings and
            // the call ends as a failure.
            if (!NetworkUtils.getWifiEnabled()) {
                // 没权限，只能走intent让用户手动打开wifi
                (context as Activity).startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                callback?.onConnectFail()
                return
            }
        }
        // Deferred until the location permission result arrives, so no connection is tried before
        // permission is granted.
        val connect = {
            if (NetworkUtils.isWifiConnected() && NetworkUtils.getSSID() == ssid) {
                callback?.onAvailable()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    connectAfterAndroid10(ssid, password, callback)
                } else {
                    // Android 10 以前
                    connectBeforeAndroid10(context, ssid, password, callback)
                }
            }
        }
        // On denial only a toast is shown, and the callback is never invoked.
        RequestPermissionDialog.checkAndRequest(
            context,
            Permissions.LocationPermissionForWifiList.title(),
            Permissions.LocationPermissionForWifiList.hint(),
            *Permissions.LocationPermissionForWifiList.permission,
        ) { granted, _ ->
            if (granted) {
                connect()
            } else {
                ToastUtils.showShort("请打开定位权限以使用本地直连")
            }
        }
    }

    private fun connectAfterAndroid10(ssid: String, password: String?, callback: WifiConnectResultCallback?) {
        Logger.info(TAG, "WfiConnectHelper#connectAfterAndroid10- ssid=$ssid")
        val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .apply {
                if (password != null) {
                    setWpa2Passphrase(password)
                }
            }
            .build()
        // Removing the internet capability lets the request match a network that offers no
        // internet access.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wifiNetworkSpecifier)
            .build()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Stays 0 until onAvailable. If the network is lost before that, the elapsed time is
            // huge and loss is reported as onUnavailable.
            var availableTime = 0L
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                network.bind()
                Logger.info(TAG, "WfiConnectHelper#connectAfterAndroid10-onAvailable- networkHandle=${network.networkHandle}")
                availableTime = System.currentTimeMillis()
                // NetworkCallback methods run off the main thread, so the result is posted to the
                // main dispatcher.
                CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
                    callback?.onAvailable()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Logger.info(TAG, "WifiConnectHelper#connectAfterAndroid10-onLost- networkHandle=${network.networkHandle}")
                clearNetworkBind()
                // Unregistering releases the request, so each request delivers at most one loss or
                // unavailability.
                connectivityManager.unregisterNetworkCallback(this)
                // 可用后500ms内即断开，视为连接失败
                if (System.currentTimeMillis() - availableTime < 500) {
                    CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
                        callback?.onConnectFail()
                    }
                } else {
                    CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
                        callback?.onUnavailable()
                    }
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                clearNetworkBind()
                connectivityManager.unregisterNetworkCallback(this)
                Logger.info(TAG, "WfiConnectHelper#connectAfterAndroid10-onUnavailable")
                CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
                    callback?.onUnavailable()
                }
            }
        }
        try {
            // If filing the request throws, the failure is reported right away on the caller's
            // thread rather than on main.
            connectivityManager.requestNetwork(networkRequest, networkCallback)
        } catch (e: Throwable) {
            Logger.error(TAG, "WifiConnectHelper#connectAfterAndroid10- error", e)
            callback?.onConnectFail()
        }
    }

    private fun connectBeforeAndroid10(
        context: Context,
        ssid: String,
        password: String?,
        callback: WifiConnectResultCallback?,
    ) {
        Logger.info(TAG, "WfiConnectHelper#connectBeforeAndroid10")
        val connect = {
            val configuredNetwork = wifiManager.configuredNetworks.filter {
                // SSID可能由双引号括起来
                if (it.SSID.startsWith("\"")) {
                    if (it.SSID.endsWith("\"")) {
                        it.SSID.length > 1 && it.SSID.substring(1, it.SSID.length - 1) == ssid
                    } else {
                        it.SSID == ssid
                    }
                } else {
                    it.SSID == ssid
                }
            }.singleOrNull()
            // A network the phone does not know yet is added with the password (open without one).
            val networkId = configuredNetwork?.networkId ?: wifiManager.addNetwork(WifiConfiguration().apply {
                SSID = "\"$ssid\""
                // Quotes mark both values as plain text. Without a password, the network is
                // configured with no key management, as an open network.
                if (password != null) preSharedKey = "\"$password\"" else allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            })
            if (networkId != -1) {
                // Passing true asks the system to connect to this network now and disable the
                // others.
                if (wifiManager.enableNetwork(networkId, true)) {
                    // 延迟1000ms后再回调
                    CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
                        // The wait is a fixed 1000 ms. onAvailable does not confirm that the
                        // connection actually came up.
                        delay(1000L)
                        callback?.onAvailable()
                    }
                } else {
                    callback?.onConnectFail()
                }
            } else {
                callback?.onConnectFail()
            }
        }
        // 有定位权限时才连接
        RequestPermissionDialog.checkAndRequest(
            context,
            Permissions.CoarseLocationPermissionForWifiList.title(),
            Permissions.CoarseLocationPermissionForWifiList.hint(),
            *Permissions.CoarseLocationPermissionForWifiList.permission,
        ) { granted, _ ->
            if (granted) {
                connect()
            }
        }
    }
}
