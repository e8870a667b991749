// Stand-in for MPAndroidChart (not served here): one named line series and its colours.
package com.github.mikephil.charting.data

class LineDataSet(values: List<Entry>?, val label: String) {
    var values: List<Entry> = values ?: emptyList()
    var color: Int = 0
    var valueTextColor: Int = 0
    var circleColor: Int = 0
        private set

    fun setCircleColor(color: Int) {
        circleColor = color
    }
}
