package com.arcsoft.privarex.dhlive.mulichannel.player

internal class MultiPlayerIsLiveRef(private val receiver: MultiPlayer): () -> Boolean {
	/**
	 * Calls receiver.isLive() on every invoke, so the result is never cached.
	 */
	override fun invoke(): Boolean = receiver.isLive()
}
