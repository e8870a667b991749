/*
 * A function object that returns the activity's view-model store, so view models obtained through
 * it are scoped to that activity.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class FakeViewModelStoreProducer(private val activity : ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
