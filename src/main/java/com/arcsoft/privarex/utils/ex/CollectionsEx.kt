/*
 * Runs an action on every element, the same as forEach.
 */
package com.arcsoft.privarex.utils.ex

inline fun <T> Iterable<T>.withEach(action: (T) -> Unit) {
    forEach(action)
}
