/* Stand-in for BRV's com.drake.brv.item.ItemBind (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv.item

import com.drake.brv.BindingAdapter

/** A model that binds its own row. */
interface ItemBind {
    fun onBind(holder: BindingAdapter.BindingViewHolder)
}
