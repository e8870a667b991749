package com.arcsoft.privarex.purchase

import com.arcsoft.privarex.Privarex
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.proxy.ApiProxy
import com.v2.settings.bean.Profile
import com.v2.settings.bean.SettingProfile
import com.v2.settings.bean.SupportValue

/**
 * Saves one device setting, named by its setting id, in the device's profile on the cloud: the
 * value goes to profile/general/<setting>/value. Once the cloud takes it, the camera's profile is
 * read again, so the camera's pages read what was saved.
 */
object SaveSettingTask {
    /** The settings by id, as their callers cache them after a save. */
    private val SETTINGS = mapOf(
        21 to "nightVision",
        30 to "HDVideo",
        99 to "light",
        280 to "newHDVideo",
        297 to "fullColorNightVisionModel",
        416 to "dvc_siren",
        417 to "dvc_remotectl",
        418 to "dvc_flatfcrec",
        419 to "dvc_color",
        420 to "dvc_fwdtc",
        424 to "dvc_tempdtc",
        465 to "dvc_smkdtc",
        1815 to "status",
    )

    /** Settings kept elsewhere than at their value: the PTZ presets (284) are the profile's preset points, the digital fence (514) is its whole dvc_gb_railposi. */
    private val PATHS = mapOf(284 to "profile/general/presetCoordinates/point", 514 to "profile/general/dvc_gb_railposi")

    /** The device's current setting in the first (V1) form; the callback hears null when there is none. */
    @JvmStatic
    fun getCurrentSetting(srcId: String?, did: String?, channelNo: Int, callback: CLCallback<Profile>) {
        Privarex.getInstance().getCurrentSetting(srcId, did, channelNo, callback)
    }

    @JvmStatic
    fun saveSettingByPath(srcId: String, channelNo: Int, settingsId: Int, value: Any?, callback: CLCallback<EsdRequestResult>) {
        val path = PATHS[settingsId] ?: SETTINGS[settingsId]?.let { "profile/general/$it/value" }
            ?: throw IllegalArgumentException("unknown setting $settingsId")
        save(srcId, channelNo, path, value, callback)
    }

    private fun save(srcId: String, channelNo: Int, path: String, value: Any?, callback: CLCallback<EsdRequestResult>) {
        Privarex.getInstance().saveSettingByPath(srcId, channelNo, path, value, CLCallback<EsdRequestResult> { result ->
            if (result?.failflag != 0) return@CLCallback callback.onResponse(result)
            ApiProxy.getInstance().getSetting(srcId, CLCallback<BaseServiceResponse<SettingProfile>> { response ->
                response?.data?.let { DeviceListManager.getInstance().findCamera(srcId, channelNo)?.settingProfile = it }
                callback.onResponse(result)
            })
        })
    }

    /** The night-vision model (297) is kept as nightVisionModel2 on a camera whose profile names it so. */
    @JvmStatic
    fun saveSettingByPath(model2: Boolean, srcId: String, channelNo: Int, settingsId: Int, value: Any?, callback: CLCallback<EsdRequestResult>) {
        if (model2 && settingsId == 297) {
            save(srcId, channelNo, "profile/general/nightVisionModel2/value", value, callback)
        } else {
            saveSettingByPath(srcId, channelNo, settingsId, value, callback)
        }
    }
}

/** Saves the setting's new value; block gets the cloud's answer (null when there is none). */
fun CameraInfo.saveSetting(settingsId: Int, changeValue: SupportValue<*>, block: (EsdRequestResult?) -> Unit) {
    SaveSettingTask.saveSettingByPath(srcId, channelNo, settingsId, changeValue.value, CLCallback<EsdRequestResult> { block(it) })
}
