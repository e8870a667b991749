package com.arcsoft.privarex.map.viewholder

import adapter.BindingAdapter
import item.ItemBinder

/**
 * Every row binds itself to holder.itemView, so the view must match the layout its binding class
 * expects.
 */
interface IOfflineMapItem : ItemBinder {
    override fun onBind(holder: BindingAdapter.BindingViewHolder)
}
