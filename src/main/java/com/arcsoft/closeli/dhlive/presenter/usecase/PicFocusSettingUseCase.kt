package com.arcsoft.closeli.dhlive.presenter.usecase

import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.SupportValue

/**
 * Turns the device's picture-focus setting (supportKey "realMax|showMax|progressMax", value the shown
 * scale) into a PicFocusWrapper; null when the setting is absent or does not parse.
 */
class PicFocusSettingUseCase {
    operator fun invoke(picFocus: SupportValue<Float>): PicFocusWrapper? {
        val option = picFocus.supportKey?.split("|") ?: return null
        return try {
            PicFocusWrapper(option[0].toInt(), option[1].toInt(), option[2].toInt(), picFocus.value ?: 1f)
        } catch (e: Exception) {
            Logger.log("PicFocusSettingUseCase", "invoke- ${picFocus.supportKey}: $e")
            null
        }
    }
}
