/*
 * Function object that returns the activity's ViewModelStore, reading it from the activity on
 * every invoke.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MultiPlayerViewModelStore(private val activity: ComponentActivity): () -> ViewModelStore {
	override fun invoke(): ViewModelStore = activity.viewModelStore
}
