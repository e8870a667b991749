package com.arcsoft.privarex.dhlive.mulichannel.player

internal class MultiPlayerShowBigWatermarkTimeRef(private val receiver: MultiPlayer): () -> Boolean {
	/**
	 * Calls receiver.showBigWatermarkTime() on every invoke and never caches the result.
	 */
	override fun invoke(): Boolean = receiver.showBigWatermarkTime()
}
