/*
 * Lists the voice options, each pairing the float value sent to the camera with its label string
 * and icon resources.
 */
package com.arcsoft.privarex.doorbell.voicechanger

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arcsoft.privarex.R

/**
 * Entry order matters: VoiceTypeCacheUseCase stores the ordinal, so reordering entries remaps
 * saved choices, and ordinal 0 is the fallback.
 */
enum class VoiceType(
    val value: Float,
    @StringRes
    val typeName: Int,
    @DrawableRes
    val icon: Int,
    val level:Int, // value对应的级别
) {
    OriginalSound(
        value = 0f,
        typeName = R.string.voice_changer_original_sound,
        icon = R.mipmap.incoming_ico_original,
        level = 0
    ),

    ClownSound(
        value = 8f,
        typeName = R.string.voice_changer_clown_sound,
        icon = R.mipmap.incoming_ico_clown,
        level = 1
    ),
    UncleSound(
        value = -4f,
        typeName = R.string.voice_changer_uncle_sound,
        icon = R.mipmap.incoming_ico_uncle,
        level = 2
    ),
}
