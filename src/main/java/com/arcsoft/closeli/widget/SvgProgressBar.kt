package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The players' loading spinner: an indeterminate progress bar, shown while a stream opens. */
class SvgProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
