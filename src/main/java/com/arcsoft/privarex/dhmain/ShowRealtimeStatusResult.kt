/*
 * Hides the progress circle, logs the status code, and either shows a failure toast or refreshes
 * the camera.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.privarex.R
import com.arcsoft.privarex.utils.SystemUtils
import com.v2.clsdk.common.Logger

internal fun DeviceListFragment.showRealtimeStatusResult(errorCode: Int?, srcId: String): Unit {
    SystemUtils.hideProgressCircle()
    Logger.d("DeviceListFragment", "getRealtimeStatus result=$errorCode")
    // Null and every nonzero code count as failure; only 0 updates the camera.
    if (null == errorCode || errorCode != 0) {
        SystemUtils.showLongToast(getActivity(), getActivity()!!.getString(R.string.device_action_fail_tip))
    } else {
        viewModel.updateCamera(srcId)
    }
}
