package com.arcsoft.privarex.dhmain

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.c_2
import z2.b_2

/** Sets the loaded drawable as the ImageView background and starts it. */
internal class TimeAlbumEntranceTarget(private val imageView: ImageView) : c_2<t2.c_2>() {

    /** Nothing to clean up when the load is cleared. */
    override fun onLoadCleared(placeholder: Drawable?) {}

    /** Applies the drawable and starts playback when the view is still attached. */
    override fun onResourceReady(resource: t2.c_2, transition: b_2<in t2.c_2>?) {
        if (imageView.isAttachedToWindow) {
            imageView.background = resource
            // runCatching discards any exception from start(), so a failure leaves the drawable
            // set but not running.
            runCatching { resource.start() }
        }
    }
}
