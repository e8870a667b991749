/*
 * Stand-in for BlurView (eightbitlab.com.blurview, not served here): a frame that shows the part of
 * a root view behind it, blurred (drawn at a fraction of its size and scaled up), under its own
 * content. Only the members this app calls.
 */
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var root: ViewGroup? = null
    private var radius = 16f
    private var autoUpdate = false
    private var drawing = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    /** Blurs what root shows behind this view. */
    fun setupWith(root: ViewGroup): BlurView {
        this.root = root
        invalidate()
        return this
    }

    fun setBlurRadius(radius: Float): BlurView {
        this.radius = radius
        invalidate()
        return this
    }

    /** Whether the blur follows changes of the root on every frame. */
    fun setBlurAutoUpdate(enabled: Boolean): BlurView {
        autoUpdate = enabled
        return this
    }

    override fun draw(canvas: Canvas) {
        val root = root
        if (root != null && !drawing && width > 0 && height > 0) {
            // the root behind this view, at 1/radius of its size, drawn back at full size
            val scale = 1f / radius.coerceAtLeast(1f)
            val small = Bitmap.createBitmap((width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val at = IntArray(2).also { getLocationInWindow(it) }
            val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
            drawing = true
            Canvas(small).apply {
                scale(scale, scale)
                translate((rootAt[0] - at[0]).toFloat(), (rootAt[1] - at[1]).toFloat())
                root.draw(this)
            }
            drawing = false
            canvas.save()
            canvas.scale(width.toFloat() / small.width, height.toFloat() / small.height)
            canvas.drawBitmap(small, 0f, 0f, paint)
            canvas.restore()
            if (autoUpdate) {
                postInvalidateOnAnimation()
            }
        }
        super.draw(canvas)
    }
}
