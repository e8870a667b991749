/*
 * Turns click handling back on for the given view when executed.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.view.View

class EnableViewClickAction(
    private val view: View
) {

    suspend fun execute() {
        view.isClickable = true
    }
}
