/*
 * Holds a title string as a list item that a BRV BindingAdapter can bind into a row.
 */
package com.arcsoft.privarex.map

import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind

class OfflineMapTitleItem(
    val title: String
) : ItemBind {
    companion object {
        private const val TAG: String = "OfflineMapCityItem"
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        TODO("Not yet implemented")
    }
}
