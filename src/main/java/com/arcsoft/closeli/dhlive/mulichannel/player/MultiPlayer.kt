/*
 * Lays out and drives one camera's live players, up to five with one per config entry, in portrait
 * and landscape. It switches between stacked, mixed, grid, single-enlarged, and landscape single
 * or grid layouts. Each layout change goes through a switchTo* method: it calls beforeSwitch to
 * size the container and order the Flow, resizes the player views, then pushes the new UIState
 * into uiState. A collector on uiState rebinds the tap and double-tap handlers to match that
 * state. Layout requests also arrive from the view model's portrait and landscape flow-type flows
 * and from onPortrait/onLandscape, while playback, recording, volume and screenshot calls are
 * fanned out to every wrapper in playerList or to the main one.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.privarex.call.BaseCallViewModel
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.LayoutMultiPlayerBinding
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.PlayerFunType
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerHorizontalScrollView
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.privarex.operation.screenshotMultiPlayer
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.OSUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import kotlin.math.ceil
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import kotlin.math.floor
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.settings.bean.SettingProfile
import app.device.CameraInfoUtils
import app.device.isMultiProfile
import app.device.supportPtz
import com.arcsoft.privarex.utils.ex.onDoubleClick
import com.arcsoft.privarex.dhlive.mulichannel.player.SubPlayerStateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 功能特性
 * -播放方式切换
 * -竖屏状态：大小流切换，小流播放的时候支持切换大小窗口
 * -横屏状态：横屏下支持网格播放和大流播放，手动切换对应的流
 */

class MultiPlayer(
    private val viewBinding: LayoutMultiPlayerBinding,
    internal val cameraInfo: CameraInfo,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
    private val ptzController: PtzController
) : IMultiPlayerViewBinder {

    /**
     * Context of the bound root view; it is also cast to ComponentActivity to reach the shared
     * view model below.
     */
    private val context = viewBinding.root.context

    /**
     * The five included player layouts; initPlayers pairs config entry i with entry i here, so a
     * camera's config can use at most these five slots.
     */
    private val playViewList = arrayListOf(
        viewBinding.includePlayer1,
        viewBinding.includePlayer2,
        viewBinding.includePlayer3,
        viewBinding.includePlayer4,
        viewBinding.includePlayer5
    )

    /**
     * Filled once in initPlayers in config order; every index-based lookup (selectors,
     * selectLandPlayer, the flow type's big-player flags) relies on this order.
     */
    internal val playerList = arrayListOf<MultiPlayerWrapper>()

    /**
     * Landscape thumbnails for picking the enlarged player; selector i selects playerList[i], and
     * selectors beyond the config count are hidden in initLandPlayerSelector.
     */
    private val playerSelectorList = arrayListOf(
        viewBinding.ivLandPlayerSelector1,
        viewBinding.ivLandPlayerSelector2,
        viewBinding.ivLandPlayerSelector3,
        viewBinding.ivLandPlayerSelector4,
        viewBinding.ivLandPlayerSelector5
    )

    /**
     * Read for the "LivePreviewMute" flag through isMute.
     */
    private val preference: EncryptPreference = EncryptPreference.getInstance(context, "GeneralInfo")

    /**
     * One device-data object, handed to every wrapper created in initPlayers.
     */
    private val deviceData: IDeviceData = Privarex.getInstance().createDeviceData()

    /**
     * Shares the activity's MultiChannelLiveViewModel when the context is a ComponentActivity;
     * otherwise it resolves to null and every viewModel?. call here does nothing, so events, flow
     * types and the controller-bar flag are then inert.
     */
    internal val viewModel: MultiChannelLiveViewModel? by (context as? ComponentActivity)?.viewModels<MultiChannelLiveViewModel>()
        ?: lazy<MultiChannelLiveViewModel?> { null }

    /**
     * 横屏大流模式下当前选中的播放器
     */
    private var currentLandPlayer: MultiPlayerWrapper? = null
        set(value) {
            // Logs the two frames that called the setter (stack indices 1 and 2) to show which
            // path changed the landscape player.
            val smartStr = Throwable().stackTrace.toList().subList(1, 3).joinToString { element -> "\n" + element }
            Logger.d(TAG, "MultiPlayer#update currentLandPlayer- $smartStr")
            field = value
        }

    /**
     * 竖屏单窗口模式下放大的播放器
     */
    private var currentPortraitBigPlayer: MultiPlayerWrapper? = null
        set(value) {
            // Same caller trace for the enlarged portrait player; selectLandPlayer replaces it
            // only when it is already set.
            val smartStr = Throwable().stackTrace.toList().subList(1, 3).joinToString { element -> "\n" + element }
            Logger.d(TAG, "MultiPlayer#update currentPortraitBigPlayer set to ${value?.config?.name}- $smartStr")
            field = value
        }

    /**
     * - PortraitBigFlow(true, true, false),
     * - PortraitMixFlow(false, true, false),
     * - SmallFlow(false, true, false),
     * - SmallSingle(true, false, false),
     * - LandBigSingle(true, false, true),
     * - LandFlow(false, true, true),
     * - LandBigSingleTemp(true, false, true);
     */
    private enum class UIState(val isBigPlayer: Boolean, val isMultiPlayer: Boolean, val isLand: Boolean) {
        /**
         * isBigPlayer is pushed to every wrapper's setBigPlayer by the uiState collector, and
         * isLand makes beforeSwitch size the container from the long screen side.
         * LandBigSingleTemp is the single view reached by double-tapping a landscape grid cell,
         * and a double tap there returns to LandFlow, whereas LandBigSingle reacts to single taps
         * only.
         */
        PortraitBigFlow(true, true, false),
        PortraitMixFlow(false, true, false),
        SmallFlow(false, true, false),
        SmallSingle(true, false, false),
        LandBigSingle(true, false, true),
        LandFlow(false, true, true),
        LandBigSingleTemp(true, false, true)
    }

    /**
     * Current layout; being a StateFlow, setting an equal state again does not re-run the
     * collector in bindUIStateChangeEvent.
     */
    private val uiState = MutableStateFlow(UIState.PortraitBigFlow)
    /**
     * State held before the latest switch; onPortrait reads it to choose grid or mixed after
     * LandFlow, and backToLastState uses it as its default.
     */
    private var lastUiState: UIState = uiState.value
    /**
     * Portrait layout to return to when a double tap leaves SmallSingle; it is not overwritten
     * when SmallSingle is entered from LandBigSingle.
     */
    private var lastUIStateBeforeSmallSingle = uiState.value
        set(value) {
            field = value
            Logger.d(TAG, "MultiPlayer#lastUIStateBeforeSmallSingle- set value $value")
        }

    init {
        // Reserves a 16:9 height from the short screen side before any layout is chosen, e.g. 1080
        // px gives 607 px.
        viewBinding.root.minimumHeight = (getRealScreenWidth() * 9 / 16f).toInt()
        // Order matters: the players must exist before touch listeners and event collectors read
        // playerList.
        initPlayers()
        initTouch()
        bindEvent()
    }

    private fun bindEvent() {
        // Routes optical zoom steps (true = plus, false = minus) to the first player whose config
        // supports optical zoom; nothing happens if none does.
        viewModel?.opticalZoom?.collect(lifecycleScope) {
            playerList.firstOrNull { player ->
                player.config.supportOpticalZoom
            }?.run {
                if (it) {
                    opticalZoomPlus()
                } else {
                    opticalZoomSubtract()
                }
            }
        }

        // Whenever this event fires, every player's zoom UI is reset and the landscape selector
        // visibility is recomputed, once per player in the loop.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) {
            playerList.forEach { player ->
                player.resetZoomUI()
                resetLandPlayerSelector()
            }
        }

        // Portrait layout requests; in landscape they are ignored because the land flow type
        // collector below handles that orientation.
        viewModel?.multiPlayerFlowType?.collect(lifecycleScope) {
            Logger.d(TAG, "MultiPlayer#initSinglePlayer- type=$it, isLand: $isLand")
            // 当前是横屏，不用做额外切换
            if (isLand) {
                return@collect
            }

            // Each type carries a per-index big-player flag; players beyond that list's length
            // default to big.
            playerList.forEachIndexed { i, player ->
                player.setBigPlayer(it.isBigPlayer.getOrNull(i) ?: true)
            }

            // Linear maps to the stacked full-width layout, Grid to the half-width grid, and Mixed
            // to one wide player plus half-width ones.
            when (it) {
                MultiPlayerFlowType.Linear -> {
                    switchToPortraitBigFlow()
                }

                MultiPlayerFlowType.Grid -> {
                    switchToSmallFlow()
                }

                MultiPlayerFlowType.Mixed -> {
                    switchToMixFlow()
                }
            }
        }

        // Landscape counterpart, acted on only in landscape: Single selects the enlarged player
        // view and Grid the two-column grid.
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) {
            Logger.d(TAG, "MultiPlayer#initSinglePlayer- landType=$it, isLand: $isLand")
            if (!isLand) {
                return@collect
            }
            when (it) {
                MultiPlayerLandFlowType.Single -> {
                    switchToLandBigSingle()
                }

                MultiPlayerLandFlowType.Grid -> {
                    switchToLandFlow()
                }
            }
        }

        // Bound last so the click handlers match the initial PortraitBigFlow state.
        bindUIStateChangeEvent()
    }

    private fun bindUIStateChangeEvent() {
        // Single tap: flips the view model's controller-bar flag, then gives every player the same
        // floating-tool flag, true if any of them currently shows its tool, so all players agree.
        fun clickToUpdateUI(player: MultiPlayerWrapper) {
            Logger.d(TAG, "MultiPlayer#initSinglePlayer- onClick ${player.config.name}")
            viewModel?.let {
                it.isShowControllerBar = !(viewModel?.isShowControllerBar ?: false)
            }
            Logger.d(TAG, "MultiPlayer#viewModel?.isShowControllerBar is - ${viewModel?.isShowControllerBar}")
            val isShowTool = playerList.any { it.isFloatingToolVisible }
            Logger.d(TAG, "MultiPlayer#isShowTool status is $isShowTool")
            playerList.forEach {
                it.showOrHideFloatingTool(isShowTool)
            }
        }

        // Double-tap handler; switchSingleOrMultiPlayer picks the target layout from the current
        // state.
        fun clickToSwitchSingleOrMultiPlayer(player: MultiPlayerWrapper) {
            Logger.d(TAG, "MultiPlayer#initSinglePlayer- onDoubleClick ${player.config.name}")
            switchSingleOrMultiPlayer(player)
        }

        // Runs for each distinct state: pushes the state's big-player flag to all wrappers and
        // replaces their tap handlers.
        uiState.collect(lifecycleScope) { state ->
            Logger.d(TAG, "MultiPlayer#initSinglePlayer- state=$state")
            playerList.forEach { player ->
                player.setBigPlayer(state.isBigPlayer)
            }

            when (state) {
                // Layouts without double-tap switching: a tap only toggles the controller bar, and
                // the device status overlay swallows taps so they do not reach the player.
                UIState.LandBigSingle, UIState.PortraitBigFlow -> {
                    playerList.forEach { player ->
                        player.onClick {
                            clickToUpdateUI(player)
                        }
                        // 消费点击事件，不做处理
                        player.playerViewBinding.layoutSinglePlayerDeviceStatus.root.onClick { }
                    }
                }

                /**
                 * LandBigSingleTemp 下双击切换为网格模式
                 */
                UIState.SmallFlow, UIState.SmallSingle, UIState.PortraitMixFlow,
                UIState.LandBigSingleTemp, UIState.LandFlow -> {
                    // Layouts that can enlarge or shrink a player: a single tap toggles the
                    // controller bar, a double tap switches layout, and the status overlay gets
                    // the same double-tap action with an empty single-tap action.
                    playerList.forEach { player ->
                        player.onDoubleClick({
                            clickToUpdateUI(player)
                        }, {
                            clickToSwitchSingleOrMultiPlayer(player)
                        })
                        player.playerViewBinding.layoutSinglePlayerDeviceStatus.root.onDoubleClick(800, { }) {
                            clickToSwitchSingleOrMultiPlayer(player)
                        }
                    }
                }
            }
        }
    }

    /**
     * Enters the landscape single view; the default player is the enlarged portrait player, and
     * null or an unknown player (indexOf gives -1) falls back to index 0.
     */
    private fun switchToLandBigSingle(needSetPlayer: MultiPlayerWrapper? = currentPortraitBigPlayer) {
        Logger.d(TAG, "MultiPlayer#switchToLandBigSingle")
        // The land flow type is emitted before the state check; if its collector calls back here,
        // the equality guard below returns once uiState already holds LandBigSingle.
        viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Single)
        val newState = UIState.LandBigSingle
        // beforeSwitch runs even when the state is unchanged, so container width, padding and Flow
        // order are refreshed on every call.
        beforeSwitch(uiState.value, newState)
        if (uiState.value == newState) {
            return
        }

        lastUiState = uiState.value
        resetPlayerScale()

        // The controller bar starts visible in this view.
        viewModel?.isShowControllerBar = true
        // No wrapping and no gaps: only the selected player stays large, and selectLandPlayer
        // shrinks the others.
        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_NONE)
        viewBinding.flowPlayerList.setHorizontalGap(0)
        viewBinding.flowPlayerList.setVerticalGap(0)
        // selectLandPlayer runs in a coroutine on lifecycleScope, so it is dropped if the
        // lifecycle ends first.
        lifecycleScope.launch(GlobalDispatchers.Main) {
            selectLandPlayer(needSetPlayer?.let { playerList.indexOf(it) }?.coerceAtLeast(0) ?: 0)
        }
        uiState.emitBy(newState)

    }

    /**
     * The thumbnail selector is shown only for the landscape single view, not for
     * LandBigSingleTemp or the grid.
     */
    private fun canShowFlowLandPlayerSelector(): Boolean {
        return isLand && uiState.value == UIState.LandBigSingle
    }

    /**
     * Visible only when the state allows it and the controller bar is shown.
     */
    private fun resetLandPlayerSelector() {
        viewBinding.flowLandPlayerSelector.isVisible = canShowFlowLandPlayerSelector() && showControllerBar()
    }

    /**
     * Shared first step of every switch: sets the bottom padding, container width and player order
     * in the Flow.
     */
    private fun beforeSwitch(old: UIState, new: UIState) {
        // Multi-profile cameras reserve 46 dp below the stacked portrait layout.
        viewBinding.clPlayerContainer.updatePadding(
            bottom = if (cameraInfo.isMultiProfile && new == UIState.PortraitBigFlow) SizeUtils.dp2px(46f) else 0
        )

        // A landscape grid with more than four players widens the container to half the long side
        // per column, with ceil(n/2) columns: five players on a 2400 px long side give 1200 × 3 =
        // 3600 px, wider than the screen, so the horizontal scroll view can scroll. Other
        // landscape states use the long side and portrait states the short side.
        val width = if (new.isLand) {
            if (new == UIState.LandFlow && playerList.size > 4) {
                floor(getRealScreenHeight() / 2f) * ceil(playerList.size / 2f)
            } else {
                getRealScreenHeight()
            }.toInt()
        } else {
            getRealScreenWidth()
        }
        Logger.d(TAG, "MultiPlayer#beforeSwitch- update width: $width")
        viewBinding.clPlayerContainer.layoutParams = viewBinding.clPlayerContainer.layoutParams.apply {
            this.width = width
        }
        /**
         * 混合模式下特定设备，以及横屏网格超过4路时，调整播放器的排列顺序
         */
        val playerIds = if (new == UIState.PortraitMixFlow && CameraInfoUtils.isMixLayoutDevice(cameraInfo)) {
            // On mix-layout devices, player 4 is placed second, right after the full-width first
            // player.
            intArrayOf(
                R.id.include_player_1, R.id.include_player_4, R.id.include_player_2,
                R.id.include_player_3, R.id.include_player_5,
            )
        } else if (new == UIState.LandFlow && playerList.size > 4) {
            // With five players in the landscape grid, player 5 is placed third, so with three
            // 1200 px cells per row it ends the first row.
            intArrayOf(
                R.id.include_player_1, R.id.include_player_2, R.id.include_player_5,
                R.id.include_player_3, R.id.include_player_4,
            )
        } else {
            // Default order follows the include numbering.
            intArrayOf(
                R.id.include_player_1, R.id.include_player_2, R.id.include_player_3,
                R.id.include_player_4, R.id.include_player_5,
            )
        }
        // The referenced ids set the order in which the Flow places the player views.
        viewBinding.flowPlayerList.referencedIds = playerIds
    }

    /**
     * Landscape single view entered by double-tapping a grid cell; unlike switchToLandBigSingle,
     * it emits no land flow type and leaves the controller-bar flag unchanged.
     */
    private fun switchToLandBigSingleTemp(needSetPlayer: MultiPlayerWrapper? = currentPortraitBigPlayer) {
        Logger.d(TAG, "MultiPlayer#switchToLandBigSingleTemp")
        val newState = UIState.LandBigSingleTemp
        beforeSwitch(uiState.value, newState)
        if (uiState.value == newState) {
            return
        }

        lastUiState = uiState.value
        resetPlayerScale()

        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_NONE)
        viewBinding.flowPlayerList.setHorizontalGap(0)
        viewBinding.flowPlayerList.setVerticalGap(0)
        lifecycleScope.launch(GlobalDispatchers.Main) {
            selectLandPlayer(needSetPlayer?.let { playerList.indexOf(it) }?.coerceAtLeast(0) ?: 0)
        }
        uiState.emitBy(newState)
    }

    /**
     * Two-column landscape grid; Grid is recorded in the view model first.
     */
    private fun switchToLandFlow() {
        Logger.d(TAG, "MultiPlayer#switchToLandFlow")
        viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Grid)
        val newState = UIState.LandFlow
        beforeSwitch(uiState.value, newState)
        if (uiState.value == newState) {
            return
        }

        lastUiState = uiState.value
        resetPlayerScale()

        // Aligned wrapping lays the players in rows without gaps.
        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_ALIGNED)
        viewBinding.flowPlayerList.setHorizontalGap(0)
        viewBinding.flowPlayerList.setVerticalGap(0)
        Logger.d(TAG, "MultiPlayer#switchToLandFlow- screenWidth=${getRealScreenWidth()}, screenHeight=${getRealScreenHeight()}")
        // Named after the screen's short and long sides, so they are assigned crosswise: on a 1080
        // × 2400 screen, width = 540 and height = 1200. Each player then becomes 1200 wide by 540
        // tall, two per row across the long side and two rows down the short side.
        val width = floor(getRealScreenWidth() / 2f).toInt()
        val height = floor(getRealScreenHeight() / 2f).toInt()
        playerList.forEachIndexed { _, player ->
            player.playerViewBinding.root.bringToFront()
            player.playerViewBinding.root.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = height
                params.height = width
                // Clearing the ratio lets the explicit size take effect instead of a 16:9 ratio
                // left over from a portrait layout.
                params.dimensionRatio = ""
                layoutParams = params
            }
        }
        uiState.emitBy(UIState.LandFlow)
        viewBinding.flowLandPlayerSelector.isVisible = false
    }

    /**
     * Stacked full-width 16:9 players with a vertical gap, the default portrait layout.
     */
    private fun switchToPortraitBigFlow() {
        Logger.d(TAG, "MultiPlayer#switchToPortraitBigFlow")
        viewModel?.multiPlayerFlowType?.emitBy(MultiPlayerFlowType.Linear)
        val newState = UIState.PortraitBigFlow
        beforeSwitch(uiState.value, newState)
        if (uiState.value == newState) {
            return
        }

        lastUiState = uiState.value
        resetPlayerScale()

        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_ALIGNED)
        viewBinding.flowPlayerList.setVerticalGap(context.resources.getDimension(R.dimen.multi_player_vertical_gap).toInt())
        viewBinding.flowPlayerList.setHorizontalGap(0)
        playerList.forEachIndexed { _, player ->
            player.playerViewBinding.root.bringToFront()
            // Height 0 with a 16:9 ratio makes ConstraintLayout derive the height from the full
            // width.
            player.playerViewBinding.root.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = 0
                (this as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
            }
        }
        uiState.emitBy(UIState.PortraitBigFlow)
        // The stacked view has no enlarged or landscape player, and the main status view goes back
        // to position 0.
        currentLandPlayer = null
        currentPortraitBigPlayer = null
        resetMainPlayerStatusView(0)
    }

    /**
     * Portrait mixed layout; it has no equality guard, so calling it again re-applies gaps and
     * sizes.
     */
    private fun switchToMixFlow() {
        Logger.d(TAG, "MultiPlayer#switchToMixFlow")
        val newState = UIState.PortraitMixFlow
        beforeSwitch(uiState.value, newState)
        lastUiState = uiState.value
        resetPlayerScale()
        val space = SizeUtils.dp2px(2f)
        viewBinding.flowPlayerList.setVerticalGap(space)
        viewBinding.flowPlayerList.setHorizontalGap(space)
        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_CHAIN)
        val screenWidth = getRealScreenWidth()
        // Half the short side minus the gap, less one pixel so two cells and the gap fit in one
        // row: 1080 px with a 6 px gap gives (1080 - 6) / 2 - 1 = 536.
        val width = screenWidth.minus(space).div(2) - 1
        playerList.forEachIndexed { index, player ->
            player.playerViewBinding.root.bringToFront()
            player.playerViewBinding.root.updateLayoutParams {
                // The first player spans the full width, and so does the last one on mix-layout
                // devices; the rest are half width.
                this.width = if (index == 0 || (index == playerList.size - 1 && CameraInfoUtils.isMixLayoutDevice(cameraInfo))) screenWidth else width
                height = 0
                (this as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
            }
        }

        uiState.emitBy(UIState.PortraitMixFlow)
        currentLandPlayer = null
        currentPortraitBigPlayer = null
        resetMainPlayerStatusView(0)
    }

    /**
     * Portrait grid of half-width 16:9 players with no gaps; like the mixed layout, it has no
     * equality guard.
     */
    private fun switchToSmallFlow() {
        Logger.d(TAG, "MultiPlayer#switchToSmallFlow")
        val newState = UIState.SmallFlow
        beforeSwitch(uiState.value, newState)
        lastUiState = uiState.value
        resetPlayerScale()
        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_ALIGNED)
        viewBinding.flowPlayerList.setHorizontalGap(0)
        viewBinding.flowPlayerList.setVerticalGap(0)
        // A 1080 px short side gives 540 px cells, two per row.
        val width = getRealScreenWidth() / 2

        playerList.forEach { player ->
            player.playerViewBinding.root.bringToFront()
            player.playerViewBinding.root.updateLayoutParams {
                this.width = width
                height = 0
                (this as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
            }
        }

        uiState.emitBy(UIState.SmallFlow)
        currentLandPlayer = null
        currentPortraitBigPlayer = null
        resetMainPlayerStatusView(0)
    }

    /**
     * Double-tap routing: stacked portrait and LandBigSingle ignore it, and LandBigSingleTemp
     * returns to the grid with the controller bar hidden. A landscape grid cell is enlarged as
     * LandBigSingleTemp, a portrait grid or mixed cell as SmallSingle, and SmallSingle goes back
     * to the layout it came from.
     */
    private fun switchSingleOrMultiPlayer(player: MultiPlayerWrapper) {
        when (uiState.value) {
            UIState.PortraitBigFlow, UIState.LandBigSingle -> {}
            UIState.LandBigSingleTemp -> {
                viewModel?.isShowControllerBar = false
                switchToLandFlow()
            }

            UIState.LandFlow -> {
                switchToLandBigSingleTemp(player)
            }

            UIState.PortraitMixFlow, UIState.SmallFlow -> {
                switchToSmallSingle(player)
            }

            UIState.SmallSingle -> {
                backToLastState(lastUIStateBeforeSmallSingle)
            }
        }
    }

    /**
     * Enlarges one player in portrait while the others shrink to 5 × 5 px, which keeps them in the
     * layout instead of removing them.
     */
    private fun switchToSmallSingle(player: MultiPlayerWrapper) {
        Logger.d(TAG, "MultiPlayer#switchToSmallSingle")
        beforeSwitch(uiState.value, UIState.SmallSingle)
        lastUiState = uiState.value
        // When entered from LandBigSingle, the remembered portrait layout is kept, so the way back
        // stays a portrait layout.
        if (uiState.value != UIState.LandBigSingle) {
            lastUIStateBeforeSmallSingle = uiState.value
        }
        resetPlayerScale()
        viewBinding.flowPlayerList.setWrapMode(Flow.WRAP_NONE)
        viewBinding.flowPlayerList.setHorizontalGap(0)
        viewBinding.flowPlayerList.setVerticalGap(0)

        playerList.forEach {
            if (it == player) {
                it.playerViewBinding.root.bringToFront()
                it.playerViewBinding.root.updateLayoutParams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = 0
                    (this as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
                }
            } else {
                it.playerViewBinding.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = 5
                    height = 5
                }
            }
        }

        uiState.emitBy(UIState.SmallSingle)
        currentLandPlayer = null
        // The enlarged player is remembered so switchToLandBigSingle and backToLastState can reuse
        // it.
        currentPortraitBigPlayer = player
        resetMainPlayerStatusView(0)
    }

    /**
     * Maps a remembered state back to its switch method; both landscape single states' siblings
     * map as shown, LandBigSingleTemp and LandFlow both return to LandFlow, and SmallSingle falls
     * back to the last player when none is enlarged.
     */
    private fun backToLastState(lastState: UIState = lastUiState) {
        Logger.d(TAG, "MultiPlayer#backToLastState- lastState=$lastState")
        when (lastState) {
            UIState.PortraitBigFlow -> {
                switchToPortraitBigFlow()
            }

            UIState.PortraitMixFlow -> {
                switchToMixFlow()
            }

            UIState.SmallFlow -> {
                switchToSmallFlow()
            }

            UIState.SmallSingle -> {
                switchToSmallSingle(currentPortraitBigPlayer ?: playerList.last())
            }

            UIState.LandBigSingle -> {
                switchToLandBigSingle()
            }

            UIState.LandBigSingleTemp, UIState.LandFlow -> {
                switchToLandFlow()
            }
        }
    }

    /**
     * Makes playerList[index] fill the landscape container and shrinks the others; called from
     * selector clicks and the landscape single switches, with index expected to be within
     * playerList.
     */
    internal fun selectLandPlayer(index: Int) {
        Logger.d(TAG, "MultiPlayer#selectLandPlayer- selectedIndex:$index")
        // The PTZ controller follows the selected player's config.
        val config = MultiPlayerConfig.getConfig(cameraInfo)
        if (index <= config.configs.size) {
            updatePtzConfig(config.configs[index])
        }
        // Only the selector at index is marked selected.
        playerSelectorList.forEachIndexed { i, item ->
            item.isSelected = i == index
        }

        playerList.forEachIndexed { i, player ->
            if (i == index) {
                return@forEachIndexed
            }
            player.playerViewBinding.root.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // When OSUtil.isUseFulHaiWei() or OSUtil.isOnePlus() holds, the other players
                // shrink to 0 × 0; otherwise they shrink to 5 × 5 px.
                if (OSUtil.isUseFulHaiWei() || OSUtil.isOnePlus()) {
                    params.width = 0
                    params.height = 0
                } else {
                    params.width = 5
                    params.height = 5
                }
                layoutParams = params
            }
            // Layout and redraw are requested for each view so the new sizes take effect.
            player.playerViewBinding.root.requestLayout()
            player.playerViewBinding.root.invalidate()
        }
        val player = playerList[index]
        player.playerViewBinding.root.bringToFront()
        player.playerViewBinding.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // In landscape the short side is the screen height, so the selected player fills the
            // screen from top to bottom.
            height = getRealScreenWidth()
            dimensionRatio = ""
            Logger.d(TAG, "MultiPlayer#selectLandPlayer- width:$width, height:$height")
        }
        player.playerViewBinding.root.requestLayout()
        player.playerViewBinding.root.invalidate()
        // The parent is asked to lay out again because the child sizes changed under the Flow.
        player.playerViewBinding.root.parent.requestLayout()
        currentLandPlayer = player
        // The portrait enlarged player follows the selection only when one was already set, so the
        // stacked and grid layouts keep null.
        currentPortraitBigPlayer?.run { currentPortraitBigPlayer = player }

        // Listeners are told that the visible player changed and that the controller bar is shown,
        // and the main status view moves to index.
        viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ChangePlayer)
        viewModel?.showControllerBarEvent?.emitBy(true, Dispatchers.Main.immediate)
        resetMainPlayerStatusView(index)
    }

    /**
     * The larger watermark time is used in both landscape single views.
     */
    internal fun showBigWatermarkTime(): Boolean {
        return isLand && uiState.value.let { it == UIState.LandBigSingle || it == UIState.LandBigSingleTemp }
    }

    internal fun showControllerBar(): Boolean {
        return viewModel?.isShowControllerBar == true
    }

    private fun getRealScreenHeight() = ScreenUtils.isLandscape().let {
        Logger.d(TAG, "MultiPlayer#getRealScreenHeight- isLand: $isLand or $it")
        // This is the larger of the screen's width and height, so "height" means the long side in
        // either orientation. The value of isLandscape() is only logged.
        ScreenUtils.getScreenWidth().coerceAtLeast(ScreenUtils.getScreenHeight())
    }

    /**
     * Smaller of the screen's width and height, which is the short side in either orientation; the
     * landscape flag is only logged.
     */
    private fun getRealScreenWidth() = ScreenUtils.isLandscape().let {
        Logger.d(TAG, "MultiPlayer#getRealScreenWidth- isLand: $isLand or $it")
        ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
    }

    /**
     * True only when a view model exists and reports landscape mode.
     */
    internal val isLand: Boolean
        get() = viewModel?.screenMode?.value == ScreenMode.Landscape

    internal val isLive: Boolean
        get() = viewModel?.isLive == true

    /**
     * Stored preview mute choice; setPlaybackSpeed combines it with the speed rule.
     */
    private val isMute: Boolean
        get() = preference.getBoolean("LivePreviewMute", false)

    /**
     * Zoom is reset to 1.0 on every layout switch so a zoomed view does not carry into a new size.
     */
    private fun resetPlayerScale() {
        playerList.forEach {
            it.playerController?.setScaleRation(1.0f)
        }
    }

    /**
     * Non-main players get their own callback, bound to this MultiPlayer and to their wrapper's
     * controller, view and binding.
     */
    private fun createSubPlayerStateCallback(wrapper: MultiPlayerWrapper): PlayerStateDelegate.PlayerStateCallback {
        return SubPlayerStateCallback(wrapper, wrapper.playerController, this, wrapper.playerView, wrapper.playerViewBinding)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPlayers() {
        // One wrapper per config entry, in config order.
        val config = MultiPlayerConfig.getConfig(cameraInfo)
        config.configs.forEachIndexed { index, it ->
            Logger.d(
                TAG,
                "MultiPlayer#initPlayers- config=${it.name}, " +
                    "index=$index, playerView=${playViewList[index]}"
            )
            // State getters are passed as function references, so each wrapper reads the current
            // orientation, live flag, controller-bar flag and watermark choice whenever it needs
            // them.
            playerList.add(
                MultiPlayerWrapper(
                    lifecycleOwner,
                    cameraInfo,
                    deviceData,
                    it,
                    playViewList[index],
                    this::isLand,
                    this::isLive,
                    this::showControllerBar,
                    this::showBigWatermarkTime
                ) {
                    // Whether playback comes from the SD card; false when there is no view model.
                    viewModel?.isPlayWithSDCard(cameraInfo) == true
                }
            )
        }

        // Wrappers are initialised only after all are created; covers and selectors are then set
        // up from the same config.
        playerList.forEach {
            initSinglePlayer(it)
            it.initOpticalZoom()
        }

        initPlayerCovers()

        initLandPlayerSelector(config)
    }

    /**
     * Shows each player's cached thumbnail as a cover only when the camera is online, its schedule
     * is on, and a bitmap is cached under srcId plus the config's thumbKey for the channel.
     * Otherwise the cover is hidden and the progress spinner is shown.
     */
    override fun initPlayerCovers() {
        // 初始化播放器封面
        playerList.forEach {
            val ivCover: Bitmap? = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                it.cameraInfo.srcId.plus(it.config.thumbKey),
                it.cameraInfo.channelNo
            )
            if (it.cameraInfo.isOnline && it.cameraInfo.isCameraScheduleOn && ivCover != null) {
                it.playerViewBinding.ivFirstShowImage.setImageBitmap(ivCover)
                it.playerViewBinding.ivFirstShowImage.isVisible = true
                it.playerViewBinding.svgProgressBar.isVisible = false
            } else {
                it.playerViewBinding.ivFirstShowImage.isVisible = false
                it.playerViewBinding.svgProgressBar.isVisible = true
            }
        }
    }

    /**
     * The main player reports through the callback given to the constructor, the others through
     * SubPlayerStateCallback.
     */
    private fun initSinglePlayer(player: MultiPlayerWrapper) {
        Logger.d(TAG, "MultiPlayer#initSinglePlayer- ${player.config.name}")
        if (player.config.isMain) {
            player.init(playerStateCallback)
        } else {
            player.init(createSubPlayerStateCallback(player))
        }

        // PTZ list requests from the player are forwarded to the view model.
        player.setShowPtzList {
            viewModel?.directToPtzListFrag?.emitBy(it)
        }
        // Made clickable so the status overlay receives the tap handlers set by the uiState
        // collector.
        player.playerViewBinding.layoutSinglePlayerDeviceStatus.root.isClickable = true

        viewModel?.scaleRationEvent?.collect(player.lifecycleScope) {

        }
        viewModel?.enablePicFocusEvent?.collect(player.lifecycleScope) {

        }
    }

    /**
     * Called on each orientation change to bring every player view forward and reset its optical
     * and binocular zoom UI.
     */
    private fun updateZoomUI(isLand: Boolean) {
        playerList.forEach {
            it.playerView.bringToFront(false)
            it.resetOpticalZoomUI()
            it.resetBinocularZoomUI(2)
        }
    }

    /**
     * Shows one selector per config entry and limits the selector Flow to those, so the row has no
     * empty slots.
     */
    private fun initLandPlayerSelector(config: MultiPlayerConfig<*>) {
        resetLandPlayerSelector()
        playerSelectorList.forEachIndexed { index, player ->
            player.isVisible = index < config.configs.size
        }

        viewBinding.flowLandPlayerSelector.referencedIds = playerSelectorList.subList(0, config.configs.size).map { it.id }.toIntArray()
        // A selector gets a thumbnail only when one is cached; otherwise it keeps its current
        // image.
        config.configs.forEachIndexed { index, it ->
            val thumbnailBitmap: Bitmap? = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                cameraInfo.srcId.plus(it.thumbKey),
                cameraInfo.channelNo
            )
            if (thumbnailBitmap != null) {
                playerSelectorList[index].setPreviewType(it.playerThumbnailType)
                playerSelectorList[index].setImageBitmap(thumbnailBitmap)
            }
        }
        // Selector index equals player index because playerList follows config order.
        playerSelectorList.forEachIndexed { index, it ->
            it.onClick {
                selectLandPlayer(index)
            }
        }
        // The first config is the initial PTZ target, so config lists must not be empty.
        updatePtzConfig(config.configs[0])
    }

    private fun updatePtzConfig(it: IMultiPlayerConfig) {
        ptzController.config = it
    }

    /**
     * Emits the index whose status the main status area should follow.
     */
    private fun resetMainPlayerStatusView(currentPosition: Int) {
        viewModel?.mainStatusViewFlow?.emitBy(currentPosition)
    }

    /**
     * Per-player completion passed to startRecordSync.
     */
    private fun onRecordFinish(player: MultiPlayerWrapper, success: Boolean) {
        // 录像结果只处理主窗口
        if (!player.config.isMain) {
            return
        }
        // Emits the Speed menu entry with its third value true, the counterpart of the false
        // emitted when the main recording starts.
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Speed,
                null,
                true
            )
        )
        if (!success) {
            SystemUtils.showShortToast(context, R.string.common_setting_failed)
            return
        }

        // Landscape only shows a toast; portrait sends each player's recorded bitmap to the Record
        // menu entry, skipping players that have none.
        if (isLand) {
            SystemUtils.showShortToast(context, R.string.live_record_success)
        } else {
            val result = playerList.mapNotNull { it.recordBitmap }
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Record,
                    false,
                    null,
                    result
                )
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // Both scroll containers get a function that builds a fresh list of the current player
        // views each time they ask.
        viewBinding.svPlayerContainer.setOnTouchStateListener(object : MultiPlayerNestedScrollView.OnTouchStateListener {
            override fun getPlayerViewList(): ArrayList<CLXPlayerView> {
                return arrayListOf<CLXPlayerView>().apply {
                    addAll(playerList.map { it.playerView })
                }
            }
        })
        viewBinding.hsvPlayerContainer.setOnTouchStateListener(object : MultiPlayerHorizontalScrollView.OnTouchStateListener {
            override fun getPlayerViewList(): ArrayList<CLXPlayerView> {
                return arrayListOf<CLXPlayerView>().apply {
                    addAll(playerList.map { it.playerView })
                }
            }
        })

        // The scrollbar follows the vertical scroll view; the hide and show buttons swap
        // visibility with each other and with the bar.
        viewBinding.msbScrollbar.bindScrollView(viewBinding.svPlayerContainer)
        viewBinding.ivScrollbarHide.setOnClickListener {
            viewBinding.msbScrollbar.isVisible = false
            viewBinding.ivScrollbarHide.isVisible = false
            viewBinding.ivScrollbarShow.isVisible = true
        }

        viewBinding.ivScrollbarShow.setOnClickListener {
            viewBinding.msbScrollbar.isVisible = true
            viewBinding.ivScrollbarHide.isVisible = true
            viewBinding.ivScrollbarShow.isVisible = false
        }
        listenCanScroll()
    }

    /**
     * After each layout pass, the scrollbar row is hidden when the vertical scroll view cannot
     * scroll in either direction and shown otherwise.
     */
    private fun listenCanScroll() {
        viewBinding.fltPlayerArea.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!viewBinding.svPlayerContainer.canScrollVertically(-1) &&
                    !viewBinding.svPlayerContainer.canScrollVertically(1)
                ) {
                    viewBinding.llScrollbar.isVisible = false
                } else {
                    viewBinding.llScrollbar.isVisible = true
                }
            }
        })
    }

    /**
     * Forwards the mute state to each player's ability setup.
     */
    override fun initAbilities(isMute: Boolean) {
        playerList.forEach {
            it.initAbilities(isMute)
        }
    }

    override fun onStartRecord() {
        Logger.d(TAG, "MultiPlayer#onStartRecord")
        // Starts recording on every player with a per-player completion; only a successful start
        // on the main player emits the Speed entry with false.
        playerList.forEach { player ->
            val result = player.startRecordSync { onRecordFinish(player, it) }
            if (player.config.isMain && result) {
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Speed,
                        null,
                        false
                    )
                )
            }
        }
    }

    /**
     * Emits a refresh first, stops every player's recording, then reports the Record status as
     * off.
     */
    override fun onStopRecord() {
        Logger.d(TAG, "MultiPlayer#onStopRecord")
        viewModel?.refreshPlayerEvent?.emitBy(true)
        playerList.forEach {
            it.stopRecord()
        }
        viewModel?.playerStatusEvent?.emitBy(Pair(PlayerStatus.Record, false))
    }

    /**
     * Runs in lifecycleScope; the screenshot of all players is passed to the Capture menu entry.
     */
    override fun screenShot() {
        Logger.d(TAG, "MultiPlayer#screenShot")
        lifecycleScope.launch {
            val result = SnapshotManager.getInstance().screenshotMultiPlayer(context, playerList, LiveUtils.getFilePath(context))
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Capture,
                    null,
                    null,
                    result
                )
            )
        }
    }

    /**
     * Exposes the live playerList itself.
     */
    override val multiPlayerList: List<MultiPlayerWrapper> get() {
        return playerList
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Sound is off at any speed other than 1 or when the stored mute is set, and sub players
        // are always silent. Speed 2 gives volume 0 on all players and reports Sound as muted with
        // the normal-speed flag false.
        val mute = speed != 1F || isMute
        playerList.forEach {
            it.playerController?.setPlaybackSpeed(speed.toDouble())
            it.playerController?.setVolume(
                if (mute || !it.config.isMain) 0F else 1.0f
            )
        }

        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Sound,
                mute,
                speed == 1F
            )
        )
    }

    /**
     * Only logs the change.
     */
    override fun onBottomFunctionFragVisibleChanged(show: Boolean) {
        Logger.d(TAG, "MultiPlayer#onBottomFunctionFragVisibleChanged- show:$show, isLand:$isLand")
    }

    override fun supportLandPtz(): Boolean {
        // No PTZ in the landscape grid.
        if (uiState.value == UIState.LandFlow) {
            return false
        }
        // 多码流设备按当前横屏播放器的码流通道判断
        return if (cameraInfo.isMultiProfile) {
            // Multi-profile cameras check PTZ support by the current landscape player's stream
            // channel; with no landscape player, the answer is false.
            currentLandPlayer?.config?.streamChannel?.run { supportPtz(cameraInfo, this) } ?: false
        } else {
            // Otherwise the answer is the landscape player's own flag or, when none is selected,
            // the last player's flag while in landscape.
            currentLandPlayer?.config?.supportPtz ?: (isLand && playerList.last().config.supportPtz)
        }
    }

    override fun supportLandOpticalZoom(): Boolean {
        // Same fallback to the last player in landscape as supportLandPtz.
        return currentLandPlayer?.config?.supportOpticalZoom ?: (isLand && playerList.last().config.supportOpticalZoom)
    }

    override fun supportLandPicFocus(): Boolean {
        return false
    }

    override fun getDragView(): GunballDragView? {
        return null
    }

    /**
     * Waits 200 ms, then picks the portrait layout from the landscape one: LandBigSingle goes to
     * stacked, LandFlow to the grid or mixed layout, and any other state to stacked.
     */
    override fun onPortrait() {
        Logger.d(TAG, "MultiPlayer#onPortrait- isLive:${viewModel?.isLive}, showPlayBackStatus:${viewModel?.showPlayBackStatus}")
        lifecycleScope.launch {
            delay(200)
            if (uiState.value == UIState.LandBigSingle) {
                switchToPortraitBigFlow()
                viewModel?.multiPlayerFlowType?.emitBy(MultiPlayerFlowType.Linear)
            } else if (uiState.value == UIState.LandFlow) {
                val lastFlowType = MultiPlayerFlowType.Grid
                // The grid is used unless the layout before the landscape grid was mixed or the
                // device does not support Grid; in those cases the mixed layout is restored.
                if (lastUiState != UIState.PortraitMixFlow && lastFlowType.supportOnDevice(cameraInfo)) {
                    switchToSmallFlow()
                    // 退到竖屏后变为网格模式
                    viewModel?.multiPlayerFlowType?.emitBy(lastFlowType)
                } else {
                    // 默认混合模式
                    switchToMixFlow()
                    viewModel?.multiPlayerFlowType?.emitBy(MultiPlayerFlowType.Mixed)
                }
            } else {
                switchToPortraitBigFlow()
            }
            // Zoom UI, the player-change event and selector visibility are refreshed after the new
            // layout is set.
            updateZoomUI(false)

            viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ChangePlayer)
            viewBinding.flowLandPlayerSelector.isVisible = canShowFlowLandPlayerSelector()
        }
    }

    /**
     * Hides the portrait scrollbar and resets zoom UI before switching: the stacked portrait
     * layout becomes the landscape single view, and any other portrait layout becomes the
     * landscape grid.
     */
    override fun onLandscape() {
        Logger.d(TAG, "MultiPlayer#onLandscape- isLive:${viewModel?.isLive}, showPlayBackStatus:${viewModel?.showPlayBackStatus}")
        viewBinding.llScrollbar.isVisible = false
        updateZoomUI(true)

        if (uiState.value == UIState.PortraitBigFlow) {
            switchToLandBigSingle()
            viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Single)
        } else {
            switchToLandFlow()
            viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Grid)
        }

        viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ChangePlayer)
        viewBinding.flowLandPlayerSelector.isVisible = canShowFlowLandPlayerSelector()
        val selectorIndex = MultiPlayerConfig.getConfig(cameraInfo).configs.size
    }

    /**
     * Keyed by config; if two players had equal configs, only the later one would remain, since
     * associate keeps the last entry.
     */
    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        return playerList.associate {
            it.config to it.playerController
        }
    }

    override fun setPlayerRelease(isRelease: Boolean) {
        // Applies only to the main player and does nothing when there is none.
        playerList.firstOrNull { it.config.isMain }?.playerReleaseFlag = isRelease
    }

    override fun getPlayerController(): CLXPlayerController? {
        // The main player's controller, or null when no config is main.
        return playerList.firstOrNull { it.config.isMain }?.playerView?.playerController
    }

    /**
     * With a PTZ controller, returns the player whose channel name matches its config; otherwise
     * returns the first player that supports PTZ.
     */
    override fun getPTZPlayerController(config: PtzController?): CLXPlayerController? {
        if (config != null) {
            return playerList.firstOrNull { it.config.channelName == config.config.channelName }?.playerView?.playerController
        }
        return playerList.firstOrNull { it.config.supportPtz }?.playerView?.playerController
    }

    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding, IMultiPlayerConfig>> {
        // One entry per player, in playerList order: whether its status layout is clickable, the
        // layout binding, and the config.
        return playerList.map {
            Triple(
                it.config.canStatusLayoutClick,
                it.playerViewBinding.layoutSinglePlayerDeviceStatus,
                it.config
            )
        }
    }

    override fun getPlayerView(): CLXPlayerView? {
        return playerList.firstOrNull { it.config.isMain }?.playerView
    }

    override fun getBallPlayerView(): CLXPlayerView? {
        return null
    }

    override fun getPlayersCount(): Int {
        return playerList.size
    }

    override fun onSmallViewClick() {

    }

    override fun updateBitrate(bitrate: String) {

    }

    override fun releasePlayer() {
        // Releases every player's controller; players without one are skipped.
        playerList.forEach {
            it.playerController?.releasePlayer()
        }
    }

    override fun stopPlayer() {
        // The audio talker is kept while this device is the one in a call.
        if (BaseCallViewModel.talkingDevice != cameraInfo.srcId) {
            cameraInfo.destroyAudioTalker()
        }
        playerList.forEach {
            it.stopPlayer()
        }
    }

    override fun startPlayer() {
        playerList.forEach {
            it.startPlayer()
        }
    }

    override fun startPlayLiveData() {
        playerList.forEach {
            it.startPlayLiveData()
        }
    }

    override fun setPauseTime(time: Long) {
        playerList.forEach { it.playerController?.setPauseTime(time) }
    }

    override fun getLastPlayerFrame() {
        playerList.forEach { it.saveLastFrameAsync() }
    }

    override fun setProgressBarVisible(visible: Boolean) {
        playerList.forEach { it.playerViewBinding.svgProgressBar.isVisible = visible }
    }

    override fun pausePlayer() {
        playerList.forEach { it.pausePlayer() }
    }

    override fun showPlayerBufferingEndView() {
        // Only the main player's loading indicators and foreground are cleared.
        playerList.firstOrNull { it.config.isMain }?.run {
            playerViewBinding.svgProgressBar.isVisible = false
            playerViewBinding.ivFirstShowImage.isVisible = false
            // 显示加载结束隐藏
            playerView.foreground = null
        }
    }

    override fun setVolume(volume: Float) {
        // Only the main player gets the requested volume; the others are set to 0.
        playerList.forEach {
            it.playerView.playerController.setVolume(if (it.config.isMain) volume else 0f)
        }
    }

    override fun handleBinocularZoomSetting(setting: SettingProfile?) {
        // A null setting is ignored.
        setting?.let { profile -> playerList.forEach { it.handleBinocularZoomSetting(profile) } }
    }

    override fun offline() {
        // The selector is hidden while offline; online restores it only if the current state
        // allows it.
        viewBinding.flowLandPlayerSelector.isVisible = false
    }

    override fun online() {
        viewBinding.flowLandPlayerSelector.isVisible = canShowFlowLandPlayerSelector()
    }

    override fun showOrHideBinocularZoom(show: Boolean) {
        playerList.forEach { it.showOrHideBinocularZoom(show) }
    }

    override fun updatePlayerZoomValue() {
        playerList.forEach { it.playerView.playerController.updateZoomValue() }
    }

    override fun mp4MuxProxyUninit() {
        playerList.forEach { it.uninitMp4MuxProxy() }
    }

    override fun getGuideTargetView(): View? {
        return null
    }

    override fun initFunctionGroup(menus: List<PlayerOperateMenu>) = false

    override fun startPlayTimelineData(timeStampS: LongArray?, server: String) {
        Logger.i(TAG, "startPlayTimelineData start $timeStampS, $server")
        // The audio talker is destroyed before timeline playback starts on every player with the
        // same timestamps, server and SD-card flag; a timing event and an analytics event are then
        // recorded.
        cameraInfo.destroyAudioTalker()
        playerList.forEach {
            it.startPlayTimelineData(viewModel?.isPlayWithSDCard(cameraInfo) == true, timeStampS, server)
        }
        UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)

        Analytics.getInstance().trackEvent(context, "playing_timeline")

        Logger.i(TAG, "startPlayTimelineData end")
    }

    companion object {
        /**
         * Log tag shared by every log line here.
         */
        const val TAG = "MultiPlayer"
    }
}
