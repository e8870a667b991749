/*
 * Shows a dialog that asks the user to turn off mobile data before adding a device, with an
 * illustration, a skip button and a confirm button. onCreateView wires both buttons and then
 * starts a countdown that keeps the skip button disabled for about three seconds. The confirm
 * button opens the system mobile-data settings before closing the dialog, while skip only closes
 * it.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.utils.NetworkSettingsNavigator
import com.bumptech.glide.Glide

class DeviceSetupDialogClose4GFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_add_device_guide_close_4g, container, false)
        //  点击取消
        val mSkipButton = view.findViewById<Button>(R.id.dialog_skip_button)
        // Skip only closes the dialog; it cannot be tapped until the countdown below re-enables
        // it.
        mSkipButton.setOnClickListener { dismiss() }

        //  点击确定, 设置流量开关
        val button = view.findViewById<Button>(R.id.dialog_ok_button)
        button.setOnClickListener {
            // context is null once the fragment is detached, so the settings screen is skipped
            // then, but the dialog is still dismissed.
            context?.let {
                openMobileNetworkSettings(it)
            }
            dismiss()
        }
        val image = view.findViewById<ImageView>(R.id.dialog_image)
        // Glide is tied to the ImageView's context, so the load follows that view's lifecycle.
        Glide.with(image.context)
            .asDrawable()
            .load(R.drawable.add_device_guide_close_4g)
            .into(image)
        // Must run after the skip button is found, since the timer rewrites its text and enabled
        // state.
        startCountdown(mSkipButton)
        return view
    }

    private fun openMobileNetworkSettings(context: Context) {
        NetworkSettingsNavigator.navigateToMobileDataSettings(context)
    }

    private fun startCountdown(button: Button) {
        object : CountDownTimer(3000, 1000) {
            // 定时过程
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can arrive after the dialog is gone, and resources throws when the
                // fragment is not attached, so each update is guarded.
                if (isAdded) {
                    // Integer division drops the remainder, so 2400 ms left shows as "(2s)".
                    button.text = resources.getString(R.string.tip_ignore1) + "(" + millisUntilFinished / 1000 + "s)"
                    button.isEnabled = false
                }

            }

            // 定时完毕
            override fun onFinish() {
                if (isAdded) {
                    button.text = resources.getString(R.string.tip_ignore1)
                    button.isEnabled = true
                }
            }

        }.start()
    }

}
