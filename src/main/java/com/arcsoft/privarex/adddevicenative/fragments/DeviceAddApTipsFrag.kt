/*
 * Guides the user to join the device's own access point before pairing, and redraws on every
 * resume through updateViews. updateViews picks the device picture, works out the expected
 * network-name prefix and asks the presenter for the current Wi-Fi name. In its callback it
 * switches between two states. When connected, the next button sends the current network's name
 * and password to addDeviceToWiFi and opens the progress screen. When not connected, it shows a
 * description with a highlighted sample name and a button that opens the Wi-Fi settings. It also
 * builds a location-permission line with a clickable part and a link that opens the how-to tip.
 * initFragViews is empty, so all setup happens on resume, and coming back from the system settings
 * re-checks the connection.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.DrawableRes
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.privarex.adddevicenative.ext.showApWifiHowToLinkTipDialog
import com.arcsoft.privarex.databinding.FragAddDeviceApTipsBinding
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.v2.clsdk.ap.APManager
import com.v2.clsdk.common.Logger
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag

/**
 * 正常设备链接路由器方式绑定
 * AP模式
 */
class DeviceAddApTipsFrag : AddDeviceFragment<FragAddDeviceApTipsBinding>() {

    companion object {
        private const val TAG = "DeviceAddApTipsFrag"
    }

    override fun getTitleRes(): Int = R.string.add_device_net_setting

    /**
     * Maps the result of AddDeviceType.findByType(type) to a picture. Some types share one
     * picture, and every type not listed falls back to the generic camera icon.
     */
    @DrawableRes
    private fun getDeviceTypeIcon(): Int {

        return when (AddDeviceType.findByType(type)) {
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> R.drawable.adddevice_llp_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> R.drawable.adddevice_doorbell_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER -> R.drawable.adddevice_driving_recorder_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> R.drawable.adddevice_thermal_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_FEEDER -> R.drawable.adddevice_ipc_connecting_feeder_icon
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER -> R.mipmap.hotspot_pic_lowlinkage2
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> R.mipmap.adddevice_gun_ball_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA,AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA -> R.mipmap.adddevice_three_channel_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> R.mipmap.adddevice_four_channel_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> R.mipmap.adddevice_screen_camera_connecting_icon
            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA -> R.mipmap.adddevice_five_channel_connecting_icon
            else -> R.drawable.adddevice_ipc_connecting_icon
        }

    }

    override fun backToOutAddDevice(): Boolean = true

    private fun updateViews() {
        val viewBinding: FragAddDeviceApTipsBinding? = binding
        viewBinding?.run {
            deviceTypeIcon.setImageResource(getDeviceTypeIcon())

            // The prefix is empty when the debug flag allows any WLAN; otherwise it is
            // AppSetting.apStartIni if that is non-null and non-empty, and "Cloud_" if not. For
            // example, a null apStartIni gives "Cloud_", and the network "cloud_ab12" then matches
            // because case is ignored.
            val currentWifi = if (DebugConfig.allowUseAnyWLANToConnectAp) "" else {
                AppSetting.apStartIni?.takeIf { it.isNotEmpty() } ?: "Cloud_"
            }

            // This is reset on every updateViews call, so each resume starts as not connected. It
            // turns true only for a non-empty SSID that starts with that prefix (case ignored).
            var invertConnectRightWifi = false
            // Hidden until the callback decides, based on the current permission state.
            tvLocationPermission.setVisibility(View.GONE)
            mPresenter?.getCurrentWifi {

                // An empty network name never counts as connected. With an empty prefix,
                // startsWith is true for any other name, so any network counts.
                if (it.isNotEmpty() && it.startsWith(currentWifi, true)) {
                    invertConnectRightWifi = true
                }

                if (invertConnectRightWifi) {

                    tvApConnectStatus.setText(R.string.add_device_ap_connected_title)
                    tvApDesc.setText(R.string.add_device_ap_link_connected)
                    btnNext.setText(R.string.common_next)
                    // The listener is set again on each callback, so the button always matches the
                    // latest state.
                    btnNext.setOnClickListener {
                        Logger.log(TAG, "DeviceAddApTipsFrag#updateViews- on next click")

                        // The name and password are read from the presenter at click time; a
                        // missing password is sent as an empty string.
                        val wiFiInfo = APManager.WiFiInfo()
                        wiFiInfo.ssid = mPresenter?.getCurrentWifiSsid()
                        wiFiInfo.mode = -1
                        wiFiInfo.signal = "0"
                        mPresenter?.addDeviceToWiFi(wiFiInfo, mPresenter?.getCurrentWifiPwd() ?: "")
                        toNext(DeviceAddProgressFrag())
                    }
                } else {
                    tvApConnectStatus.setText(R.string.add_device_ap_connect_title)
                    // The shown name is the prefix plus "xxxx". The span starts where the name
                    // first appears in the description and covers the name's length.
                    val apWifi = currentWifi + "xxxx"
                    // For example, the prefix "Cloud_" gives "Cloud_xxxx", and the span runs from
                    // that text's index to the index plus 10.
                    val tempDesc = getString(R.string.add_device_aplink_desc1, apWifi)
                    val msgSS = SpannableString(tempDesc)
                    msgSS.setSpan(
                        CustomLineClickSpan(R.color.theme_btn_event, onClick = {
                        }),
                        tempDesc.indexOf(apWifi),
                        tempDesc.indexOf(apWifi) + apWifi.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tvApDesc.text = msgSS

                    //未连接AP时的处理
                    btnNext.setText(R.string.add_device_goto_settings)
                    // Only when handleDenyLocationPermission returns false does the button open
                    // the system Wi-Fi settings.
                    btnNext.setOnClickListener {
                        if (!PermissionUtils.handleDenyLocationPermission(context)) {
                            mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                    }
                }

                //是否展示打开位置权限
                val showPermission = !PermissionUtils.hasLocationPermission()
                tvLocationPermission.setVisibility(if (showPermission) View.VISIBLE else View.GONE)
            }

            // The clickable span covers the appended enable text. LinkMovementMethod lets taps
            // reach the span, and the transparent highlight keeps a tap from tinting the text.
            tvLocationPermission.let { textView ->
                val str = getString(R.string.add_device_enable_location_permission)
                val content = getString(R.string.add_device_location_permission) + str

                var msgSS = SpannableString(content)
                msgSS.setSpan(
                    CustomLineClickSpan(R.color.theme_btn_event , true, onClick = {
                        if (!PermissionUtils.handleDenyLocationPermission(textView.context)) {
                            mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                    }),
                    content.indexOf(str),
                    content.indexOf(str) + str.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                textView.text = msgSS
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.setHighlightColor(Color.TRANSPARENT)
            }

            btnTip.paint.flags = Paint.UNDERLINE_TEXT_FLAG//下划线
            // The tip dialog gets the same sample name (prefix plus "xxxx") and opens only while
            // the fragment still has a context.
            btnTip.setOnClickListener {

                context?.let { c ->
                    c.showApWifiHowToLinkTipDialog(currentWifi + "xxxx")
                }
            }

        }
    }

    /**
     * Intentionally empty; all view setup runs in onResume through updateViews.
     */
    override fun initFragViews() {
    }

    override fun onResume() {
        super.onResume()
        // Runs again each time the screen returns, for example after the user joins the access
        // point in the system settings.
        updateViews()
    }
}
