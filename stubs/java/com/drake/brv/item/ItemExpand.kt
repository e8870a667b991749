/* Stand-in for BRV's com.drake.brv.item.ItemExpand (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv.item

/** A model whose row opens to show the rows of itemSublist just below it. */
interface ItemExpand {
    var itemGroupPosition: Int
    var itemExpand: Boolean
    val itemSublist: List<Any?>?
}
