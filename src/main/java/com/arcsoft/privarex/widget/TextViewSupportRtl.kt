/*
 * A text view that, before each draw, aligns its text to the start side of the current layout
 * direction unless gravity is exactly CENTER, and marks its compound drawables and background as
 * auto-mirrored so they flip in right-to-left layouts.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class TextViewSupportRtl : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // Any other gravity, including horizontal-only centering, is replaced by vertical
        // centering plus an absolute LEFT or RIGHT.
        if (gravity != Gravity.CENTER) {
            gravity = Gravity.CENTER_VERTICAL or
                    if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        Gravity.RIGHT
                    else
                        Gravity.LEFT
        }

        compoundDrawables.forEach {
            it?.isAutoMirrored = true
        }
        background?.isAutoMirrored = true

        super.onDraw(canvas)
    }
}
