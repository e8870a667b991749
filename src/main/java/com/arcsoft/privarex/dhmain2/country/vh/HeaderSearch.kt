/*
 * Binds the search box header so that each text change passes the current text to the onSearch
 * callback. The watcher is stored as a tag on the EditText so that a later bind of the same view
 * can find it and remove it.
 */
package com.arcsoft.privarex.dhmain2.country.vh

import adapter.BindingAdapter
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.arcsoft.privarex.R
import binder.ItemBinder

class HeaderSearch(private val onSearch: (key: String) -> Unit) : ItemBinder {
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        val et = vh.itemView.findViewById<EditText>(R.id.et_search) ?: return
        (et.getTag(R.id.et_search) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearch(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        et.addTextChangedListener(watcher)
        et.setTag(R.id.et_search, watcher)
    }
}
