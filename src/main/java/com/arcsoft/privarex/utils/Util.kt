package com.arcsoft.privarex.utils

import android.content.res.Resources
import android.util.TypedValue

/** Small view helpers. */
object Util {
    /** [dp] density-independent pixels in pixels on this screen. */
    @JvmStatic
    fun dpToPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
