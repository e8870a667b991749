/*
 * Updates the SD card playback entry on the live screen. It picks the icon and hint text from
 * sdCardStatus and whether the card is usable. It then updates two tips and binds the entry's
 * click to switch into SD card playback mode.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragLivePlaybackBinding
import com.arcsoft.closeli.dhlive.controller.PlayBackMode
import com.arcsoft.closeli.dhlive.functionfrag.LivePlayBackFrag
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.SdcardStatusInfo

fun LivePlayBackFrag.updatePlayBackEntrance(
    binding: FragLivePlaybackBinding,
    sdStatus: SdcardStatusInfo,
    cameraInfoOrigin: CameraInfo
){
    binding.includeCardPlayBack.apply {
        ivIconPlayBack.setImageResource(
            when {
                // Order matters: status 1 shows the disabled icon even if the card is usable.
                sdCardStatus == 1 -> R.mipmap.icn_live_back_card_disable
                isSDCardUsable(sdStatus) -> R.mipmap.icn_live_back_card_normal
                else -> R.mipmap.live_icn_card_warning
            }
        )
        tvPlayBackDesc.setText(
            when{
                // Status 4 text wins over usability; the 4G check comes before status 2, so a 4G
                // camera with status 2 gets the 4G hint.
                sdCardStatus == 4 ->R.string.detected_sdcard_format_abnormality
                isSDCardUsable(sdStatus) ->R.string.sdcard_play_back_hint
                cameraInfoOrigin.isG4IOTCamera() ->R.string.sdcard_play_back_no_card_hint_4G
                sdCardStatus == 2 -> R.string.sdcard_play_back_card_error_hint
                else ->R.string.sdcard_play_back_no_card_hint
            }
        )
        updateTimelineUnusableTip()
        updateSdCardIOSlowTip()
        root.onClick(500L){
            setPlayBackMode(PlayBackMode.SDCARD)
        }
    }
}
