/*
 * Sizes and positions a dialog window by clearing decor padding and writing width, height and
 * gravity into its layout params.
 */
package com.arcsoft.privarex.utils.ex

import android.app.Dialog
import android.view.Gravity

fun Dialog.setGravity(width: Int, height: Int, gravity: Int) {
    // Does nothing when the dialog has no window.
    window?.apply {
        decorView.setPadding(0, 0, 0, 0)
        // Reassigning the attributes applies the edited params to the window.
        attributes = attributes.apply {
            this.width = width
            this.height = height
            horizontalMargin = 0f
            this.gravity = gravity
        }
    }
}

fun Dialog.setGravityCenter(width: Int, height: Int) {
    setGravity(width, height, Gravity.CENTER)
}
