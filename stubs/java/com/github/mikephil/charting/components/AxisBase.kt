// Stand-in for MPAndroidChart (not served here): an axis' and the legend's text colour and labels.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var textColor: Int = 0
    var valueFormatter: ValueFormatter? = null
}

class Legend {
    var textColor: Int = 0
}
