package com.arcsoft.privarex.map

import adapter.BindingAdapter
import binder.ItemBinder

/**
 * Row item holding a title string for the offline map list.
 */
class OfflineMapTitleItem(
    val title: String
) : ItemBinder {
    companion object {
        private const val TAG: String = "OfflineMapCityItem"
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        TODO("Not yet implemented")
    }
}
