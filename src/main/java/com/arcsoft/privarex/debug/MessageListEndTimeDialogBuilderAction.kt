/*
 * Fills in the end-time dialog for the message-list upload. It resumes the given continuation with
 * the parsed time in milliseconds, or with null on cancel.
 */
package com.arcsoft.privarex.debug

import com.arcsoft.privarex.utils.CommonInputDialog
import com.blankj.utilcode.util.TimeUtils
import com.v2.clsdk.common.Logger
import kotlin.coroutines.Continuation

class MessageListEndTimeDialogBuilderAction(
    private val continuation: Continuation<Long?>,
) : (CommonInputDialog.Builder) -> Unit {
    override fun invoke(endTimeDialog: CommonInputDialog.Builder) {
        endTimeDialog.setTitle("结束时间")
        endTimeDialog.setMessage("请输入结束时间，格式为yyyyMMddHHmm，如" + "202407021300")
        endTimeDialog.setDefaultInput(TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmm"))
        endTimeDialog.setOnPositiveClickListener { _, endText ->
            Logger.log("ToolBoxService", "ToolBox#initUploadCurrentDeviceMessageList- endText onPositiveClick")
            // Text not matching yyyyMMddHHmm becomes 0L rather than an error, so the awaiting
            // caller must reject non-positive values itself.
            val time4Input = TimeUtils.string2Date(endText, "yyyyMMddHHmm")?.time ?: 0L
            continuation.resumeWith(Result.success(time4Input))
            endTimeDialog.dismiss()
        }
        endTimeDialog.setOnNegativeClickListener {
            Logger.log("ToolBoxService", "ToolBox#initUploadCurrentDeviceMessageList- endText onNegativeClick")
            // Dismisses before resuming with null, the reverse of the positive path.
            endTimeDialog.dismiss()
            continuation.resumeWith(Result.success(null))
        }
    }
}
