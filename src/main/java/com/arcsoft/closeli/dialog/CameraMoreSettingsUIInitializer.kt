/*
 * Sets one row of camera action buttons from a camera's state. It sets the switch label and
 * decides whether the hotspot link and the update dot show. All five buttons get one shared click
 * handler and are disabled while an update runs.
 */
package com.arcsoft.closeli.dialog

import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.themeviewbinding.CameraMoreSettingThemeViewBinding
import com.privarex.devicecomponents.CameraInfo

/** Fills a tile's (or the sheet's) row of camera actions: switch, share, notifications, settings, hotspot. */
object CameraMoreSettingsUIInitializer {

    fun init(
        cameraInfo: CameraInfo,
        binding: CameraMoreSettingThemeViewBinding,
        isUpdating: Boolean,
        onClick: (View) -> Unit
    ) {
        binding.deviceSwitch.setText(if (cameraInfo.isTurnedOn) R.string.device_switch_off else R.string.device_switch)
        binding.deviceApLink.visibility = if (cameraInfo.isApMode) View.VISIBLE else View.GONE
        binding.redPointSetting.visibility = if (cameraInfo.isHaveUpdate && !isUpdating) View.VISIBLE else View.GONE
        // All five buttons share onClick, which must tell them apart by the view it receives.
        arrayOf(binding.deviceSwitch, binding.deviceShare, binding.deviceNotify, binding.deviceSetting, binding.deviceApLink).forEach {
            it.isEnabled = !isUpdating
            it.setOnClickListener(onClick)
        }
    }
}
