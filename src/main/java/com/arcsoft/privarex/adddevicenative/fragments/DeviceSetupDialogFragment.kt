/*
 * Shows a one-button confirmation dialog for the Wi-Fi setup step, with a picture chosen from the
 * device type. setDeviceType stores the type string, and onCreateView maps it through
 * AddDeviceType.findByType to a mipmap image. The type is read only when the view is built, so it
 * has to be set before the dialog is shown. After the view is built, the single button is locked
 * behind a roughly three-second countdown and then only closes the dialog.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType

class DeviceSetupDialogFragment : DialogFragment() {


    /**
     * Defaults to "IPC" when setDeviceType is never called or is passed null.
     */
    private var mDeviceType = "IPC"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //  描述详情
        val view = inflater.inflate(R.layout.dialog_add_device_wifi_confirm, container, false)
        val image = view.findViewById<ImageView>(R.id.dialog_image)
        // The lookup result drives the picture; a string that maps to none of the listed types
        // gets the generic camera picture.
        val devType = AddDeviceType.findByType(mDeviceType)
        val imgId = when (devType) {
            AddDeviceType.ADDDEVICE_TYPE_FEEDER -> {
                R.mipmap.wifi_pic_feeder
            }

            AddDeviceType.ADDDEVICE_TYPE_G4 -> {
                R.mipmap.wifi_pic_camera_4g
            }

            // Low-power cameras and low-power gun-ball cameras share one picture.
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> {
                R.mipmap.wifi_pic_camera_lowpower
            }

            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> {
                R.mipmap.wifi_pic_screencamera
            }

            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> {
                R.mipmap.wifi_pic_doorbell
            }

            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER -> {
                R.mipmap.wifi_pic_camera_lowpower
            }

            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> {
                R.mipmap.wifi_pic_camera_gunball
            }

            // Real and fake three-channel cameras share one picture, as do the two five-channel
            // variants below.
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA -> {
                R.mipmap.wifi_pic_3camera
            }

            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> {
                R.mipmap.wifi_pic_4camera
            }

            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA -> {
                R.mipmap.wifi_pic_5camera
            }

            else -> {
                R.mipmap.wifi_pic_camera_ipc
            }
        }
        image.setImageResource(imgId)
        val button = view.findViewById<Button>(R.id.dialog_button)
        button.setOnClickListener { dismiss() }
        // The dismiss listener is set first, but the countdown disables the button, so it cannot
        // be tapped during the countdown.
        startCountdown(button)
        return view
    }

    private fun startCountdown(button: Button) {
        object : CountDownTimer(3000, 1000) {
            // 定时过程
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Guarded because a tick can fire after the fragment is detached, when resources
                // would throw.
                if (isAdded) {
                    button.text = resources.getString(R.string.add_camera_i_know) + "(" + millisUntilFinished / 1000 + "s)"
                    button.isEnabled = false
                }
            }

            // 定时完毕
            override fun onFinish() {
                if (isAdded) {
                    button.text = resources.getString(R.string.add_camera_i_know)
                    button.isEnabled = true
                }
            }

        }.start()
    }

    /**
     * Has effect only before onCreateView runs, because the picture is picked there once.
     */
    fun setDeviceType(type: String?) {
        //  设备类型, 根据设备类型显示不同的描述
        type?.let {
            mDeviceType = type
        }
    }
}
