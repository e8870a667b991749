/*
 * Shows part of a bitmap: setImageBitmap crops to the region named by partial before passing the
 * result to the base ImageView, while null and Full pass through unchanged.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class PartialImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    enum class Partial{
        Full,Top,Bottom,Left,Right
    }

    /**
     * Fixed at 50 with no setter here, so every crop keeps half the width or half the height.
     */
    private var partialPercent = 50f
    /**
     * Read only inside setImageBitmap, so set it before the bitmap; changing it later does not
     * recrop the shown image, and the other setImage methods are never cropped.
     */
    var partial = Partial.Full
    override fun setImageBitmap(bm: Bitmap?) {
        if (null == bm) {
            super.setImageBitmap(null)
        } else {
            val w = bm.width
            val h = bm.height
            val bmp = when (this.partial) {
                Partial.Full -> bm
                // With h = 101, Top keeps rows 0..49, a height of 50.
                Partial.Top -> Bitmap.createBitmap(bm, 0, 0, w, (h * partialPercent/100).toInt())
                Partial.Left -> Bitmap.createBitmap(bm, 0, 0, (w * partialPercent/100).toInt(), h)
                // With h = 101, y = 50 and height = 51, so rows 50..100 are kept.
                Partial.Bottom -> Bitmap.createBitmap(bm, 0, ((1 - partialPercent/100) * h).toInt(), w, h - ((1 - partialPercent/100) * h).toInt())
                Partial.Right -> Bitmap.createBitmap(bm, ((1 - partialPercent/100) * w).toInt(), 0, w - ((1 - partialPercent/100) * w).toInt(), h)
            }
            super.setImageBitmap(bmp)
        }
    }

}
