package com.arcsoft.privarex.dhlive.functionfrag

import kotlin.jvm.internal.Lambda

// Resolves every item of this type to the same layout.
class AddTypeLambda1(private val layout: Int) : Lambda<Int>(2), (Any, Int) -> Int {
    /**
     * The item and position are ignored, so the layout never varies per item.
     */
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }
}
