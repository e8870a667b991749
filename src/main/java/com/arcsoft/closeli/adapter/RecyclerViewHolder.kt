package com.arcsoft.closeli.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row: finds its views once ([initView]) and shows the item at a position ([onBind]). */
open class RecyclerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        initView(itemView)
    }

    open fun initView(itemView: View) {}

    open fun onBind(position: Int, data: T?) {}

    /** [isLast] is true for the list's last row. */
    open fun onBind(position: Int, data: T?, isLast: Boolean) {
        onBind(position, data)
    }
}
