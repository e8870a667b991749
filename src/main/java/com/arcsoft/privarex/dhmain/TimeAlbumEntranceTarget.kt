package com.arcsoft.privarex.dhmain

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Sets the loaded drawable as the ImageView background and starts it. */
internal class TimeAlbumEntranceTarget(private val imageView: ImageView) : CustomTarget<GifDrawable>() {

    /** Replaces the drawable with the placeholder when the load is cleared. */
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.background = placeholder
    }

    /** Applies the drawable and starts playback when the view is still attached. */
    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        if (imageView.isAttachedToWindow) {
            imageView.background = resource
            // runCatching discards any exception from start(), so a failure leaves the drawable
            // set but not running.
            runCatching { resource.start() }
        }
    }
}
