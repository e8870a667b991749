/*
 * Requests the top-three face pictures of each face-recognition camera, caches them per camera and
 * broadcasts them. updateCameraFaceList starts one request per camera. Each response is stored in
 * FaceDataManager and emitted on a shared flow as a (srcId, pictures) pair, which
 * collectDetectFaceChangeEvent narrows to one camera.
 */
package com.arcsoft.privarex.face

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.CrashReport
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

object DeviceDetectFaceTask {

    private const val TAG = "DeviceDetectFaceTask"

    /**
     * No replay is configured, so a collector only sees pairs emitted after it subscribes.
     */
    private val deviceDetectFaceChangeEvent =
        MutableSharedFlow<Pair<String, MutableList<DeviceFaceInfoList.FacePicInfo>?>>()



    private fun getDeviceTop3Face(cameraInfo: CameraInfo) {
        if (cameraInfo.isPrivateShare) {
            return
        }
        if (!cameraInfo.isSupportFaceRecognition) {
            return
        }
        val day = getDvrDays(cameraInfo).toString()
        val srcId = cameraInfo.srcId
        Privarex.getInstance().getDeviceFaceTop3Pic(cameraInfo.srcId, day, object : CLCallback<DeviceFaceInfoList> {
            override fun onResponse(faceInfoList: DeviceFaceInfoList?) {
                Logger.log(TAG, "$faceInfoList")
                SystemUtils.hideProgressCircle()
                // The progress circle is hidden on every response, but nothing is cached or
                // emitted when the list is null.
                if (faceInfoList?.data != null) {
                    FaceDataManager.getInstance().putFacePicListBySrcId(srcId, faceInfoList.data)
                    deviceDetectFaceChangeEvent.emitBy(Pair(cameraInfo.srcId, faceInfoList.data))
                }
            }
        })
    }

    fun collectDetectFaceChangeEvent(srcId: String): Flow<Pair<String, MutableList<DeviceFaceInfoList.FacePicInfo>?>> {
        return deviceDetectFaceChangeEvent.filter { it.first == srcId }
    }

    fun updateCameraFaceList(cameraList: List<CameraInfo>?) {

        // Iterates a copy of the list, and each camera is guarded separately so one throw is
        // reported without skipping the rest.
        cameraList?.toList()?.forEach {
            try {
                getDeviceTop3Face(it)
            } catch (e: Throwable) {
                CrashReport.postCatchedException(e)
            }
        }
    }
}
