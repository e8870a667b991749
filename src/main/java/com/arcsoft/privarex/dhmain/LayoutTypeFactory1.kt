/*
 * Returns the same constructor-supplied layout value for every item and position passed in.
 */
package com.arcsoft.privarex.dhmain

import kotlin.jvm.internal.Lambda

class LayoutTypeFactory1(private val layout: Int) : Lambda<Int>(2), (Any, Int) -> Int {
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }
}
