/*
 * Debounces network-change callbacks and republishes them as shared flows carrying a timestamp.
 * Each entry point cancels its own pending job and starts a new one that waits 500 ms, so a burst
 * of calls inside that window produces one emission, from the last call. onNetworkChanged emits
 * only the timestamp on the main dispatcher. updateNetworkState runs on the IO dispatcher and
 * pairs the timestamp with whether the network type differs from the one it last recorded.
 */
package com.arcsoft.privarex.network

import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.NetworkUtils
import com.v2.clsdk.common.Logger
import com.arcsoft.closeli.network.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 网络连接状态的观察者
 * 监听网络连接状态有变化事件
 *
 */
internal object NetworkChangeObserver {

    private const val TAG = "NetworkConnectObserver"

    private var job: Job? = null
    private var networkStatusUpdateJob: Job? = null
    /**
     * Read once when the object is first used, and overwritten by every updateNetworkState run, so
     * the first comparison is against that initial type.
     */
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()

    private val _networkChangedEvent = MutableSharedFlow<Long>()
    val networkChangedEvent: SharedFlow<Long> = _networkChangedEvent

    private val _networkStatusUpdateEvent = MutableSharedFlow<Pair<Long, Boolean>>()
    val networkStatusUpdateEvent: SharedFlow<Pair<Long, Boolean>> = _networkStatusUpdateEvent


    fun onNetworkChanged() {
        Logger.i(TAG, "NetworkChangeObserver#onNetworkChanged")
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            Logger.i(TAG, "NetworkConnectObserver#onNetworkChanged- " + NetworkManager.isNetworkConnected())
            _networkChangedEvent.emitBy(System.currentTimeMillis())
        }
    }

    /**
     * 网络状态发生变化。
     */
    fun updateNetworkState() {
        Logger.i(TAG, "NetworkChangeObserver#updateNetworkState")
        networkStatusUpdateJob?.cancel()
        networkStatusUpdateJob = CoroutineScope(Dispatchers.IO).launch {
            delay(500)
            val networkType = NetworkUtils.getNetworkType()
            val isNetworkTypeChanged = networkType != lastNetworkType
            lastNetworkType = networkType
            Logger.i(TAG, "NetworkConnectObserver#onNetworkChanged- $isNetworkTypeChanged")
            _networkStatusUpdateEvent.emitBy(Pair(System.currentTimeMillis(), isNetworkTypeChanged))
        }
    }
}
