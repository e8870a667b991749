/*
 * Layout selector that ignores item and position and always returns the given layout.
 */
package com.arcsoft.privarex.dhlive.mulichannel

/**
 * 无论条目和位置如何，都返回同一个布局
 * @property layout Int
 */
class AddTypeLayout(private val layout: Int) :
    Function2<Any, Int, Int> {
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }

}
