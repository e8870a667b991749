/*
 * Keeps one shared ITokenCallback in a companion object, which callers read or replace through
 * tokenCallback.
 */
package com.arcsoft.closeli.push.hwpush

class TokenManager {
    companion object {

        var tokenCallback: ITokenCallback?
            get() = mTokenCallback
            set(value) {
                mTokenCallback = value
            }

        // 缓存监听器
        private var mTokenCallback: ITokenCallback? = null
    }
}
