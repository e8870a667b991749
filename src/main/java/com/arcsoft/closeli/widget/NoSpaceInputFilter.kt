package com.arcsoft.closeli.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * 去Space
 */
class NoSpaceInputFilter : InputFilter {

    /**
     * Only the plain space character is removed. Tabs, newlines and other whitespace pass, and
     * spans in the source are dropped.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        return source.toString().replace(" ", "")
    }


}
