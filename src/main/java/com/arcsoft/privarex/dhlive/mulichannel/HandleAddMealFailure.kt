/*
 * Resets the in-progress flag and button state, then shows an add-meal error dialog.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.privarex.R

/**
 * 处理加餐消息失败
 *
 */
internal fun MultiChannelLiveFragment.handleAddMealFailure() {
    // 加餐失败，显示错误弹窗
    isAddMealInProgress = false
    updateAddMealButtonState()
    showAddMealErrorDialog(getString(R.string.feeder_error_food_other))
}
