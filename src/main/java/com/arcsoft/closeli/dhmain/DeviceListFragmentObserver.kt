/*
 * Wraps a one-argument function as a lifecycle Observer and passes each changed value straight to
 * that function.
 */
package com.arcsoft.closeli.dhmain

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class DeviceListFragmentObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate() = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * one observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
