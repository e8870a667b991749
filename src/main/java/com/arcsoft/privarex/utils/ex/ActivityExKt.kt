/*
 * An overload that hands the activity itself to the block, which runs through the platform's
 * Runnable version.
 */
package com.arcsoft.privarex.utils.ex

import android.app.Activity

fun Activity.runOnUiThread(block: (Activity) -> Unit) {
    runOnUiThread {
        block(this)
    }
}
