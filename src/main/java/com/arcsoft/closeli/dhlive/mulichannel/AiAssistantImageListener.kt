/*
 * Glide listener for GIF loads that makes each ready GIF play only once. Both callbacks return
 * false, so Glide still handles failures and sets the resource on the target itself.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * gif 动画设置播放次数
 */
class AiAssistantImageListener : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable, model: Any, target: Target<GifDrawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // A loop count of 1 means one pass, then the animation stops.
        resource.setLoopCount(1)
        return false
    }

}
