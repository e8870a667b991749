package com.arcsoft.closeli.dhlive.mulichannel.player

import android.view.View
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.ui.GunballDragView
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.settings.bean.SettingProfile

/**
 * Contract for the view side of a multi-channel player layout. multiPlayerList returns null unless
 * an implementation overrides it, so callers must handle null.
 */
interface IMultiPlayerViewBinder {

    fun getPlayersCount(): Int

    fun getPlayerView(): CLXPlayerView?

    fun getBallPlayerView(): CLXPlayerView?

    /**
     * May return null, so callers must check before using the controller.
     */
    fun getPlayerController(): CLXPlayerController?

    fun getDragView(): GunballDragView?

    fun getGuideTargetView(): View?

    /**
     * Takes a nullable PtzController and may itself return null.
     */
    fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController?

    val multiPlayerList: List<MultiPlayerWrapper>?
        get() = null

    /**
     * 获得初始化播放器
     */
    fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?>

    /**
     * Each entry pairs a flag and a status binding with its channel config; the binding may be
     * null.
     */
    fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding?, IMultiPlayerConfig>>

    fun startPlayTimelineData(playTimer: LongArray?, channelId: String)

    fun startPlayLiveData()

    fun startPlayer()

    fun stopPlayer()

    fun pausePlayer()

    fun updateBitrate(bitrate: String)

    fun setProgressBarVisible(isShow: Boolean)

    fun setPauseTime(pauseTimeMilliSec: Long)

    fun setPlaybackSpeed(speed: Float)

    fun setPlayerRelease(isRelease: Boolean)

    fun releasePlayer()

    fun online()

    fun offline()

    fun setVolume(audiovolume: Float)

    fun initAbilities(hasPermission: Boolean)

    fun initFunctionGroup(mainMenus: List<PlayerOperateMenu>): Boolean

    fun supportLandPtz(): Boolean

    fun supportLandOpticalZoom(): Boolean

    fun supportLandPicFocus(): Boolean

    fun initPlayerCovers()

    fun onLandscape()

    fun onPortrait()

    fun onStartRecord()

    fun onStopRecord()

    fun mp4MuxProxyUninit()

    fun updatePlayerZoomValue()

    fun showOrHideBinocularZoom(show: Boolean)

    fun handleBinocularZoomSetting(setting: SettingProfile)

    fun onBottomFunctionFragVisibleChanged(isVisible: Boolean)

    fun screenShot()

    fun getLastPlayerFrame()

    fun onSmallViewClick()

    fun showPlayerBufferingEndView()
}
