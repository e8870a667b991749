/*
 * Shows a confirm/cancel prompt for a camera whose buttons run caller-set listeners or else cancel
 * the dialog, with an optional builder that adjusts the bound views.
 */
package com.arcsoft.privarex.dhlive

import android.content.Context
import android.os.Bundle
import android.view.View
import com.arcsoft.privarex.databinding.DialogPromptFormatSdcardBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo

class PromptFormatSDCardDialog(
    context: Context,
    val cameraInfo: CameraInfo,
    val builder: ((DialogPromptFormatSdcardBinding) -> Unit)? = null,
) : LifecycleDialog(context) {
    companion object {
        private const val TAG = "PromptFormatSDCardDialog"
    }

    private val viewBinding: DialogPromptFormatSdcardBinding by DialogBinderLazy(DialogPromptFormatSdcardBinding::class.java, this)

    /**
     * Null means the matching button just cancels the dialog.
     */
    private var onPositiveClickListener: ((View) -> Unit)? = null
    private var onNegativeClickListener: ((View) -> Unit)? = null

    fun setOnPositiveClickListener(listener: (View) -> Unit) {
        onPositiveClickListener = listener
    }

    fun setOnNegativeClickListener(listener: (View) -> Unit) {
        onNegativeClickListener = listener
    }

    private fun initView() {

        viewBinding.btConfirm.onClick {
            // The elvis only cancels when no listener is set, since a set listener returns Unit,
            // not null; such a listener must dismiss the dialog itself.
            onPositiveClickListener?.invoke(it) ?: cancel()
        }

        viewBinding.btCancel.onClick {
            onNegativeClickListener?.invoke(it) ?: cancel()
        }

        // The builder runs after the buttons are wired, so it can replace those click handlers.
        builder?.invoke(viewBinding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners set after this still apply, because the handlers read the fields at click
        // time.
        initView()
    }
}
