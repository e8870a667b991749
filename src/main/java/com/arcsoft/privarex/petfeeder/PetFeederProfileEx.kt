/*
 * Extension functions that read feeding capabilities and alert switches from a nullable Profile. A
 * null profile or a missing section gives null or false. A feature counts only when its support
 * field is exactly "1".
 */
package com.arcsoft.privarex.petfeeder

import com.v2.settings.bean.PetFeederFeedingArgs
import com.v2.settings.bean.Profile

/**
 * 获取喂食参数
 */
fun Profile?.getPetFeederFeedingArgs(): PetFeederFeedingArgs? =
    this?.general?.feeding?.takeIf { it.support == "1" }?.args

/**
 * 获取是否支持缺粮报警开关
 */
fun Profile?.getFoodLackAlertSwitch(): Boolean =
    this?.general?.foodLackAlert?.let {
        // An alert is reported on only when the device supports it and its switch is on; the other
        // three alert checks work the same way.
        it.support == "1" && it.isSwitchOn
    } ?: false

/**
 * 获取是否支持堵粮报警开关
 */
fun Profile?.getFoodStuckAlertSwitch(): Boolean =
    this?.general?.foodStuckAlert?.let {
        it.support == "1" && it.isSwitchOn
    } ?: false

/**
 * 获取是否支持手动喂食报警开关
 */
fun Profile?.getManualFeedingAlertSwitch(): Boolean =
    this?.general?.manualFeedingAlert?.let {
        it.support == "1" && it.isSwitchOn
    } ?: false

/**
 * 获取是否支持定时喂食报警开关
 */
fun Profile?.getScheduleFeedingAlertSwitch(): Boolean =
    this?.general?.scheduleFeedingAlert?.let {
        it.support == "1" && it.isSwitchOn
    } ?: false
