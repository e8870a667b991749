/*
 * Appends timestamped lines to CriticalLog.log in the app cache directory, but only while
 * DebugConfig.writeCriticalLog is on, and does the file write on a background coroutine.
 */
package com.arcsoft.privarex.debug

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.blankj.utilcode.util.TimeUtils
import com.v2.clsdk.common.Logger
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.launch

object CriticalLogWriter {

    private const val TAG = "CriticalLogWriter"

    private val logFile = File(IPCamApplication.getContext().cacheDir, "CriticalLog.log")

    /**
     * Opened on first write in append mode, so the file keeps lines from earlier runs.
     */
    private val logFileWriter by lazy {
        if (!logFile.exists()) {
            logFile.createNewFile()
        }
        FileWriter(logFile, true)
    }

    fun append(vararg log: String) {
        if (!DebugConfig.writeCriticalLog) {
            return
        }
        // Timestamps are taken here on the caller's thread, so every line of one call shares the
        // same time.
        val logs = log.map {
            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + " " + it + "\n"
        }
        globalIOScope.launch {
            try {
                // Locking the writer keeps one call's lines together when coroutines write at
                // once; failures are logged, not thrown.
                synchronized(logFileWriter) {
                    logFileWriter.apply {
                        for (text in logs) {
                            append(text)
                        }
                        flush()
                    }
                }
            } catch (e: Throwable) {
                Logger.error(TAG, "CriticalLogWriter#append- error", e)
            }
        }
    }
}
