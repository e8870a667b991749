/*
 * Context helpers for the add-device flow: two tip dialogs and a lookup of the connected Wi-Fi
 * SSID. Each dialog inflates its layout into a Dialog with the CustomDialog style, and one button
 * in it dismisses the dialog. The SSID lookup returns an empty string when the caller opts out,
 * when location permission is missing, or when anything throws.
 */
package com.arcsoft.privarex.adddevicenative.ext

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.widget.TextView

import com.arcsoft.closeli.Permissions
import com.arcsoft.privarex.R
import com.v2.clsdk.common.Logger

private const val TAG = "AddDevicePresenterExt"

/**
 * Formats the SSID into the select and AP-start tips, and the app name into the return-to-app tip.
 */
fun Context.showApWifiHowToLinkTipDialog(ssid: String) {
    val dialog = Dialog(this, R.style.CustomDialog);
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_ap_wifi_tips, null);
    view.findViewById<TextView>(R.id.wifi_select_tips).text = getString(R.string.ap_wifi_select_tips, ssid)
    view.findViewById<TextView>(R.id.tips_apstart).text = getString(R.string.ap_wifi_tips_apstart, ssid);
    view.findViewById<TextView>(R.id.return_to_app).text = getString(R.string.ap_wifi_error_back_app, getString(R.string.app_name))
    view.findViewById<TextView>(R.id.positiveButton).setOnClickListener { dialog.dismiss() }
    dialog.setContentView(view);
    dialog.show()
}


/**
 * 获取当前连接的WiFi的SSID
 *
 * @param withoutSsid 为true时不获取WiFi的SSID，直接返回空字符串
 */
fun Context.getCurrentWiFiInfo(withoutSsid: Boolean): String {
    Logger.d(TAG, "AddDevicePresenterExt#getCurrentWiFiInfo- withoutSsid=$withoutSsid")
    if (withoutSsid) {
        //不需要Wifi的SSID时，直接返回空
        return ""
    }
    // Any Throwable from the permission check or from WifiManager is logged, and the result
    // becomes "".
    return try {
        if (!Permissions.LocationPermissionForWifiList.checkPermissions(this)) {
            //当前没有定位权限，不可返回WiFi的SSID
            Logger.d(TAG, "AddDevicePresenterExt#getCurrentWiFiInfo- no location permission")
            return ""
        }
        //当前需要Wifi的SSID时
        val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo // 连接的wifi信息
        var ssid = wifiInfo.ssid
        // 去掉SSID两端的引号
        if (ssid.startsWith("\"")) {
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
        }
        Logger.i("AddDevice", "get current wifi: $ssid")
        ssid
    } catch (e: Throwable) {
        Logger.e("AddDevice", "get current wifi error", e)
        ""
    }
}

fun Context.showSearchNoResultTipsDialog() {
    val dialog = Dialog(this, R.style.CustomDialog);
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_lan_no_result_tips, null);
    view.findViewById<TextView>(R.id.confirm_button).setOnClickListener { dialog.dismiss() }
    dialog.setContentView(view);
    dialog.show()
}
