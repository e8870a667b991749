/*
 * Treats a ViewPager2's adapter as a BRV BindingAdapter: setup creates and attaches one, and the
 * other members read or replace its models.
 */
@file:JvmName("CLCalendarKt")

package com.arcsoft.privarex.widget.calendar

import com.drake.brv.BindingAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPage2BindingAdapter
 */
val ViewPager2.bindingAdapter: BindingAdapter
    get() {
        // Throws when the adapter is missing or of another type, so models and setModels work only
        // after setup.
        return adapter as? BindingAdapter ?: throw NullPointerException("ViewPager2 without BindingAdapter")
    }

val ViewPager2.models: List<Any?>?
    get() = bindingAdapter.models

fun ViewPager2.setModels(models: List<Any?>) {
    bindingAdapter.models = models
}

fun ViewPager2.setup(block: BindingAdapter.(rv: ViewPager2) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    // The block runs first, so item types and handlers are registered before the pager receives
    // the adapter.
    block.invoke(adapter, this)
    setAdapter(adapter)
    return adapter
}
