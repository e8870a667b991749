/*
 * Turns off click handling on the given view when executed.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.view.View

class DisableViewClickAction(
    private val view: View
) {

    suspend fun execute() {
        view.isClickable = false
    }

}
