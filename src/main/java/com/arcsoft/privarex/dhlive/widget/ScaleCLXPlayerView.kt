package com.arcsoft.privarex.dhlive.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.v2.clsdk.player.CLXPlayerView

/**
 * A player view of the picture-in-picture page: it keeps its thumbnail and loading views and the
 * stream's video size, and scales the picture to cover the container it is shown in (the big or
 * the small one).
 */
class ScaleCLXPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CLXPlayerView(context, attrs) {

    var imgThumbnail: ImageView? = null
    var progressView: View? = null
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    /**
     * Scales the video so that it covers a container of the given size: 1 when the container has
     * the video's shape, more when it is relatively wider or taller.
     */
    fun initScaleRation(containerWidth: Int, containerHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) return
        val videoRatio = videoWidth.toFloat() / videoHeight
        val containerRatio = containerWidth.toFloat() / containerHeight
        val ration = if (containerRatio > videoRatio) containerRatio / videoRatio else videoRatio / containerRatio
        playerController.setScaleRation(ration)
    }
}
