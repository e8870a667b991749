/*
 * Keeps the latest face pictures of each camera in memory, keyed by srcId, in one shared instance.
 */
package com.arcsoft.privarex.face

import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import java.util.concurrent.ConcurrentHashMap

/** The latest recognised faces of each camera, as DeviceDetectFaceTask fetched them. */
class FaceDataManager private constructor() {

    private val facePics = ConcurrentHashMap<String, List<DeviceFaceInfoList.FacePicInfo>>()

    fun putFacePicListBySrcId(srcId: String, list: List<DeviceFaceInfoList.FacePicInfo>) {
        // Replaces any list already stored for srcId; nothing is merged.
        facePics[srcId] = list
    }

    /**
     * Null when nothing was stored for srcId.
     */
    fun getFacePicListBySrcId(srcId: String): List<DeviceFaceInfoList.FacePicInfo>? = facePics[srcId]

    companion object {
        private val instance = FaceDataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
