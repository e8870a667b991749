/*
 * Builds a text report of how fully the timeline playback data covers each requested time range
 * for one camera channel, either SD card or cloud, and shows it in a dialog.
 * checkTimelineDataAndShow runs checkTimelineData off the main thread, logs the text, then opens
 * the dialog. checkTimelineData walks the worker's request records and calls findBlankData on each
 * finished request to list uncovered gaps. The gap threshold lives in the shared
 * DebugConfig.allowedEventInterval, in milliseconds. The dialog can change it and rerun the check
 * in place.
 */
package com.arcsoft.privarex.debug

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.privarex.databinding.DialogTimelineCheckResultBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.closeli.timeline.CLTimelineWorker
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravityCenter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * cameraInfo supplies the channelNo key into the worker's request map. lifecycleScope runs the
 * check that opens the dialog.
 */
class TimelineDataChecker(val cameraInfo: CameraInfo?, val lifecycleScope: CoroutineScope) {

    companion object {
        private const val TAG = "TimelineDataChecker"
    }

    private suspend fun checkTimelineData(
        worker: CLTimelineWorker?,
        isSdcard: Boolean
    ) = withContext(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
        val sb = StringBuilder()
        sb.append(if (isSdcard) "当前SD卡回放数据\n" else "当前云回放数据\n")
        // Without a camera or a worker, the result is only the heading line.
        if (cameraInfo != null && worker != null) {
            val contentSb = StringBuilder()
            var totalBlankTime = 0L
            var totalReqSec = 0L
            // A channel or source with no entry adds no request lines.
            worker.requestOriginMap[cameraInfo.channelNo]?.get(isSdcard)?.forEach {
                // isRequested values 0, 1 and 2 each get their own label, and any other value is
                // labelled as an exception case. Only state 2 adds to the totals.
                when (it.isRequested) {
                    0 -> {
                        contentSb.append("尚未请求：${formatTime(it.startTime)} - ${formatTime(it.endTime)}").append("\n")
                    }

                    1 -> {
                        contentSb.append("正在请求：${formatTime(it.startTime)} - ${formatTime(it.endTime)}").append("\n")
                    }

                    2 -> {
                        contentSb.append("请求完成：${formatTime(it.startTime)} - ${formatTime(it.endTime)}").append("\n")
                        totalReqSec += (it.endTime - it.startTime)
                        findBlankData(it, isSdcard).forEach { blankData ->
                            contentSb.append(
                                ">    空白时间：${formatTime(blankData.first, "MM-dd HH:mm:ss.SSS")} " +
                                        "- ${
                                            formatTime(
                                                blankData.second,
                                                "MM-dd HH:mm:ss.SSS"
                                            )
                                        }"
                            ).append("\n")
                            totalBlankTime += (blankData.second - blankData.first)
                        }
                    }

                    else -> {
                        contentSb.append("异常情况：${formatTime(it.startTime)} - ${formatTime(it.endTime)}").append("\n")
                    }
                }
                contentSb.append("----------------").append("\n")
            }
            // Milliseconds are truncated to whole minutes, so 150000 ms reports as 2.
            val reqMinutes = totalReqSec / 1000 / 60
            val totalBlankSec = totalBlankTime / 1000
            // This is a percentage with five decimals. For example, 3000 ms blank out of 600000 ms
            // requested gives 0.50000.
            val blankPercent = String.format("%.5f", 100f * totalBlankTime / totalReqSec)
            val summary = "已请求${reqMinutes}分，" +
                    "总计丢失${totalBlankSec}秒, 丢失${blankPercent}%\n"
            // The summary is placed above the per-request detail lines.
            sb.append(summary).append(contentSb)
        }
        sb.toString()
    }

    /**
     * Returns the launched Job. The dialog opens only after the check finishes.
     */
    fun checkTimelineDataAndShow(
        activity: Activity?,
        worker: CLTimelineWorker?,
        isSdcard: Boolean
    ) =
        lifecycleScope.launch(GlobalCoroutineExceptionHandler) {
            val result = checkTimelineData(worker, isSdcard)
            Logger.d(TAG, "MultiChannelPlayBackFrag#checkTimelineDataAndShow- check result = \n$result")
            showTimelineDataDialog(activity, result, worker, isSdcard)
        }

    /**
     * 根据时间返回时间空白时间段列表
     * @param request 请求区间
     */
    private fun findBlankData(request: CLTimelineWorker.RequestInfo, isSdcard: Boolean): List<Pair<Long, Long>> {
        val blankDataList = mutableListOf<Pair<Long, Long>>()

        // 实际获取的数据列表
        val eventList = TimelineDataManager.getTimelineData()?.getSectionList(isSdcard) ?: emptyList()
        // Scanning starts at the first section whose start is at or before the request end. If
        // there is none, indexOfFirst gives -1, which is clamped to 0.
        var eventIndex = eventList.indexOfFirst {
            it.startsAt() <= request.endTime
        }.coerceAtLeast(0)
        // currentTime is the earliest point known to be covered so far. It starts at the request
        // end and moves backwards.
        var currentTime = request.endTime
        for (i in eventIndex until eventList.size) {
            val event = eventList[i]
            // Here eventEndTime holds the section's start and eventStartTime holds start plus
            // duration. The comparisons below use these names as they are.
            val eventEndTime = event.startsAt()
            val eventStartTime = event.startsAt() + event.duration
            // 事件完全覆盖请求区间，无空白
            if (eventEndTime < request.startTime && eventStartTime > request.endTime) {
                // A single section spanning past both ends of the request means there is no blank
                // at all.
                return emptyList()
            }
            if (eventEndTime <= request.endTime) {
                // This section reaches before the request start. Whatever lies between the request
                // start and currentTime is the last gap, and the loop stops.
                if (eventStartTime < request.startTime) {
                    if (currentTime > request.startTime) {
                        val gap = currentTime - request.startTime
                        if (gap > DebugConfig.allowedEventInterval) {
                            blankDataList.add(
                                Pair(
                                    request.startTime,
                                    currentTime
                                )
                            )
                        }
                    }
                    // Setting currentTime to the request start makes the tail check at 145 fail,
                    // so that gap is not added twice.
                    currentTime = request.startTime
                    break
                } else {
                    // Example: with request 0..100000, a threshold of 5000, and a section at 60000
                    // lasting 20000, the gap 80000..100000 is recorded.
                    if (eventStartTime < currentTime) {
                        val gap = currentTime - eventStartTime
                        if (gap > DebugConfig.allowedEventInterval) {
                            blankDataList.add(
                                Pair(
                                    eventStartTime,
                                    currentTime
                                )
                            )
                        }
                    }
                }
            }
            // In the example, currentTime becomes 60000, so the final check adds 0..60000.
            currentTime = eventEndTime
        }
        // currentTime can lie past the request end when a section starts after it, so it is
        // clamped to the end.
        val uncoveredEnd = currentTime.coerceAtMost(request.endTime)
        if (uncoveredEnd > request.startTime && uncoveredEnd - request.startTime > DebugConfig.allowedEventInterval) {
            blankDataList.add(Pair(request.startTime, uncoveredEnd))
        }
        return blankDataList
    }

    /**
     * A null or blank pattern uses TimeUtils' default format.
     */
    private fun formatTime(startTime: Long, dataFormat: String? = null): String {
        return if (dataFormat.isNullOrBlank()) {
            TimeUtils.millis2String(startTime)
        } else {
            TimeUtils.millis2String(startTime, dataFormat)
        }
    }

    private fun resetAllowEventInterval(
        dialog: LifecycleDialog,
        resultBinding: DialogTimelineCheckResultBinding,
        worker: CLTimelineWorker?,
        isSdcard: Boolean
    ) {
        val input = resultBinding.etAllowEventInterval.text.toString()
        // The field is in seconds. Text that is not a number, or is negative, leaves the threshold
        // unchanged.
        val inputInt = input.toLongOrNull()
        if (inputInt != null && inputInt >= 0) {
            // The value is stored in milliseconds, for example 5 becomes 5000. Because it is
            // global, it also applies to later checks.
            DebugConfig.allowedEventInterval = inputInt * 1000
            // Running in the dialog's own scope ties the refresh to the dialog's lifecycle.
            dialog.lifecycleScope.launch {
                val checkResult = checkTimelineData(worker, isSdcard)
                resultBinding.tvContent.text = checkResult
            }
        }
    }

    private fun showTimelineDataDialog(
        activity: Activity?,
        result: String,
        worker: CLTimelineWorker?,
        isSdcard: Boolean
    ) {
        activity?.let {
            val dialog = LifecycleDialog(it)
            dialog.context.resources
            // The dialog is sized to 90% of the screen width and 60% of the screen height.
            dialog.setGravityCenter(
                (ScreenUtils.getScreenWidth() * 0.9f).toInt(),
                (ScreenUtils.getScreenHeight() * 0.6f).toInt(),
            )

            val resultBinding = DialogTimelineCheckResultBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(resultBinding.root)

            resultBinding.tvContent.text = result
            // Shows the current threshold converted back to whole seconds.
            resultBinding.etAllowEventInterval.setText((DebugConfig.allowedEventInterval / 1000).toString())

            // Pressing reset rereads the field and, if the value is valid, replaces the report
            // text.
            resultBinding.btResetAllowEventInterval.onClick {
                resetAllowEventInterval(dialog, resultBinding, worker, isSdcard)
            }

            resultBinding.btClose.onClick {
                dialog.cancel()
            }

            dialog.show()
        }
    }

}
