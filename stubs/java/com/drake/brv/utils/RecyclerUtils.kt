/* Stand-in for BRV's com.drake.brv.utils RecyclerView extensions (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

fun RecyclerView.linear(orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(spanCount: Int = 1, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView without BindingAdapter")

/** Draws the drawable between the rows. */
fun RecyclerView.divider(drawable: Int): RecyclerView {
    // A one-argument call resolves here rather than to the overload with a default orientation. It
    // draws with androidx DividerItemDecoration, which puts a line after the last row too, unlike
    // BRV's DefaultDecoration divider.
    val decoration = androidx.recyclerview.widget.DividerItemDecoration(context, (layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL)
    androidx.core.content.ContextCompat.getDrawable(context, drawable)?.let { decoration.setDrawable(it) }
    addItemDecoration(decoration)
    return this
}
