package com.arcsoft.privarex.dhmain.viewholder

import adapter.BindingAdapter
import android.view.ViewGroup
import binder.ItemBinder

internal class FooterEmptyViewBinder(val height: Int) : Footer,
    ItemBinder<BindingAdapter.BindingViewHolder> {
    companion object {
        private const val TAG = "FooterEmpty"
    }

    /**
     * Any two FooterEmptyViewBinder instances are equal, whatever their height.
     */
    override fun equals(other: Any?): Boolean {
        return other is FooterEmptyViewBinder
    }

    override fun hashCode(): Int {
        return height
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // A view holder without layout params keeps its height unchanged.
        vh.itemView.layoutParams?.let {
            it.height = height
        }
    }
}
