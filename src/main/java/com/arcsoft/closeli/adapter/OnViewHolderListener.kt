package com.arcsoft.closeli.adapter

import android.view.ViewGroup

/** Creates the row of a list's adapter for a view type. */
fun interface OnViewHolderListener<T, VH : RecyclerViewHolder<T>> {
    fun onCreate(parent: ViewGroup, viewType: Int): VH?
}
