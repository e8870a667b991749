/*
 * Binds a plain section-title row of the offline-map list, writing the given title into its text
 * view and holding no other state.
 */
package com.arcsoft.privarex.map.viewholder

import com.drake.brv.BindingAdapter
import com.arcsoft.privarex.databinding.ItemOfflineMapGroupBinding

class OfflineMapTextGroupViewBinder (val title: String) : IOfflineMapItem {

    companion object {
        private const val TAG = "OfflineMapTextGroupEntity"
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = ItemOfflineMapGroupBinding.bind(holder.itemView)
        binding.tvTitle.text = title
    }

}
