/*
 * Turns each GPS event payload into LocationData for one camera. It emits null when the payload is
 * missing, belongs to another device, or fails to parse.
 */
package com.arcsoft.privarex.utils.ex

import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import device.CameraListener

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

/**
 * 位置数据集合器
 *
 * data 中 w 为纬度，j 为经度
 */
class MappingCollector(private val downstream: FlowCollector<LocationData?>, private val cameraInfo: CameraInfo) :
    FlowCollector<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>> {
    override suspend fun emit(value: Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>) {
        // The payload is read as JSON text holding deviceid and a data JSON string, so data with w
        // 31.2 and j 121.5 yields LocationData(31.2, 121.5).
        val location = value.second?.toString()?.runCatching {
            val json = JSONObject(this)
            // Matches against this camera's srcId.
            if (json.optString("deviceid") != cameraInfo.srcId) {
                // 过滤非当前设备的 GPS 事件
                Logger.debug("DrivingRecorderEx", "LiveLocationPresenter#show- analyze gps wrong deviceId")
                return@runCatching null
            }

            // getString throws when data is absent, which is handled by onFailure below. A missing
            // w or j becomes NaN through optDouble.
            JSONObject(json.getString("data"))?.run {
                LocationData(optDouble("w"), optDouble("j"))
            }
        }?.fold(onSuccess = { it }, onFailure = {
            Logger.error("DrivingRecorderEx", "LiveLocationPresenter#show- analyze gps fail", it)
            null
        })

        // Null is emitted as well, so each incoming event produces one downstream value.
        downstream.emit(location)
    }
}
