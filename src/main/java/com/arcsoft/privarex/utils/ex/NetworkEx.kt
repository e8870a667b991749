/*
 * Binds the whole app process to a Wi-Fi or cellular network that ConnectivityManager grants, and
 * checks reachability with ping. requestSpecificNetwork and requestWithSpecificNetwork wrap the
 * callback-based requestNetwork in a suspend call that resumes once, with the granted network or a
 * failure. The granted network is bound through setCurrentNetwork, which records it in the shared
 * currentNetwork. clearNetworkBind resets that binding and also disconnects Wi-Fi.
 * requestWithSpecificNetwork binds around a caller's block and always clears afterwards, while
 * checkNetworkConnectivity retries a ping and can prompt the user.
 */
package com.arcsoft.privarex.utils.ex

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.arcsoft.closeli.CrashReport
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import android.net.ConnectivityManager.NetworkCallback
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.OSUtil
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.blankj.utilcode.util.NetworkUtils
import com.v2.clsdk.common.Logger

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private const val TAG = "NetworkEx"

/** Milliseconds a network request looks for a network before onUnavailable; the AP camera's answers wait as long. */
private const val REQUEST_NETWORK_TIMEOUT = 5 * 1000

/**
 * Makes this network the process default and records it as currentNetwork, so currentBindNetwork
 * reports it.
 */
fun Network.bind() {
    setCurrentNetwork(this)
}

/**
 * Network last passed to setCurrentNetwork; null means the process is unbound, which
 * requestWithSpecificNetwork requires before it binds anything itself.
 */
private var currentNetwork: Network? = null

/**
 * Lazy, so the application object is reached only on first use.
 */
private val connectivityManager: ConnectivityManager by lazy {
    IPCamApplication.getApplication().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

private val wifiManager: WifiManager by lazy {
    IPCamApplication.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
}

/**
 * Returns the granted network without binding it, or null below Android Q, on timeout, or when
 * requestNetwork throws.
 */
suspend fun requestSpecificNetwork(transportType: Int): Network? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        Logger.debug(TAG, "requestSpecificNetwork- 低版本系统，不可用")
        return null
    }

    val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(transportType).build()
    return suspendCoroutine {
        // The continuation may be resumed only once, yet onAvailable can fire again and
        // onUnavailable can follow it; this flag lets just the first event resume.
        var resumeFlag = true
        val networkCallback = object : NetworkCallback() {
            var requestNetwork: Network? = null

            override fun onAvailable(network: Network) {
                // Kept so onUnavailable can tell whether the process binding still points at this
                // request's network.
                requestNetwork = network
                if (resumeFlag) {
                    resumeFlag = false
                    it.resume(network)
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                connectivityManager.unregisterNetworkCallback(this)
                // Clears the binding only when it belongs to this request, e.g. after
                // bindWifiNetwork bound the network it returned.
                if (currentNetwork == requestNetwork) {
                    clearNetworkBind()
                }

                if (resumeFlag) {
                    resumeFlag = false
                    it.resume(null)
                }
            }
        }

        try {
            // If no matching network appears within 5000 ms, onUnavailable fires and the call
            // resumes with null.
            connectivityManager.requestNetwork(request, networkCallback, REQUEST_NETWORK_TIMEOUT)
        } catch (e: Throwable) {
            Logger.error(TAG, "requestSpecificNetwork- error", e)
            // Any throw resumes with null so the suspended caller never hangs.
            it.resume(null)
        }
    }
}

/** Binds the process to the Wi-Fi network (a camera's hotspot), when one is granted. */
suspend fun bindWifiNetwork() {
    requestSpecificNetwork(NetworkCapabilities.TRANSPORT_WIFI)?.bind()
}

fun clearNetworkBind() {
    Logger.debug(TAG, "clearNetworkBind")
    setCurrentNetwork(null)
    try {
        wifiManager.disconnect()
    } catch (e: Throwable) {
        Logger.warn(TAG, "clearNetworkBind error", e)
        CrashReport.postCatchedException(e)
    }
}

fun currentBindNetwork(): Network? {
    return currentNetwork
}

suspend fun <T> requestWithWifi(runBlock: suspend (success: Boolean) -> T): T {
    Logger.debug(TAG, "requestWithWifi")
    return requestWithSpecificNetwork(NetworkCapabilities.TRANSPORT_WIFI, runBlock)
}

suspend fun <T> requestWithCellular(runBlock: suspend (success: Boolean) -> T): T {
    return requestWithSpecificNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, runBlock)
}

/**
 * runBlock gets true only when a network was granted and bound for its run; it gets false below Q,
 * when a binding already exists, on timeout or on a failed request.
 */
suspend fun <T> requestWithSpecificNetwork(transportType: Int, runBlock: suspend (success: Boolean) -> T): T {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        Logger.debug(TAG, "requestWithSpecificNetwork- 低版本系统，不可用")
        return runBlock(false)
    }

    // Absolutely runBlock without network bind operation if bound in some where.
    if (currentBindNetwork() != null) {
        Logger.debug(TAG, "requestWithSpecificNetwork- 已有绑定的网络，忽略")
        return runBlock(false)
    }

    val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(transportType).build()
    // Set only after requestNetwork returns normally, so the finally block unregisters only a
    // callback that was registered.
    var registeredCallback: NetworkCallback? = null
    val hasNetwork = suspendCoroutine<Boolean> {
        var resumeFlag = true
        val networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding happens before resuming, so runBlock already runs with the process bound
                // to this network.
                network.bind()

                if (resumeFlag) {
                    resumeFlag = false
                    it.resume(true)
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()

                clearNetworkBind() // Just clear, no matter what's happening
                if (resumeFlag) {
                    resumeFlag = false
                    it.resume(false)
                } // Else just ignore, there's no nothing to do.
            }
        }

        try {
            connectivityManager.requestNetwork(request, networkCallback, REQUEST_NETWORK_TIMEOUT)
            registeredCallback = networkCallback
        } catch (e: Throwable) {
            Logger.error(TAG, "requestWithSpecificNetwork error", e)
            it.resume(false)
        }
    }

    Logger.debug(TAG, "#runWithWifi- ")
    // The finally block runs even if runBlock throws, so the callback is dropped and the binding
    // is cleared on every path.
    val result = try {
        runBlock(hasNetwork)
    } finally {
        registeredCallback?.let { cb -> runCatching { connectivityManager.unregisterNetworkCallback(cb) } }
        // Runs even when hasNetwork is false, so Wi-Fi is disconnected after every call that
        // reaches this point.
        clearNetworkBind()
    }
    return result
}

private fun setCurrentNetwork(network: Network?) {
    currentNetwork = network
    // Passing null removes the process binding.
    connectivityManager.bindProcessToNetwork(network)
    Logger.debug(TAG, "NetworkEx#- bindProcessToNetwork $network")
}

/**
 * Runs on the IO dispatcher and returns true at once unless OSUtil.isUsefulXiaoMi() holds.
 * Otherwise it pings up to three times; e.g. fail, fail, success gives true on the third try.
 */
suspend fun checkNetworkConnectivity(activity: FragmentActivity?): Boolean {
    return withContext(GlobalDispatchers.IO) {
        if (!OSUtil.isUsefulXiaoMi()) {
            // 非可用的小米设备直接返回true
            true
        } else {
            var pingConnectivity = false
            var retryCount = 0
            while (pingConnectivity.not() && retryCount < 3) {
                retryCount++
                pingConnectivity = pingLocalAddress() == 0
                // The 200 ms wait also follows the successful try.
                delay(200L)
            }
            if (pingConnectivity.not() && activity != null) {
                // The dialog is built on the main dispatcher; with a null activity the failure is
                // only returned. The positive button opens wireless settings.
                withContext(GlobalDispatchers.Main) {
                    CommonAlertDialog(activity) {
                        setTitle(R.string.common_uh_oh)
                        setMessage(R.string.network_connect_error)
                        setPositiveButtonText(R.string.ios_setup)
                        setNegativeButtonText(R.string.motion_region_cancel)
                        setOnPositiveClickListener {
                            dismiss()
                            NetworkUtils.openWirelessSettings()
                        }
                    }.show()
                }
            }
            pingConnectivity
        }
    }
}

/** The setting (system property) that names the host to ping; runs and tests point it at this machine. */
const val PING_HOST_PROPERTY = "network.ping.host"

/**
 * 执行Ping命令进行网络连接检查
 */
fun pingLocalAddress(): Int {
    // Returns ping's exit code, where 0 means a reply arrived, or -1 when exec fails or the wait
    // is interrupted.
    val runtime = Runtime.getRuntime()
    var ping = -1
    try {
        val pingProcess = runtime.exec("/system/bin/ping -c 1 ${System.getProperty(PING_HOST_PROPERTY, "8.8.8.8")}")
        // Blocks the calling thread until ping exits.
        ping = pingProcess.waitFor()
    } catch (e: IOException) {
        e.printStackTrace()
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }
    Logger.debug("pingLocalAddress", "result: $ping")
    return ping
}
