/*
 * Runs tasks on a ThreadPoolExecutor backed by a PriorityBlockingQueue. Every Runnable is wrapped
 * in PriorityRunnable, so queued tasks leave in priority order, with submission order among equal
 * priorities. Ordering affects only tasks that wait in the queue. A task handed straight to a new
 * or idle thread runs at once whatever its priority. Calls through submit() reach
 * execute(Runnable) and so get priority 0.
 */
package com.arcsoft.privarex.utils

import com.v2.clsdk.common.Logger
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Thread pool whose queued tasks are ordered by priority (higher first, then by submission order).
 */
open class PriorityThreadPoolExecutor : ThreadPoolExecutor {
    companion object {
        private const val TAG = "PriorityThreadPoolExecutor"
        /**
         * Each constructor gets its own unbounded queue. Offers never fail, so ThreadPoolExecutor
         * does not start threads beyond corePoolSize.
         */
        private fun workQueue(): PriorityBlockingQueue<Runnable> {
            return PriorityBlockingQueue()
        }
    }


    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit
    ) :
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue())

    /**
     * Plain execute, and submit() through it, queue tasks at priority 0.
     */
    override fun execute(command: Runnable) {
        execute(command, 0)
    }

    /**
     * Higher values leave the queue sooner, and negative values are allowed.
     */
    fun execute(command: Runnable, priority: Int) {
        super.execute(PriorityRunnable(command, priority))
    }

    private open class PriorityRunnable(
        val runnable: Runnable,
        val priority: Int
    ) : Runnable, Comparable<PriorityRunnable> {
        private val seqNum: Long

        companion object {
            /**
             * One counter is shared by every executor. getAndIncrement gives each wrapper a
             * unique, rising number even when many threads submit at once.
             */
            private val seq = AtomicLong()
        }

        init {
            seqNum = seq.getAndIncrement()
        }

        override fun run() {
            // Logs each task at debug level as it starts, along with its priority.
            Logger.debug(TAG, "PriorityRunnable#run with priority=$priority")
            runnable.run()
        }

        /**
         * Returns a negative value when this task should run first. For example, priority 5
         * against priority 1 gives -1. With equal priorities, the lower seqNum, which was
         * submitted earlier, wins.
         */
        override fun compareTo(other: PriorityRunnable): Int {
            return if (priority == other.priority) {
                if (other.runnable === runnable)  //任务自身始终相等
                    0
                else if (seqNum < other.seqNum)
                    -1
                else
                    1
            } else if (priority > other.priority)
                -1
            else
                1
        }
    }

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        threadFactory: ThreadFactory?
    ) :
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue(), threadFactory)

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        handler: RejectedExecutionHandler?
    ) :
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue(), handler)

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        threadFactory: ThreadFactory?,
        handler: RejectedExecutionHandler?
    ) :
            super(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue(),
                threadFactory,
                handler
            )
}
