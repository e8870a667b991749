package com.arcsoft.privarex.utils.ex

/**
 * null时使用block提供的结果代替
 */
inline fun <T> T?.constructor(block: () -> T): T {
    // block runs only when the receiver is null, so a costly default is never built needlessly.
    return this ?: block()
}
