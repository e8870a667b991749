package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The play controls' bar under the video event page's player (layout_event_detail), a plain row. */
class CLPlayControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
