/*
 * Opens the landscape single view on the target player, using its index in playerList. A null
 * target falls back to index 0, and so does a target that is not in the list, because indexOf
 * returns -1 for it.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.v2.clsdk.common.Logger

private val TAG: String = "MultiPlayer"

internal fun MultiPlayer.switchToLandBigSingle(targetPlayer: MultiPlayerWrapper?) {
	var selectIndex = targetPlayer?.let { playerList.indexOf(it) } ?: 0
	if (selectIndex < 0) {
		selectIndex = 0
	}
	Logger.info(TAG, "MultiPlayer#switchToLandBigSingle- selectIndex=$selectIndex, targetPlayer=$targetPlayer")
	selectLandPlayer(selectIndex)
}
