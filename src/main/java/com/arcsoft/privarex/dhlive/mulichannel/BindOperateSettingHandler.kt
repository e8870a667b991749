/*
 * Routes a bottom operate-menu click: FullScreen emits landscape mode to the view model, HD
 * delegates to onHDClick, and Speed opens a popup. Other entries do nothing, and the event's
 * second value goes unused.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import androidx.core.view.children
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.privarex.utils.ex.emitBy

/**
 * 点击底部操作按钮
 * @receiver MultiChannelLiveFragment
 * @param event Pair<PlayerOperateMenu, Any>
 * @param model MultiChannelLiveViewModel
 */
internal suspend fun MultiChannelLiveFragment.handleOperateSetting(
    event: Pair<PlayerOperateMenu, Any>,
    model: MultiChannelLiveViewModel,
) {
    when (event.first) {
        PlayerOperateMenu.FullScreen -> model.screenMode.emitBy(ScreenMode.Landscape)
        PlayerOperateMenu.HD -> onHDClick()
        PlayerOperateMenu.Speed -> {
            // Anchors the popup on the first functionGroup child tagged Speed; if there is none,
            // no popup shows.
            viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.Speed }
                ?.let {
                    model.showSpeedPop(it, mCameraInfo)
                }
        }

        else -> {}
    }
}
