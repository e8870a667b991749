/*
 * Builds the playback panel under the live player: SD card and cloud playback entrances, the
 * timeline view the controller owns, the bottom buttons, status tips for a missing card or missing
 * cloud service, and a cloud renewal banner for a plan that is near its end. A mode change goes
 * out through setPlayBackMode into the controller's playBackMode flow. The collector set up in
 * initPlayBackModeEntrance then swaps containers and calls changePlayBackType, which updates the
 * view model and picks a record at the timeline's center. Clip mode pairs the timeline's manager
 * mode with a LivePopClipPresenter whose callbacks save, download or delete the selected range.
 * viewBinding exists only after onCreateView, so host callbacks check isInitialize first.
 */
package com.arcsoft.closeli.dhlive.functionfrag

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import util.AppUtils
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.utils.StaticGuideUtil
import com.arcsoft.closeli.cloud.TimeLineMakeClipTask
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.data.SimpleEventInfo
import com.arcsoft.privarex.databinding.FragLivePlaybackBinding
import com.arcsoft.privarex.debug.TimelineDataChecker
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.controller.PlayBackMode
import com.arcsoft.closeli.dhlive.download.SdCardDownerActivity
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionDelegate
import com.arcsoft.privarex.dhlive.presenter.LiveLocationPresenter
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionFrag
import com.arcsoft.closeli.dhlive.presenter.LivePopClipPresenter
import com.arcsoft.closeli.dhlive.widget.EventTypePopupWindow
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.eventType2IconResId
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPDeviceProperty
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.currentCloudPkg
import com.arcsoft.closeli.servicepackage.dvrDays
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.closeli.servicepackage.leastDay
import com.arcsoft.closeli.servicepackage.totalDay
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.DateTimerPopupHelper
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.ex.bringToFirst
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitIn
import com.arcsoft.closeli.utils.ex.getFullLinkPkgType
import com.arcsoft.closeli.utils.ex.getPkgTypeDesc
import com.arcsoft.closeli.utils.ex.hasSDCardGuidePurchase
import com.arcsoft.closeli.utils.ex.isChineseCharacters
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.supportCloudPlayBack
import com.arcsoft.closeli.utils.ex.supportSDCardPlayBack
import com.arcsoft.closeli.utils.ex.getTimelineScaleDay
import com.arcsoft.closeli.widget.NewTimeline
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.privarex.devicecomponents.CameraInfo
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.SdcardStatusInfo
import com.arcsoft.privarex.dhlive.functionfrag.updatePlayBackEntrance
import devicetype.DeviceType
import devicetype.DeviceTypeChecker
import devicetype.DeviceTypeResolver
import java.util.Date
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Both constructors only forward to LiveFunctionFrag. The delegate form hands the base class its
 * LiveFunctionDelegate, and all controller and camera fields used here come from that base class.
 */
class LivePlayBackFrag : LiveFunctionFrag {
    private val TAG = "LivePlayBackFrag"

    @SuppressLint("NonConstantResourceId")
    private lateinit var viewBinding : FragLivePlaybackBinding

    /**
     * Rebuilt on every date tap. The previous helper is hidden and dropped first, so only one
     * calendar popup is tied to this fragment at a time.
     */
    private var mDateTimerPopupHelper: DateTimerPopupHelper? = null

    /**
     * Created on the first showMapView call and kept afterwards. Until then every location call
     * below goes through ?. and does nothing.
     */
    private var locationPresenter: LiveLocationPresenter? = null


    /**
     * Created lazily by the first onClipMode call and reused for later clip sessions.
     * onSelectedTimeChanged skips it while it is still null.
     */
    private var mClipPresenter: LivePopClipPresenter? = null

    /**
     * The same device data instance serves both TimeLineMakeClipTask when saving to the cloud
     * album and deleteTimelineSection when deleting a range.
     */
    private var mDeviceData : IDeviceData = Privarex.getInstance().createDeviceData()

    /**
     * Lazy, so the checker is built on the first tap of the debug button and captures mCameraInfo
     * as it is at that moment.
     */
    private val timelineDateChecker : TimelineDataChecker by lazy { TimelineDataChecker(mCameraInfo, lifecycleScope) }

    /**
     * Cached by getFadeOutAnim and reused for every scroll end, so its listener is attached only
     * once.
     */
    var mFadeoutAnimation: Animation? = null

    /**
     * Set only in onCreateView. Overrides that the host may call earlier check it, because they
     * would otherwise touch the lateinit viewBinding before inflation.
     */
    private var isInitialize = false

    constructor() : super()

    constructor(delegate: LiveFunctionDelegate) : super(delegate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragLivePlaybackBinding.inflate(inflater, container, false)
        // Must be set before initView. initView reaches playBackModeChanged through
        // updateTimelineUnusableTip, and that method returns early while this flag is false.
        isInitialize = true
        initView()
        return viewBinding.root
    }

    /**
     * Wires the panel once per view. Apart from the debug checker, everything here needs camera
     * info; with a null mCameraInfo the panel keeps its layout defaults and has no listeners.
     */
    private fun initView() {
        mCameraInfo?.let { cameraInfo ->
            initPurchaseCloudGuideView()
            initPlayBackModeEntrance(cameraInfo)
            // Initial banner check. It only shows when the mode is already CLOUD; later changes
            // reach it through the refresh collector below and through the CLOUD branch of
            // entranceInitializer.
            showNearEndPurchaseView(cameraInfo)

            // Package refresh events are global, so the filter keeps only those whose value equals
            // this camera's srcId before the banner is evaluated again.
            ServicePackageManager.deviceServicePackageRefreshEvent
                .filter { it == cameraInfo.srcId }
                .collect(lifecycleScope) {
                    showNearEndPurchaseView(cameraInfo)
                }

            // Puts the controller's shared timeline view into flTimeline. This happens in portrait
            // only (see addTimeLine).
            addTimeLine()
            viewBinding.run {
                btnDate.setOnClickListener { showDateSelectedDlg() }
                eventsFilter.onClick { showEventTypeFilterDialog() }
                btnTimelinePurchase.setOnClickListener {
                    onTimelinePurchaseClick()
                }
                // Sets the first button visibility from the current SD or cloud state.
                // changePlayBackType and playBackModeChanged repeat it later.
                refreshBottomButtons()
                btnCloudAlbum.setOnClickListener {
                    mPlayerFunctionController?.onClickItem(LiveFunctionType.MENU_CLOUD_ALBUM)
                }
                btnLocalReview.setOnClickListener {
                    onLocalReviewClick()
                }
                // NONE is emitted before the controller switches to live, so the collector brings
                // back the entrance layout instead of leaving a timeline on screen.
                btnToLive.setOnClickListener {
                    setPlayBackMode(PlayBackMode.NONE)
                    mPlayerFunctionController?.onGotoLivePressed()
                }
                btnClip.setOnClickListener {
                    onClipMode(true)
                }
                initTimelineChangeSwitch()
                if ("CLOUD".equals("", true)) {
                    includeCloudPlayBack.root.bringToFirst()
                }
                // Starts from whether the controller reports MENU_CLIP as enabled. enabledClipBtn
                // then also turns the button off while the player is live.
                enabledClipBtn(mPlayerFunctionController?.getItemEnabled(LiveFunctionType.MENU_CLIP) == true)
            }
        }
        // The debug timeline checker button is wired only when AppSetting.controlOpen is set. It
        // does not need camera info.
        if(AppSetting.controlOpen){
            initTimelineChecker()
        }
    }

    /**
     * Maps the checked button of the cloud/SD switch to a playback mode emission. The visual check
     * itself is driven from entranceInitializer when the mode changes.
     */
    private fun initTimelineChangeSwitch() {
        refreshTimelineChangeSwitchVisible()
        viewBinding.btnTimelineChange.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.btnTimelineCloud -> {
                    setPlayBackMode(PlayBackMode.CLOUD)
                }
                R.id.btnTimelineSDCard -> {
                    setPlayBackMode(PlayBackMode.SDCARD)
                }
            }
        }
    }

    private fun hasCloudServiceWhenFirstEnterLive(): Boolean = viewModel.hasCloudServiceWhenFirstEnterLive

    /**
     * The switch is hidden whenever the auto playback mode is NONE. For a private share it shows
     * when at least one source is supported and hides the unsupported button; for example, SD
     * supported and cloud not gives a visible switch with no cloud button. Otherwise it needs
     * cloud service at first entry and SD card support. No branch here makes a hidden child button
     * visible again.
     */
    private fun refreshTimelineChangeSwitchVisible() {
        Logger.d(TAG, "LivePlayBackFrag#refreshTimelineChangeSwitchVisible- hasService=${hasCloudServiceWhenFirstEnterLive()}")
        viewBinding.btnTimelineChange.visibility = if(viewModel.getAutoPlayBackMode(mCameraInfo) != PlayBackMode.NONE) {
            if (mCameraInfo?.isPrivateShare == true) {
                if (mCameraInfo?.supportSDCardPlayBack() == true && mCameraInfo?.supportCloudPlayBack() == true) {
                    View.VISIBLE
                } else if (mCameraInfo?.supportSDCardPlayBack() == true && mCameraInfo?.supportCloudPlayBack() == false) {
                    viewBinding.btnTimelineCloud.visibility = View.GONE
                    View.VISIBLE
                } else if (mCameraInfo?.supportSDCardPlayBack() == false && mCameraInfo?.supportCloudPlayBack() == true) {
                    viewBinding.btnTimelineSDCard.visibility = View.GONE
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                if (hasCloudServiceWhenFirstEnterLive() && mCameraInfo?.isSupportSdcard == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            View.GONE
        }
    }

    private fun initTimelineChecker() {
        // The binding field is nullable because the debug button may be missing from the layout.
        // The check runs against the view model's timeline worker and the current SD or cloud
        // mode.
        viewBinding.btCheckTimelineData?.run {
            visibility = View.VISIBLE
            onClick(1000) {
                timelineDateChecker.checkTimelineDataAndShow(
                    mActivity, viewModel.timelineWorker, isPlayWithSDCard())
            }
        }
    }

    /**
     * Opens the album activity with a fixed album type and the camera's AP mode flag. With null
     * camera info the flag extra is null.
     */
    private fun onLocalReviewClick() {
        startActivity(Intent(mContext, CloudAlbumActivity::class.java)
            .putExtra(".ALBUM_TYPE", 902)
            .putExtra(".IS_AP_MODE", mCameraInfo?.isApMode)
        )
    }

    /**
     * The checks run in order. In SD mode with status 4 the format dialog comes first. Next, with
     * cloud service and either not a private share or a private share whose privView is not 1, the
     * code switches to cloud playback. Every other case, including null camera info or a private
     * share with privView 1, goes to purchase.
     */
    private fun onTimelinePurchaseClick() {
        val isPrivate = mCameraInfo?.isPrivateShare == true
        val hasPurchasePermission = isPrivate && mCameraInfo?.privView != 1
        val playBackMode = mPlayerFunctionController?.playBackMode?.value
        if(playBackMode == PlayBackMode.SDCARD && sdCardStatus == 4) {
            showFormatSDCardDialog()
        } else if(hasService() && (mCameraInfo?.isPrivateShare == false || hasPurchasePermission)) {
            Logger.d(TAG, "LivePlayBackFrag#initView- hasService, show cloud play back")
            setPlayBackMode(PlayBackMode.CLOUD)
        } else {
            Logger.d(TAG, "LivePlayBackFrag#initView- no Service, go to purchase")
            mPlayerFunctionController?.goToPurchaseActivity()
        }
    }

    private fun showFormatSDCardDialog() {
        // A positive tap formats the NVR's card when mCameraInfoNVR is set and the camera's own
        // card otherwise. The dialog closes either way, even when both are null.
        CommonAlertDialog(mActivity) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.sdcard_should_format)
            setOnPositiveClickListener {
                (mCameraInfoNVR ?: mCameraInfo)?.let {
                    // Main.immediate starts formatSdCard at once when already on the main thread.
                    // Because it runs in lifecycleScope, it is cancelled with the fragment's
                    // lifecycle.
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        formatSdCard(it)
                    }
                }
                dismiss()
            }
        }.show()
    }

    /**
     * Shows or hides each source entrance according to support, then ties the whole panel layout
     * to the controller's playback mode. The cameraInfo argument supplies fallbacks and per-device
     * rules, while the support checks read mCameraInfo.
     */
    private fun initPlayBackModeEntrance(cameraInfo: CameraInfo) {
        viewBinding.run {
            if (mCameraInfo?.supportSDCardPlayBack() == false) {
                Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- no support sdcard")
                includeCardPlayBack?.root?.visibility = View.GONE
            } else {
                Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- support sdcard")
                includeCardPlayBack?.root?.visibility = View.VISIBLE
                includeCardPlayBack?.tvPlayBackTitle?.setText(R.string.sdcard_play_back)
                // When cloud features are hidden app-wide, the SD entrance shows only its title
                // and drops the description.
                includeCardPlayBack?.tvPlayBackDesc?.visibility = if (AppSetting.hideCloud()) View.GONE else View.VISIBLE
                // The entrance (icon, hint, tap to SD playback) and the tips follow every SD status
                // update from the view model; before the camera answers, the camera's own status.
                viewModel.sdcardStatus.collect(lifecycleScope) {
                    updatePlayBackEntrance(viewBinding, it ?: SdcardStatusInfo().apply { status = cameraInfo.sdCardStatus }, cameraInfo)
                }

            }
            if (mCameraInfo?.supportCloudPlayBack() == false) {
                Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- no support cloud")
                includeCloudPlayBack?.root?.visibility = View.GONE
            } else {
                Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- support cloud")
                includeCloudPlayBack?.root?.run {
                    visibility = View.VISIBLE
                    includeCloudPlayBack.ivIconPlayBack.setImageResource(R.mipmap.icn_live_back_cloud_normal)
                    includeCloudPlayBack.tvPlayBackTitle.setText(R.string.cloud_play_back)
                    // The description is chosen once here from the cloud service state at the time
                    // and is not refreshed later in this method.
                    includeCloudPlayBack.tvPlayBackDesc.setText(
                        if (cameraInfo.hasAvailableCloudService()) {
                            R.string.cloud_play_back_hint
                        } else {
                            R.string.cloud_play_back_no_service_hint
                        })
                    // Tapping the cloud entrance only emits CLOUD. The layout switch happens in
                    // the collector below.
                    onClick(500L) {
                        setPlayBackMode(PlayBackMode.CLOUD)
                    }
                }
            }
            // Applies one mode to the panel. It is run for every flow value, or once with NONE
            // when there is no controller. The labeled return lets the NONE branch leave the
            // layout untouched.
            val entranceInitializer: (PlayBackMode) -> Unit = entranceInitializer@{ playBackMode ->
                Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- initializer- playbackMode=$playBackMode")
                layTimelineStatus?.visibility = View.GONE
                llTimeLineSpecialEventHint?.visibility = if (mCameraInfo?.isSupportPeopleDetection == true) View.VISIBLE else View.GONE
                updateSdCardIOSlowTip()
                // && binds tighter than ||, so cloud mode always shows the filter, and SD mode
                // shows it only when the profile's dvc_sdmkevent support is above 0. A missing
                // profile counts as -1, which hides it.
                eventsFilter?.visibility = if (
                    playBackMode == PlayBackMode.CLOUD ||
                    playBackMode == PlayBackMode.SDCARD &&
                    (cameraInfo.settingProfile?.general?.dvc_sdmkevent?.support ?: -1) > 0) View.VISIBLE else View.GONE

                when (playBackMode) {
                    PlayBackMode.CLOUD -> {
                        // These views are changed before changePlayBackType and
                        // showNearEndPurchaseView. The banner test requires the entrance container
                        // to be non-visible and the mode value to be CLOUD.
                        clMainContainer?.visibility = View.VISIBLE
                        llPlayBackEntranceContainer?.visibility = View.GONE
                        bottomToolsShadow?.visibility = View.VISIBLE
                        mPlayerFunctionController?.notifyBottomTabsVisibleChanged()
                        changePlayBackType(false)
                        btnTimelineChange.check(R.id.btnTimelineCloud)
                        mCameraInfo?.let { showNearEndPurchaseView(it) }
                    }
                    PlayBackMode.SDCARD -> {
                        // SD playback never shows the cloud renewal banner.
                        layCloudNearEnd?.visibility = View.GONE
                        clMainContainer?.visibility = View.VISIBLE
                        llPlayBackEntranceContainer?.visibility = View.GONE
                        bottomToolsShadow?.visibility = View.VISIBLE
                        mPlayerFunctionController?.notifyBottomTabsVisibleChanged()
                        changePlayBackType(true)
                        btnTimelineChange.check(R.id.btnTimelineSDCard)
                    }
                    PlayBackMode.NONE -> {
                        layCloudNearEnd?.visibility = View.GONE
                        // A private share with an auto playback mode keeps its timeline on NONE
                        // instead of falling back to the entrance cards.
                        if (cameraInfo.isPrivateShare && viewModel.getAutoPlayBackMode(cameraInfo) != PlayBackMode.NONE) {
                            return@entranceInitializer
                        }
                        // INVISIBLE rather than GONE keeps the container's space while the
                        // entrance cards are shown.
                        clMainContainer?.visibility = View.INVISIBLE
                        llPlayBackEntranceContainer?.visibility = View.VISIBLE
                        bottomToolsShadow?.visibility = View.GONE
                        mPlayerFunctionController?.notifyBottomTabsVisibleChanged()
                        updateTimelineUnusableTip()
                    }
                }
            }
            // With a controller, each mode value reaches entranceInitializer and the method
            // returns so the NONE fallback below is skipped. With no controller, the panel is
            // shown once as NONE.
            mPlayerFunctionController?.playBackMode?.let { playBackModeFlow ->
                playBackModeFlow.collect(lifecycleScope) { playBackMode ->
                    Logger.d(TAG, "LivePlayBackFrag#initPlayBackModeEntrance- collect playbackMode=$playBackMode")
                    entranceInitializer(playBackMode)
                }
                return
            }
            entranceInitializer(PlayBackMode.NONE)
        }
    }

    private fun initPurchaseCloudGuideView() {
        viewBinding.run {
            // Chinese-language UI gets 14 sp and 10 sp text; other languages get 12 sp and 9 sp.
            cloudGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(isChineseCharacters()) 14f else 12f)
            cloudGuideDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, if(isChineseCharacters()) 10f else 9f)
            // Closing hides the guide through hideCloudGuide and also hides the view here right
            // away.
            guideClose.onClick {
                hideCloudGuide()
                purchaseCloudGuide?.visibility = View.GONE
            }
            purchaseCloudGuide.onClick {
                // Logs a guide event for this camera before the pay screen opens with a fixed
                // entry code. The pay screen only opens when camera info is present.
                CLGPManager
                    .getInstance()
                    .send(
                        "eventLog",
                        CLGPDeviceProperty(mCameraInfo?.srcId ?: ""),
                        "CardStorage", "CloudStorageGuide", "Event")
                mCameraInfo?.let {
                        context?.startActivity(
                            Jump2PayUtil.createIntent(
                                context, it.srcId, it.channelNo, 62
                            ))
                }
            }
        }
    }

    /**
     * Switches the data source and keeps playback at the same moment. The order is: refresh
     * buttons, tell the view model whether SD is active, notify the controller, then pick a
     * record. The timeline is stopped first so centerTime stays still. When the player is live or
     * the timeline is still scrolling, it jumps to the end instead of picking a record.
     */
    private fun changePlayBackType(isCardPlayBack: Boolean) {
        val cameraInfo = mCameraInfo ?: return
        Logger.d(TAG, "LivePlayBackFrag#changePlayBackType isCardPlayBack=$isCardPlayBack")
        refreshBottomButtons()
        viewModel.setPlayBackSDCardMode(isCardPlayBack)
        mPlayerFunctionController?.apply {
            playBackModeChanged();
            timeline?.run{
                stopScrolling()
                if (mPlayerFunctionController?.isLive != false || isScrolling) {
                    mPlayerFunctionController?.onScrollToEnd(true);
                    return@run
                }
                val timestamp = centerTime
                // The event part at the center time wins. Only when there is none is the enclosing
                // recording section used, so a center time with no event but inside a section
                // still plays that section.
                val record = TimelineDataManager.findRecEventPartByTime(
                    timestamp,
                    cameraInfo.channelNo,
                    isCardPlayBack
                ) ?: TimelineDataManager.findRecSectionByTime(
                    timestamp,
                    cameraInfo.channelNo,
                    isCardPlayBack
                ) // 先找当前是否有事件，如果没有再找当前录像分段
                var finalRecord = record
                // In SD mode on a non-private camera with a purchase guide pending, the record is
                // cleared so that only the timestamp reaches onRecordSelected.
                if (isCardPlayBack && !cameraInfo.isPrivateShare && cameraInfo.hasSDCardGuidePurchase()) {
                    finalRecord = null
                }

                Logger.d(
                    TAG,
                    "LivePlayBackFrag#changePlayBackType- record=$finalRecord, timestamp=$timestamp"
                )
                mPlayerFunctionController?.onRecordSelected(
                    this,
                    finalRecord,
                    timestamp,
                    true
                )
            }
        }
        // Tips are refreshed after the view model knows the new source, because both read
        // isPlayWithSDCard.
        updateTimelineUnusableTip()
        updateSdCardIOSlowTip()
    }

    /**
     * Only emits into the controller's mode flow on lifecycleScope; the UI follows through the
     * collector. With no controller nothing happens.
     */
    internal fun setPlayBackMode(mode: PlayBackMode) = viewBinding.run {
        Logger.d(TAG, "LivePlayBackFrag#setPlayBackMode- $mode")
        mPlayerFunctionController?.playBackMode?.emitIn(mode, lifecycleScope)
    }

    private fun refreshBottomButtons() {
        viewBinding.run {
            val cameraInfo = mCameraInfo ?: return
            // SD mode shows local review and clip and hides the cloud album.
            if(isPlayWithSDCard()) { // sdcard模式底部按钮
                btnCloudAlbum?.visibility = View.GONE
                btnLocalReview?.visibility = View.VISIBLE
                btnClip?.visibility = View.VISIBLE
            } else {
                // The cloud album needs a build that is not for the app store, a camera that is
                // neither a private share nor in AP mode, and either a non-4G-IoT camera or one
                // that passes isJuhuiyanSIMCardCompanyInfo. Clip has the same rules without the 4G
                // check.
                btnCloudAlbum?.visibility = if (AppSetting.isForAppStore.not() && cameraInfo.isPrivateShare.not() && cameraInfo.isApMode.not() && (!cameraInfo.isG4IOTCamera || isJuhuiyanSIMCardCompanyInfo(cameraInfo))) View.VISIBLE else View.GONE
                btnLocalReview?.visibility = View.GONE
                btnClip?.visibility = if (AppSetting.isForAppStore.not() && cameraInfo.isPrivateShare.not() && cameraInfo.isApMode.not()) View.VISIBLE else View.GONE
            }
            val isAutoPlayBack = viewModel.getAutoPlayBackMode(mCameraInfo) != PlayBackMode.NONE
            // The back-to-live button is hidden only for a private share in auto playback while
            // the message, operate and PTZ tabs are all hidden.
            btnToLive?.visibility = if (cameraInfo.isPrivateShare && isAutoPlayBack
                && !viewModel.messageTabVisible && !viewModel.operateTabVisible && !viewModel.ptzTabVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Puts the controller's shared timeline into flTimeline in portrait only. The view must not
     * already have a parent; onScreenWillChange takes it out of flTimeline before fullscreen, and
     * onScreenChanged calls this again on return.
     */
    private fun addTimeLine() {
         viewBinding.run {
             mPlayerFunctionController?.timeline?.apply {
                 if(mPlayerFunctionController != null && mPlayerFunctionController?.isLand() == false) {
                     flTimeline.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                 }
             }
         }
    }

    /**
     * Receives the clip popup's actions. Callbacks that change views or timeline state do nothing
     * before the view is created.
     */
    private val onClipCallback = object : LivePopClipPresenter.OnClipCallback {
        override fun onClipClick(isClip: Boolean) {
            if (!isInitialize) return
            onClipMode(isClip);
        }

        override fun onSaveSdCardRaw(timeStart: Long, timeEnd: Long, destPath: String) {
            // Ranges longer than 600000 on the timeline clock are refused with a toast and stay in
            // clip mode. For example, start 0 and end 600001 is refused.
            if (timeEnd - timeStart > 600000L) {
                ToastUtils.showShort(R.string.video_to_long)
                return
            }
            onClipMode(false) // 退出边框管理模式
            // Clip mode ends before the download screen opens. The screen gets the camera's srcId,
            // the range, the target path and a fixed type value.
            SdCardDownerActivity.start(activity, mCameraInfo?.srcId, timeStart, timeEnd, destPath, 1)
        }

        override fun onSaveToAlbumClick(startTime: Long, endTime: Long, des: String) {
            makeSaveTaskExecute(startTime, endTime, des);
        }

        // Lets the presenter choose between the SD download path and the cloud save path.
        override fun onIsPlayWithSDCard(): Boolean {
            return isPlayWithSDCard()
        }

        override fun onDeleteTimeline(startTime: Long, endTime: Long) {
            if (!isInitialize) return
            makeDeleteTaskExecute(startTime, endTime);
        }

        override fun setSelectedEndTime(time: Long) {
            if (!isInitialize) return
            mPlayerFunctionController?.timeline?.setSelectedEndTime(time)
        }

        override fun updateSelectedTimeByChoose(time: Long) {
            if (!isInitialize) return
            mPlayerFunctionController?.timeline?.updateSelectedTimeByChoose(time)
        }

    }

    /**
     * Saves a clip straight from an AP-mode camera. A progress circle stays up until the listener
     * reports the end, and then clip mode ends.
     */
    private fun saveClipByAp(startTime: Long, endTime: Long, path: String) {
        val cameraInfo = mCameraInfo ?: return
        SystemUtils.showProgressCircle(activity, getString(R.string.record_page_file_save))
        Privarex.getInstance().downItemAP(context, cameraInfo, LiveUtils.getRecordDir(mContext), path,
            longArrayOf(1, startTime, endTime), AppUtils.ChannelConstants.CHANNELNAME_NULL,
            object : CMMFRaw2Mp4.Raw2Mp4Listener {
            override fun onFilePath(path: String?, isLocalSave: Boolean) {
                Logger.d(TAG, "LivePlayBackFrag#onFilePath- $path")
            }
            override fun onProgressChange(progress: Long, isFinished: Boolean) {
                Logger.d(TAG, "LivePlayBackFrag#onProgressChange- progress=$progress, finish=$isFinished")
                if (isFinished) {
                    // The listener may be called off the main thread, so hiding progress and
                    // leaving clip mode go through lifecycleScope on Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        SystemUtils.hideProgressCircle()
                        onClipMode(false)
                    }
                }
            }
        })
    }

    /**
     * Empty, reversed or over-600000 ranges return with no feedback and no progress shown. AP
     * cameras save directly. Other cameras need a timeline record covering the range; without one
     * the method returns before any progress appears.
     */
    private fun makeSaveTaskExecute(startTime: Long, endTime: Long, path: String) {
        if (startTime >= endTime) return
        if (endTime - startTime > 600000L) return
        if(mCameraInfo?.isApMode == true) {
            saveClipByAp(startTime, endTime, path)
        } else {
            val timelineRecord = mPlayerFunctionController?.getTimelineRecord(startTime, endTime)
            val cameraInfo = mCameraInfo ?: return
            timelineRecord ?: return
            val eventInfo = SimpleEventInfo(cameraInfo.srcId, startTime, endTime, path, timelineRecord.isEvent, cameraInfo.region)
            SystemUtils.showProgressCircle(activity, getString(R.string.record_page_file_save))
            // The default title comes from the clip's start time and is used only when the event
            // info has no title yet.
            var title = DateTimeHelper.formatClipTitle(activity, eventInfo.startTime)
            if (TextUtils.isEmpty(eventInfo.title)) {
                eventInfo.title = title
            }
            // The callback ignores its result values. On the UI thread it always hides progress,
            // tells the user to look in the cloud album later and leaves clip mode.
            TimeLineMakeClipTask("2", mDeviceData, eventInfo, cameraInfo
            ) { _, _, _ ->
                activity?.runOnUiThread {
                    SystemUtils.hideProgressCircle()
                    ToastUtils.showShort(R.string.processed_check_it_later_in_the_cloud_album)
                    onClipMode(false)
                }
            }.start()
        }
    }

    /**
     * Deletes the range on the server. The local timeline data is cut only when the reply is
     * non-null with code 0, and after that the controller gets -1 as the change marker. Success or
     * failure, clip mode ends and the timeline scrolls to the section nearest the right of the
     * deletion.
     */
    private fun makeDeleteTaskExecute(startTime: Long, endTime: Long) {
        val cameraInfo = mCameraInfo ?: return
        SystemUtils.showProgressCircle(activity)
        mDeviceData.deleteTimelineSection(cameraInfo.srcId, cameraInfo.channelId, false, startTime, endTime) { paper ->
            activity?.runOnUiThread {
                SystemUtils.hideProgressCircle()
                if (null != paper && 0 == paper.code) {
                    TimelineDataManager.deleteTimelineData(startTime, endTime, cameraInfo.channelNo)
                    mPlayerFunctionController?.timelineEventDataChanged(-1)
                    SystemUtils.showShortToast(activity, getString(R.string.live_timeline_deleted));
                } else {
                    SystemUtils.showShortToast(activity, getString(R.string.live_video_delete_failed_et))
                }
                onClipMode(false) // 退出边框模式
                mPlayerFunctionController?.scrollToDeleteTimelineRightNearestSection()
            }
        }
    }

    /**
     * Sets the controller's clip flag first. Leaving clip mode re-enables the clip button, which
     * stays off while live. Entering puts the timeline in manager mode with the selection starting
     * at its center time, disables other functions and shows the overlay above the timeline. The
     * presenter is created once with this fragment's callback. With no timeline, only the flag and
     * the button change.
     */
    internal fun onClipMode(isClip: Boolean) {
        mPlayerFunctionController?.clipMode = isClip
        if (!isClip) {
            enabledClipBtn(true)
        }
        if (null == mClipPresenter) {
            mClipPresenter = LivePopClipPresenter(activity,
                mCameraInfo, onClipCallback)
        }
        mPlayerFunctionController?.timeline?.run {
            if (isClip) {
                // The popup fills the space below the timeline minus the navigation bar, capped at
                // 50. With root height 2000, timeline bottom 900, top padding 0 and nav bar 130,
                // the result is 2000 - 900 - 0 - 50 = 1050.
                val maxHeight = viewBinding.run {
                    root.height - flTimeline.bottom - root.paddingTop -
                            Math.min(BarUtils.getNavBarHeight(), 50)
                }
                mClipPresenter?.showAsBottom(viewBinding.flTimeline, maxHeight)
                setManagerMode(true)
                setSelectedStartTime(centerTime)
                mPlayerFunctionController?.disableFunctions()
                viewBinding.viewTimelineTopMongolia.visibility = View.VISIBLE
            } else {
                // Manager mode is turned off only when it is on, so leaving clip mode twice is
                // harmless for the timeline.
                if(isManagerMode) {
                    setManagerMode(false)
                }
                mClipPresenter?.dismiss()
                mPlayerFunctionController?.enabledFunctions()
                viewBinding.viewTimelineTopMongolia.visibility = View.GONE
            }
        }
    }

    /**
     * With a controller the button is enabled only when requested and the player is not live.
     * Without a controller the requested value is used as is.
     */
    private fun enabledClipBtn(enabled: Boolean) {
        var _enabled = enabled
        mPlayerFunctionController?.run {
            _enabled = mCameraInfo?.let {
                if(DeviceTypeChecker.isLocationDevice(it)){
                    enabled && !isLive
                }else{
                    enabled && !isLive
                }
            }?: enabled && !isLive
        }
        viewBinding.btnClip.isEnabled = _enabled
    }

    override fun updatePlayerTime(
        timestamp: Long?,
        playUrl: String?,
        pos: IntArray?
    ) {
        super.updatePlayerTime(timestamp, playUrl, pos)
        // During playback the map marker follows the playback time. Before the map is opened,
        // locationPresenter is null and nothing happens.
        if ((mPlayerFunctionController?.isLive != true)) {
            timestamp?.run {
                locationPresenter?.showLookBackLocation(this)
            }
        }
    }

    /**
     * Runs the base logic first, then refreshes the bottom buttons. updateTimelineUnusableTip also
     * calls this, so any tip refresh updates the buttons too.
     */
    override fun playBackModeChanged() {
        super.playBackModeChanged()
        Logger.i("btnClip","isInitialize:$isInitialize")
        if (!isInitialize) return
        refreshBottomButtons()
    }

    /**
     * Before opening the calendar it hides any earlier one. A picked day older than now minus the
     * camera's timeline scale in days gets a no-video toast. With a scale of 7, for example, any
     * day before now minus 604800000 is refused. Accepted days update the date label ("today" or a
     * formatted day) and scroll the timeline to that day.
     */
    private fun showDateSelectedDlg() {
        mCameraInfo ?: return
        mDateTimerPopupHelper?.hideDateDialog()
        mDateTimerPopupHelper = null
        mDateTimerPopupHelper = DateTimerPopupHelper(activity, mCameraInfo, true, true) { time ->
            val timeNow = Date().time
            val expectDate = timeNow - 86400 * 1000L * (mCameraInfo?.getTimelineScaleDay() ?: 0)
            if(time < expectDate) {
                UIApiUtils.showNewStyleToast(mContext, mContext.getString(R.string.live_no_video_available), 0)
            } else {
                val date = DateTimeHelper.formatScrollDateDay(time)
                viewBinding.btnDate.text = if(SystemUtils.isToday(time)) {
                    resources.getText(R.string.common_today)
                } else date
                mPlayerFunctionController?.timeline?.scrollToDay(time, true)
            }
        }
        // The controller bar's auto-hide countdown pauses while the calendar is open, and the
        // dismiss listener below restarts it.
        mPlayerFunctionController?.cancelHideControllerBarTime()
        Logger.i(TAG, "layout_debug 日历显示，取消控制栏自动隐藏倒计时")

        mDateTimerPopupHelper?.setOnDismissListener {
            Logger.i(TAG, "layout_debug 日历关闭，恢复控制栏自动隐藏逻辑")
            mPlayerFunctionController?.resetHideControllerBarTime()
        }

        mDateTimerPopupHelper?.let {
            // Anchored to the panel root. It gets the current center time (-1 without a timeline),
            // the SD flag, and the SD event days joined by commas (null when the view model has
            // none).
            it.show(viewBinding.root, mPlayerFunctionController?.timeline?.centerTime ?: -1L, viewModel.isPlayWithSDCard(mCameraInfo), viewModel.sdCardEventDays?.joinToString(","))
        }
    }

    /**
     * The map goes into mainContainer while the timeline status layout is visible, and into
     * flMapParent otherwise. The presenter is built only once with the first container; later
     * calls pass the new container only to showAt. It requires non-null camera info. Live location
     * starts only while live, and MENU_LOCATION is then reported as enabled.
     */
    private fun showMapView() {
        val context = context ?: return
        val mainContainer = viewBinding.run {
            if(layTimelineStatus?.visibility == View.VISIBLE) mainContainer else flMapParent
        }
        if (null == locationPresenter) {
            locationPresenter = LiveLocationPresenter(context, mainContainer, this, mCameraInfo!!)
        }
        locationPresenter?.run {
            showAt(mainContainer)
        }
        Logger.d(TAG, "LivePlayBackFrag#showMapView- isLive=${mPlayerFunctionController?.isLive}")
        if (mPlayerFunctionController?.isLive == true) {
            locationPresenter?.startLiveLocation()
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_LOCATION, true)
    }

    private fun showNearEndPurchaseView(cameraInfo: CameraInfo) {
        // The banner is a candidate only for a non-private camera whose entrance cards are not
        // showing, that resolves to a Camera device type, that is not cellular or passes
        // isJuhuiyanSIMCardCompanyInfo, and whose current mode is CLOUD.
        if (!cameraInfo.isPrivateShare
            && viewBinding.llPlayBackEntranceContainer.visibility != View.VISIBLE
            && DeviceTypeResolver.resolve(cameraInfo) is DeviceType.Camera
            && (!DeviceTypeResolver.resolve(cameraInfo).isCellular() || isJuhuiyanSIMCardCompanyInfo(cameraInfo))
            && mPlayerFunctionController?.playBackMode?.value == PlayBackMode.CLOUD
        ) {
            // 仅对未开启自动续费且非待生效的云套餐，在剩余1到15天时提示续费
            cameraInfo.currentCloudPkg()
                ?.takeIf { !it.autoPayment && !it.isStandby }
                ?.let { spi ->
                    spi.leastDay?.takeIf { it.toInt() in 1..15 }?.let { leastDay ->
                        val days = leastDay.toInt()
                        viewBinding.run {
                            layCloudNearEnd?.visibility = View.VISIBLE
                            // The tag marks that the count statistic was already sent, so it is
                            // logged once per view instance even though this method runs again on
                            // every refresh.
                            if (null == layCloudNearEnd.tag) {
                                StaticGuideUtil.onClick("CloudReplayGuideCount", cameraInfo.srcId,
                                    spi.getFullLinkPkgType()?.toString(), days.toString())
                                layCloudNearEnd.tag = "CloudReplayGuideCount"
                            }
                            txtCloudName.text = getString(R.string.tip_cloud_name,
                                cameraInfo.dvrDays.toString(), spi.getPkgTypeDesc(resources))
                            txtCloudDayTip.text = getString(R.string.tip_day_least, days.toString())
                            // The bar shows the remaining share of the plan, rounded up. For
                            // example, 4 days left of 30 gives ceil(400 / 30) = ceil(13.33) = 14.
                            spi.totalDay?.let { totalDay ->
                                progressBarCloud.progress = ceil((days * 100).toDouble() / totalDay.toInt()).toInt()
                            }
                            imgCloudClose.onClick {
                                StaticGuideUtil.onClick("CloudReplayGuideClose", cameraInfo.srcId)
                                layCloudNearEnd?.visibility = View.GONE
                            }
                            btnCloudBuy.onClick {
                                StaticGuideUtil.onClick("CloudReplayGuideClick", cameraInfo.srcId,
                                    spi.getFullLinkPkgType()?.toString(), days.toString())
                                // The pay screen opens with its own entry code, different from the
                                // one used by the cloud guide.
                                context?.startActivity(
                                    Jump2PayUtil.createIntent(context, cameraInfo.srcId, cameraInfo.channelNo, 63))
                            }
                        }
                    }
                }
            return
        }
        // Any failed outer condition hides the banner.
        viewBinding.layCloudNearEnd?.visibility = View.GONE
    }

    /**
     * After the player resumes, the source switch, the unusable tip and the slow-card tip are
     * checked again, since card or service state may have changed meanwhile.
     */
    override fun onPlayerResume() {
        Logger.d(TAG, "LivePlayBackFrag#onPlayerResume- isInitialize=$isInitialize")
        super@LivePlayBackFrag.onPlayerResume()
        if (!isInitialize) return
        refreshTimelineChangeSwitchVisible()
        updateTimelineUnusableTip()
        updateSdCardIOSlowTip()
    }

    /**
     * Acts only for location devices. It registers the map click again on every call; every caller
     * in this fragment passes true.
     */
    private fun setLocationButtonVisible(visible: Boolean) {
        val cameraInfo = mCameraInfo ?: return
        if (DeviceTypeChecker.isLocationDevice(cameraInfo)) {
            viewBinding.btnLocation?.visibility = if (visible) View.VISIBLE else View.GONE
            viewBinding.btnLocation.onClick { showMapView() }
        }
    }

    /**
     * Prefers the view model's latest reported status. Before any report it uses the NVR's stored
     * status when there is an NVR, otherwise the camera's, and finally 0.
     */
    internal val sdCardStatus: Int
        get() = viewModel.sdcardStatus.value?.status
            ?: (mCameraInfoNVR ?: mCameraInfo)?.sdCardStatus
            ?: 0

    /**
     * Picks one of four timeline states in order: SD mode with an unusable card, SD mode with a
     * purchase guide pending, cloud mode without service, or usable. The first three disable the
     * date button. After that, the cloud guide visibility and the bottom buttons are refreshed,
     * and hideCloud runs last so its hiding wins over every branch.
     */
    internal fun updateTimelineUnusableTip() {
        val cameraInfo = mCameraInfo ?: return
        viewBinding.apply {
            if (isPlayWithSDCard() && !isSDCardUsable(viewModel.sdcardStatus.value as? SdcardStatusInfo)) {
                layTimelineStatus?.visibility = View.VISIBLE
                imgTimelineStatus.setImageResource(R.drawable.pic_nosdcard)
                if (AppSetting.isForAppStore) {
                    txtTimelineTip?.visibility = View.GONE
                    btnTimelinePurchase?.visibility = View.GONE
                }else{
                    txtTimelineTip?.visibility = View.VISIBLE
                    // Status 4 changes the tip and the button text. A tap then reaches
                    // onTimelinePurchaseClick, which opens the format dialog for that same status.
                    if (sdCardStatus == 4) {
                        txtTimelineTip.setText(R.string.detected_sdcard_format_abnormality)
                        btnTimelinePurchase.setText(R.string.sdcard_status_format_ed)
                    } else {
                        // The 4G IoT text is checked before status 2, so a 4G IoT camera with
                        // status 2 gets the 4G text.
                        if (cameraInfo.isG4IOTCamera) {
                            txtTimelineTip.setText(R.string.sdcard_play_back_no_card_hint_4G)
                        } else if (sdCardStatus == 2) {
                            txtTimelineTip.setText(R.string.sdcard_play_back_card_error_hint2)
                        } else {
                            txtTimelineTip.setText(R.string.sdcard_play_back_no_card_hint2)
                        }
                        btnTimelinePurchase.setText(if (cameraInfo.isCloudFree()) R.string.tip_purchase_free else R.string.tip_purchase_try)
                    }
                    // AP-mode and 4G IoT cameras never get the purchase button in this state.
                    btnTimelinePurchase?.visibility = if (cameraInfo.isApMode || cameraInfo.isG4IOTCamera) View.GONE else View.VISIBLE
                }
                btnDate.isEnabled = false
                setLocationButtonVisible(true)
            } else if (isPlayWithSDCard() && !cameraInfo.isPrivateShare && cameraInfo.hasSDCardGuidePurchase()) {
                layTimelineStatus?.visibility = View.VISIBLE
                // As with the renewal banner, the tag makes the failure count statistic fire once
                // per view instance.
                if (null == layTimelineStatus.tag) {
                    StaticGuideUtil.onClick("CardPlaybackFailedCount", mCameraInfo?.srcId)
                    layTimelineStatus.tag = "CardPlaybackFailedCount"
                }
                imgTimelineStatus.setImageResource(R.drawable.live_pic_carddamage)
                txtTimelineTip.setText(R.string.tip_sdcard_guide_purchase)
                btnTimelinePurchase.setText(R.string.tip_go_purchase)
                btnDate.isEnabled = false
                btnTimelinePurchase.onClick {
                    Logger.d(TAG, "LivePlayBackFrag#initView- no Service, go to purchase")
                    StaticGuideUtil.onClick("BuyClick", mCameraInfo?.srcId)
                    mPlayerFunctionController?.goToPurchaseActivity()
                }
            } else if (!isPlayWithSDCard() && !hasService()) {
                layTimelineStatus?.visibility = View.VISIBLE
                imgTimelineStatus.setImageResource(R.drawable.pic_nocloud)
                txtTimelineTip?.visibility = View.VISIBLE
                txtTimelineTip.setText(if (cameraInfo.isPrivateShare) R.string.tip_from_private_share_no_cloud else R.string.tip_no_cloud)
                btnTimelinePurchase?.setText(if (cameraInfo.isCloudFree()) R.string.tip_purchase_free else R.string.tip_purchase)
                // Private shares see the no-cloud tip without a purchase button.
                btnTimelinePurchase?.visibility = if (cameraInfo.isPrivateShare) View.GONE else View.VISIBLE
                btnDate.isEnabled = false
                setLocationButtonVisible(true)
            } else {
                btnDate.isEnabled = true
                layTimelineStatus?.visibility = View.GONE
                setLocationButtonVisible(true)
            }
            purchaseCloudGuide?.run {
                // The cloud guide needs isShowCloudGuide and a camera known to be outside AP mode;
                // null camera info hides it.
                val hasPrivilege = isShowCloudGuide && mCameraInfo?.isApMode == false
                visibility = if (hasPrivilege) View.VISIBLE else View.GONE
            }
            playBackModeChanged()
            if (AppSetting.hideCloud()) {
                txtTimelineTip?.visibility = View.GONE
                btnTimelinePurchase?.visibility = View.GONE
                setLocationButtonVisible(true)
            }
        }
    }

    /**
     * The slow-card hint shows only for a non-private camera in SD mode whose latest status
     * reports storageStatus 0. Before any status arrives it stays hidden.
     */
    internal fun updateSdCardIOSlowTip() {
        val isShow = mCameraInfo?.isPrivateShare == false
                && isPlayWithSDCard()
                && viewModel.sdcardStatus.value?.storageStatus == 0
        viewBinding.llSdcardIoSlow?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun showEventTypeFilterDialog() {
        val cameraInfo = mCameraInfo ?: return
        // The popup opens with the timeline's current filter and a flag for SD mode. The chosen
        // types go straight back to the timeline.
        EventTypePopupWindow(activity, cameraInfo, mPlayerFunctionController?.playBackMode?.value == PlayBackMode.SDCARD, mPlayerFunctionController?.timeline?.filterEventTypes) {
            mPlayerFunctionController?.timeline?.setFilterEventTypes(it)
        }.showAsDropUp(viewBinding.root)
    }

    /**
     * The time bubble stays visible during scrolling. Any running fade is cleared first so it does
     * not hide the bubble mid-scroll.
     */
    override fun onTimelineScrolling() {
        super.onTimelineScrolling()
        if (!isInitialize || !isAdded) return
        viewBinding.run {
            txtPopTimelineTypeTime?.clearAnimation()
            txtPopTimelineTypeTime?.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing before starting restarts the delayed fade on each scroll end, so the bubble hides
     * about one second after the last one.
     */
    override fun onTimelineScrollEnd() {
        super.onTimelineScrollEnd()
        if (!isInitialize || !isAdded) return
        viewBinding.run {
            txtPopTimelineTypeTime.clearAnimation()
            txtPopTimelineTypeTime.startAnimation(getFadeOutAnim())
        }
    }

    override fun onTimelineScrollStart() {
        super.onTimelineScrollStart()
        if (!isInitialize || !isAdded) return
        viewBinding.txtPopTimelineTypeTime?.visibility = View.VISIBLE
    }

    /**
     * Forwards handle movements so the clip popup's times follow the timeline selection. It does
     * nothing while no presenter exists.
     */
    override fun onSelectedTimeChanged(info: NewTimeline.ClipDragInfo, record: ArchiveRecord?) {
        super.onSelectedTimeChanged(info, record)
        mClipPresenter?.onSelectedTimeChanged(info, record)
    }

    /**
     * Keeps the date button and the time bubble in step with the timeline position. Event icons
     * appear only when a record exists at that moment; they are searched in the current source and
     * limited to the timeline's available event types.
     */
    override fun updateTimelineDayTip(timestamp: Long) {
        super.updateTimelineDayTip(timestamp)
        if (!isInitialize || !isAdded) return
        mCameraInfo?.let { cameraInfo ->
            val date = DateTimeHelper.formatScrollDateDay(timestamp)
            viewBinding.run {
                btnDate.text = if(SystemUtils.isToday(timestamp)) {
                    resources.getText(R.string.common_today)
                } else date
                val timeStr = DateTimeHelper.formatScrollDate(timestamp)
                val curTimeline = mPlayerFunctionController?.timeline?.findRecordByTime(timestamp)
                if (null != curTimeline) {
                    val iconResIds = eventType2IconResId(
                        TimelineDataManager.searchEventTypes(
                            timestamp,
                            cameraInfo.channelNo,
                            isPlayWithSDCard(),
                            mPlayerFunctionController?.timeline?.availableEventTypes
                        ) // 搜索此时间点的所有事件类型，以便于展示对应图标
                    )
                    if (iconResIds != null) {
                        viewBinding.txtPopTimelineTypeTime.setLeftDrawables(*iconResIds)
                    } else {
                        viewBinding.txtPopTimelineTypeTime.clearLeftDrawables()
                    }
                } else {
                    viewBinding.txtPopTimelineTypeTime.clearLeftDrawables()
                }
                viewBinding.txtPopTimelineTypeTime.text = timeStr
            }
        }
        // The map marker follows the timeline only in playback, and only once the map has been
        // opened.
        if (mPlayerFunctionController?.isLive != true) {
            locationPresenter?.showLookBackLocation(timestamp)
        }
    }

    /**
     * Built once and shared by every scroll end. The fade starts after a 1000 ms offset, and
     * fillAfter keeps the view faded. On end the bubble is set to GONE, but only when the callback
     * arrives on the main thread.
     */
    private fun getFadeOutAnim(): Animation? {
        if (null == mFadeoutAnimation) {
            mFadeoutAnimation = AnimationUtils.loadAnimation(this.mActivity, R.anim.fade_out)
            mFadeoutAnimation?.startOffset = 1000
            mFadeoutAnimation?.fillAfter = true
            mFadeoutAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (ThreadUtils.isMainThread()) {
                        viewBinding.txtPopTimelineTypeTime.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        return mFadeoutAnimation
    }

    override fun onResume() {
        super.onResume()
        // The floating ad is set up only for accounts that are not upper accounts. The view
        // model's resume hook runs in both cases.
        if(!AppSetting.isUpperAccount()) {
            viewModel.initFloatAd(activity, viewBinding.includeAdPlayBack.root)
        }else {
            Logger.d(TAG, "onResume: isUpperAccount账号 不显示广告")
        }
        viewModel.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onActivityPause()
    }

    /**
     * Going fullscreen detaches the shared timeline from flTimeline so another parent can take it.
     * The view is left alone when the target is not fullscreen.
     */
    override fun onScreenWillChange(isFullscreen: Boolean) {
        super.onScreenWillChange(isFullscreen)
        if (!isInitialize) return
        mPlayerFunctionController?.let {
            it.timeline?.also { tl ->
                if(isFullscreen){
                    viewBinding.flTimeline?.removeView(tl)
                }
            }
        }
    }

    /**
     * Any screen change closes the map popup. Returning to portrait puts the timeline back and
     * adjusts the bottom tools.
     */
    override fun onScreenChanged(isFullscreen: Boolean) {
        super.onScreenChanged(isFullscreen)
        if (!isInitialize) return
        locationPresenter?.dismiss()
        if(!isFullscreen) {
            addTimeLine()
            updateBottomTools()
        }
    }

    /**
     * Posted to the root view so it runs after the new layout pass. It changes the size only under
     * isGestureNavigation, adding bottom padding equal to the capped bar height so the buttons sit
     * above the bar.
     */
    private fun updateBottomTools() {
        if(mContext == null) return
        viewBinding.root.post {
            if(isGestureNavigation()) {
                val navBarHeight = Math.min(BarUtils.getNavBarHeight(), 50)
                Logger.d(TAG, "navBarHeight is $navBarHeight")
                viewBinding.apply {
                    // Density is multiplied before it is truncated. At density 2.75 the height is
                    // 2.75 * 80 + navBarHeight = 220 plus at most 50.
                    bottomTools.layoutParams.height = (SystemUtils.getDeviceDensity(mContext) * 80).toInt() + navBarHeight
                    bottomTools.setPadding(0, 0, 0, navBarHeight)
                    bottomTools.requestLayout()
                }
            }
        }
    }

    /**
     * True only when the device has no permanent menu key and the decor view has the
     * hide-navigation flag set. The window comes from mActivity and the key check from mContext.
     */
    private fun isGestureNavigation(): Boolean {
        val context = mActivity ?: return false
        val hasMenuKey: Boolean = ViewConfiguration.get(mContext).hasPermanentMenuKey()
        val isNavigationHidden: Boolean =
            (context.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
        return !hasMenuKey && isNavigationHidden
    }

    override fun onItemEnabled(functionType: LiveFunctionType, enabled: Boolean) {
        super.onItemEnabled(functionType, enabled)
        if (!isInitialize) return
        // Only MENU_CLIP changes anything here; other items are handled by the base class.
        when(functionType) {
            LiveFunctionType.MENU_CLIP -> enabledClipBtn(enabled)
            else -> {}
        }
    }

    override fun onPlayTypeChanged(toPlayBack: Boolean) {
        super.onPlayTypeChanged(toPlayBack)
        // Switching to playback starts location tracking and closes any open clip session, so the
        // clip popup does not stay over a different player state.
        if (toPlayBack) {
            locationPresenter?.startLiveLocation()
            if (mPlayerFunctionController?.clipMode == true) {
                mClipPresenter?.dismiss()
                onClipMode(false)
            }
        }
    }

    /**
     * In edit mode the bottom shadow always shows. Outside it, the shadow is hidden only while the
     * mode is NONE, matching the entrance layout in entranceInitializer.
     */
    override fun inEditMode(isEdit: Boolean, isSelectedAll: Boolean) {
        if (!isInitialize) return
        viewBinding.run {
            bottomToolsShadow?.visibility = if(isEdit) {
                View.VISIBLE
            } else {
                if(mPlayerFunctionController?.playBackMode?.value == PlayBackMode.NONE) View.GONE else View.VISIBLE
            }
        }
    }
}
