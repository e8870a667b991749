/*
 * Asks for a start and an end time through two input dialogs in turn, suspending until each is
 * confirmed or cancelled. It then uploads the current device's cloud bucket data for that window
 * on the IO dispatcher. A toast reports the boolean result.
 */
package com.arcsoft.privarex.debug

import util.AppUtils
import com.arcsoft.privarex.R
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.privarex.utils.CommonInputDialog
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import app.nortalix.DebugTools
import app.device.isMultiChannel
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

suspend fun LivePreviewActivity.initUploadCurrentDeviceCloudBucket(currentDevice: CameraInfo) {
    // The negative button resumes with null, and the elvis return turns that into a silent exit
    // before the end-time dialog appears.
    val startTime = suspendCoroutine<Long?> { continuation ->
        CommonInputDialog(this) {
            setTitle("开始时间")
            setMessage(
                "请输入开始时间，格式为yyyyMMddHHmm，如" +
                        "202407021200(默认为最近2小时)",
            )
            // Prefills a time two hours back: 2 * 60 * 60 * 1000 = 7,200,000 ms before now, in the
            // same pattern the parser expects.
            setDefaultInput(TimeUtils.millis2String(System.currentTimeMillis() - 2 * 60 * 60 * 1000, "yyyyMMddHHmm"))
            setOnPositiveClickListener { _, startText ->
                val time4Input = TimeUtils.string2Date(startText, "yyyyMMddHHmm")?.time ?: 0L
                continuation.resumeWith(Result.success(time4Input))
                dismiss()
            }
            setOnNegativeClickListener {
                dismiss()
                continuation.resumeWith(Result.success(null))
            }
        }.show()
    } ?: return
    val endTime = suspendCoroutine<Long?> { continuation ->
        CommonInputDialog(this) {
            setTitle("结束时间")
            setMessage("请输入结束时间，格式为yyyyMMddHHmm，如" + "202407021300")
            setDefaultInput(TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmm"))
            setOnPositiveClickListener { _, endText ->
                val time4Input = TimeUtils.string2Date(endText, "yyyyMMddHHmm")?.time ?: 0L
                continuation.resumeWith(Result.success(time4Input))
                dismiss()
            }
            setOnNegativeClickListener {
                dismiss()
                continuation.resumeWith(Result.success(null))
            }
        }.show()
    } ?: return
    // Unparseable text arrived as 0 and fails here. Equal times pass, but start 202407021200 with
    // end 202407021100 is rejected.
    if (startTime <= 0 || endTime <= 0 || endTime < startTime) {
        ToastUtils.showShort("时间输入有误")
        return
    }
    val success = withContext(GlobalDispatchers.IO) {
        // Multi-channel devices send one name per configured channel; others send a single-element
        // list with the null-channel constant.
        val cameraName = if (currentDevice.isMultiChannel) {
            MultiPlayerConfig.getConfig(currentDevice).configs.map { it.channelName }
        } else {
            listOf(AppUtils.ChannelConstants.CHANNELNAME_NULL)
        }
        DebugTools.getBucketDataAndUpload(
            currentDevice,
            startTime,
            endTime,
            "6.1091.0.9985",
            "com.example.aws",
            cameraName,
        )
    }
    ToastUtils.showShort(if (success) R.string.resend_email_success else R.string.dl_failed)
}
