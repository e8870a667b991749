/*
 * Selects the landscape player at the target's playerList index. A null target or one not found
 * (indexOf gives -1) falls back to index 0, and only the log text differs.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.v2.clsdk.common.Logger

private val TAG: String = "MultiPlayer"

internal fun MultiPlayer.switchToLandBigSingleTemp(targetPlayer: MultiPlayerWrapper?) {
	var selectIndex = targetPlayer?.let { playerList.indexOf(it) } ?: 0
	if (selectIndex < 0) {
		selectIndex = 0
	}
	Logger.info(TAG, "MultiPlayer#switchToLandBigSingleTemp- selectIndex=$selectIndex, targetPlayer=$targetPlayer")
	selectLandPlayer(selectIndex)
}
