package com.arcsoft.privarex.dhlive.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/** A text with a row of icons before it (the event types of the time the player shows). */
class LeftDrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var icons = IntArray(0)

    fun setLeftDrawables(vararg resIds: Int) {
        icons = resIds
        // Room for the icons, each as high as the text, before the text.
        setPadding(icons.size * (lineHeight + compoundDrawablePadding), paddingTop, paddingRight, paddingBottom)
        invalidate()
    }

    fun clearLeftDrawables() = setLeftDrawables()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = lineHeight
        val top = (height - size) / 2
        icons.forEachIndexed { i, res ->
            ContextCompat.getDrawable(context, res)?.apply {
                val left = i * (size + compoundDrawablePadding)
                setBounds(left, top, left + size, top + size)
                draw(canvas)
            }
        }
    }
}
