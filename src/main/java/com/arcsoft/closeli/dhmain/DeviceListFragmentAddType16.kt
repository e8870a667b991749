/*
 * Maps any item and position to the one layout given at construction.
 */
package com.arcsoft.closeli.dhmain

internal class DeviceListFragmentAddType16(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(any: Any, position: Int): Int {
        return layout
    }

}
