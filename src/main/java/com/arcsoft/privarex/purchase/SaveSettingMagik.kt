/*
 * Extends CameraInfo so one setting can be saved by its path. The value goes through
 * SaveSettingTask for this camera's srcId and channelNo, and the response failflag is reported to
 * block.
 */
package com.arcsoft.privarex.purchase

import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.settings.bean.SupportValue

fun <T> CameraInfo.saveSetting(path: String, changeValue: SupportValue<T>, block: (errorCode: Int) -> Unit) {
    // Maps the setting path to its numeric setting id
    val settingsId = when (path) {
        "general.status" -> 1815
        "general.light" -> 99
        "general.dvc_siren" -> 416
        else -> -1
    }
    // Unknown paths return here without calling block, so the caller gets no callback at all.
    if (settingsId == -1) {
        return
    }
    SaveSettingTask.saveSettingByPath(srcId, channelNo, settingsId, changeValue.value, object : CLCallback<EsdRequestResult> {
        override fun onResponse(data: EsdRequestResult?) {
            // A null response is reported as -1.
            val response = data?.failflag ?: -1
            block(response)
        }
    })
}
