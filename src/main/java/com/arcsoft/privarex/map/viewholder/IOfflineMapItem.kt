/*
 * Shared contract that lets each offline-map list row bind itself to its holder.
 */
package com.arcsoft.privarex.map.viewholder

import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind

interface IOfflineMapItem : ItemBind {
    override fun onBind(holder: BindingAdapter.BindingViewHolder)
}
