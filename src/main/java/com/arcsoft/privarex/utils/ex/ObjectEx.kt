package com.arcsoft.privarex.utils.ex

/**
 * null时使用block提供的结果代替
 */
inline fun <T> T?.constructor(block: () -> T): T {
    // block runs only when the receiver is null, so a costly default is never built needlessly.
    return this ?: block()
}

/**
 * value rounded half up to decimals places, e.g. roundTo(20.25, 1) gives 20.3.
 */
fun roundTo(value: Double, decimals: Int): Double =
    java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).toDouble()
