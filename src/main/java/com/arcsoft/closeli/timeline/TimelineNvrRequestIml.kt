/*
 * Gives CLTimelineWorkerNvr one NVR channel's recorded sections. Cloud sections come from
 * deviceData in pages of 100, and each page is mapped to ArchiveRecords that share that result's
 * download server. SD card requests end at once with success and no sections.
 */
package com.arcsoft.closeli.timeline

import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.utils.ZonePicker
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import timeline.DataCallback
import timeline.TimeQuery

/**
 * One NVR channel's sections: the cloud's sections of the channel's device. The SD card's record
 * list is the device's and comes over its session, which keeps none here: that source gives none.
 */
class TimelineNvrRequestIml(
    private val deviceData: IDeviceData,
    private val session: CLXDeviceSession,
    private val cameraInfo: CameraInfo,
) : ITimelineRequest {

    override fun requestSections(startTime: Long, endTime: Long, isSdcard: Boolean,
                                 onSections: (List<ArchiveRecord>) -> Unit, onDone: (Boolean) -> Unit) {
        // Reporting true marks the day done in the worker. Reporting false would make it a hole
        // that resetPreHoleCameraInfos clears for another try.
        if (isSdcard) {
            onDone(true)
            return
        }
        // The span is asked for in the camera's own time zone, the one its day boundaries are
        // computed in.
        val zone = ZonePicker.getTimezoneID(cameraInfo.timezone)
        // Sections are looked up under the session's deviceId, not cameraInfo.srcId.
        deviceData.getTimelineSectionList(null, session.deviceId, zone, TimeQuery(startTime, endTime), 0, null, null,
            object : DataCallback<GetTimelineDataListResult> {
                override fun getPageSize() = 100

                override fun isContinue() = true

                override fun onDataChanged(result: GetTimelineDataListResult) {
                    onSections(result.sections.orEmpty().map { ArchiveRecord(it.startTime, it.endTime, result.downloadServer) })
                }

                // Completion and error each end the request through onDone; the worker ignores
                // either one if its generation has moved on.
                override fun onDataComplete(startTime: Long, endTime: Long) = onDone(true)

                override fun onDataError(errorCode: Int) = onDone(false)
            })
    }
}
