package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The bar of the live page's bottom tabs: a RelativeLayout that casts its elevation's shadow. */
class ShadowRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
