package com.arcsoft.closeli.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A dialog that is its own LifecycleOwner. Dismissing only stops it, so work launched in its
 * lifecycleScope by a button may finish after the dialog is gone.
 */
open class LifecycleDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme), LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    /** As Dialog's own form: cancelable or not, with the listener told when it is cancelled. */
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : this(context) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
    }

    override val lifecycle: Lifecycle
        get() = registry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        super.onStop()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
