package com.arcsoft.privarex.dhlive.mulichannel.player

import com.arcsoft.closeli.dhlive.mulichannel.player.ScreenDevicePlayer
import kotlinx.coroutines.delay

/**
 @Description 处理对讲
 */
suspend fun ScreenDevicePlayer.clickVideoTalkAfterDelay() {
    // 延时5秒
    delay(5000L)
    // 点击视频对讲按钮
    this.viewBinder.videoTalk.callOnClick()
}
