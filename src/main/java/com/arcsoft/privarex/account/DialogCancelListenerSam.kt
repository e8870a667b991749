/*
 * Adapts a Kotlin lambda to DialogInterface.OnCancelListener by passing the cancelled dialog to
 * it.
 */
package com.arcsoft.privarex.account

import android.content.DialogInterface

internal class DialogCancelListenerSam(
    private val function: (DialogInterface) -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        function(dialogInterface)
    }
}
