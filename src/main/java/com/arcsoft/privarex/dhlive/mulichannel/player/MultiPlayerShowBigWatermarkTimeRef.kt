/*
 * Function object that calls receiver.showBigWatermarkTime() on every invoke, so the answer is
 * never cached.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer

internal class MultiPlayerShowBigWatermarkTimeRef(private val receiver: MultiPlayer): () -> Boolean {
	override fun invoke(): Boolean = receiver.showBigWatermarkTime()
}
