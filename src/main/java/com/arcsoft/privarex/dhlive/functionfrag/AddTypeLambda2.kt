package com.arcsoft.privarex.dhlive.functionfrag

import kotlin.jvm.internal.Lambda

// Resolves every item of this type to the same layout.
class AddTypeLambda2(private val layout: Int) : Lambda<Int>(2), (Any, Int) -> Int {
    /**
     * Neither the item nor its position affects the returned layout.
     */
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }
}
