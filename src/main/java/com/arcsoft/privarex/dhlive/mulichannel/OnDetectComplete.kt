package com.arcsoft.privarex.dhlive.mulichannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 识别完成后在IO线程设置联动值
 * @receiver MultiChannelLiveFragment
 * @param x Int
 * @param y Int
 */
internal suspend fun MultiChannelLiveFragment.onDetectComplete(x: Int, y: Int) {
    // The caller is suspended until the link value has been set on IO.
    withContext(Dispatchers.IO) {
        setGunBallLinkAt(x, y)
    }
}
