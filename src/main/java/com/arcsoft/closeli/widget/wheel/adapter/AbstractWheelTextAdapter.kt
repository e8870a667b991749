/*
 * Subclasses supply the count and each index's text. getItem inflates a new row on every call,
 * fills its text view and returns the row unattached for the wheel to add.
 */
package com.arcsoft.closeli.widget.wheel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Rows of a wheel: each row is [itemResource] with its text in [itemTextResource]. */
abstract class AbstractWheelTextAdapter(
    protected val context: Context?,
    private val itemResource: Int,
    private val itemTextResource: Int
) {
    abstract fun getItemsCount(): Int

    abstract fun getItemText(index: Int): CharSequence

    fun getItem(index: Int, parent: ViewGroup): View {
        // Uses the parent's context rather than the stored one, which may be null.
        val view = LayoutInflater.from(parent.context).inflate(itemResource, parent, false)
        view.findViewById<TextView>(itemTextResource).text = getItemText(index)
        return view
    }
}
