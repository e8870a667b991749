package com.arcsoft.privarex.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** A Handler that holds its callback weakly, so a pending message keeps no owner alive. */
class WeakHandler(callback: Handler.Callback, looper: Looper) : Handler(looper) {
    private val callbackRef = WeakReference(callback)

    override fun handleMessage(msg: Message) {
        callbackRef.get()?.handleMessage(msg)
    }
}
