/*
 * Passes the ratio to the player controller, or does nothing when the controller is null.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper

internal suspend fun MultiPlayerWrapper.setScaleRatioOf(ratio: Float){
	this.playerController?.setScaleRation(ratio)
}
