/*
 * Adds a ladder of evenly spaced white rounded rungs behind a VerticalTextSeekBar. Each draw first
 * recomputes the rung spacing and horizontal bounds from the current size and padding in
 * updateLadderParams and draws every rung, then hands over to the parent, which draws the rotated
 * bar and its label on top.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import com.blankj.utilcode.util.SizeUtils
import com.v2.clsdk.common.Logger

class VerticalLadderTextSeekBar @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VerticalTextSeekBar(context, set, defStyleAttr) {
    private var ladderSpacing = 0f
    private var ladderLeft = 0f
    private var ladderRight = 0f
    private var ladderTop = 0f
    private var ladderRadius = 0f

    /**
     * The rungs are 8 dp wide and 2 dp thick, in whole pixels.
     */
    private var ladderSize = Size(SizeUtils.dp2px(8f), SizeUtils.dp2px(2f))
    private var ladderPaint = Paint().apply {
        this.color = Color.WHITE
    }
    private var ladderVerticalPadding = 0f

    var ladderCount: Int = 11
        set(value) {
            field = value
            invalidate()
        }

    private fun updateLadderParams() {
        // The parent's track runs along the view's height, where start and end padding act as
        // vertical insets; their average is used for both the top and bottom inset.
        ladderVerticalPadding = (paddingStart + paddingEnd) / 2f
        Log.d(
            TAG, "VerticalLadderTextSeekBar#updateLadderSpacing " +
                    "ladderVerticalPadding: $ladderVerticalPadding"
        )
        // The gaps take whatever height remains after the insets and rung thicknesses; for
        // example, height 400, an inset of 20 and 11 rungs of 6 px give (400 - 40 - 66) / 10 =
        // 29.4 px. A count of 1 gets one gap.
        ladderSpacing =
            (height - ladderVerticalPadding * 2 - ladderCount * ladderSize.height) / (ladderCount - 1).coerceAtLeast(1)
        // Rungs are centered horizontally and are ladderSize.width wide.
        ladderLeft = (width - ladderSize.width) / 2f
        ladderRight = width - ladderLeft
        ladderRadius = ladderSize.height / 2f
        Log.d(
            TAG, "VerticalLadderTextSeekBar#updateLadderSpacing " +
                    "ladderSpacing: $ladderSpacing, " +
                    "ladderLeft: $ladderLeft, " +
                    "ladderRight: $ladderRight, " +
                    "ladderRadius: $ladderRadius"
        )
    }

    private fun drawLadder(canvas: Canvas) {
        updateLadderParams()
        for (i in 0 until ladderCount) {
            // This step puts the first rung's top at the top inset and the last rung's bottom at
            // height minus the inset.
            ladderTop = ladderVerticalPadding + i * (ladderSize.height + ladderSpacing)
            Logger.log(TAG, "VerticalLadderTextSeekBar#drawLadder- ladderTop: $ladderTop")
            canvas.drawRoundRect(
                ladderLeft,
                ladderTop,
                ladderRight,
                ladderTop + ladderSize.height,
                ladderRadius,
                ladderRadius,
                ladderPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 梯形条先画，这样slider会在"梯子"的上方
        drawLadder(canvas)

        super.onDraw(canvas)
    }

    companion object {
        private const val TAG = "VerticalLadderTextSeekBar"
    }
}
