/*
 * Shows a camera stream's digital fence and lets the user edit its points in landscape over live
 * video. start() packs the camera id, stream id and name into the Intent. onCreate validates them
 * through initData() and closes the screen if that fails. Portrait shows a cached or default
 * thumbnail with a read-only fence. Tapping the hint requests landscape, and
 * onConfigurationChanged pushes the new orientation into viewModel.isLand. The isLand collector
 * then starts or stops the player, and the confirm and cancel buttons save or reset the points
 * before returning to portrait.
 */
package com.arcsoft.privarex.device.functions.digitalFence

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import app.device.supportsDigitalFence
import app.video.CommonVideoView
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.databinding.ActivityDigitalFenceBinding
import com.arcsoft.closeli.dhlive.CLXPlayerWrapper
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.PartialImageView
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch

class DigitalFenceActivity : BaseFragmentActivity() {

    private val viewModel: DigitalFenceViewModel by viewModels()
    private val viewBinding: ActivityDigitalFenceBinding by ActivityBinderLazy(ActivityDigitalFenceBinding::class.java, this)
    /**
     * Created on first use, so it must not be read before initData() has succeeded, because it
     * reads viewModel.cameraInfo and the stream config through getPlayerConfig().
     */
    private val playerWrapper by lazy {
        CLXPlayerWrapper(
            context = this,
            config = getPlayerConfig(),
            lifecycleOwner = this,
            cameraInfo = viewModel.cameraInfo,
            deviceData = Privarex.getInstance().createDeviceData(),
            playerViewBinding = viewBinding.layoutPlayerView,
            isLand = { false },
            isLive = { true },
            showBigWatermarkTime = { false },
            isPlayWithSDCard = { false },
            showControllerBar = { false }
        )
    }
    /**
     * Holds the navigation bar state captured on entering landscape, so switchToNormalScreen() can
     * restore it instead of forcing it visible.
     */
    private var navBarVisibility = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips initView() and bindData(), so playerWrapper is never created for an
        // invalid launch.
        if (!initData()) {
            Logger.d(TAG, "DigitalFenceActivity#onCreate- initData failed, finish activity")
            finish()
            return
        }

        initView()
        bindData()
    }

    private fun bindData() {
        // Runs on every orientation value. It reloads the thumbnail and portrait fence visibility,
        // then plays live only in landscape and stops the player in portrait.
        viewModel.isLand.collect(lifecycleScope) { isLand ->
            initThumb()
            refreshSelectionPortraitVisible()
            viewBinding.groupLand.isVisible = isLand
            if (isLand) {
                playerWrapper.playerViewBinding.ivFirstShowImage.isVisible = false
                playerWrapper.playerViewBinding.ivFirstShowImagePartial.isVisible = true
                playerWrapper.startPlayLiveData(isFirstInit = false)
            } else {
                playerWrapper.stopPlayer()
            }
        }

        // The same point list goes to both selection views so portrait and landscape stay in step
        // after a save or reset.
        viewModel.pointsChangedEvent.collect(lifecycleScope) {
            Logger.d(TAG, "DigitalFenceActivity#bindData- $it")
            viewBinding.selectionPortrait.initPoints(it)
            viewBinding.selectionLand.initPoints(it)
        }
    }

    /**
     * 按当前码流选择播放配置，找不到时使用720p
     */
    private fun getPlayerConfig(): SingleCameraConfig {
        // Picks the config whose streamChannel equals the current stream's name. If nothing
        // matches, or streamConfig is null, it falls back to Channel720p.
        return SingleCameraConfig.values().firstOrNull {
            it.streamChannel == viewModel.streamConfig?.name
        } ?: SingleCameraConfig.Channel720p
    }

    /**
     * 初始化数据
     */
    private fun initData(): Boolean {
        val srcId = intent.getStringExtra("srcId")
        // A non-numeric value such as "abc" becomes null here and fails the check below, just like
        // a missing extra.
        val streamId = intent.getStringExtra("streamId")?.toIntOrNull()
        val name = intent.getStringExtra("name")

        if (srcId.isNullOrEmpty() || streamId == null) {
            Logger.d(TAG, "DigitalFenceActivity#initData- no srcId or streamId")
            return false
        }

        val cameraInfo = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
        if (cameraInfo == null || !cameraInfo.supportsDigitalFence) {
            Logger.d(TAG, "DigitalFenceActivity#initData- cameraInfo is not support digital fence")
            return false
        }

        // The view model has the final say. A false result finishes the activity in onCreate.
        return viewModel.initData(cameraInfo, streamId)
    }

    private fun initView() {
        // Reading the delegated property runs its delegate before any view below is touched.
        viewBinding
        initThumb()
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        initPortraitView()
        initLandView()
    }

    /**
     * 初始化竖屏布局
     */
    private fun initPortraitView() {
        // The status bar is made transparent, so this spacer takes its height to keep the top
        // controls out from under it.
        viewBinding.spaceTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = BarUtils.getStatusBarHeight()
        }

        viewBinding.ivBack.onClick {
            finish()
        }

        // Only requests landscape. The layout switch itself happens later in
        // onConfigurationChanged.
        viewBinding.tvHint.onClick {
            switchToFullScreen()
        }

        //竖屏布局的电子围栏选择框禁止编辑
        viewBinding.selectionPortrait.isEnabled = false
        viewBinding.selectionPortrait.initPoints(viewModel.points)
        refreshSelectionPortraitVisible()
    }

    /**
     * 初始化横屏布局，有视频
     */
    private fun initLandView() {
        // The frame is saved before switching to portrait, because the portrait emission of isLand
        // stops the player.
        viewBinding.ivCancel.onClick {
            lifecycleScope.launch {
                viewModel.resetPoints()
                playerWrapper.saveLastFrame()
                switchToNormalScreen()
            }
        }

        viewBinding.ivConfirm.onClick {
            lifecycleScope.launch {
                viewModel.savePoints()
                playerWrapper.saveLastFrame()
                switchToNormalScreen()
            }
        }

        viewBinding.selectionLand.initPoints(viewModel.points)
        // clear plus addAll keeps viewModel.points as the same list object while its contents
        // follow each drag in the landscape view.
        viewBinding.selectionLand.setOnPointChanged {
            //外部必须修改原对象
            viewModel.points.clear()
            viewModel.points.addAll(it)
        }

        playerWrapper.init(object : PlayerStateDelegate.BasePlayerStateCallback() {
            override fun onPlaySuccess() {
                Logger.d(TAG, "DigitalFenceActivity#onPlaySuccess- ")
                //按画面拼接位置设置视频旋转
                val orientation = when (viewModel.streamConfig?.part) {
                    1 -> CommonVideoView.ORIENTATION_MODE_G
                    2 -> CommonVideoView.ORIENTATION_MODE_H
                    else -> null
                }
                if (orientation != null) {
                    playerWrapper.playerController?.setVideoOrientation(orientation)
                }

                // The fill mode is set on every successful start, not only the first one.
                playerWrapper.playerController?.setScaleMode(CommonVideoView.MODE_FILL)

                Logger.d(TAG, "DigitalFenceActivity#onPlaySuccess, viewOrientation: $orientation")
                super.onPlaySuccess()
            }

            override fun onPlayError(errorCode: Int) {
                super.onPlayError(errorCode)
                Logger.d(TAG, "DigitalFenceActivity#onPlayError- $errorCode")
                // On failure the partial thumbnail image stays on screen in place of the full
                // first frame.
                playerWrapper.playerViewBinding.ivFirstShowImage.isVisible = false
                playerWrapper.playerViewBinding.ivFirstShowImagePartial.isVisible = true
            }
        })
    }

    /**
     * 初始化画面帧
     */
    private fun initThumb() {
        viewBinding.layoutPlayerView.ivFirstShowImage.isVisible = false
        viewBinding.layoutPlayerView.ivFirstShowImagePartial.isVisible = true
        // Maps the stream's part number to the crop of the thumbnail. For example, part 3 shows
        // the left portion, and null or any unlisted value shows the full image.
        val partial = when (viewModel.streamConfig?.part) {
            1 -> PartialImageView.Partial.Top
            2 -> PartialImageView.Partial.Bottom
            3 -> PartialImageView.Partial.Left
            4 -> PartialImageView.Partial.Right
            else -> PartialImageView.Partial.Full
        }

        viewBinding.ivThumbnail.partial = partial
        viewBinding.layoutPlayerView.ivFirstShowImagePartial.partial = partial

        val dhDeviceListItem = viewModel.cameraInfo
        // The device's default image is set first, so it remains when the cache has no bitmap.
        val defImage = dhDeviceListItem.getDeviceItemRes().defaultImg
        viewBinding.ivThumbnail.setImageResource(defImage)
        viewBinding.layoutPlayerView.ivFirstShowImagePartial.setImageResource(defImage)

        // The cache key joins the camera's srcId with the chosen player config's thumbKey, so each
        // stream channel has its own cached frame.
        val bitmap = DHThumbnailManager.getInstace()
            .getBitmapFromLruCache(dhDeviceListItem.srcId + getPlayerConfig().thumbKey)
        if (bitmap != null) {
            viewBinding.ivThumbnail.setImageBitmap(bitmap)
            viewBinding.layoutPlayerView.ivFirstShowImagePartial.setImageBitmap(bitmap)
        }
    }

    /**
     * 刷新竖屏无视频时的电子围栏是否显示
     */
    private fun refreshSelectionPortraitVisible() {
        // Hides the read-only portrait fence whenever the view model reports no usable origin
        // points.
        if (!viewModel.hasAvailableOriginPoints()) {
            Logger.d(TAG, "DigitalFenceActivity#initView- 没有点位数据，不显示电子围栏选框")
            viewBinding.selectionPortrait.isVisible = false
        } else {
            viewBinding.selectionPortrait.isVisible = true
        }
    }

    private fun switchToFullScreen() {
        // Sensor landscape lets either landscape rotation be used. The current navigation bar
        // state is saved before it is hidden.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        navBarVisibility = BarUtils.isNavBarVisible(this)
        BarUtils.setNavBarVisibility(this, false)
    }

    private fun switchToNormalScreen() {
        // Restores the navigation bar saved in switchToFullScreen() and then locks the screen back
        // to portrait.
        BarUtils.setNavBarVisibility(this, navBarVisibility)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onBackPressed() {
        // In landscape, back only returns to portrait and calls neither savePoints() nor
        // resetPoints(); only in portrait does it close the screen.
        if (viewModel.isLand.value) {
            switchToNormalScreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Updates isLand and swaps the full-screen window flags together, so the status bar hides
        // only in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewModel.isLand.emitBy(true)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else {
            viewModel.isLand.emitBy(false)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }
    }

    companion object {
        private const val TAG = "DigitalFenceActivity"

        /**
         * The extra keys must match those read in initData(). streamId is passed as a String and
         * parsed there to an Int.
         */
        fun start(context: Context, srcId: String, streamId: String, name: String) {
            Logger.d(
                TAG,
                "DigitalFenceActivity#start- srcId: $srcId, streamId: $streamId, name: $name"
            )
            Intent(context, DigitalFenceActivity::class.java).apply {
                putExtra("srcId", srcId)
                putExtra("streamId", streamId)
                putExtra("name", name)
            }.run {
                context.startActivity(this)
            }
        }
    }
}
