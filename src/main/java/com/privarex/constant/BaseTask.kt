package com.privarex.constant

/**
 * A background task that can be cancelled once and reports where it is.
 */
abstract class BaseTask {
    enum class Status { PENDING, RUNNING, FINISHED }

    @Volatile
    var isCancelled = false
        private set

    @Volatile
    private var status = Status.PENDING

    fun getStatus(): Status = status

    protected fun setStatus(status: Status) {
        this.status = status
    }

    open fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        if (status == Status.FINISHED) {
            return false
        }
        isCancelled = true
        status = Status.FINISHED
        return true
    }
}
