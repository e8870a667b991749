/*
 * Fills a CommonInputDialog builder with a prompt for an end time typed as yyyyMMddHHmm, prefilled
 * with the current time. The result goes to a waiting coroutine through the continuation: epoch
 * milliseconds on confirm, null on cancel.
 */
package com.arcsoft.privarex.debug

import com.arcsoft.privarex.utils.CommonInputDialog
import com.blankj.utilcode.util.TimeUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class EndTimeInputDialog(
    private val continuation: Continuation<Long?>,
) : (CommonInputDialog.Builder) -> Unit {
    override fun invoke(builder: CommonInputDialog.Builder) {
        with(builder) {
            setTitle("结束时间")
            setMessage("请输入结束时间，格式为yyyyMMddHHmm，如202407021300")
            setDefaultInput(TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmm"))
            setOnPositiveClickListener { _, inputString ->
                continuation.resume(TimeUtils.string2Date(inputString, "yyyyMMddHHmm")?.time ?: 0L)
                dismiss()
            }
            setOnNegativeClickListener { _ ->
                dismiss()
                continuation.resume(null)
            }
        }
    }
}
