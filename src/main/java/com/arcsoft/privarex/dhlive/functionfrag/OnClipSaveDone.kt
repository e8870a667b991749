/*
 * Run after a clip is saved: hides the progress circle, shows a success toast, then turns clip
 * mode off.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayBackFrag
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils

fun LivePlayBackFrag.onClipSaveDone(){
    SystemUtils.hideProgressCircle()
    SystemUtils.showShortToast(activity, R.string.setting_monitor_save_success)
    onClipMode(false)
}
