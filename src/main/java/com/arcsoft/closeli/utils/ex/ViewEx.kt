package com.arcsoft.closeli.utils.ex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

/** What the view shows now, drawn into a bitmap of its size. */
fun View.view2Bitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/** Moves the view to the first place among its parent's children. */
fun View.bringToFirst() {
    val parent = parent as? ViewGroup ?: return
    parent.removeView(this)
    parent.addView(this, 0)
}
