package com.arcsoft.closeli

import com.v2.clsdk.common.Logger

/**
 * Reports exceptions that the app caught and went on from. No crash service is linked in this
 * build, so a report goes to the log.
 */
object CrashReport {
    @JvmStatic
    fun postCatchedException(throwable: Throwable) {
        Logger.error("CrashReport", "caught exception reported", throwable)
    }

    /** The toolbox's crash button: a crash on purpose, to see the crash handling. */
    @JvmStatic
    fun testCrash() {
        throw RuntimeException("CrashReport test crash")
    }
}
