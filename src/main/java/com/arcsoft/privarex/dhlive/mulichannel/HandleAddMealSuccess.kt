/*
 * Resets the in-progress flag and button state, then passes the result on.
 */
package com.arcsoft.privarex.dhlive.mulichannel

internal fun MultiChannelLiveFragment.handleAddMealSuccess(result: Int) {
    isAddMealInProgress = false
    updateAddMealButtonState()
    handleAddMealResult(result)
}
