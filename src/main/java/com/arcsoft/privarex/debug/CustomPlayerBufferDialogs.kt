/*
 * Asks for the two live-playback buffer thresholds through two input dialogs shown one after the
 * other, and stores each accepted value into DebugConfig. Each dialog is wrapped in
 * suspendCoroutine, so the function suspends until the user confirms a value within range or
 * cancels. Cancelling gives null and leaves that setting unchanged. The second dialog is shown
 * whatever happened to the first. The start threshold accepts 500 to 6000 and the rebuffer
 * threshold accepts 50 to 2000.
 */
package com.arcsoft.privarex.debug

import android.app.Activity
import com.arcsoft.privarex.utils.CommonInputDialog
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.ToastUtils
import com.v2.clsdk.common.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun ToolBoxService.ToolBox.showCustomPlayerBufferDialogs(activity: Activity) {
    fold()
    // The continuation is resumed only by an in-range confirm or by cancel, so the coroutine stays
    // suspended while the user retries a rejected value.
    val canPlayValue = suspendCoroutine<Int?> {
        CommonInputDialog(activity) {
            setTitle("直播开始缓存")
            setMessage("缓存N毫秒的数据后才开始直播，范围500-6000")
            setDefaultInput(DebugConfig.customLiveBufferCanPlay.value.toString())
            setOnPositiveClickListener { _, inputString ->
                Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferCanPlay onPositiveClick")
                // Non-numeric or empty input becomes 0, which is out of range, so "abc" shows the
                // toast and keeps the dialog open, while "800" resumes with 800.
                val value = inputString.toIntOrNull() ?: 0
                if (value in 500..6000) {
                    it.resume(value)
                    dismiss()
                } else {
                    ToastUtils.showShort("请输入正确的值")
                }
            }
            setOnNegativeClickListener { _ ->
                Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferCanPlay onNegativeClick")
                dismiss()
                it.resume(null)
            }
        }.show()
    }

    // A null from cancel skips the write, so the current DebugConfig value stays in effect.
    if (canPlayValue != null && canPlayValue in 500..6000) {
        Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferCanPlay=$canPlayValue")
        DebugConfig.customLiveBufferCanPlay.emitBy(canPlayValue)
    }

    val bufferNeedValue = suspendCoroutine<Int?> {
        CommonInputDialog(activity) {
            setTitle("缓冲开始缓存")
            setMessage("缓存的数据少于N毫秒后进入缓冲状态，范围50-2000")
            setDefaultInput(DebugConfig.customLiveBufferNeedBuffer.value.toString())
            setOnPositiveClickListener { _, inputString ->
                Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferNeedBuffer onPositiveClick")
                val value = inputString.toIntOrNull() ?: 0
                // Same parsing as above: "30" or empty input is rejected, "100" is accepted.
                if (value in 50..2000) {
                    it.resume(value)
                    dismiss()
                } else {
                    ToastUtils.showShort("请输入正确的值")
                }
            }
            setOnNegativeClickListener { _ ->
                Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferNeedBuffer onNegativeClick")
                dismiss()
                it.resume(null)
            }
        }.show()
    }
    if (bufferNeedValue != null && bufferNeedValue in 50..2000) {
        Logger.log("ToolBoxService", "ToolBox#initCustomPlayerBufferConfig- customLiveBufferNeedBuffer=$bufferNeedValue")
        DebugConfig.customLiveBufferNeedBuffer.emitBy(bufferNeedValue)
    }
}
