package com.arcsoft.privarex.utils.ex

import android.view.View

/** Runs [action] when the view is tapped. */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
