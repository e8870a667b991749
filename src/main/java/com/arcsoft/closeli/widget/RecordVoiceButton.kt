package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.arcsoft.closeli.R

/**
 * The feeding voice's round button: a ring showing how much of the recording time has passed
 * (viewProgress) around the icon of its state (status: -1 play the saved voice, 0 record,
 * 1 recording, 2 play the take, 3 playing). statusImageLoader shows each state's icon.
 */
class RecordVoiceButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val viewProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val statusImage = ImageView(context)

    var statusImageLoader: ((Int, ImageView, Int) -> Unit)? = null

    var status: Int = 0
        set(value) {
            field = value
            val resId = when (value) {
                0 -> R.mipmap.voice_record
                1, 3 -> R.mipmap.voice_stop
                else -> R.mipmap.voice_play
            }
            statusImageLoader?.invoke(value, statusImage, resId) ?: statusImage.setImageResource(resId)
        }

    init {
        addView(viewProgress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(statusImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
