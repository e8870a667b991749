package com.arcsoft.closeli.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The account page's permission entry: the system page where the user grants or withdraws this
 * app's permissions.
 */
object PermissionUtils {
    @JvmStatic
    fun launchPermissionPage(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        context.startActivity(intent)
    }
}
