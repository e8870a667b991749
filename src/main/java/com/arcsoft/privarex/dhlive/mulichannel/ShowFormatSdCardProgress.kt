/*
 * Formats a camera's SD card in one of two ways chosen by its hardware solution. QuanZhi872
 * launches the format in the given scope and returns at once, while all other values suspend the
 * caller until the format and the status refresh finish.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayBackFrag
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.model.HardwareSolutionEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun MultiChannelPlayBackFrag.showFormatSdCardProgress(scope: CoroutineScope, cameraInfo: CameraInfo) {
    when (HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfo.dvbHWSP)) {
        //在后台格式化SD卡,并提示正在格式化SD卡，不阻塞页面
        HardwareSolutionEnum.QuanZhi872 -> {
            scope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                formatSdCardInBackground(cameraInfo)
            }
            // Shown right after the launch, without waiting for the format to finish.
            ToastUtils.showShort(R.string.formatting_sdcard_toast)
        }

        //格式化后再刷新SD卡状态，期间显示进度圈
        else -> {
            SystemUtils.showProgressCircle(mActivity)
            try {
                withContext(Dispatchers.IO) {
                    formatSdCardAndRefresh(cameraInfo)
                }
            } finally {
                // Runs even if formatting throws or the coroutine is cancelled, so the circle is
                // not left showing.
                SystemUtils.hideProgressCircle()
            }
        }
    }
}
