package com.arcsoft.closeli.adapter.page

import android.view.View

/** One page of a [ViewPagerHolderAdapter]: its view, and binding an item to it. */
interface IViewHolder<T> {
    fun getRootView(): View
    fun onBind(position: Int, data: T)
}
