/*
 * Starts three coroutines in the given scope, so face-list, temperature-humidity and value-added
 * info updates run at the same time and the call returns without waiting for them.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.privarex.face.DeviceDetectFaceTask
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun DeviceListViewModel.notifyDeviceChange6(
    scope: CoroutineScope,
    allCameraInfos: List<CameraInfo>,
    cameraInfos: List<CameraInfo>
) {
    scope.launch {
        DeviceDetectFaceTask.updateCameraFaceList(allCameraInfos);
    }
    scope.launch {
        TempHumiTask.startUpdateCameraTempHumi(allCameraInfos);
    }
    // Only this job gets the narrower cameraInfos list.
    scope.launch {
        refreshValueAddedInfo(cameraInfos)
    }

}
