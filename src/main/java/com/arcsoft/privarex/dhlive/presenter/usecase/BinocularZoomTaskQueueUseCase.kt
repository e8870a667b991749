/*
 * Runs zoom tasks one at a time. Each call appends a task to a deque and, when no worker job is
 * active, launches one in the activity's lifecycleScope. That worker runs tasks from the head
 * until the deque is empty. Each successful task stores its player and setting target
 * magnifications in the two public fields, which CreateBinocularZoomTaskUseCase reads to chain the
 * next task. interrupt drops the head task, and it cancels the worker once the deque is empty.
 */
package com.arcsoft.privarex.dhlive.presenter.usecase

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.arcsoft.privarex.dhlive.zoom.BinocularZoomTask
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.concurrent.LinkedBlockingDeque

class BinocularZoomTaskQueueUseCase {
    /**
     * Shared with CreateBinocularZoomTaskUseCase, which peeks at its last element to continue from
     * the newest queued target.
     */
    val binocularZoomTaskQueue: LinkedBlockingDeque<BinocularZoomTask> by lazy {
        LinkedBlockingDeque()
    }

    private var binocularZoomTaskJob: Job? = null
    private var finalFailedHandler: ((Float?) -> Unit)? = null
    var currentBinocularZoom: Float? = null
    var currentSettingBinocularZoom: Float? = null
    operator fun invoke(
        context: Context,
        binocularZoomTask: BinocularZoomTask,
        finalFailedHandler: ((Float?) -> Unit),
    ) {
        Logger.info(TAG, "LiveFunctionUIPresenter#addBinocularZoomTask- newTask=$binocularZoomTask")
        binocularZoomTaskQueue.addLast(binocularZoomTask)
        // While a job is active, the appended task is left for the running loop to pick up. If
        // context is not a FragmentActivity, no job starts and the task waits in the deque until a
        // later call passes an activity.
        if (binocularZoomTaskJob == null || (binocularZoomTaskJob != null && !binocularZoomTaskJob!!.isActive)) {

            binocularZoomTaskJob = ((context as? FragmentActivity))?.lifecycleScope?.launch(
                GlobalCoroutineExceptionHandler) {
                var result: Boolean = false
                while (binocularZoomTaskQueue.isNotEmpty()) {
                    // The task is peeked rather than taken, so it stays at the head while it runs;
                    // interrupt's removeFirst relies on that. Afterwards, remove(task) is a no-op
                    // if interrupt already removed it.
                    val task = binocularZoomTaskQueue.first()
                    Logger.info(TAG, "LiveFunctionUIPresenter#addBinocularZoomTask- start task $task")

                    result = task.startZoom()
                    if (result) {
                        this@BinocularZoomTaskQueueUseCase.currentBinocularZoom = task.zoomConfig.playerTargetMagnification
                        this@BinocularZoomTaskQueueUseCase.currentSettingBinocularZoom = task.zoomConfig.settingTargetMagnification
                    }
                    binocularZoomTaskQueue.remove(task)
                }
                // result holds only the outcome of the last task run. The handler receives the
                // last successful setting magnification, which is null if no task has ever
                // succeeded.
                if (!result) {
                    finalFailedHandler(currentSettingBinocularZoom)
                }
                // Clearing the job lets the next invoke start a new worker.
                binocularZoomTaskJob = null
            }
        }
    }


    fun interrupt() {
        Logger.info(TAG, "zoomtest--interrupt binocularZoomTaskQueue NotEmpty")
        // Removes the head, which is normally the task currently running in the worker loop.
        binocularZoomTaskQueue.removeFirst()
        Logger.info(TAG, "zoomtest--interrupt removeFirst done")
        // If tasks remain, the worker loop goes on to them; only an empty deque cancels and clears
        // the job.
        if (!binocularZoomTaskQueue.isEmpty()) {
            Logger.info(TAG, "interrupt binocularZoomTaskQueue NotEmpty")
        } else {
            Logger.info(TAG, "interrupt binocularZoomTaskQueue is Empty")
            binocularZoomTaskQueue.clear()
            binocularZoomTaskJob?.cancel()
            binocularZoomTaskJob = null
        }
    }

    companion object{
        private const val TAG = "BinocularZoomTaskUseCase"
    }
}
