package com.arcsoft.closeli.widget

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * 去Space
 */
class NoSpaceInputFilter : InputFilter {

    /**
     * Only the plain space character is removed. Tabs, newlines and other whitespace pass, and
     * spans in the source are kept.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        val sb = SpannableStringBuilder(source, start, end)
        for (i in sb.length - 1 downTo 0) {
            if (sb[i] == ' ') sb.delete(i, i + 1)
        }
        return sb
    }


}
