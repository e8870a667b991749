/*
 * Runs thumbnail preview tasks for each camera on a bounded thread pool and sends preview results
 * out through a shared flow. startRefresh records the camera's info and, while the status is
 * normal, builds a GetDevicePreviewByUrlTask, starts it in the pool-backed scope and keeps it
 * under the camera's srcId. pauseAll stops the running tasks but keeps the recorded infos, so
 * restartAll can rebuild them; stopAll clears both. Every write to the two maps and the status is
 * made while holding the lock on manager.
 */
package com.arcsoft.privarex.operation

import com.arcsoft.closeli.cloud.GetDevicePreviewByUrlTask
import com.arcsoft.privarex.cloud.IDevicePreviewTask
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object GetDevicePreviewManager {

    private const val TAG = "GetDevicePreviewManager"

    // 核心线程池大小
    private const val CORE_POOL_SIZE = 10

    // 最大线程数量
    private const val MAXIMUM_POOL_SIZE = 20

    // 闲置线程的存活时间
    private const val KEEP_ALIVE = 1L

    // 任务队列
    private val sWorkQueue = LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE - 5)


    private val sThreadFactory: ThreadFactory = object : ThreadFactory {
        // Starts at 1, so threads are named "#1", "#2" and so on. The atomic increment keeps names
        // unique when the pool creates threads concurrently.
        private val mCount = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "Get Device Preview Task #" + mCount.getAndIncrement())
        }
    }

    /**
     * Threads above the 10 core threads are reclaimed after 1 idle second.
     */
    private val mDispatcher =
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            sWorkQueue,
            sThreadFactory
        ).asCoroutineDispatcher()

    /**
     * Every task runs in this one scope. Uncaught coroutine exceptions go to
     * GlobalCoroutineExceptionHandler.
     */
    private val mScope = CoroutineScope(mDispatcher + GlobalCoroutineExceptionHandler)

    private const val Status_Normal = 1
    private const val Status_Paused = 2
    private const val Status_Stopped = 3
    /**
     * Only Status_Normal lets startNewTask run a task. In the other states, requests are only
     * recorded in managerInfoMap.
     */
    private var status: Int = Status_Normal

    /**
     * Holds the running tasks, at most one per srcId.
     */
    private val manager = ConcurrentHashMap<String, IDevicePreviewTask>()

    /**
     * Holds the latest request for each srcId, whether or not it is running. It survives pauseAll
     * so that restartAll can replay it. It is a plain HashMap, touched only inside
     * synchronized(manager).
     */
    private val managerInfoMap = HashMap<String, TaskInfo>()

    /**
     * 执行新任务
     */
    private fun executeNewTask(task: IDevicePreviewTask) {
        try {
            synchronized(mScope) {
                Logger.debug(TAG, "GetDevicePreviewManager#executeNewTask- start task for ${task.srcId}")
                task.start(mScope)
            }
        } catch (e: Exception) {
            Logger.info(TAG, "Occur error when executeNewTask: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 设置状态
     */
    private fun setStatus(status: Int) {
        // An unknown value leaves the current status unchanged.
        if (status != Status_Normal && status != Status_Paused && status != Status_Stopped) {
            Logger.info(TAG, "GetDevicePreviewManager invalid new status: $status")
        } else {
            this.status = status
            Logger.info(TAG, "GetDevicePreviewManager set new status: $status")
        }
    }


    private fun startNewTask(cameraInfo: CameraInfo, url: String?) {
        Logger.debug(TAG, "GetDevicePreviewManager#startNewTask- ${cameraInfo.name}")
        // No info is recorded for low-power cameras, so restartAll never rebuilds them, even
        // though startRefresh returns true for them.
        if (cameraInfo.isLowPower) {
            Logger.debug(TAG, "GetDevicePreviewManager#startNewTask- supportUsePlayerCaptureForThumbnail or isLowPower")
            return
        }
        val srcId = cameraInfo.srcId
        synchronized(manager) {
            val taskInfo = TaskInfo(cameraInfo, url)
            // The request is recorded in every status, so one made while paused starts on
            // restartAll. The url is kept only here; the task is built from cameraInfo alone.
            managerInfoMap[srcId] = taskInfo
            if (status == Status_Normal) {
                val task = GetDevicePreviewByUrlTask(cameraInfo)
                executeNewTask(task)
                // If a task was already stored for this srcId, it is stopped, which keeps one
                // running task per camera.
                val oldTask = manager.put(cameraInfo.srcId, task)
                oldTask?.let {
                    it.stop()
                    Logger.info(TAG, "why in here, oldTask is not null : ${cameraInfo.srcId}")
                }
            } else {
                Logger.info(TAG, String.format("GetDevicePreviewManager add task: %s, %s", srcId, status))
            }
        }
    }

    /**
     * With no replay or buffer, an update emitted while nothing is collecting is not kept for
     * later collectors.
     */
    private val previewUpdateEvent = MutableSharedFlow<PreviewUpdateData>()

    fun collectPreviewUpdateEvent(): SharedFlow<PreviewUpdateData> {
        return previewUpdateEvent
    }

    fun notifyPreviewUpdate(previewUpdateData: PreviewUpdateData) {
        Logger.debug(
            TAG,
            "GetDevicePreviewManager#notifyPreviewUpdate- $previewUpdateData at ${Thread.currentThread().name}"
        )
        previewUpdateEvent.emitBy(previewUpdateData)
    }

    fun pauseAll() {
        synchronized(manager) {
            Logger.info(TAG, "GetDevicePreviewManager pause all task")
            setStatus(Status_Paused)
            for (task in manager.values) {
                task.stop()
            }
            manager.clear()
        }
    }

    fun restartAll() {
        // Does nothing unless paused or stopped. Each startNewTask call re-enters this lock, which
        // Java monitors allow. It replaces values for keys that already exist, so iterating
        // managerInfoMap.values is not disturbed.
        if (status != Status_Normal) {
            synchronized(manager) {
                Logger.info(TAG, "GetDevicePreviewManager restart all task")
                setStatus(Status_Normal)
                for (taskInfo in managerInfoMap.values) {
                    startNewTask(taskInfo.mCameraInfo, taskInfo.mUrl)
                    Logger.info(TAG, "GetDevicePreviewManager restart task: ${taskInfo.mCameraInfo.srcId}")
                }
            }
        }
    }

    /**
     * 开始刷新预览
     */
    fun startRefresh(
        cameraInfo: CameraInfo
    ): Boolean {
        Logger.debug(TAG, "GetDevicePreviewManager#startRefreshPreview- ${cameraInfo.srcId}- ${cameraInfo.name}")
        // Example: an online camera with its schedule off returns false and records nothing. Any
        // camera that qualifies returns true, even when a task already exists.
        if (cameraInfo.isLowPower || (cameraInfo.isOnline && cameraInfo.isCameraScheduleOn)) {
            if (manager[cameraInfo.srcId] == null) {
                startNewTask(cameraInfo, cameraInfo.thumbnailURL)
            } else {
                Logger.debug(TAG, "GetDevicePreviewManager#startRefresh- already have task, return")
            }
            return true
        }
        return false
    }

    /**
     * 停止预览缩略图任务
     */
    fun stop(srcId: String) {
        Logger.debug(TAG, "GetDevicePreviewManager#stopRefreshPreview- $srcId")
        synchronized(manager) {
            // Both branches drop the recorded info, so a camera stopped while paused is not
            // revived by restartAll.
            if (manager.containsKey(srcId)) {
                val task = manager[srcId]
                task!!.stop()
                manager.remove(srcId)
                managerInfoMap.remove(srcId)
            } else {
                managerInfoMap.remove(srcId)
                Logger.info(TAG, String.format("GetDevicePreviewManager no task, srcId=%s", srcId))
            }
        }
    }

    fun stopAll() {
        synchronized(manager) {
            Logger.info(TAG, "GetDevicePreviewManager stop all task")
            // Because managerInfoMap is cleared, a later restartAll only sets the status back to
            // normal and starts nothing.
            setStatus(Status_Stopped)
            for (task in manager.values) {
                task.stop()
            }
            manager.clear()
            managerInfoMap.clear()
        }
    }

    private class TaskInfo(
        var mCameraInfo: CameraInfo,
        var mUrl: String?
    )

    data class PreviewUpdateData(
        val srcId: String,
        val success: Boolean,
        val imagePath: String,
        val type: String
    )
}
