/*
 * Runs the Wi-Fi credentials step of adding a device. The network name comes from the current
 * connection or a nearby-networks sheet, and the Next button is enabled only while that name is
 * non-empty. On Next, the trimmed name and password are stored in the presenter. At most two
 * confirmation dialogs may follow (open network, then either 5G-suffixed name or a warned prefix),
 * after which nextStep routes by mode. onResume re-checks location permission, chooses between the
 * sheet and the current network, and re-shows a non-cancelable setup dialog. warnDialog,
 * countDownTimer and countWarn are shared between the warning dialog's button callbacks and its
 * countdown.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.wifi.ScanResult
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter
import com.arcsoft.privarex.adddevicenative.dialog.AroundWifiListSheet
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.closeli.utils.SoftKeyBoardListener
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.arcsoft.privarex.databinding.FragAddDeviceConnectWifiBinding
import com.blankj.utilcode.util.SizeUtils
import com.v2.clsdk.common.Logger
import java.util.Locale
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddShowQRCodeFrag
import com.arcsoft.privarex.utils.ButtonStyle
import com.arcsoft.privarex.utils.RadiusStyle

/**
 * Step fragment hosted by AddDeviceFragment; all device work is delegated to mPresenter, so each
 * presenter call is skipped when it is null.
 */
class DeviceAddConnectWifiFrag: AddDeviceFragment<FragAddDeviceConnectWifiBinding>() {

    private val TAG = "DeviceAddConnectWifiFrag"

    private var warnDialog: ThemeAlertDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Number of times the warning dialog's ignore button was pressed after its countdown; 0 means
     * the next press shows the second warning, 1 means the next press proceeds.
     */
    private var countWarn: Int = 0

    override fun getTitleRes(): Int {
        return R.string.add_device
    }

    /**
     * Wires every view once; values that can change while the user is away (permission, current
     * network) are refreshed in onResume instead.
     */
    override fun initFragViews() {
        binding.wifiSupportTip.visibility = View.GONE
        // The support tip stays hidden unless the presenter reports a frequency, whose title is
        // formatted into the tip text.
        val deviceWifiSupport = mPresenter?.getDeviceWifiSupport()
        deviceWifiSupport?.let {
            binding.wifiSupportTip.visibility = View.VISIBLE
            binding.wifiSupportTip.text = getString(R.string.add_device_support_wifi_tip, it.getTitle(context))
        }
        // Password starts hidden; the toggle below switches between the hidden and visible
        // password variations of the same text class.
        binding.etWifiPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Only the name field drives the Next button, so an empty password still allows continuing
        // (it is confirmed later).
        binding.etWifiName.addTextChangedListener(object: TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                updateNextBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.changeWifi.setOnClickListener {
            //to wifi sel pop
            showWifiListPop()
        }
        binding.ivShowPassword.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.etWifiPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding.etWifiPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        // location permission hint, its link opens the wifi settings
        val tvLocPermission = binding.tvLocationPermission
        val enableLocPermTip = getString(R.string.add_device_enable_location_permission)
        val tlSrc = getString(R.string.add_device_location_permission) + enableLocPermTip
        val spanText = SpannableString(tlSrc)
        // The clickable span covers just the enable-tip substring, located by indexOf in the
        // concatenated text; its click opens the system Wi-Fi settings only when
        // handleDenyLocationPermission returns false.
        spanText.setSpan(CustomLineClickSpan(R.color.theme_btn_event, true, onClick = {
            if (!PermissionUtils.handleDenyLocationPermission(tvLocPermission.context)) {
                mActivity.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
        }), tlSrc.indexOf(enableLocPermTip), tlSrc.indexOf(enableLocPermTip)+enableLocPermTip.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvLocPermission.text = spanText
        tvLocPermission.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps the span from drawing a coloured box when tapped.
        tvLocPermission.highlightColor = Color.TRANSPARENT

        binding.btnTip.setOnClickListener {
            UIApiUtils.createAlertBuilder(activity)
                .setTopTitle(R.string.add_device_device_wifi_require)
                .setMessage(R.string.add_device_device_wifi_require_desc)
                .setPositiveButton(R.string.live_dialog_introduce_timeline_know) { dialog, which -> dialog.cancel() }.setRadiusStyle(RadiusStyle.NORMAL)
                .setButtonStyle(ButtonStyle.StyleTwo).create().show()

        }

        binding.btnNext.setOnClickListener {
            //to next step
            val wifiName = binding.etWifiName.text.toString().trim()
            val wifiPwd = binding.etWifiPwd.text.toString().trim()
            // Credentials and the checkbox state are saved before any dialog, so they are stored
            // even if the user cancels a following dialog.
            mPresenter?.updateCurrentWifiInfo(wifiName, wifiPwd, binding.checkbox.isChecked)
            // An empty password is treated as an open network and needs explicit confirmation
            // before continuing.
            if (wifiPwd.isEmpty()) {
                UIApiUtils.createAlertBuilder(activity)
                    .setMessage(R.string.add_device_not_safe_wifi)
                    .setNegativeButton(R.string.common_btn_cancel) { dialog, which -> dialog.cancel() }
                    .setPositiveButton(R.string.common_btn_ok) { dialog, which ->
                        confirmWifiInfoToNext(wifiName)
                    }.setRadiusStyle(RadiusStyle.NORMAL).setButtonStyle(ButtonStyle.StyleTwo).create().show()
            } else {
                confirmWifiInfoToNext(wifiName)
            }
        }

        // Keyboard visibility changes lift or reset the bottom button frame through floatNextBtn.
        SoftKeyBoardListener.setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                floatNextBtn(0)
            }

            override fun keyBoardShow(height: Int) {
                floatNextBtn(height)
            }
        })
    }

    override fun backToOutAddDevice(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume because the permission may have been granted in settings
        // while the fragment was paused.
        binding.tvLocationPermission.visibility = if (PermissionUtils.hasLocationPermission()) View.GONE else View.VISIBLE

        // on 5G wifi with a 2.4G-only device let the user pick a wifi, else fill in the current wifi name
        if (binding.etWifiName.text.toString().isEmpty() && SystemUtils.is5GHz(context) && mPresenter?.getDeviceWifiSupport()
            == AddDeviceNativePresenter.WiFiFrequency.HZ24) {
            //show wifi list pop
            Logger.log(TAG, "DeviceAddConnectWifiFrag#onResume- 5G, show wifi list pop")
            showWifiListPop()
        } else {
            // try attach current wifi name
            Logger.log(TAG, "DeviceAddConnectWifiFrag#onResume- not 5G, get current wifi name")
            // setCurrentWifi is called without force, so a name the user already typed is not
            // overwritten by this callback.
            mPresenter?.getCurrentWifi { res->
                setCurrentWifi(res)
            }
        }
        updateNextBtn()
        // Runs on every resume; showDeviceSetupDialog dismisses the previous instance first so
        // dialogs do not stack.
        showDeviceSetupDialog()
    }

    private var currentSetupDialog: DeviceSetupDialogFragment? = null
    private fun showDeviceSetupDialog() {
        currentSetupDialog?.dismiss()
        val newDialog = DeviceSetupDialogFragment()
        newDialog.setDeviceType(this@DeviceAddConnectWifiFrag.type)
        currentSetupDialog = newDialog
        currentSetupDialog!!.setCancelable(false)
        // With no fragmentManager the method returns without showing, though the new dialog is
        // already held in currentSetupDialog.
        currentSetupDialog?.show(fragmentManager ?: return, "device_setup_dialog")
    }

    private fun updateNextBtn() {
        binding.btnNext.isEnabled = binding.etWifiName.text?.isNotEmpty() ?: false
    }

    private fun floatNextBtn(height: Int) {
        with(binding.bottomButtonFrame) {
            val params: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
            // Keyboard height minus 30dp, or 0 when hidden; e.g. height 800px and 30dp = 90px on a
            // 3x screen gives a bottom margin of 710px.
            params.bottomMargin = height - if (height == 0) 0 else SizeUtils.dp2px(30f)
            layoutParams = params
        }
    }

    /**
     * force is true only for a choice from the sheet; automatic fills apply only to an empty name
     * field. Either way the password field is replaced with the presenter's remembered password
     * for that name.
     */
    private fun setCurrentWifi(ssid: String, force: Boolean = false) {
        //set current label
        if (force || binding.etWifiName.text.toString().isEmpty()) {
            binding.etWifiName.setText(ssid)
            //auto remember wifi pwd
            binding.etWifiPwd.setText(mPresenter?.getRememberWifiPwd(ssid))
        }
    }

    private fun showWifiListPop() {
        // When handleDenyLocationPermission returns true, no sheet is shown.
        if (PermissionUtils.handleDenyLocationPermission(this.context)) {
            Logger.log(TAG, "DeviceAddConnectWifiFrag#showWifiListPop- no location permission")
            return
        }
        activity?.let {
            val currentWifi = binding.etWifiName.text.toString()
            // A null presenter yields an empty list, so the sheet still opens with no entries.
            val wifiList = mPresenter?.getAroundWifiList() ?: ArrayList<ScanResult>()
            AroundWifiListSheet.show(it, currentWifi, wifiList, mPresenter?.getDeviceWifiSupport(), clickListener = object: AroundWifiListSheet.OnItemClickListener {
                override fun onItemClick(wifiName: String) {
                    setCurrentWifi(wifiName, true)
                }

            })
        }
    }

    private fun nextStep() {
        // mode selects the pairing path; bluetooth and radio start adding before showing progress,
        // while AP and any other value only navigate.
        when(mode) {
            "AP" -> {
                // go AP tips.
                toNext(DeviceAddApTipsFrag())
            }
            "bluetooth" -> {
                // go wifi bluetooth
                mPresenter?.addDeviceByBluetooth()
                toNext(DeviceAddProgressFrag())
            }
            "radio" -> {
                // go wifi radio
                mPresenter?.addDeviceByRadio()
                toNext(DeviceAddProgressFrag())
            }
            else -> {
                // QRCode
                toNext(DeviceAddShowQRCodeFrag())
            }
        }
    }

    private fun confirmWifiInfoToNext(wifiName: String) {
        // Case-insensitive suffix check, e.g. "Home-5G" matches; confirming the dialog still
        // proceeds to nextStep.
        if (wifiName.endsWith("5g", true) && mPresenter?.getDeviceWifiSupport()
            == AddDeviceNativePresenter.WiFiFrequency.HZ24) {
            //show 5g wifi tip
            UIApiUtils.createAlertBuilder(activity)
                .setMessage(R.string.add_device_suppot_5g_Info)
                .setNegativeButton(R.string.common_back) { dialog, which ->
                    dialog.cancel()
                }
                .setPositiveButton(R.string.add_device_suppot_5g, DialogInterface.OnClickListener { dialog, which ->
                    nextStep()
                }).setRadiusStyle(RadiusStyle.NORMAL).setButtonStyle(ButtonStyle.StyleTwo).create().show()
        } else if (wifiName.lowercase(Locale.getDefault()).startsWith("noorio_") || wifiName.lowercase(Locale.getDefault()).startsWith("cloud_")) {
            //show warning wifi tip and countdown
            showWarningWifiDialog(wifiName)
        } else {
            nextStep()
        }
    }

    /**
     * The ignore button must be pressed twice, each time after a 30-second countdown: the first
     * press swaps in a second warning and restarts the timer, and the second press dismisses and
     * proceeds. Reselect cancels the timer, resets the count and reopens the sheet.
     */
    private fun showWarningWifiDialog(wifiName: String) {
        // The dialog is built on each call, with that call's wifiName in its messages.
        warnDialog = null
        if (null == warnDialog) {
            warnDialog = UIApiUtils.createAlertBuilder(activity)
                .setTitle(R.string.download_warning)
                .setMessage(getString(R.string.add_wifi_check_tip, wifiName))
                .setPositiveButton(getString(R.string.tip_reselect)){
                    dialog, which ->
                        countDownTimer?.cancel()
                        countWarn = 0
                        showWifiListPop()
                }.setNegativeButton(getString(R.string.tip_ignore1), null).setRadiusStyle(RadiusStyle.NORMAL).setButtonStyle(ButtonStyle.StyleTwo).create()
            warnDialog?.setCancelable(false)
            // Setup runs when the dialog is shown, since getButton needs the dialog's buttons to
            // exist.
            warnDialog?.setOnShowListener(DialogInterface.OnShowListener {
                val button = warnDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)
                button.isEnabled = false
                // The timer ticks every second for 30 seconds; e.g. 29500 ms left gives 29 by
                // integer division, so the label reads "<ignore text> (29s)".
                countDownTimer = object : CountDownTimer(30000, 1000) {
                    override fun onFinish() {
                        button.text = getString(R.string.tip_ignore1)
                        button.isEnabled = true
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val secondsRemaining: Long = millisUntilFinished / 1000
                        button.text = String.format("%s (%ss)", getString(R.string.tip_ignore1), secondsRemaining)
                    }
                }
                countDownTimer?.start()

                // This listener on the button replaces the null listener given to the builder and
                // handles each press itself; warnDialog is dismissed only on the second press.
                button.setOnClickListener {
                    if (countWarn == 1) {
                        warnDialog?.dismiss()
                        countWarn = 0
                        nextStep()
                    } else {
                        countDownTimer?.cancel()
                        // The same dialog is reused for the second warning: only its message
                        // changes, and the same timer restarts.
                        warnDialog!!.setMessage(getString(R.string.add_check_wifi_tip2, wifiName))
                        button.isEnabled = false
                        countWarn++
                        countDownTimer?.start()
                    }
                }
            })
        }
        warnDialog?.show()
    }

}
