package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer

internal class MultiPlayerIsLandRef(private val receiver: MultiPlayer) : () -> Boolean {
	/**
	 * Calls receiver.isLand on every invoke, so the result is never cached.
	 */
	override fun invoke(): Boolean = receiver.isLand
}
