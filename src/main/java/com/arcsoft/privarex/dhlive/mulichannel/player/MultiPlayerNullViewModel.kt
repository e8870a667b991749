/*
 * Function object whose invoke always returns null, shared as one static INSTANCE.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

internal class MultiPlayerNullViewModel : () -> Nothing? {
	companion object{

		@JvmField
		val INSTANCE = MultiPlayerNullViewModel()
	}
	override fun invoke(): Nothing? {
		return null
	}
}
