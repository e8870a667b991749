package com.arcsoft.privarex.dhlive.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The gun-ball linkage area over the gun lens: a tap picks the point the ball lens turns to
 * (reported in video-frame pixels), and the last point is marked.
 */
class LinkageZoomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnDetectListener {
        fun onStart()
        fun onDetectComplete(left: Int, top: Int)
        fun onFinish()
    }

    private var listener: OnDetectListener? = null
    private var frameWidth = 0
    private var frameHeight = 0
    private var pointX = -1
    private var pointY = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.YELLOW
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun setOnDetectListener(listener: OnDetectListener?) {
        this.listener = listener
    }

    /** The gun lens' video started: points are given in its frame's pixels. */
    fun onVideoStart(frameW: Int, frameH: Int, dwDataParam: Int) {
        frameWidth = frameW
        frameHeight = frameH
        invalidate()
    }

    /** The linkage point saved on the camera, in video-frame pixels. */
    fun setCoordinate(x: Int, y: Int) {
        pointX = x
        pointY = y
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onStart()
            MotionEvent.ACTION_UP -> {
                if (width > 0 && height > 0) {
                    val scaleX = if (frameWidth > 0) frameWidth.toFloat() / width else 1f
                    val scaleY = if (frameHeight > 0) frameHeight.toFloat() / height else 1f
                    setCoordinate((event.x * scaleX).toInt(), (event.y * scaleY).toInt())
                    listener?.onDetectComplete(pointX, pointY)
                }
                listener?.onFinish()
            }
            MotionEvent.ACTION_CANCEL -> listener?.onFinish()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pointX < 0 || pointY < 0) return
        val x = if (frameWidth > 0) pointX * width.toFloat() / frameWidth else pointX.toFloat()
        val y = if (frameHeight > 0) pointY * height.toFloat() / frameHeight else pointY.toFloat()
        canvas.drawCircle(x, y, 24f, paint)
    }
}
