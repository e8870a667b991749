/*
 * Reporting that a notification was opened does nothing here, and its arguments are ignored.
 */
package com.arcsoft.privarex.push

import android.content.Context

class PushUtils {
    companion object {
        fun reportNotificationOpened(context: Context, id: String, type: Byte) {

        }
    }
}
