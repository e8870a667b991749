/*
 * Casts the receiver to R or returns null; the block variant runs only on a match.
 */
package com.arcsoft.closeli.contracts

inline fun <reified R> Any.takeIfIs(): R? = if (this is R) this else null

inline fun <reified R> Any.takeIfIs(block: R.() -> Unit): R? = if (this is R) {
    block(this)
    this
} else null
