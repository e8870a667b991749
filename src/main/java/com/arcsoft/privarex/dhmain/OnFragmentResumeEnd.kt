/*
 * Waits 100 ms, then handles only the last queued cache event through notifyDeviceChange, with
 * CACHE as the source.
 */
package com.arcsoft.privarex.dhmain

import androidx.fragment.app.FragmentActivity
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay

suspend fun DeviceListViewModel.onFragmentResumeEnd(eventsToProcess: List<Pair<FragmentActivity, List<CameraInfo>>>) {
    delay(100);
    // last() throws on an empty list, and all earlier events are dropped.
    var event = eventsToProcess.last();
    var owner = event.first;
    var cameraInfos = event.second;
    val TAG = "DeviceListViewModel"
    Logger.i(TAG, "【DevList】✅ 开始处理延迟的CACHE事件")
    this.notifyDeviceChange(owner, cameraInfos, CameraDataSource.CACHE)
}
