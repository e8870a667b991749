package com.arcsoft.closeli.utils

/** Calls back once [count] clicks fall within [windowMs]; a slower click starts the count again. */
class ClickNotifier(private val count: Int, private val windowMs: Long, private val callback: () -> Unit) {
    private var clicks = 0
    private var firstAt = 0L

    fun onClick() {
        val now = System.currentTimeMillis()
        if (clicks == 0 || now - firstAt > windowMs) {
            clicks = 0
            firstAt = now
        }
        if (++clicks >= count) {
            clicks = 0
            callback()
        }
    }
}
