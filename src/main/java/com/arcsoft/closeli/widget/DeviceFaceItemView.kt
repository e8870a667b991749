/*
 * Stacks a full-size face image and a small stranger label in a frame. The label starts hidden and
 * appears only through setIsStranger. The image view is public so callers can load the picture
 * into it.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.R

/** One recognised face on a device tile: the picture, marked when the person is a stranger. */
class DeviceFaceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val faceIconView: ImageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /**
     * Added after the image, so it draws on top of it.
     */
    private val strangerMark: TextView = TextView(context).apply {
        setText(R.string.device_face_stranger)
        textSize = 8f
        visibility = GONE
    }.also { addView(it) }

    fun setIsStranger(isStranger: Boolean) {
        strangerMark.visibility = if (isStranger) VISIBLE else GONE
    }
}
