/*
 * Formats a camera's SD card by one of two paths, chosen by hardware solution. QuanZhi872 cameras
 * format in a separate coroutine and only get a toast. Other cameras suspend behind a progress
 * circle until formatting and a status refresh complete.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayBackFrag
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.model.HardwareSolutionEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun LivePlayBackFrag.startSdCardFormat(scope: CoroutineScope, cameraInfo: CameraInfo) {

    val isQuanZhi872 = HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfo.dvbHWSP) == HardwareSolutionEnum.QuanZhi872

    if (isQuanZhi872) {
        // This launch is not awaited, so the function returns right after the toast; if the
        // fragment has no activity, the job ends without formatting.
        scope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo.formatSDCard(activity ?: return@launch) {
            }
        }
        ToastUtils.showShort(R.string.formatting_sdcard_toast)
    } else {
        SystemUtils.showProgressCircle(mActivity)
        try {
            withContext(Dispatchers.IO) {
                activity?.let { cameraInfo.formatSDCard(it) {} }
                // The refresh runs even when activity is null and no format was started.
                viewModel.refreshSDCardStatus(cameraInfo)
            }
        } finally {
            // Runs even if formatting or the refresh throws, or the caller is cancelled, so the
            // progress circle never stays up.
            SystemUtils.hideProgressCircle()
        }
    }
}
