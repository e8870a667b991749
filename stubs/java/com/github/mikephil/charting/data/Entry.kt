// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): only the members
// the app calls. A point of a line series.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float)
