/*
 * Supplies ViewModel creation extras on each invoke: the optional producer's result when one is
 * given, otherwise the activity's default extras.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MultiPlayerViewModelExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): () -> CreationExtras {
	override fun invoke(): CreationExtras =
		extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
