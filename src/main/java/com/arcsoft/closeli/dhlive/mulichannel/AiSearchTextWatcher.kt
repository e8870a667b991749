/*
 * Shows the clear icon of the AI search box while its text is non-empty and hides it when the text
 * is empty or null. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.arcsoft.closeli.databinding.LayoutAiSearchBinding

class AiSearchTextWatcher(private val aiSearchViewBinding: LayoutAiSearchBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        aiSearchViewBinding.ivAiClear.visibility = if(editable.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
