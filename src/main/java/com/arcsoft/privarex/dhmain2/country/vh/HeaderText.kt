/*
 * Binds the help header by setting the country list help string, but only when the item view
 * itself is a TextView.
 */
package com.arcsoft.privarex.dhmain2.country.vh

import adapter.BindingAdapter
import android.widget.TextView
import com.arcsoft.privarex.R
import binder.ItemBinder

class HeaderText : ItemBinder {
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        val view = vh.itemView
        view.let {
            if (it is TextView) {
                it.setText(R.string.country_list_help)
            }
        }
    }
}
