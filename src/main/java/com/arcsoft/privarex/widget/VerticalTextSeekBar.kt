/*
 * A horizontal SeekBar shown vertically: measurement and size changes reach the framework with
 * width and height swapped, and onDraw rotates the canvas so the framework's horizontal bar runs
 * bottom to top. The progress label is then drawn upright on the unrotated canvas beside the
 * thumb's position. Touch is mapped from the y coordinate, with the top giving max, and setting
 * progress goes through the overridden setProgress, which re-runs the swapped size path.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.arcsoft.privarex.R

open class VerticalTextSeekBar @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {
    private var progressText: ((progress: Int) -> String?)? = null
    /**
     * Overwritten with the supplier's result on every draw, so it is null whenever no supplier is
     * set.
     */
    var currentText: String? = null
    /**
     * 进度显示的文字的画笔
     */
    private val textPaint = Paint()

    var progressRatio = 0f
    var thumbWidth = 0f
    var thumbX = 0f
    var thumbY = 0f

    private val mProgressTextRect = Rect()
    private var listener: SeekBar.OnSeekBarChangeListener? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextSeekBar)
            // 下标1为文字颜色，下标0为文字大小
            val mProgressTextColor = a.getColor(1, Color.BLACK)
            val mProgressTextSize = a.getDimension(0, sp2px(12f))
            textPaint.color = mProgressTextColor
            textPaint.textSize = mProgressTextSize
            a.recycle()
        } else {
            textPaint.color = Color.BLACK
            textPaint.textSize = sp2px(12f)
        }
    }

    private fun sp2px(spValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spValue, resources.displayMetrics
        )
    }

    private fun drawText(canvas: Canvas, mProgressText: String?) {
        if (mProgressText == null) return
        textPaint.getTextBounds(mProgressText, 0, mProgressText.length, mProgressTextRect)

        progressRatio = (progress.toFloat() / max)
        thumbWidth = thumb.intrinsicWidth.toFloat()
        // x centers the label within the thumb's intrinsic width, measured from the view's left
        // edge.
        thumbX = (((thumbWidth - mProgressTextRect.width()) * 1f) / 2).toFloat()
        // Progress runs upward, so y falls as progress rises, and paddingEnd is the top inset in
        // the rotated layout; for example, height 400, both paddings 20 and progress 50 of 100
        // give 180 + thumbOffset / 2 + 20 minus half the text height.
        thumbY =
            (1 - progressRatio) * (height - paddingStart - paddingEnd) + thumbOffset / 2f + paddingEnd - (mProgressTextRect.height()) / 2f
        //绘制进度文字
        canvas.drawText(
            mProgressText,
            thumbX,
            thumbY,
            textPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        // rotate(-90) followed by translate(-height, 0) sends a point (x, y) of the horizontal bar
        // to (y, height - x), so the start of the bar lands at the bottom.
        canvas.save()
        //旋转画布
        canvas.rotate(-90f)
        //平移画布
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
        //恢复save时的画布状态
        canvas.restore()

        val displayedText = progressText?.invoke(progress)
        currentText = displayedText
        drawText(canvas, displayedText)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                listener?.onStartTrackingTouch(this)
            }
            MotionEvent.ACTION_MOVE -> {
                attemptClaimDrag()
                // The mapping uses the full view height rather than the padded track: with max 100
                // and height 400, y = 100 gives 100 - 25 = 75; a touch at the bottom edge gives 0,
                // which is raised to 1.
                val offset = max - (max * event.y / height).toInt()
                // This goes through setProgress, so the framework reports the change to the
                // listener as not from the user.
                progress = if (offset < 1) 1 else offset
            }
            // UP only ends tracking; the position from the last MOVE stays.
            MotionEvent.ACTION_UP -> {
                listener?.onStopTrackingTouch(this)
                isPressed = false
            }
            MotionEvent.ACTION_CANCEL -> {
                listener?.onStopTrackingTouch(this)
                isPressed = false
            }
        }
        return true
    }

    private fun attemptClaimDrag() {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs are passed in swapped order and the result is swapped back, so the framework
        // measures a horizontal bar whose length is this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Swapping again lets the framework size the track and thumb along the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    fun setTextSize(size: Float) {
        textPaint.textSize = size
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
    }

    fun progressText(action: (progress: Int) -> String?) {
        progressText = action
    }

    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        super.setOnSeekBarChangeListener(l)
        listener = l
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        Log.i("Progress", "" + this.progress)
        // Passing (width, height) through the swapping override hands the framework (height,
        // width), the horizontal size it laid out with.
        onSizeChanged(width, height, 0, 0)
    }

    companion object {
        private const val TAG = "VerticalTextSeekBar"
    }
}
