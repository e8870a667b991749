package com.arcsoft.privarex.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The optical zoom's seek bar over the live player: a seek bar standing upright, its progress
 * running from bottom to top.
 */
open class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VerticalTextSeekBar(context, attrs, defStyleAttr)
