/* Stand-in for BRV's com.drake.brv.item.ItemDrag (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv.item

/** A model whose row may be dragged; the value holds ItemTouchHelper direction flags (UP|DOWN = 3). */
interface ItemDrag {
    var itemOrientationDrag: Int
}
