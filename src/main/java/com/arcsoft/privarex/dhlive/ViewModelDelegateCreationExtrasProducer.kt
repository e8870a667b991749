/*
 * Supplies view model creation extras on demand, using the given producer when present and the
 * activity's defaults otherwise.
 */
package com.arcsoft.privarex.dhlive

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Producer for view model creation extras getter
 */
internal class ViewModelDelegateCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * A null producer means the activity defaults are used.
     */
    override fun invoke(): CreationExtras { return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras }
}
