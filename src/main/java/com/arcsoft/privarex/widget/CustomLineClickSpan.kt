package com.arcsoft.privarex.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.arcsoft.closeli.IPCamApplication

/**
 * A link inside a text (the privacy consent's policy names, a help page): a tap runs the given
 * action; the text takes the given colour (its own colour when none is given) and an underline.
 */
class CustomLineClickSpan(
    @ColorRes private val colorResource: Int = 0,
    private val isUnderline: Boolean = true,
    private val onClick: (View?) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        if (colorResource != 0) {
            ds.color = ContextCompat.getColor(IPCamApplication.getContext(), colorResource)
        }
        ds.isUnderlineText = isUnderline
    }
}
