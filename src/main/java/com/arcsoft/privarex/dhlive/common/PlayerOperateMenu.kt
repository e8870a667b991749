/*
 * Lists the player's operation buttons. Each button pairs an icon resource with a check that
 * decides whether it is shown for a given camera, and a missing camera is allowed.
 */
package com.arcsoft.privarex.dhlive.common

import device.isAudioTalkExcluded
import device.isFullScreenDisabled
import com.arcsoft.privarex.R
import com.privarex.devicecomponents.CameraInfo

/**
 * The default check returns true, so buttons without one appear even for a null camera. With a
 * null camera, the AudioTalk, AudioTalkDuplex and VoiceChanger checks return false, while
 * FullScreen returns true. The two talk buttons split on isSupportFullDuplexTalk, so at most one
 * of them appears for any camera.
 */
enum class PlayerOperateMenu(val iconRes: Int, val supportOnDevice: (CameraInfo?) -> Boolean = { true }) {
    StartAndPause(R.drawable.gunball_operate_start_and_pause_style),
    Sound(R.drawable.gunball_operate_sound_style),
    Capture(R.drawable.gunball_operate_capture_style),
    AudioTalk(R.drawable.gunball_operate_audiotalk_style, { camera ->
        camera?.isSupportAudioTalk() == true && !camera.isSupportFullDuplexTalk() && !camera.isAudioTalkExcluded()
    }),
    AudioTalkDuplex(R.drawable.gunball_operate_audiotalk_dup_style, { camera ->
        camera?.isSupportAudioTalk() == true && camera.isSupportFullDuplexTalk() && !camera.isAudioTalkExcluded()
    }),
    VoiceChanger(R.drawable.level_list_voice_changer, { camera ->
        camera?.isSupportDvcCgsound() == true
    }),
    Record(R.drawable.gunball_operate_record_style),
    HD(-1),
    Speed(-1),
    FullScreen(R.drawable.gunball_operate_fullscreen_style, { camera ->
        !(camera?.isFullScreenDisabled() ?: false)
    })
}
