/*
 * Saves and restores the chosen voice type for each camera in an encrypted preference store, keyed
 * by the camera's srcId and storing the enum ordinal.
 */
package com.arcsoft.privarex.doorbell.voicechanger

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.utils.EncryptPreference
import com.privarex.devicecomponents.CameraInfo

class VoiceTypeCacheUseCase(
    val cameraInfo: CameraInfo,
) {

    companion object {
        private const val TAG = "SaveVoiceTypeUseCase"
    }

    private val preference: EncryptPreference by lazy {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
    }

    private val key = "SavedVoiceType-" + cameraInfo.srcId

    operator fun invoke(): VoiceType {
        // An unset key gives 0, which is OriginalSound; an out-of-range ordinal such as 5 throws
        // inside runCatching and also falls back to OriginalSound.
        val ordinal = preference.getInt(key, 0)
        return kotlin.runCatching {
            VoiceType.values()[ordinal]
        }.getOrNull() ?: VoiceType.OriginalSound
    }

    operator fun invoke(type: VoiceType) {
        preference.putInt(key, type.ordinal).commit()
    }
}
