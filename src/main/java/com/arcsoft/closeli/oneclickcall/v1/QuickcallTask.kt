package com.arcsoft.closeli.oneclickcall.v1

import com.privarex.constant.BaseTask

/**
 * The ring of a one-button call, running until it is answered or times out.
 */
class QuickcallTask : BaseTask() {
    fun start() {
        setStatus(Status.RUNNING)
    }
}
