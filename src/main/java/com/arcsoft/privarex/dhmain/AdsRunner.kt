/*
 * Calls the given suspending function and discards the Job it returns, without joining it.
 */
package com.arcsoft.privarex.dhmain

import kotlinx.coroutines.Job

private suspend inline fun runAds(adsFunction: suspend () -> Job) {
    adsFunction()
}
