/*
 * Adapts a Kotlin lambda to DialogInterface.OnDismissListener by passing the dismissed dialog to
 * it.
 */
package com.arcsoft.privarex.account

import android.content.DialogInterface

internal class DialogDismissListenerSam(
    private val function: (DialogInterface) -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        function(dialogInterface)
    }

}
