package com.arcsoft.privarex.dhlive.mulichannel

import kotlin.jvm.internal.Lambda

// Resolves every item of the registered type to the same layout.
class LayoutTypeLambda(val layout: Int) : Function2<Any, Int, Int>,
    Lambda<Int>(2) {
    override fun invoke(item: Any, position: Int): Int {
        // Item and position are ignored, so the result never varies.
        return layout
    }
}
