package com.arcsoft.closeli.push.hwpush

/** Receives the push token once the push service issued it. */
interface ITokenCallback {
    fun onToken(token: String)
}
