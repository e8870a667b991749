/*
 * Draws a DeviceBatteryInfo on a BatteryView. convertBatteryPercent first corrects the percent for
 * the state. The state code then picks one of five outcomes: low-colour progress, a charging
 * animation, full charge, plain progress, or hiding the view. The view is never made visible here,
 * so a caller must do that after an unknown state hid it.
 */
package com.arcsoft.privarex.lowpower

import android.view.View
import androidx.core.content.ContextCompat
import com.arcsoft.batteryview.BatteryView
import com.arcsoft.privarex.R
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.v2.clsdk.common.Logger

/**
 * 更新设备电量信息
 */
fun BatteryView.updateBatteryInfo(batteryInfo: DeviceBatteryInfo, isQuanZhi: Boolean = false) {
    setText(null)
    val realState = batteryInfo.state
    val percent = convertBatteryPercent(realState, batteryInfo.percent, isQuanZhi)

    Logger.i("CameraInfoEx", "BatteryView >> updateBatteryInfo:$batteryInfo")

    when (realState) {
        1 -> {
            // 低点量
            showProgress(percent, ContextCompat.getColor(context, R.color.battery_low_color))
        }

        2 -> {
            // 充电
            if (percent >= 100) {
                setProgress(100)
                startCharging(100, 100)
            } else {
                // The start value is 10 whatever the percent is; a device charging at 55 still
                // passes 10 and 100.
                startCharging(10, 100)
            }
        }

        3 -> {
            // 满电
            setProgress(100)
            startCharging(100, 100)
        }

        4 -> {
            // 正常
            setProgress(percent)
        }

        else -> {
            // Any state other than 1 to 4 hides the view.
            visibility = View.GONE
        }
    }
}

/**
 * Out-of-range values are replaced per state: state 1 with 35 gives 10, and state 4 with 15 or 120
 * gives 50. With isQuanZhi, other values round up to a step of 20, so 33 gives 40 and 15 in state
 * 1 gives 20. Zero, negatives and values above 100 give 100. Without it, percents pass through
 * unchanged.
 */
private fun convertBatteryPercent(realState: Int, realPercent: Int, isQuanZhi: Boolean): Int {
    var percent = realPercent
    if (realState == 1 && (realPercent > 20 || realPercent <= 0)) {
        percent = 10
    } else if (realState == 4 && (realPercent > 100 || realPercent <= 20)) {
        percent = 50
    } else if (isQuanZhi) {
        when (realPercent) {
            in 1..20 -> percent = 20
            in 21..40 -> percent = 40
            in 41..60 -> percent = 60
            in 61..80 -> percent = 80
            else -> percent = 100
        }
    }
    return percent
}
