package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * A round PTZ rocker: pressing it starts a shake, moving the finger away from the centre names a
 * direction, lifting it finishes the shake.
 */
class RockerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class Direction { DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER }

    /** Which directions the rocker tells: the four, each over the quarter turned 45 degrees around it. */
    enum class DirectionMode { DIRECTION_4_ROTATE_45 }

    interface OnShakeListener {
        fun onStart()
        fun direction(direction: Direction)
        fun onFinish()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private var listener: OnShakeListener? = null

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    fun setOnShakeListener(mode: DirectionMode, listener: OnShakeListener?) {
        setOnShakeListener(listener)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, min(width, height) / 2f, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onStart()
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - width / 2f
                val dy = event.y - height / 2f
                // Within a quarter of the radius the rocker stays at the centre.
                val dead = min(width, height) / 8f
                val direction = when {
                    abs(dx) < dead && abs(dy) < dead -> Direction.DIRECTION_CENTER
                    abs(dx) > abs(dy) -> if (dx < 0) Direction.DIRECTION_LEFT else Direction.DIRECTION_RIGHT
                    else -> if (dy < 0) Direction.DIRECTION_UP else Direction.DIRECTION_DOWN
                }
                listener?.direction(direction)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onFinish()
        }
        return true
    }
}
