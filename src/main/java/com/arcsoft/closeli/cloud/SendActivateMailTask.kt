package com.arcsoft.closeli.cloud

/**
 * Resending the activation mail of a new e-mail account; ASCManager.sendActivateMail runs it.
 */
class SendActivateMailTask {
    interface CloudSendActivateMailCallback {
        fun onSendActivateMailCompleted(ret: Int)
    }
}
