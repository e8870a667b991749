/*
 * Binds one list row that shows a resolution label, coloured with the theme colour when its
 * adapter position equals currentPosition and white otherwise.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import adapter.BindingAdapter
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemSheetMoreActionBinding
import binder.ItemBinder

class HDItem(
    val hd: String,
    var currentPosition: Int,
) : ItemBinder {
    var viewBinding: ItemSheetMoreActionBinding? = null
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = ItemSheetMoreActionBinding.bind(holder.itemView)
        binding.run {
            root.setBackgroundColor(root.context.getColor(R.color.transparent))
            btnAction.text = hd
            // The highlight moves only after currentPosition changes and the row is bound again;
            // for example, a currentPosition of 1 colours only the second row.
            btnAction.setTextColor(if (currentPosition == holder.layoutPosition) root.context.getColor(R.color.theme_btn) else root.context.getColor(R.color.clr_white))
        }
    }
}
