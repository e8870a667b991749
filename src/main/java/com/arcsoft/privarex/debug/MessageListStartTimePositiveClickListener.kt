/*
 * Handles the start-time dialog's confirm button for the message-list upload. It logs the click,
 * resumes the continuation with the parsed start time and dismisses the dialog through the builder
 * it holds.
 */
package com.arcsoft.privarex.debug

import android.view.View
import com.arcsoft.privarex.utils.CommonInputDialog
import com.blankj.utilcode.util.TimeUtils
import com.v2.clsdk.common.Logger
import kotlin.coroutines.Continuation

class MessageListStartTimePositiveClickListener(
    private val continuation: Continuation<Long?>,
    private val builder: CommonInputDialog.Builder,
) : (View, String) -> Unit {
    override fun invoke(view: View, startText: String) {
        Logger.log("ToolBoxService", "ToolBox#initUploadCurrentDeviceMessageList- startText onPositiveClick")
        val time4Input = TimeUtils.string2Date(startText, "yyyyMMddHHmm")?.time ?: 0L
        continuation.resumeWith(Result.success(time4Input))
        builder.dismiss()
    }
}
