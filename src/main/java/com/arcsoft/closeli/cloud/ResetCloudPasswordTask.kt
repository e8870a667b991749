package com.arcsoft.closeli.cloud

/**
 * Password reset with a check code; ASCManager.resetPassword runs it.
 */
class ResetCloudPasswordTask {
    interface ResetCloudPasswordCallback {
        fun onEnd(ret: Int)
    }
}
