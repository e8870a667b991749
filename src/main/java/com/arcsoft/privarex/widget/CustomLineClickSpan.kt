package com.arcsoft.privarex.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link inside a text (the privacy consent's policy names): a tap runs the given action; the text
 * keeps its own colour, with an underline as the only link mark.
 */
class CustomLineClickSpan(private val onClick: (View?) -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
    }
}
