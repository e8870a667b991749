/*
 * Runs a repeated LAN broadcast search for devices, parses each reply into DeviceInfoInLan, and
 * reports to a listener on the main dispatcher: each new mac found, network changes, and the final
 * list. The singleton keeps the running search's handle and its parent Job in fields, so each
 * start cancels the previous search. The network watcher, the search loop and the collector of one
 * search all run under one child Job of the caller's scope, so cancelling that Job stops all three
 * together.
 */
package com.arcsoft.privarex.aplink

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitIn
import com.blankj.utilcode.util.DeviceUtils
import com.v2.clsdk.ap.LanManagerV2
import com.v2.clsdk.welrovo.model.LanDeviceResultV2
import com.v2.clsdk.common.Logger
import util.DomainListUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

object LanSearchHelper {
    private const val TAG = "LanSearchHelper"

    private var searchJob: DisposableHandle? = null

    private var lastSearchGroup: Job? = null

    /**
     * Parses the reply content with DomainListUtils and fills in the sender ip and the raw
     * content. Returns null when parsing gives null.
     */
    fun convertDeviceInfoInLan(v: LanDeviceResultV2): DeviceInfoInLan? {
        return DomainListUtils.parseObject(v.content, DeviceInfoInLan::class.java).also {
            it?.ip = v.ip
            it?.originData = v.content
        }
    }

    /**
     * Ties the search to the owner's lifecycleScope.
     */
    fun startSearchDevice(
        lifecycleOwner: LifecycleOwner,
        interval: Long,
        maxTryCount: Int = 30 * 3,
        callBack: OnDeviceFindInLanListener
    ) = startSearchDevice(lifecycleOwner.lifecycleScope, interval, maxTryCount, callBack)

    /**
     * - [scope] : 协程所在Scope
     */
    fun startSearchDevice(
        scope: CoroutineScope,
        interval: Long,
        maxTryCount: Int = 30 * 3,
        callBack: OnDeviceFindInLanListener
    ) {
        // Disposing removes the old completion handler, so it cannot later null out the new
        // searchJob. Cancelling the old group then stops the old watcher, loop and collector.
        searchJob?.runCatching { dispose() }// 取消上一次的搜索
        lastSearchGroup?.cancel()
        // This Job is a child of the scope's Job, so cancelling the scope also ends this search.
        val searchGroup = Job(scope.coroutineContext[Job])
        lastSearchGroup = searchGroup

        val findDeviceMap = HashMap<String, DeviceInfoInLan>()
        val flow = MutableSharedFlow<DeviceInfoInLan>()
        // Shared by the loop and the search callback. Once it is true, later replies are ignored
        // and the loop breaks at its next pass.
        var completeFlag = false

        // 做网络监听
        val networkJob = scope.launch(searchGroup) {
            Logger.log(TAG, "LanSearchHelper#startSearchDevice- start collect network")
            NetworkChangeObserver.networkStatusUpdateEvent.collect {
                Logger.log(TAG, "LanSearchHelper#startSearchDevice- on network change：${it.second}")
                if (it.second) {
                    // Forgetting the found devices lets devices seen after the network change be
                    // reported again.
                    findDeviceMap.clear()
                    scope.launch(Dispatchers.Main) {
                        callBack.onNetworkChanged()
                    }
                }
            }
        }

        // 搜索
        searchJob = scope.launch(Dispatchers.Default + searchGroup) {
            Logger.log(TAG, "LanSearchHelper#startSearchDevice- startLoop: max=$maxTryCount")
            // With interval 2000 and the default 90 tries, the delays alone add up to 180 s before
            // onComplete.
            for (current in 1..maxTryCount) {
                Logger.log(TAG, "LanSearchHelper#startSearchDevice- startLoop current=$current")
                if (completeFlag) break
                val lanManagerV2 = LanManagerV2()
                lanManagerV2.initBroadcastIP()
                val searchKey = DeviceUtils.getAndroidID()
                lanManagerV2.searchDevice(searchKey, 1, 5 * 1000) { result ->
                    Logger.log(TAG, "LanSearchHelper#startSearchDevice- searchDevice result = $result")
                    result?.takeUnless { completeFlag }?.let {
                        convertDeviceInfoInLan(it)?.let {
                            Logger.log(TAG, "LanSearchHelper#startSearchDevice- emit $it")
                            flow.emitIn(it, scope)
                        }
                    }
                }
                Logger.log(TAG, "LanSearchHelper#startSearchDevice- delay $interval")
                delay(interval)
            }
            // Set before onComplete so replies that arrive late emit nothing more.
            completeFlag = true
            scope.launch(Dispatchers.Main) {
                callBack.onComplete(findDeviceMap.values.toList())
            }
        }.invokeOnCompletion {
            Logger.log(TAG, "LanSearchHelper#startSearchDevice- coroutine complete: $it")
            completeFlag = true
            if (networkJob.isActive) networkJob.runCatching { cancel() }
            searchGroup.cancel()
            searchJob = null
        }

        // 收集
        flow.filter { !findDeviceMap.contains(it.mac) }
            .collect(CoroutineScope(scope.coroutineContext + searchGroup)) {
                Logger.log(TAG, "LanSearchHelper#startSearchDevice- searchResult=$it")
                findDeviceMap[it.mac] = it
                scope.launch(Dispatchers.Main) {
                    callBack.onNewDeviceFind(it)
                }
            }
    }
}
