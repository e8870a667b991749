package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image (a back arrow) that mirrors itself under a right-to-left layout, as TextViewSupportRtl does for text. */
class ImageSupportRtl : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        drawable?.isAutoMirrored = true
        super.onDraw(canvas)
    }
}
