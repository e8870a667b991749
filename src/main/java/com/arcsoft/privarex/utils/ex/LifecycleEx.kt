/*
 * Finds a coroutine scope for a Context. It uses the lifecycleScope of the Activity behind the
 * Context when that Activity is a LifecycleOwner. Otherwise it builds a main-thread scope with the
 * global exception handler.
 */
package com.arcsoft.privarex.utils.ex

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun Context?.findLifecycleScopeOrNull(): LifecycleCoroutineScope? {
    if (this == null) return null
    return ActivityUtils.getActivityByContext(this)?.let { it as? LifecycleOwner }?.lifecycleScope
}

/**
 * The fallback scope is new on every call and tied to no lifecycle, so nothing cancels its work
 * automatically.
 */
fun Context?.findLifecycleScopeOrOther(): CoroutineScope {
    return findLifecycleScopeOrNull()
        ?: CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler)
}
