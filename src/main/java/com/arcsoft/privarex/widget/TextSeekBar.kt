/*
 * A horizontal seek bar that draws a row of tick marks behind the standard track and thumb, plus a
 * text label that follows the thumb. Each onDraw draws the ticks, then the framework bar, then the
 * label, which comes from the progressText callback or, failing that, the cached currentText.
 * Touch is handled here rather than by the framework: the x position is mapped to progress, and
 * setProgressFromUser detaches and re-attaches the stored listener so it hears each change once,
 * flagged as coming from the user.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import com.arcsoft.privarex.R
import com.v2.clsdk.common.Logger

/**
 * describe: 自定义水平进度条
 */
class TextSeekBar @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {
    /**
     * Label supplier, called with the current progress on every draw; it stays null until
     * progressText(action) sets one.
     */
    private var progressText: ((progress: Int) -> String?)? = null
    /**
     * Last label drawn; it is the fallback whenever the supplier is absent or returns null, and it
     * can also be set from outside.
     */
    var currentText: String? = null
        set(string) {
            field = string
        }

    /**
     * 进度显示的文字的画笔
     */
    private val textPaint = Paint()
    private val bgPaint = Paint()

    /**
     * These are recomputed from progress and thumb size on each drawText call and only keep the
     * last drawn values.
     */
    var progressRatio = 0f
    var thumbWidth = 0f
    var thumbHeight = 0f
    var thumbX = 0f
    var thumbY = 0f

    private val mProgressTextRect = Rect()
    private var listener: SeekBar.OnSeekBarChangeListener? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextSeekBar)
            // 下标1为文字颜色，下标0为文字大小
            textPaint.color = a.getColor(1, Color.BLACK)
            textPaint.textSize = a.getDimension(
                0,
                sp2px(12f)
            )
            a.recycle()
        } else {
            textPaint.color = Color.BLACK
            textPaint.textSize = sp2px(12f)
        }

        // init background paint
        bgPaint.color = ResourcesCompat.getColor(context.resources, R.color.clr_white, null)
    }

    /**
     * 滚动条上画的纵向刻度线的数量
     */
    var bgItemCount: Int = 20
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Indices of ticks drawn as small green dots instead of white bars; indices outside 0 until
     * bgItemCount never match.
     */
    var bgDotIndex: List<Int> = listOf(9)
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 滚动条上纵向刻度线之间的间隔
     */
    private var bgItemSpacing: Float = -1f

    /**
     * 滚动条上画的纵向刻度线的rect
     */
    private val bgLineRect = RectF()

    /**
     * 滚动条上纵向刻度线的宽度
     */
    private val bgLineWidth = dp2px(2f)

    /**
     * 滚动条上纵向刻度线的高度
     */
    private val bgLineHeight = dp2px(8f)

    /**
     * 滚动条上纵向刻度线的圆角
     */
    private val bgLineRadius = dp2px(1f)

    /**
     * 滚动条上纵向绿色刻度线的宽度
     */
    private val bgLineWidthGreen = dp2px(4f)

    /**
     * 滚动条上纵向绿色刻度线的高度
     */
    private val bgLineHeightGreen = dp2px(4f)

    /**
     * 滚动条上纵向绿色刻度线的圆角
     */
    private val bgLineRadiusGreen = dp2px(2f)

    val paintGreen = Paint().apply {
        this.color = context.resources.getColor(R.color.text_seek_bar_change_point)
    }

    fun sp2px(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        )
    }

    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }

    /**
     * 画滚动条上的纵向刻度线
     */
    private fun drawScaleLine(canvas: Canvas) {
        val lineWidth = width.toFloat() - paddingStart - paddingEnd
        // The padded width is split into bgItemCount - 1 gaps so the first and last ticks sit on
        // the padding edges; for example, 300 px wide with 10 px padding per side and 20 ticks
        // gives 280 / 19 ≈ 14.7 px. A count of 1 is coerced to one gap, and a count of 0 draws
        // nothing.
        bgItemSpacing = lineWidth / (bgItemCount - 1).coerceAtLeast(1)
        // 间隔不为正时无法绘制刻度线
        if (bgItemSpacing <= 0) return
        var leftEdge: Float
        for (i in 0 until bgItemCount) {
            if (bgDotIndex.contains(i)) {
                // Each mark is centered on paddingStart + i * spacing and vertically on the view's
                // middle; dot indices use the 4 dp square with a 2 dp radius, so they draw as
                // circles.
                leftEdge = bgItemSpacing * i - bgLineWidthGreen / 2f + paddingStart
                bgLineRect.left = leftEdge
                bgLineRect.top = (height - bgLineHeightGreen) / 2f
                bgLineRect.right = bgLineRect.left + bgLineWidthGreen
                bgLineRect.bottom = bgLineRect.top + bgLineHeightGreen
                canvas.drawRoundRect(bgLineRect, bgLineRadiusGreen, bgLineRadiusGreen, paintGreen)
            } else {
                leftEdge = bgItemSpacing * i - bgLineWidth / 2f + paddingStart
                bgLineRect.left = leftEdge
                bgLineRect.top = (height - bgLineHeight) / 2f
                bgLineRect.right = bgLineRect.left + bgLineWidth
                bgLineRect.bottom = bgLineRect.top + bgLineHeight
                canvas.drawRoundRect(bgLineRect, bgLineRadius, bgLineRadius, bgPaint)
            }
        }
    }

    private fun drawText(canvas: Canvas, mProgressText: String?) {
        if (mProgressText == null) return
        textPaint.getTextBounds(mProgressText, 0, mProgressText.length, mProgressTextRect)

        progressRatio = progress.toFloat() / max
        thumbWidth = thumb.intrinsicWidth.toFloat()
        thumbHeight = thumb.intrinsicHeight.toFloat()
        // The label is centered on the thumb's horizontal position: with progress 50 of 100, a 280
        // px track, paddingStart 10 and a 20 px wide label, x = 0.5 * 280 + 10 - 10 = 140.
        thumbX = progressRatio * (width - paddingStart - paddingEnd) + paddingStart - mProgressTextRect.width() / 2f
        // Putting the baseline at half the thumb height plus half the text height roughly centers
        // the text bounds in a band as tall as the thumb at the top of the view.
        thumbY = (thumbHeight + mProgressTextRect.height()) / 2f
        canvas.drawText(
            mProgressText,
            thumbX,
            thumbY,
            textPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Ticks go first so the framework track and thumb paint over them; the label goes last so
        // it stays on top.
        drawScaleLine(canvas)
        super.onDraw(canvas)
        // A non-null result from the supplier is cached in currentText; otherwise the cached value
        // is drawn.
        val displayedText = progressText?.invoke(progress)?.also { currentText = it } ?: currentText
        drawText(canvas, displayedText)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A disabled bar returns false so the event passes on; while enabled, every event is
        // consumed.
        if (!isEnabled) {
            return false
        }

        when (event!!.action) {
            // A press only starts tracking; progress changes on MOVE and UP.
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                listener?.onStartTrackingTouch(this)
            }
            MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over the gesture mid-drag.
                attemptClaimDrag()
                // Maps x across the padded track to 0..max and truncates the result; for example,
                // with max 100, a 280 px track, paddingStart 10 and x = 150, the result is 100 *
                // 140 / 280 = 50. Results below 1, including touches left of the track, are raised
                // to 1.
                val offset =
                    ((max * (event.x - paddingStart)) / (width - paddingStart - paddingEnd)).toInt()
                setProgressFromUser(if (offset < 1) 1 else offset)
            }
            MotionEvent.ACTION_UP -> {
                val offset =
                    ((max * (event.x - paddingStart)) / (width - paddingStart - paddingEnd)).toInt()
                // UP applies the final position before reporting the end of tracking, so the
                // listener receives the last value first.
                setProgressFromUser(if (offset < 1) 1 else offset)
                listener?.onStopTrackingTouch(this)
                isPressed = false
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends tracking without applying a position.
                listener?.onStopTrackingTouch(this)
                isPressed = false
            }
        }
        return true
    }

    /**
     * With the listener detached, the framework's own progress callback, which is flagged as not
     * from the user, does not reach it; the change is then reported once with fromUser true, and
     * only if the value actually moved. The framework clamps the value to the bar's range.
     */
    private fun setProgressFromUser(value: Int) {
        val old = progress
        super.setOnSeekBarChangeListener(null)
        progress = value
        super.setOnSeekBarChangeListener(listener)
        if (progress != old) listener?.onProgressChanged(this, progress, true)
    }

    private fun attemptClaimDrag() {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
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

    /**
     * The listener is also kept locally because the touch handling and setProgressFromUser call it
     * directly.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        Logger.log(TAG, "MultiPlayerWrapper#Bar setOnSeekBarChangeListener ${l != null}")
        super.setOnSeekBarChangeListener(l)
        listener = l
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        Logger.log(TAG, "TextSeekBar#setProgress- ${this.progress}")
        // Re-runs the size-change path with the current, unchanged size after each progress
        // change.
        onSizeChanged(width, height, 0, 0)
    }

    companion object {
        private const val TAG = "VerticalTextSeekBar"
    }
}
