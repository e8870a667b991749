package com.arcsoft.closeli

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
