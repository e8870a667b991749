/*
 * Debug-only logging helpers. Each message lambda runs only when Logger.isDebug() is true, so
 * release builds never build the string.
 */
package com.arcsoft.privarex.utils.ex

import com.v2.clsdk.common.Logger

fun debugV(tag: String, block: () -> String) {
    if (!Logger.isDebug()) return
    Logger.v(tag, block())
}

fun debugD(tag: String, block: () -> String) {
    if (!Logger.isDebug()) return
    Logger.d(tag, block())
}

fun debugI(tag: String, block: () -> String) {
    if (!Logger.isDebug()) return
    Logger.i(tag, block())
}

fun debugE(tag: String, e: Throwable? = null, block: () -> String) {
    if (!Logger.isDebug()) return
    if (e == null) {
        Logger.e(tag, block())
    } else {
        Logger.e(tag, block(), e)
    }
}

/**
 * Unlike the helpers above, this logs whether or not debug is on and returns its receiver, so it
 * fits inside a call chain.
 */
inline fun <T> T.alsoLogD(tag: String, logCreator: (self: T) -> String): T {
    Logger.d(tag, logCreator(this))
    return this
}
