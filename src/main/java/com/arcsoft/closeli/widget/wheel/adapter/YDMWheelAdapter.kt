/*
 * Supplies wheel-picker rows from a string list, showing each entry with a fixed unit appended,
 * using the wheel text layout.
 */
package com.arcsoft.closeli.widget.wheel.adapter

import android.content.Context
import com.arcsoft.closeli.R

class YDMWheelAdapter(context: Context, private val datas: ArrayList<String>, private val mUnit: String) : AbstractWheelTextAdapter(context, R.layout.iot_ymd_text_wheel, R.id.wheel_text_center) {
    override fun getItemsCount(): Int {
        return datas.size
    }

    override fun getItemText(index: Int): CharSequence {
        // Entry "5" with unit "kg" displays as "5kg".
        return datas[index] + mUnit
    }
}
