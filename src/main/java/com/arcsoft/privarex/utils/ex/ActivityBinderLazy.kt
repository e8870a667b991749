/*
 * Lazy ViewBinding for an activity: on first read it calls the binding class's static
 * inflate(LayoutInflater) by reflection, sets the result's root as the activity's content view,
 * and caches the binding in binder for later reads.
 */
package com.arcsoft.privarex.utils.ex

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class ActivityBinderLazy<T : ViewBinding>(
    private val clazz: Class<T>,
    val activity: Activity
) : Lazy<T> {

    var binder: T? = null

    override val value: T
        get() {
            if (binder == null) {
                binder = initValue()
            }
            return binder!!
        }

    override fun isInitialized() = binder != null

    private fun initValue() = clazz.getMethod("inflate", LayoutInflater::class.java).let {
        // inflate is static, so the receiver passed to invoke is null.
        val v = it.invoke(null, activity.layoutInflater) as T
        activity.setContentView(v.root)
        v
    }
}
