/*
 * Shared coroutine contexts that pair the IO, Main and immediate Main dispatchers with
 * GlobalCoroutineExceptionHandler, so uncaught coroutine failures go to that handler.
 */
package com.arcsoft.privarex.utils.coroutine

import kotlinx.coroutines.Dispatchers

object GlobalDispatchers {

    @JvmStatic
    val IO = Dispatchers.IO + GlobalCoroutineExceptionHandler

    @JvmStatic
    val Main = Dispatchers.Main + GlobalCoroutineExceptionHandler

    @JvmStatic
    val MainImmediate = Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler
}
