/*
 * List footer item that only reserves blank space, setting its row's height on bind to the height
 * given at construction.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.Footer
import com.drake.brv.BindingAdapter
import android.view.ViewGroup
import com.drake.brv.item.ItemBind

internal class FooterEmptyViewBinder(val height: Int) : Footer,
    ItemBind {
    companion object {
        private const val TAG = "FooterEmpty"
    }

    /**
     * Every instance is equal to every other one and shares one hash, whatever its height.
     */
    override fun equals(other: Any?): Boolean {
        return other is FooterEmptyViewBinder
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // With no layout params on the item view yet, the height is not applied.
        vh.itemView.layoutParams?.let {
            it.height = height
        }
    }
}
