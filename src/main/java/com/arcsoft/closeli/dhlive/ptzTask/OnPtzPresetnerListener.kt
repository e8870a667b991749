package com.arcsoft.closeli.dhlive.ptzTask

import android.content.Context
import android.graphics.Bitmap
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.widget.RockerView
import com.v2.clsdk.player.CLXPlayerController

/** What the PTZ pages (rocker, presets) ask of the page that hosts them. */
interface OnPtzPresetnerListener {
    fun goToPtzList()
    fun getContext(): Context
    val isShowing: Boolean
    /** The picture shown now, the snapshot a new preset keeps. */
    val currentThumbnail: Bitmap?
    val onShakeListener: RockerView.OnShakeListener?
    fun updateFocusAndZoom(zoomSize: Int, position: Int)
    fun zoomPlus()
    fun zoomSubtract()
    /** The players of a camera with several channels, by channel; null for one. */
    val controllerMap: Map<IMultiPlayerConfig, CLXPlayerController>?
}
