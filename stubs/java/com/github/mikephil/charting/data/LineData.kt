// Stand-in for MPAndroidChart (not served here): the series one chart draws.
package com.github.mikephil.charting.data

class LineData(vararg sets: LineDataSet) {
    private val dataSets = sets.toList()

    fun getDataSetByIndex(index: Int): LineDataSet = dataSets[index]

    val dataSetCount: Int get() = dataSets.size

    /** The series' points were changed in place; nothing is cached, so there is nothing to recompute. */
    fun notifyDataChanged() {}
}
