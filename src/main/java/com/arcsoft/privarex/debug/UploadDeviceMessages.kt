/*
 * Asks the user for a start time and then an end time in two dialogs shown one after the other. It
 * then runs a message upload for the given camera over that range and reports the outcome in a
 * toast. Each dialog becomes a suspending call through suspendCoroutine: confirming resumes with
 * the typed time parsed to milliseconds. Cancelling resumes with null, which ends the function
 * before any upload.
 */
package com.arcsoft.privarex.debug

import com.arcsoft.privarex.R
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.utils.CommonInputDialog
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun uploadDeviceMessages(
    livePlayerActivity: LivePreviewActivity,
    currentDevice: CameraInfo
) {
    val startTime = suspendCoroutine<Long?> { cont ->
        val startTextDialog =
            CommonInputDialog(livePlayerActivity) { val builder = this
                builder.setTitle("开始时间")
                builder.setMessage("请输入开始时间，格式为yyyyMMddHHmm，如202407021200(默认为最近12小时)")
                // Prefills the time twelve hours ago, which is now minus 12 * 3600 * 1000 =
                // 43,200,000 ms, formatted in the same yyyyMMddHHmm pattern the input is later
                // parsed with.
                builder.setDefaultInput(
                    TimeUtils.millis2String(System.currentTimeMillis() - 12 * 3600 * 1000,
                        "yyyyMMddHHmm"
                    )
                )
                builder.setOnPositiveClickListener { _, input ->
                    builder.dismiss()
                    cont.resume(TimeUtils.string2Millis(input, "yyyyMMddHHmm"))
                }
                builder.setOnNegativeClickListener {
                    Logger.log(
                        "ToolBoxService",
                        "ToolBox#initUploadCurrentDeviceMessageList- startText onNegativeClick"
                    )
                    builder.dismiss()
                    cont.resume(null)
                }
            }
        startTextDialog.show()
    }
    Logger.log("ToolBoxService", "ToolBox#initUploadCurrentDeviceMessageList- startTime=$startTime")
    if (startTime == null) return
    // This dialog appears only after a start time has been confirmed, and its default is the
    // current minute.
    val endTime = suspendCoroutine<Long?> { cont ->
        val endTextDialog =
            CommonInputDialog(livePlayerActivity) { val builder = this
                builder.setTitle("结束时间")
                builder.setMessage("请输入结束时间，格式为yyyyMMddHHmm，如202407021300")
                builder.setDefaultInput(
                    TimeUtils.millis2String(System.currentTimeMillis(),
                        "yyyyMMddHHmm"
                    )
                )
                builder.setOnPositiveClickListener { _, input ->
                    builder.dismiss()
                    cont.resume(TimeUtils.string2Millis(input, "yyyyMMddHHmm"))
                }
                builder.setOnNegativeClickListener {
                    builder.dismiss()
                    cont.resume(null)
                }
            }
        endTextDialog.show()
    }
    Logger.log("ToolBoxService", "ToolBox#initUploadCurrentDeviceMessageList- endTime=$endTime")
    if (endTime == null) return

    // Rejects times that are not positive and ranges whose end comes before the start. For
    // example, start 202407021300 with end 202407021200 shows the error toast, while equal start
    // and end times pass.
    if (startTime > 0 && endTime > 0 && endTime >= startTime) {
        // The upload call runs on the IO dispatcher. The toast below runs back on the caller's
        // context once the call returns true or false.
        val success = withContext(GlobalDispatchers.IO) {
            initUploadCurrentDeviceMessageListResult(currentDevice, startTime, endTime)
        }

        if (success) {
            ToastUtils.showShort(R.string.resend_email_success)
        } else {
            ToastUtils.showShort(R.string.dl_failed)
        }
    } else {
        ToastUtils.showShort("时间输入有误")
    }
}
