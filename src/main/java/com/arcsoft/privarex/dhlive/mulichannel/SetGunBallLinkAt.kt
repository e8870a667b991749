package com.arcsoft.privarex.dhlive.mulichannel

/**
 * 设置联动值
 * @receiver MultiChannelLiveFragment
 * @param x Int
 * @param y Int
 */
internal suspend fun MultiChannelLiveFragment.setGunBallLinkAt(x: Int, y: Int) {
    val cameraInfo = mCameraInfo ?: return
    // Sent as "x:y", e.g. 120:45; skipped when there is no camera or viewModel.
    viewModel?.setGunBallLink("$x:$y", cameraInfo)
}
