package com.arcsoft.closeli.account

import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * auto navigate to next view, should impl by sub view nodes
 */
interface IViewNode<T, R, E : IViewNode<T, R, E>> {
   fun show()

    fun onBack(): Boolean

   /**
    * onNext runs on the IO scope, and the hooks and next show run on Main. Each access to
    * coroutineScope builds a new scope, so this work is not cancelled with the node.
    */
   fun doOnNext() {
       coroutineScope.launch {
        val result = onNext()
        val flag = javaClass.simpleName
        Logger.log("IViewNode", "IViewNode#doOnNext result=$result in $flag")
        withContext(Dispatchers.Main) {
            Logger.log("IViewNode", "IViewNode#doOnNext- beforeShowNextViewNode")
            beforeShowNextViewNode()
            // If the switcher returns null, nothing is shown, but afterShowNextViewNode still
            // runs.
            nextViewNodeSwitcher.invoke(this@IViewNode as E, result)?.show()

           afterShowNextViewNode()
        }
       }
   }

    /**
     * execute specific action with given data
     * @param data    usually using current view holding data
     */
    val action: suspend (data: T) -> R
    suspend fun onNext(): R
    fun beforeShowNextViewNode() {

    }

    fun afterShowNextViewNode() {

    }
    val nextViewNodeSwitcher: (E, R) -> IViewNode<*, *, *>?
    val coroutineScope: CoroutineScope
        get() = CoroutineScope(Dispatchers.IO)
}
