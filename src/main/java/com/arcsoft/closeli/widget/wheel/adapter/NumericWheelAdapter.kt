/*
 * Maps a wheel index to minValue + index: with 0..59 there are 60 rows, and index 5 with "%02d"
 * reads "05"; a null format uses plain toString.
 */
package com.arcsoft.closeli.widget.wheel.adapter

import android.content.Context

/** The numbers [minValue]..[maxValue], each shown through [format] (e.g. "%02d"). */
class NumericWheelAdapter(
    context: Context?,
    private val minValue: Int,
    private val maxValue: Int,
    itemResource: Int,
    itemTextResource: Int,
    private val format: String?
) : AbstractWheelTextAdapter(context, itemResource, itemTextResource) {

    /**
     * If maxValue is below minValue, the count is zero or negative and the wheel shows only
     * spacers.
     */
    override fun getItemsCount(): Int = maxValue - minValue + 1

    override fun getItemText(index: Int): CharSequence {
        val value = minValue + index
        return if (format == null) value.toString() else String.format(format, value)
    }
}
