/*
 * Wires views to the add-device and share-code scanning screens. setClickToAddDeviceMode makes a
 * view open a dropdown popup with two entries. Those entries are bound through
 * setClickToAddDevicePage and setClickToSharePage, which delegate to toAddDevicePage and
 * toSharePage. Each entry gets the popup so it can dismiss it after navigating. The anchor view
 * stays disabled while the popup is open, and the popup's dismiss listener re-enables it. Entry
 * alignment and text size depend on isChineseCharacters.
 */
package com.arcsoft.closeli.utils.ex

import com.arcsoft.closeli.adddevice.QRCodeScanner.android.ScanShareCodeActivity
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.JumpUitl
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger
import com.v2.clsdk.elk.ProtoLogManager

fun View.setClickToAddDeviceMode() {
    val view = this
    setOnClickListener {
        // Disabling the anchor stops repeated taps from stacking popups; only the dismiss listener
        // set below turns it back on.
        view.isEnabled = false
        PopupWindow(context).also { popup ->
            popup.isFocusable = true
            // A background drawable, even one without a bitmap, is what lets outside touches and
            // the back key dismiss a PopupWindow on older Android versions.
            popup.setBackgroundDrawable(BitmapDrawable(context.resources, null as? Bitmap))
            popup.isOutsideTouchable = true
            popup.width = LinearLayout.LayoutParams.MATCH_PARENT
            popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
            LayoutInflater.from(context).inflate(R.layout.popupwindow_add_device_mode, null).let { contentView ->
                contentView.findViewById<View>(R.id.add_device).let { addDeviceView ->
                    addDeviceView.setClickToAddDevicePage(popup)
                    (addDeviceView.layoutParams as LinearLayout.LayoutParams).let { addDeviceLayout ->
                        addDeviceLayout.gravity = if (isChineseCharacters()) {
                            Gravity.START or Gravity.CENTER_VERTICAL
                        } else {
                            Gravity.START or Gravity.TOP
                        }
                        addDeviceView.layoutParams = addDeviceLayout
                    }
                }
                if (isChineseCharacters()) {
                    contentView.findViewById<TextView>(R.id.tv_add_device).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else {
                    contentView.findViewById<TextView>(R.id.tv_add_device).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
                contentView.findViewById<View>(R.id.scan_share_code).let {
                    it.setClickToSharePage(popup)
                    (it.layoutParams as LinearLayout.LayoutParams).let { layout ->
                        layout.gravity = if (isChineseCharacters()) {
                            Gravity.START or Gravity.CENTER_VERTICAL
                        } else {
                            Gravity.START or Gravity.TOP
                        }
                        it.layoutParams = layout
                    }
                }
                if (isChineseCharacters()) {
                    contentView.findViewById<TextView>(R.id.tv_scan_code).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else {
                    contentView.findViewById<TextView>(R.id.tv_scan_code).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
                popup.contentView = contentView
                popup.setOnDismissListener { view.isEnabled = true }
                // The popup is shown only once the hosting activity reaches at least STARTED. If
                // the context resolves to no activity, or to one that is not a LifecycleOwner,
                // nothing is shown.
                ActivityUtils.getActivityByContext(context)?.let { activity ->
                    (activity as? LifecycleOwner)?.lifecycleScope?.launchWhenStarted {
                        popup.showAsDropDown(view)
                    }
                }
            }
        }
    }
}

/**
 * The popup argument is dismissed after navigating; pass null when the view is not inside a popup.
 */
fun View.setClickToAddDevicePage(popupWindow: PopupWindow? = null) {
    setOnClickListener {
        it.toAddDevicePage(popupWindow)
    }
}

/**
 * Same contract as setClickToAddDevicePage, but this one leads through the camera permission check
 * to the scanner.
 */
fun View.setClickToSharePage(popupWindow: PopupWindow? = null) {
    setOnClickListener {
        it.toSharePage(popupWindow)
    }
}

fun View.toAddDevicePage(popupWindow: PopupWindow? = null){
    val intent = JumpUitl.createAddDeviceIntent(context)
    context.startActivity(intent)

    //收集埋点信息
    val requestId = ProtoLogManager.generateRequestId()
    EncryptPreference.getInstance(context, "GeneralInfo").putString(CLGPDSetupMessage.requestId, requestId).commit()
    CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "AddDevice", "AddDeviceButton", "Event", requestId)

    // Dismissing here also fires the popup's dismiss listener, which re-enables the anchor view.
    popupWindow?.dismiss()
}

fun View.toSharePage(popupWindow: PopupWindow? = null){
    // The scanner opens only after the camera permission is granted. On denial, only a log line is
    // written and the popup stays open.
    RequestPermissionDialog.checkAndRequest(
            context,
            Permissions.CameraPermissionForScanQRCode.title(),
            Permissions.CameraPermissionForScanQRCode.hint(),
            *Permissions.CameraPermissionForScanQRCode.permission,
            callBack = { onGranted, _ ->
                if (onGranted) {
                    Logger.info("setClickToAddDeviceMode", "CaptureActivity2#initCamera-check permission onGranted")
                    val intent = Intent(context, ScanShareCodeActivity::class.java)
                    (context as Activity).startActivityForResult(intent, 0x02)
                    popupWindow?.dismiss()
                } else {
                    Logger.info("setClickToAddDeviceMode", "CaptureActivity2#initCamera-check permission onDenied")
                }

            })
}
