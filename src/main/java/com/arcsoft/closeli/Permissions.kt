package com.arcsoft.closeli

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal val defaultPermissionTitle: () -> String = { IPCamApplication.getContext().getString(R.string.permission_request_title) }

/**
 * Returns the hint string formatted with the app name.
 *
 * @param id integer
 */
internal fun getHintString(id: Int): String {
    // The string for id must take one format argument, which receives the app name.
    return IPCamApplication.getContext().getString(id, IPCamApplication.getContext().getString(R.string.app_name))
}

/** A runtime permission request: the dialog's title and hint, and the permissions asked. */
enum class Permissions(val title: () -> String, val hint: () -> String, vararg val permission: String) {
    CameraPermissionForScanQRCode(defaultPermissionTitle, { getHintString(R.string.permission_hint_scan_qr_code) }, Manifest.permission.CAMERA),
    LocationPermissionForWifiList(defaultPermissionTitle, { getHintString(R.string.permission_hint_wifi_list) }, Manifest.permission.ACCESS_FINE_LOCATION),
    CoarseLocationPermissionForWifiList(defaultPermissionTitle, { getHintString(R.string.permission_hint_wifi_list) }, Manifest.permission.ACCESS_COARSE_LOCATION),
    RecordAudioPermissionForTalk(defaultPermissionTitle, { getHintString(R.string.permission_hint_record_audio) }, Manifest.permission.RECORD_AUDIO);

    /** Whether every permission of this request is already granted. */
    fun checkPermissions(context: Context): Boolean =
        permission.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
