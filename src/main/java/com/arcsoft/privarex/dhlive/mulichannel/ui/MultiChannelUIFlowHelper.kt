/*
 * Lays out the live-view screen held in FragGunballLiveBinding for each kind of device. It decides
 * what the header, player area, function group, function tabs container and bottom frame attach to
 * in portrait, landscape and full screen. Checks such as isUseMultiPlayer, isDualScreen,
 * isPortraitDoorbell, isGunBall and supportsPetFeederMultiTmrg pick the branch in every method.
 * initCommonUI and initDeviceCustomUI set the first sizes, colours and switch buttons, and
 * refreshUIFlow and refreshWhenConfigurationChanged rewrite the constraints when orientation or
 * full screen changes. updateHeaderView reads the bottom frame visibility that the refresh methods
 * set, so its result depends on which of them ran last.
 */
package com.arcsoft.privarex.dhlive.mulichannel.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.device.CameraInfoUtils
import app.device.supportsPetFeederMultiTmrg
import app.device.isGunBall
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

/**
 * Holds no state of its own: every method works only on the binding, camera info and view model
 * passed in, and all lasting state lives in the views and the model's flows.
 */
object MultiChannelUIFlowHelper {
    /**
     * Used only by the debug log in the portrait flow-type switch loop.
     */
    private const val TAG = "MultiChannelUIFlowHelper"

    /**
     * True for any device isUseMultiPlayer accepts or for a portrait doorbell, and false for null
     * because both checks fail then. When true, the player is anchored to the function tabs
     * container instead of the function group. In the multi-player and gun-ball landscape layouts
     * it is anchored to the bottom frame instead.
     */
    private fun getSupportHideFunctions(cameraInfo: CameraInfo?): Boolean {
        return isUseMultiPlayer(cameraInfo) ||
                cameraInfo?.takeIf { CameraInfoUtils.isPortraitDoorbell(it) } != null
    }

    /**
     * Returns the bottom panel height in pixels for the given tab, or null to keep the caller's
     * default. Null comes back for a null camera, for a tab not listed, and for a device that is
     * not multi-player, not dual screen, not a portrait doorbell and not a pet feeder.
     * FeedingRecord always gets 320 dp, whatever the device.
     */
    fun customBottomFragmentHeight(
        cameraInfo: CameraInfo?,
        menu: BottomTabMenu,
    ): Int? {
        if (cameraInfo == null) return null
        if (!isUseMultiPlayer(cameraInfo) &&
            !CameraInfoUtils.isDualScreen(cameraInfo) &&
            !CameraInfoUtils.isPortraitDoorbell(cameraInfo) &&
            !cameraInfo.supportsPetFeederMultiTmrg
        ) {
            return null
        }

        // Gun-ball only matters here for a device that already passed the check above. For a pet
        // feeder or gun-ball device, the Message, playback and PTZ tabs get 0 instead of a fixed
        // height.
        val isPetFeeder = cameraInfo.supportsPetFeederMultiTmrg
        val isMultiOrGunBall = isPetFeeder || cameraInfo.isGunBall

        return when (menu) {
            // SizeUtils.dp2px scales by screen density and rounds. At density 3, 346 dp gives 1038
            // px. On a pet feeder or gun-ball device the result is 0.
            BottomTabMenu.Message -> if (!isMultiOrGunBall) SizeUtils.dp2px(346F) else 0
            BottomTabMenu.FeedingRecord -> SizeUtils.dp2px(320F)
            BottomTabMenu.SdcardPlayback, BottomTabMenu.CloudPlayback ->
                if (!isMultiOrGunBall) SizeUtils.dp2px(240F) else 0

            // Both PTZ tabs share one height. Example: 365 dp at density 2 gives 730 px, or 0 for
            // a pet feeder or gun-ball device.
            BottomTabMenu.Ptz, BottomTabMenu.PtzList -> if (!isMultiOrGunBall) SizeUtils.dp2px(365F) else 0
            else -> null
        }
    }

    /** 初始化公共界面 */
    fun initCommonUI(viewBinding: FragGunballLiveBinding, cameraInfo: CameraInfo?) {
        // Sets the player area's aspect ratio, its minimum height and the view its bottom sits
        // above. A null camera counts as neither hide-functions nor dual screen, so it takes the
        // function group branch.
        viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Gives "h,16:18" for gun-ball or pet feeder devices and null otherwise; null removes
            // any ratio constraint.
            dimensionRatio = playerDimensionRatio(cameraInfo)
            // The result of ScreenUtils.getScreenWidth() scaled by 9/16 and truncated by toInt(); 1080 gives 607.
            matchConstraintMinHeight = (ScreenUtils.getScreenWidth() * 9 / 16F).toInt()
            // The function group is chosen only when the device supports neither hiding functions
            // nor dual screen. Otherwise the player stops above the function tabs container.
            // refreshWhenConfigurationChanged repeats this same test in another form, and the two
            // must stay in step.
            bottomToTop = if (
                !getSupportHideFunctions(cameraInfo)
                && cameraInfo?.takeIf { CameraInfoUtils.isDualScreen(it) } == null
            ) {
                viewBinding.functionGroup.id
            } else {
                viewBinding.flFunctionTabsContainer.id
            }
        }
    }

    /**
     * Applies device-specific colours and wires the switch buttons. The branches exclude each
     * other and are tried in the order multi-player, dual screen, portrait doorbell, pet feeder,
     * so a device matching several gets only the first. Other devices are left untouched. With a
     * null model the click handlers do nothing.
     */
    fun initDeviceCustomUI(
        viewBinding: FragGunballLiveBinding,
        model: MultiChannelLiveViewModel?,
        cameraInfo: CameraInfo
    ) {
        if (isUseMultiPlayer(cameraInfo)) {
            // The portrait button passes checkSupported false and the landscape button passes
            // true. The two results differ only for a three-channel device while
            // AppSetting.isAppZiicam() returns true; then only the landscape button shows.
            viewBinding.btnSwitchFlowType.visibility = if (supportSwitchFlowType(cameraInfo, false)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinding.btnSwitchFlowTypeLand.visibility = if (supportSwitchFlowType(cameraInfo, true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Sets the light icon variant to start with. updateHeaderView later swaps in the white
            // one when the dark style applies.
            initSwitchFlowRes(viewBinding,cameraInfo,false)

            /*初始化流类型切换按钮*/
            viewBinding.btnSwitchFlowType.onClick {
                // Starts at the entry after the current one and walks every other entry in ordinal
                // order, wrapping around. It emits the first one supportOnDevice accepts. If no
                // other entry is supported, nothing is emitted and the type stays as it is.
                model?.multiPlayerFlowType?.let { stateFlow ->
                    val type = stateFlow.value
                    for (i in 1 until MultiPlayerFlowType.entries.size) {
                        // Example with 4 entries and a current ordinal of 2: i = 1, 2, 3 tries
                        // ordinals 3, 0 and 1 in that order.
                        val temp = MultiPlayerFlowType.entries[(type.ordinal + i) % MultiPlayerFlowType.entries.size]
                        val support = temp.supportOnDevice(cameraInfo)
                        Logger.d(TAG, "MultiChannelLiveFragment#initViews- temp=$temp, support=$support")
                        if (temp.supportOnDevice(cameraInfo)) {
                            stateFlow.emitBy(temp)
                            break
                        }
                    }
                }
            }
            viewBinding.btnSwitchFlowTypeLand.onClick {
                model?.multiPlayerLandFlowType?.let { stateFlow ->
                    val type = stateFlow.value
                    // Moves to the next landscape flow type without any device support check. The
                    // modulo wraps the last entry back to the first: with 3 entries, ordinal 2
                    // gives (2 + 1) % 3 = 0.
                    val index = (type.ordinal + 1) % MultiPlayerLandFlowType.entries.size
                    MultiPlayerLandFlowType.entries.getOrNull(index)
                        ?.let { stateFlow.emitBy(it) }
                }
            }
            // Multi-player, dual screen and portrait doorbell devices all get this dark player
            // background and the same function group drawable. A pet feeder gets only the
            // background.
            viewBinding.flPlayerAreaBackground.setBackgroundColor(
                ColorUtils.getColor(R.color.multi_channel_player_background_dark)
            )
            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
        } else if (CameraInfoUtils.isDualScreen(cameraInfo)) {
            viewBinding.flPlayerAreaBackground.setBackgroundColor(
                ColorUtils.getColor(R.color.multi_channel_player_background_dark)
            )
            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
        } else if (CameraInfoUtils.isPortraitDoorbell(cameraInfo)) {
            viewBinding.flPlayerAreaBackground.setBackgroundColor(
                ColorUtils.getColor(R.color.multi_channel_player_background_dark)
            )
            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
            // Only portrait doorbells that are neither multi-player nor dual screen reach this
            // branch, so only they show this button.
            viewBinding.btnSwitchPortraitDoorbellPlayerType.visibility = View.VISIBLE
            viewBinding.btnSwitchPortraitDoorbellPlayerType.onClick {
                model?.portraitDoorbellPlayerType?.let {
                    // Cycles through every PortraitDoorbellPlayerType in ordinal order with no
                    // support check. The last entry wraps back to ordinal 0.
                    val index = (it.value.ordinal + 1) % PortraitDoorbellPlayerType.entries.size
                    it.emitBy(PortraitDoorbellPlayerType.entries[index])
                }
            }
        } else if (cameraInfo.supportsPetFeederMultiTmrg) {
            viewBinding.flPlayerAreaBackground.setBackgroundColor(
                ColorUtils.getColor(R.color.multi_channel_player_background_dark)
            )
        }
    }

    /**
     * Decides whether the header's bottom and the function tabs container's top are chained to the
     * player area. For gun-ball, pet feeder or full screen both links are cleared with UNSET.
     * Otherwise the header sits above the player and the tabs container sits below it.
     */
    fun initUIFlow(viewBinding: FragGunballLiveBinding, cameraInfo: CameraInfo?, isFullScreen: Boolean) {
        viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // && binds tighter than ||, so this reads as (gun-ball) or (pet feeder) or full
            // screen, the same test as the bracketed one below. A null camera falls through to
            // isFullScreen alone.
            bottomToTop = if (cameraInfo != null && cameraInfo.isGunBall || cameraInfo != null && cameraInfo.supportsPetFeederMultiTmrg || isFullScreen) {
                ConstraintLayout.LayoutParams.UNSET
            } else {
                viewBinding.flPlayerArea.id
            }
        }
        viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Must stay the same as the header test above so that both sides of the player area
            // are attached or detached together.
            topToBottom = if ((cameraInfo != null && cameraInfo.isGunBall) || (cameraInfo != null && cameraInfo.supportsPetFeederMultiTmrg) || isFullScreen) {
                ConstraintLayout.LayoutParams.UNSET
            } else {
                viewBinding.flPlayerArea.id
            }
        }
    }

    /**
     * Public form of getSupportHideFunctions; a null camera gives false.
     */
    fun supportHideFunctions(cameraInfo: CameraInfo?): Boolean = cameraInfo?.let { getSupportHideFunctions(it) } ?: false

    /**
     * Switches the header between two looks. The first is the title-bar drawable with white back,
     * title, time, doorbell-switch and settings icons. The second is a transparent background with
     * theme text colours and the default icons. The switch-flow icon is also reset through
     * initSwitchFlowRes to match.
     */
    fun updateHeaderView(viewBinding: FragGunballLiveBinding, cameraInfo: CameraInfo?, forceLightStyle: Boolean) {
        val mContext: Context = viewBinding.root.context
        val r: Resources = mContext.resources
        // A null camera counts as a scene device. The null test comes first, so the calls after it
        // run only on a non-null camera.
        val isScene = cameraInfo == null || cameraInfo.isGunBall || CameraInfoUtils.isDualScreen(cameraInfo) || isUseMultiPlayer(cameraInfo) || CameraInfoUtils.isPortraitDoorbell(cameraInfo) || cameraInfo.supportsPetFeederMultiTmrg
        // The white look is used when the bottom frame is visible on a scene device, or whenever
        // forceLightStyle is true. The refresh methods set bottomFrame.visibility, so calling this
        // before them reads the old visibility.
        val isUseDarkStyle = (viewBinding.bottomFrame.visibility == View.VISIBLE && isScene) || forceLightStyle
        initSwitchFlowRes(viewBinding,cameraInfo,isUseDarkStyle)
        if (isUseDarkStyle) {
            viewBinding.liveHeader.setBackgroundResource(R.drawable.bg_live_landscape_title_bar)
            viewBinding.ivBack.setImageResource(R.drawable.ref_nav_back_black_style)
            viewBinding.txtTitleName.setTextColor(r.getColor(R.color.clr_white, null))
            viewBinding.txtTitleTime.setTextColor(r.getColor(R.color.clr_white, null))
            // Only portrait doorbells have their switch button icon changed here; for other
            // devices that button keeps whatever icon it has.
            if (cameraInfo != null && CameraInfoUtils.isPortraitDoorbell(cameraInfo)) {
                viewBinding.btnSwitchPortraitDoorbellPlayerType.setImageResource(R.drawable.icon_portrait_doorbell_player_type_white)
            }

            viewBinding.btnSettings.setImageResource(R.drawable.ico_setting_fisheye)
        } else {
            viewBinding.liveHeader.setBackgroundColor(r.getColor(R.color.transparent, null))
            viewBinding.ivBack.setImageResource(R.drawable.ref_nav_back)
            viewBinding.txtTitleName.setTextColor(r.getColor(R.color.theme_txt_standard, null))
            viewBinding.txtTitleTime.setTextColor(r.getColor(R.color.theme_txt_standard, null))
            if (cameraInfo != null && CameraInfoUtils.isPortraitDoorbell(cameraInfo)) {
                viewBinding.btnSwitchPortraitDoorbellPlayerType.setImageResource(R.drawable.icon_portrait_doorbell_player_type)
            }

            viewBinding.btnSettings.setImageResource(R.drawable.ico_setting)
        }
    }

    /**
     * 是否使用暗色风格
     */
    fun isUseDarkStyle(cameraInfo: CameraInfo?, checkGunBallOrPet: Boolean): Boolean =
        isUseMultiPlayer(cameraInfo) ||
                cameraInfo?.takeIf { CameraInfoUtils.isDualScreen(it) } != null ||
                cameraInfo?.takeIf { CameraInfoUtils.isPortraitDoorbell(it) } != null ||
                if (checkGunBallOrPet) {
                    // Gun-ball and pet feeder devices count only when checkGunBallOrPet is true.
                    // Multi-player, dual screen and portrait doorbell devices always count, and a
                    // null camera gives false. The if expression is the last operand of the ||
                    // chain.
                    cameraInfo?.takeIf { it.isGunBall } != null ||
                            cameraInfo?.takeIf { it.supportsPetFeederMultiTmrg } != null
                } else {
                    false
                }

    /**
     * 支持多画面切换的列表
     */
    fun isUseMultiPlayer(cameraInfo: CameraInfo?): Boolean {
        // Null gives false. Otherwise the result is true when any of the six channel or lens
        // checks holds. supportSwitchFlowType tests the same six, but adds an extra condition for
        // three-channel devices.
        return if (cameraInfo == null) {
            false
        } else {
            CameraInfoUtils.isMultiChannel(cameraInfo) ||
                    CameraInfoUtils.isThreeChannel(cameraInfo) ||
                    CameraInfoUtils.isMultiLens(cameraInfo) ||
                    CameraInfoUtils.isFourChannel(cameraInfo) ||
                    CameraInfoUtils.isFiveChannel(cameraInfo) ||
                    CameraInfoUtils.isFiveChannelV2(cameraInfo)
        }
    }

    /**
     * Sends the device to exactly one refresh method. The order of the checks matters because a
     * device can match more than one; for example, a gun-ball device that is also multi-player
     * takes the gun-ball branch. A null camera, or a device that matches none, leaves every
     * constraint as it was.
     */
    fun refreshUIFlow(viewBinding: FragGunballLiveBinding, cameraInfo: CameraInfo?, isLandscape: Boolean, isFullScreen: Boolean) {
        if (cameraInfo == null) return

        // Computed once and passed down. Dual-screen devices get true instead of this value.
        val supportHideFunctions = getSupportHideFunctions(cameraInfo)
        if (cameraInfo.isGunBall) {
            refreshGunBallUIFlow(viewBinding, isLandscape, supportHideFunctions, isFullScreen)
        } else if (cameraInfo.supportsPetFeederMultiTmrg) {
            refreshPetFeederUIFlow(viewBinding, isLandscape, isFullScreen)
        } else if (CameraInfoUtils.isScreenCamera(cameraInfo)) {
            refreshScreenCameraUIFlow(viewBinding, isLandscape, isFullScreen)
        } else if (CameraInfoUtils.isDualScreen(cameraInfo)) {
            refreshMultiPlayerUIFlow(viewBinding, isLandscape, true, isFullScreen)
        } else if (isUseMultiPlayer(cameraInfo)) {
            refreshMultiPlayerUIFlow(viewBinding, isLandscape, supportHideFunctions, isFullScreen)
        } else if (CameraInfoUtils.isDualScreen(cameraInfo)) {
            refreshMultiPlayerUIFlow(viewBinding, isLandscape, true, isFullScreen)
        } else if (CameraInfoUtils.isPortraitDoorbell(cameraInfo)) {
            refreshMultiPlayerUIFlow(viewBinding, isLandscape, supportHideFunctions, isFullScreen)
        }
    }

    /**
     * Screen-camera layout. In landscape without full screen, the chain is header, then the player
     * wrapping its content, then the function group, then a zero-height tabs container, and the
     * bottom frame is shown. Otherwise the player fills the space between its anchors, the tabs
     * container wraps its content, and the bottom frame is hidden.
     */
    private fun refreshScreenCameraUIFlow(viewBinding: FragGunballLiveBinding, isLandscape: Boolean, isFullScreen: Boolean) {
        val r = viewBinding.root.resources

        // Landscape in full screen takes the else branch, so full screen always wins over
        // orientation.
        if (isLandscape && !isFullScreen) {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flPlayerArea.id
            }

            // Each anchor not used in this state is set to UNSET. The existing params object is
            // changed in place, so links left from the previous state would otherwise stay in
            // force.
            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomToTop = viewBinding.functionGroup.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = viewBinding.liveHeader.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // In ConstraintLayout, 0 means match constraint, so the container is sized by its
                // vertical constraints rather than its content.
                height = 0
            }

            viewBinding.functionGroup.setBackgroundColor(r.getColor(R.color.transparent, null))
            viewBinding.bottomFrame.visibility = View.VISIBLE
        } else {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Height 0 lets the player stretch between the anchors chosen below: the parent's
                // top and bottom in full screen, or the header and the function group otherwise.
                height = 0
                if (isFullScreen) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    bottomToTop = viewBinding.functionGroup.id
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = viewBinding.liveHeader.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            viewBinding.functionGroup.setBackgroundColor(r.getColor(R.color.transparent, null))
            // Hiding the bottom frame also makes updateHeaderView choose the transparent header on
            // its next call.
            viewBinding.bottomFrame.visibility = View.GONE
        }
    }

    /**
     * Pet-feeder layout. In landscape without full screen, the player runs from the header's top
     * down to the bottom frame with no ratio. The function group's bottom is aligned to the
     * player's bottom, and the bottom frame runs from under the player to the parent's bottom.
     * Otherwise the player sits below the header at ratio h,16:18, or fills the parent without a
     * ratio in full screen.
     */
    private fun refreshPetFeederUIFlow(viewBinding: FragGunballLiveBinding, isLandscape: Boolean, isFullScreen: Boolean) {
        val r = viewBinding.root.resources

        if (isLandscape && !isFullScreen) {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
                bottomToTop = viewBinding.bottomFrame.id
                topToTop = viewBinding.liveHeader.id
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                // The ratio is cleared so the height comes only from the top and bottom anchors.
                // It is put back in the portrait branch below.
                dimensionRatio = null
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                // The function group is aligned to the player's lower edge instead of stacked
                // below it, leaving the space under the player to the bottom frame.
                bottomToBottom = viewBinding.flPlayerArea.id
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            viewBinding.bottomFrame.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = viewBinding.flPlayerArea.id
                // The bottom frame is chained under the player and pinned to the parent's bottom,
                // so it takes the height left below the player.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
            viewBinding.bottomFrame.visibility = View.VISIBLE
        } else {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
                if (isFullScreen) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    dimensionRatio = null
                } else {
                    bottomToTop = viewBinding.functionGroup.id
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = viewBinding.liveHeader.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    // The h prefix makes the height follow the width at 16 wide to 18 high.
                    // Example: a width of 1080 px gives a height of 1080 × 18 / 16 = 1215 px.
                    dimensionRatio = "h,16:18"
                }
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            viewBinding.functionGroup.setBackgroundColor(r.getColor(R.color.transparent, null))
            viewBinding.bottomFrame.visibility = View.GONE
        }
    }

    /**
     * Shared by dual screen, multi-player and portrait doorbell devices. supportHideFunctions
     * picks the anchors. With it, landscape stretches the player from the header's top to the
     * bottom frame, and portrait stops it above the tabs container. Without it, the player wraps
     * its content under the header in landscape and stops above the function group in portrait.
     */
    private fun refreshMultiPlayerUIFlow(viewBinding: FragGunballLiveBinding, isLandscape: Boolean, supportHideFunctions: Boolean, isFullScreen: Boolean) {
        if (isLandscape && !isFullScreen) {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The header is linked to the player only when hide-functions is off. With it on,
                // the player starts at the header's top instead of below it.
                bottomToTop = if (supportHideFunctions) {
                    ConstraintLayout.LayoutParams.UNSET
                } else {
                    viewBinding.flPlayerArea.id
                }
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = if (supportHideFunctions) {
                    0
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

                bottomToTop = if (supportHideFunctions) {
                    viewBinding.bottomFrame.id
                } else {
                    viewBinding.functionGroup.id
                }
                topToTop = if (supportHideFunctions) {
                    viewBinding.liveHeader.id
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
                topToBottom = if (supportHideFunctions) {
                    ConstraintLayout.LayoutParams.UNSET
                } else {
                    viewBinding.liveHeader.id
                }
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            // The tabs container collapses in landscape. It wraps its content again in the
            // portrait branch.
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
            }

            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
            viewBinding.bottomFrame.visibility = View.VISIBLE
        } else {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The header is chained above the player only in portrait without full screen and
                // with hide-functions on.
                bottomToTop = if (supportHideFunctions && !isFullScreen) {
                    viewBinding.flPlayerArea.id
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
                if (isFullScreen) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    // Matches the bottom link initCommonUI chooses for the same device, so
                    // portrait looks the same before and after a refresh.
                    bottomToTop = if (supportHideFunctions) {
                        viewBinding.flFunctionTabsContainer.id
                    } else {
                        viewBinding.functionGroup.id
                    }
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = viewBinding.liveHeader.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
            viewBinding.bottomFrame.visibility = View.GONE
        }
    }

    /**
     * Gun-ball layout. It follows the same outline as the pet-feeder one, but supportHideFunctions
     * decides the player's bottom anchor. In landscape that anchor is the bottom frame or none at
     * all. In portrait it is the tabs container or the function group. No dimension ratio is
     * touched here.
     */
    private fun refreshGunBallUIFlow(viewBinding: FragGunballLiveBinding, isLandscape: Boolean, supportHideFunctions: Boolean, isFullScreen: Boolean) {
        val r = viewBinding.root.resources

        if (isLandscape && !isFullScreen) {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
                // Without hide-functions the player keeps only its top anchor in landscape, and
                // its bottom link is cleared.
                bottomToTop = if (supportHideFunctions) {
                    viewBinding.bottomFrame.id
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
                topToTop = viewBinding.liveHeader.id
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                // The function group's bottom lines up with the player's bottom, as in the
                // pet-feeder landscape layout.
                bottomToBottom = viewBinding.flPlayerArea.id
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            viewBinding.bottomFrame.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = viewBinding.flPlayerArea.id
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            viewBinding.functionGroup.setBackgroundResource(R.drawable.bg_gunball_live_bottom_function)
            viewBinding.bottomFrame.visibility = View.VISIBLE
        } else {
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The header is linked to the player only in portrait, without full screen, and
                // with hide-functions on.
                bottomToTop = if (supportHideFunctions && !isFullScreen) {
                    viewBinding.flPlayerArea.id
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
            }

            viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = 0
                if (isFullScreen) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    bottomToTop = if (supportHideFunctions) {
                        viewBinding.flFunctionTabsContainer.id
                    } else {
                        viewBinding.functionGroup.id
                    }
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = viewBinding.liveHeader.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }

            viewBinding.functionGroup.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToTop = viewBinding.flFunctionTabsContainer.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            viewBinding.flFunctionTabsContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // The function group is transparent in portrait and full screen, and uses the drawable
            // in landscape.
            viewBinding.functionGroup.setBackgroundColor(r.getColor(R.color.transparent, null))
            viewBinding.bottomFrame.visibility = View.GONE
        }
    }

    /**
     * 配置变化时重新设置播放区域约束
     */
    fun refreshWhenConfigurationChanged(
        viewBinding: FragGunballLiveBinding,
        cameraInfo: CameraInfo?,
        isLandscape: Boolean,
        isFullScreen: Boolean
    ) {
        // First re-applies initUIFlow's header and tabs-container links for the new full-screen
        // state, then rewrites the player's constraints. Full screen pins the player to the parent
        // with no ratio. Otherwise the ratio comes from playerDimensionRatio, and the anchors
        // depend on the bottom frame's current visibility and on the device.
        initUIFlow(viewBinding, cameraInfo, isFullScreen)
        viewBinding.flPlayerArea.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (isFullScreen) {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                dimensionRatio = null
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                height = 0
            } else {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.UNSET
                dimensionRatio = playerDimensionRatio(cameraInfo)
                // The player's top follows the header only while the bottom frame is not visible.
                // R.id.live_header is the id behind viewBinding.liveHeader under ViewBinding
                // naming.
                topToBottom = if (viewBinding.bottomFrame.visibility != View.VISIBLE) {
                    R.id.live_header
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
                // A null camera counts as matching none of the three checks and gets the function
                // group. This gives the same result as the test in initCommonUI: multi-player,
                // dual screen or portrait doorbell devices stop above the tabs container.
                bottomToTop = if (!isUseMultiPlayer(cameraInfo) && (cameraInfo == null || !CameraInfoUtils.isDualScreen(cameraInfo)) && (cameraInfo == null || !CameraInfoUtils.isPortraitDoorbell(cameraInfo))) {
                    R.id.function_group
                } else {
                    R.id.fl_function_tabs_container
                }
                // The player wraps its content only in landscape on devices that are neither
                // gun-ball nor pet feeder. A null camera makes both != true checks pass. In every
                // other case the height is 0, which means match constraint.
                height = if (
                    cameraInfo?.isGunBall != true &&
                    cameraInfo?.supportsPetFeederMultiTmrg != true &&
                    isLandscape
                ) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    0
                }
            }
        }
    }

    /**
     * Both gun-ball and pet-feeder devices use a 16:18 ratio. For example, a 720 px width gives a
     * 810 px height. All other devices, and a null camera, get no ratio.
     */
    private fun playerDimensionRatio(cameraInfo: CameraInfo?): String? {
        return if (cameraInfo?.isGunBall == true || cameraInfo?.supportsPetFeederMultiTmrg == true) {
            "h,16:18"
        } else {
            null
        }
    }

    /**
     * 是否支持切换流类型按钮
     */
    fun supportSwitchFlowType(cameraInfo: CameraInfo?, checkSupported: Boolean): Boolean =
        cameraInfo?.let {
            (it.takeIf { CameraInfoUtils.isThreeChannel(it) } != null && (!AppSetting.isAppZiicam() || checkSupported)) ||
                    (it.takeIf { CameraInfoUtils.isMultiChannel(it) } != null) ||
                    (it.takeIf { CameraInfoUtils.isMultiLens(it) } != null) ||
                    (it.takeIf { CameraInfoUtils.isFourChannel(it) } != null) ||
                    (it.takeIf { CameraInfoUtils.isFiveChannel(it) } != null) ||
                    (it.takeIf { CameraInfoUtils.isFiveChannelV2(it) } != null)
        } ?: false

    /**
     * Picks the switch-flow icon by channel kind and uses the white variant in the dark style. The
     * first matching check wins. Both five-channel kinds share the same pair of icons. A device
     * matching none of the four, such as one that is only multi-channel or multi-lens, keeps the
     * icon it already has.
     */
    private fun initSwitchFlowRes(viewBinding: FragGunballLiveBinding, cameraInfo: CameraInfo?, isUseDarkStyle: Boolean) {
        when {
            CameraInfoUtils.isFourChannel(cameraInfo) -> {
                if (isUseDarkStyle){
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_four_channel_flow_type_white)
                }else{
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_four_channel_flow_type)
                }
            }
            CameraInfoUtils.isThreeChannel(cameraInfo) -> {
                if (isUseDarkStyle){
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_three_channel_flow_type_white)
                }else{
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_three_channel_flow_type)
                }
            }
            CameraInfoUtils.isFiveChannel(cameraInfo) -> {
                if (isUseDarkStyle){
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_five_channel_flow_type_white)
                }else{
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_five_channel_flow_type)
                }
            }
            CameraInfoUtils.isFiveChannelV2(cameraInfo) -> {
                if (isUseDarkStyle){
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_five_channel_flow_type_white)
                }else{
                    viewBinding.btnSwitchFlowType.setImageResource(R.drawable.icon_five_channel_flow_type)
                }
            }
        }
    }

    /**
     * 键盘弹出时上移底部面板
     */
    fun updateBottomFrameTopMargin(viewBinding: FragGunballLiveBinding) {
        // Registers a global layout listener on the root that runs after every layout pass while
        // the view tree lives. It is never removed, and each call adds one more listener.
        viewBinding.root.let { layout ->
            layout.viewTreeObserver.addOnGlobalLayoutListener {
                val rect = Rect()
                layout.getWindowVisibleDisplayFrame(rect)
                val height = layout.height
                // The keyboard height is the root's height minus the bottom of the visible window
                // area. Example: a height of 2000 with a visible bottom at 1200 gives 800.
                val keyboardHeight = height - rect.bottom

                // The keyboard counts as shown above 15% of the root's height. For a 2000 px root
                // that is 300 px, so 800 counts as shown and 100 does not.
                val isKeyboardShown = keyboardHeight > height * 0.15

                val layoutParams = viewBinding.bottomFrame.layoutParams as ViewGroup.MarginLayoutParams
                // The old margin is kept so a new layout is requested only when the value really
                // changes.
                val topMargin = layoutParams.topMargin
                if (isKeyboardShown) {
                    // The value is 200 raw pixels and is not converted from dp.
                    layoutParams.topMargin = -200
                } else {
                    layoutParams.topMargin = 0
                }
                // The margin is changed on the existing params object without setLayoutParams, so
                // a new layout must be requested for it to apply; only when it changed, else each
                // layout pass would ask for the next one without end.
                if (layoutParams.topMargin != topMargin) viewBinding.bottomFrame.requestLayout()
            }
        }
    }
}
