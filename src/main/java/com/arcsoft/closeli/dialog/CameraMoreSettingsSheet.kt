/*
 * Shows a camera's action sheet as a plain Dialog at the bottom of the screen. The companion's
 * show creates and shows it. setClickListener then wires the buttons through
 * CameraMoreSettingsUIInitializer, and a pick dismisses the sheet before forwarding the clicked
 * view.
 */
package com.arcsoft.closeli.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.themeviewbinding.CameraMoreSettingThemeViewBinding
import com.privarex.devicecomponents.CameraInfo

/** The bottom sheet a tile's "more" button opens: the camera's actions, the sheet closing on a pick. */
class CameraMoreSettingsSheet private constructor(activity: FragmentActivity, private val cameraInfo: CameraInfo) :
    Dialog(activity) {

    /**
     * The layout is inflated without a parent, and the Dialog's window sizes it.
     */
    private val binding = CameraMoreSettingThemeViewBinding(
        LayoutInflater.from(activity).inflate(R.layout.layout_device_list_item_bottom_settings, null)
    )

    init {
        setContentView(binding.root)
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setClickListener(listener: (View) -> Unit): CameraMoreSettingsSheet {
        // The initializer gets the camera, the binding and the camera's isUpdateStatus. Its
        // callback closes the sheet before passing the clicked view on.
        CameraMoreSettingsUIInitializer.init(cameraInfo, binding, cameraInfo.isUpdateStatus) {
            dismiss()
            listener(it)
        }
        // This returns the sheet itself, so the call can be chained after show().
        return this
    }

    companion object {
        fun show(activity: FragmentActivity, cameraInfo: CameraInfo): CameraMoreSettingsSheet =
            CameraMoreSettingsSheet(activity, cameraInfo).apply { show() }
    }
}
