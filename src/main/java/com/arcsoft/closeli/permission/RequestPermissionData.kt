package com.arcsoft.closeli.permission

import android.content.Context

/** A queued permission request: what RequestPermissionDialog shows and whom it answers. */
class RequestPermissionData(
    val context: Context,
    val title: String,
    val hint: String,
    val permission: Array<out String>,
    val requestStateChange: (requestState: Boolean) -> Unit,
    val callBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)?
)
