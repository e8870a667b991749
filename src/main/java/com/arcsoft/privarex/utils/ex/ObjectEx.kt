package com.arcsoft.privarex.utils.ex

/**
 * null时使用block提供的结果代替
 */
inline fun <T> constructor(target: T?, block: () -> T): T {
    // block runs only when target is null, so a costly default is never built needlessly.
    return target ?: block()
}
