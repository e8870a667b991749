/*
 * Shows the playback side of a multi-channel player. It puts a shared NewTimeline view into its
 * layout, reacts to timeline and player events collected from an activity-scoped
 * MultiChannelLiveViewModel, and runs clip, delete, date-pick and event-filter actions over a
 * selected time range. Clip mode is switched through onClipMode, which creates a
 * LivePopClipPresenter on first use; the presenter's callbacks lead back into the delete, save and
 * SD-card download paths. Saving starts one TimeLineMakeClipTask for channel "2" plus one for each
 * other configured channel, and deleting sends one cloud delete per channel. onCreateView must run
 * before the click and event handlers, because they write to the lateinit view binding.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.device.hasTallPreview
import app.device.isSdCardAbnormalWithStatus
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.TimeLineMakeClipTask
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.data.SimpleEventInfo
import com.arcsoft.closeli.databinding.FragGunballPlaybackBinding
import com.arcsoft.privarex.debug.TimelineDataChecker
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.common.TimelineEvent
import com.arcsoft.privarex.dhlive.common.TimelineEventType
import com.arcsoft.closeli.dhlive.download.SdCardDownerActivity
import com.arcsoft.closeli.dhlive.presenter.LivePopClipPresenter
import com.arcsoft.closeli.dhlive.widget.EventTypePopupWindow
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.eventType2IconResId
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.utils.ClipDialog
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.DateTimerPopupHelper
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.privarex.utils.ex.clCallBack
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getTimelineRecord
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.getTimelineScaleDay
import com.arcsoft.closeli.widget.NewTimeline
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.squareup.picasso.Picasso
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.CloudRequestResult
import com.v2.clsdk.common.Logger
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Has two constructors: the full one fills in the camera, timeline, SD-card mode and player count,
 * while the no-argument one leaves the field defaults in place.
 */
class MultiChannelPlayBackFrag : HomeFragment {
    /**
     * Comes from the constructor and may be null, so every timeline operation here uses a safe
     * call or runs inside a null check.
     */
    private var timeline: NewTimeline? = null
    private lateinit var viewBinding: FragGunballPlaybackBinding
    /**
     * Used only when the SD-card download screen is opened, where it is passed along unchanged.
     */
    private var playersCount: Int = 1
    private var mCameraInfo: CameraInfo? = null
    /**
     * Created once per fragment and shared by the delete calls and all clip tasks.
     */
    private var mDeviceData: IDeviceData = Privarex.getInstance().createDeviceData()
    private var mClipPresenter: LivePopClipPresenter? = null
    private var mDateTimerPopupHelper: DateTimerPopupHelper? = null
    /**
     * Set by BLive player-status events; while it is true the clip button stays disabled.
     */
    private var isLive = true
    /**
     * Resolved lazily from the hosting activity's view-model store, so the fragment shares one
     * instance with the activity. The first access must happen while the fragment is attached.
     */
    internal val viewModel: MultiChannelLiveViewModel by lazy {
        requireActivity().viewModels<MultiChannelLiveViewModel>().value
    }

    /**
     * Connects the clip presenter to this fragment: selection changes go to the timeline, and the
     * delete, save and raw-download requests go to the matching task methods.
     */
    private val onClipCallback = object : LivePopClipPresenter.OnClipCallback {
        override fun onIsPlayWithSDCard() = viewModel.isPlayWithSDCard(mCameraInfo)

        override fun onClipClick(isClip: Boolean) {
            onClipMode(isClip)
        }

        override fun onDeleteTimeline(startTime: Long, endTime: Long) {
            makeDeleteTaskExecute(startTime, endTime)
        }

        override fun onSaveToAlbumClick(startTime: Long, endTime: Long, des: String) {
            makeSaveTaskExecute(startTime, endTime, des)
        }

        override fun updateSelectedTimeByChoose(time: Long) {
            timeline?.updateSelectedTimeByChoose(time)
        }

        override fun setSelectedEndTime(time: Long) {
            timeline?.setSelectedEndTime(time)
        }

        override fun onSaveSdCardRaw(startTime: Long, endTime: Long, des: String?) {
            startSdCardDownerActivity(startTime, endTime, des)
        }
    }

    /**
     * Created on first use and keeps the camera reference that mCameraInfo held at that moment.
     */
    private val timelineDateChecker by lazy { TimelineDataChecker(this.mCameraInfo, lifecycleScope) }


    constructor() : super()


    /**
     * Kotlin runs the property initializers, including isSdcard = false, before this body, so the
     * values assigned here are the ones that stay.
     */
    constructor(
        mCameraInfo: CameraInfo?,
        timeline: NewTimeline?,
        isSdcard: Boolean,
        playersCount: Int
    ) : super() {
        this.mCameraInfo = mCameraInfo
        this.isSdcard = isSdcard
        this.timeline = timeline
        this.playersCount = playersCount
    }

    /**
     * Puts the channel number in front of the suffix only when one is set. For example, channelNo
     * 3 with "2" gives "32", while Int.MIN_VALUE gives just "2".
     */
    private fun getChannelId(tmpCamera: CameraInfo, what: String): String {
        return if (tmpCamera.channelNo != Int.MIN_VALUE) "${tmpCamera.channelNo}$what" else what
    }

    var mFadeoutAnimation: Animation? = null

    /**
     * Builds the fade-out once and reuses it. The 1000 ms start offset keeps the time label
     * visible for a second, and fillAfter holds the faded state until clearAnimation is called on
     * the next scroll start.
     */
    private fun getFadeOutAnim(): Animation? {
        if (mFadeoutAnimation == null) {
            mFadeoutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out)
            mFadeoutAnimation?.startOffset = 1000L
            mFadeoutAnimation?.fillAfter = true
            mFadeoutAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The label is set to GONE only when ThreadUtils.isMainThread() is true; otherwise it just stays
                    // faded.
                    if (ThreadUtils.isMainThread()) {
                        viewBinding.txtPopTimelineTypeTime.visibility = View.GONE
                    }
                }

            })
        }
        return mFadeoutAnimation
    }

    /**
     * Uses the live view-model status first, then the status stored on the camera, and falls back
     * to 0 when neither is present.
     */
    private fun getSdCardStatus() =
        viewModel.sdcardStatus.value?.status ?: mCameraInfo?.sdCardStatus
        ?: 0

    /**
     * Wires every control, so it needs viewBinding to be assigned already. It also sets the
     * starting enabled and visible states that later player and SD-card events change.
     */
    private fun initViews() {
        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.llTimeLineSpecialEventHint.visibility =
            if (mCameraInfo?.isSupportPeopleDetection() == true) View.VISIBLE else View.GONE
        addTimeline()
        viewBinding.eventsFilter.run {
            // In SD-card mode the filter shows only when the camera profile reports dvc_sdmkevent
            // support above 0; a missing profile counts as -1 and hides it. Cloud mode always
            // shows the filter.
            val defaultSupport = if (isSdcard) {
                (mCameraInfo?.settingProfile?.general?.dvc_sdmkevent?.support ?: -1) > 0
            } else {
                true
            }
            visibility = if (defaultSupport) View.VISIBLE else View.GONE
            onClick {
                showEventTypeFilterDialog()
            }
        }

        viewBinding.btnDate.setOnClickListener {
            showDateSelectedDlg()
        }

        viewBinding.deleteButton.setOnClickListener {
            showDeleteConfirmDialog()
        }
        viewBinding.saveClipButton.setOnClickListener {

            // SD-card playback skips the confirm dialog and goes straight to the download screen.
            // during is in seconds, so a start of 1,000,000 ms with during 30 gives an end of
            // 1,030,000 ms.
            if (viewModel.isPlayWithSDCard(mCameraInfo)) {
                val timeInfo = mClipPresenter?.getInfo()
                timeInfo?.let {
                    val startTime = it.startTime
                    val endTime = it.during * 1000 + startTime

                    startSdCardDownerActivity(
                        startTime, endTime,
                        DateTimeHelper.formatDateTimeForEventsName(
                            startTime,
                            TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo!!.timezone))
                        )
                    )
                }
            } else {
                showConfirmClipDialog()
            }
        }

        viewBinding.btnTimelinePurchase.setOnClickListener {
            // A private share may open the cloud playback only if its view permission is not 1
            val canGO = mCameraInfo?.isPrivateShare() == false ||
                (mCameraInfo?.isPrivateShare() == true && mCameraInfo?.privView != 1)
            // The checks run in a fixed order: in SD-card mode, status 4 opens the format dialog;
            // next comes cloud playback when the camera has service and the share rules allow it;
            // otherwise the purchase page opens.
            if (isSdcard && (getSdCardStatus() == 4)) {
                showFormatSDCardDialog()
            } else if (hasService && canGO) {
                viewModel.goToCloudPlayback.emitBy(true)
            } else {
                mCameraInfo?.let {
                    startActivity(
                        Jump2PayUtil.createIntent(
                            mContext,
                            it.srcId,
                            it.channelNo, 0
                        )
                    )
                }
            }

        }

        if (isSdcard) {
            viewBinding.btnClip.visibility = View.VISIBLE
        } else {
            viewBinding.btnClip.visibility =
                if (mCameraInfo?.isPrivateShare() == true) View.GONE else View.VISIBLE
        }

        // Stays disabled until a Playing status arrives while not live (see bindPlayerStatus).
        viewBinding.btnClip.isEnabled = false

        viewBinding.btnClip.setOnClickListener {
            onClipMode(true)
        }
        updateTimelineUnusableTip()
        // The timeline data checker button is added only when AppSetting.controlOpen is set.
        if (AppSetting.controlOpen)
            initTimelineChecker()
    }

    /**
     * Sends the delete to every channel in the loop but shows the progress circle just once. The
     * circle is hidden only in channel '2''s callback, so channel '6''s result is never used.
     * Whether the delete succeeds or fails, clip mode ends and the timeline scrolls to the nearest
     * section to the right of its center.
     */
    private fun makeDeleteTaskExecute(startTime: Long, endTime: Long) {
        if (mCameraInfo == null) {
            return
        }
        SystemUtils.showProgressCircle(activity)
        // Delete the section on channel "2" first, then on channel "6"; only the first reports back
        for (what in "26") {
            mDeviceData.deleteTimelineSection(
                mCameraInfo!!.srcId,
                getChannelId(mCameraInfo!!, what.toString()),
                false,
                startTime,
                endTime,
                clCallBack<CloudRequestResult> {
                    if (what == '2') {
                        activity?.runOnUiThread {
                            SystemUtils.hideProgressCircle()
                            if (it != null && it.code == 0) {
                                // Removes the range from the local timeline cache before
                                // redrawing, so the deleted section disappears without a reload.
                                TimelineDataManager.deleteTimelineData(
                                    startTime,
                                    endTime,
                                    mCameraInfo!!.channelNo
                                )
                                timeline?.invalidate()
                                SystemUtils.showShortToast(
                                    activity,
                                    getString(R.string.live_timeline_deleted)
                                )
                            } else {
                                SystemUtils.showShortToast(
                                    activity,
                                    getString(R.string.live_video_delete_failed_et)
                                )
                            }
                            onClipMode(false)
                            timeline?.scrollToRightNearestSection(
                                timeline!!.centerTime,
                                mCameraInfo!!.channelNo
                            )
                        }
                    }
                })
        }
    }

    /**
     * Saves a clip from all channels. The checks, in order: the end must be after the start, the
     * span must be at most 600,000 ms (0 to 600,000 passes, 0 to 600,001 returns silently), the
     * camera must exist and not be in AP mode, and the timeline must hold a record for the range.
     */
    private fun makeSaveTaskExecute(startTime: Long, endTime: Long, videoName: String) {
        if (endTime <= startTime) return
        if (endTime - startTime > 600_000L) {
            return
        }
        if (mCameraInfo == null || mCameraInfo!!.isApMode)
            return
        val mArchiveRecord = timeline?.getTimelineRecord(startTime, endTime) ?: return

        // One event info object is built from the range and record and shared by every channel's
        // task, so they all carry the same title and times.
        val eventInfo = SimpleEventInfo(
            mCameraInfo!!.srcId,
            startTime,
            endTime,
            videoName,
            mArchiveRecord.isEvent,
            mCameraInfo!!.region
        )
        SystemUtils.showProgressCircle(activity, getString(R.string.record_page_file_save))
        val defName = DateTimeHelper.formatClipTitle(activity, eventInfo.startTime)
        // An empty name from the dialog is replaced by a title formatted from the start time.
        if (TextUtils.isEmpty(eventInfo.title)) {
            eventInfo.title = defName
        }
        // Only this channel "2" task hides the progress circle, shows the toast and leaves clip
        // mode; the other channels' tasks have empty callbacks.
        TimeLineMakeClipTask(
            "2", mDeviceData, eventInfo, mCameraInfo!!
        ) { _, _, _ ->
            activity?.runOnUiThread {
                SystemUtils.hideProgressCircle()
                ToastUtils.showShort(R.string.processed_check_it_later_in_the_cloud_album)
                onClipMode(false)
            }
        }.start()

        // Channel "2" is filtered out because it has already been started above. If there is no
        // player config, the method returns after starting only the "2" task.
        val clipChannelIds = MultiPlayerConfig.getConfig(mCameraInfo!!)?.configs?.map { it.channelID }?.filter { it != "2" } ?: return
        for (channelId in clipChannelIds) {
            TimeLineMakeClipTask(
                channelId, mDeviceData, eventInfo, mCameraInfo!!
            ) { _, _, _ -> }.start()
        }
    }

    /**
     * Creates the presenter on the first call, even when the call leaves clip mode. The delete
     * button's visibility depends only on SD-card mode, not on isMode.
     */
    private fun onClipMode(isMode: Boolean) {
        if (mClipPresenter == null) {
            mClipPresenter = LivePopClipPresenter(activity, mCameraInfo, false, onClipCallback)
        }

        viewBinding.clipEditMode.visibility = if (isMode) View.VISIBLE else View.GONE
        viewBinding.deleteButton.visibility = if (!viewModel.isPlayWithSDCard(mCameraInfo)) View.VISIBLE else View.GONE
        viewBinding.btnClip.visibility = if (!isMode) View.VISIBLE else View.GONE

        timeline?.let {
            if (isMode) {
                // The presenter is placed below the timeline with an offset of root height minus
                // timeline bottom minus top padding minus min(nav bar, 50). Example: 2000 − 1400 −
                // 0 − 50 = 550 when the nav bar is 120.
                val buttonHeight = Math.min(BarUtils.getNavBarHeight(), 50)
                mClipPresenter?.showAsBottom(
                    viewBinding.flTimeline,
                    viewBinding.root.height - viewBinding.flTimeline.bottom - viewBinding.root.paddingTop - buttonHeight
                )
                viewBinding.btnDate.isEnabled = false
                timeline!!.setManagerMode(true)
                // The selection starts at the timeline's current center time; the presenter
                // updates it later through the callbacks.
                timeline!!.setSelectedStartTime(timeline!!.centerTime)
                // Emits a PlayerFunctionUI whose third argument is false while clip mode is on and
                // true when it ends; the date button is locked in the same way.
                viewModel.operateSettingForUI.emitBy(PlayerFunctionUI(null, null, false))
            } else {
                if (timeline!!.isManagerMode) {
                    timeline!!.setManagerMode(false)
                }
                viewBinding.btnDate.isEnabled = true
                viewModel.operateSettingForUI.emitBy(PlayerFunctionUI(null, null, true))
                mClipPresenter?.dismiss()
            }
        }
    }

    /**
     * Each collector is tied to lifecycleScope. A Playing event reads isLive as the last BLive
     * event left it, so before any BLive arrives the default true keeps clipping disabled. The
     * second value of each pair is cast to Boolean.
     */
    private fun bindPlayerStatus() {
        viewModel.playerStatusEvent.collect(lifecycleScope) { newStatus ->
            when (newStatus.first) {
                PlayerStatus.BLive -> {
                    isLive = newStatus.second as Boolean
                }
                PlayerStatus.Playing -> {
                    // Clipping is only possible in playback once playing has started
                    viewBinding.btnClip.isEnabled = !isLive && newStatus.second as Boolean
                }
                else -> null
            }

        }

        // Each SD-card status update redraws the unusable-timeline tip and the date button state.
        viewModel.sdcardStatus.collect(lifecycleScope) {
            updateTimelineUnusableTip()
        }
    }

    /**
     * Normal events change the date button only for times above 0. DateChanged also sets the
     * floating label's text and its event icons.
     */
    private fun bindTimelineEvent() {
        viewModel.timelineEvent.collect(lifecycleScope) { pair ->
            when (pair.first) {
                TimelineEventType.Normal -> {
                    val time = pair.second.time
                    if (time > 0) {
                        val dateDay = DateTimeHelper.formatScrollDateDay(time)
                        viewBinding.btnDate.text =
                            if (SystemUtils.isToday(time)) resources.getText(R.string.common_today) else dateDay
                    }
                }

                TimelineEventType.ScrollStateChanged -> {
                    // The scroll state is carried in the event's time field
                    when (pair.second.time.toInt()) {
                        1 -> {
                            viewBinding.txtPopTimelineTypeTime.clearAnimation()
                            viewBinding.txtPopTimelineTypeTime.visibility = View.VISIBLE
                        }
                        2 -> {
                            viewBinding.txtPopTimelineTypeTime.visibility = View.VISIBLE
                        }
                        3 -> {
                            viewBinding.txtPopTimelineTypeTime.clearAnimation()
                            viewBinding.txtPopTimelineTypeTime.startAnimation(getFadeOutAnim())
                        }
                    }
                }
                TimelineEventType.DateChanged -> {
                    mCameraInfo?.run {
                        val timeStamp = pair.second.time

                        val mDateDay = DateTimeHelper.formatScrollDateDay(timeStamp)
                        viewBinding.btnDate.text =
                            if (SystemUtils.isToday(timeStamp)) resources.getText(R.string.common_today) else mDateDay

                        val dateText = DateTimeHelper.formatScrollDate(timeStamp)

                        // Icons are looked up only when the timeline has a record at that time;
                        // otherwise, or when no icons come back, any old icons are cleared.
                        if (timeline?.findRecordByTime(timeStamp) != null) {
                            val drawables = eventType2IconResId(
                                TimelineDataManager.searchEventTypes(
                                    timeStamp,
                                    channelNo,
                                    isSdcard,
                                    timeline?.availableEventTypes
                                )
                            )
                            if (drawables != null) {
                                viewBinding.txtPopTimelineTypeTime.setLeftDrawables(*drawables)
                            } else {
                                viewBinding.txtPopTimelineTypeTime.clearLeftDrawables()
                            }
                        } else {
                            viewBinding.txtPopTimelineTypeTime.clearLeftDrawables()
                        }

                        viewBinding.txtPopTimelineTypeTime.text = dateText
                    }
                }
                else -> null
            }
        }
    }

    /**
     * during is in seconds. A value above 600 shows the presenter's over-length tip and stops; 600
     * itself passes, which matches the 600,000 ms limit in makeSaveTaskExecute.
     */
    private fun showConfirmClipDialog() {
        val timeInfo = mClipPresenter?.getInfo() ?: return
        val startTime = timeInfo.startTime
        val during = timeInfo.during
        val endTime = startTime + during * 1000

        if (during > 600) {
            mClipPresenter?.setOverTipShow(true)
            return
        } else {
            mClipPresenter?.setOverTipShow(false)
        }

        val defaultImgRes: DeviceItemRes? = mCameraInfo?.getDeviceItemRes()

        context?.let { ctx ->
            val builder = ClipDialog.Builder(ctx)
            builder.setVideoName(
                    DateTimeHelper.formatDateTimeForEventsName(
                        startTime,
                        TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timezone))
                    )
                )
                .setDuration(mClipPresenter?.durationString)
                .setOnPisiviteClickListener { _: DialogInterface?, _: Int ->
                    makeSaveTaskExecute(startTime, endTime, builder.editContent)
                }
                .setDefaultImageRes(defaultImgRes?.defaultImg ?: DeviceItemRes.IPC.defaultImg)
                .create()
                .show()
            val record = mClipPresenter?.archiveRecord
            if (record != null) {
                val startAt = if (record.startsAt() != startTime) record.startsAt() else startTime
                // The thumbnail URL comes from the record's download server and start time. With
                // no record, the cached bitmap for the camera and channel is shown instead.
                val imageUrl = ASCManager.formatDownloadSectionUrl(
                    record.downloadServer,
                    startAt,
                    mCameraInfo?.srcId,
                    ""
                )
                Picasso.get().load(imageUrl).placeholder(R.mipmap.home_list_preview_camera).into(builder.imageView)
            } else {
                builder.imageView?.setImageBitmap(DHThumbnailManager.getInstace().getBitmapFromLruCache(mCameraInfo?.srcId, mCameraInfo?.channelNo ?: Integer.MIN_VALUE))
            }
            // Cameras with a tall preview get a 16:18 image ratio; the changed layout params are
            // assigned back so the view picks them up.
            if (mCameraInfo?.hasTallPreview() == true) {
                builder.imageView?.run {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.dimensionRatio = "16:18"
                    }.also {
                        layoutParams = it
                    }
                }

            }

        }

    }


    /**
     * Any earlier helper is hidden and replaced, so only one date dialog is open at a time. The
     * controller bar's auto-hide countdown is cancelled while the dialog is open, and closing the
     * dialog asks for the bar to show again.
     */
    private fun showDateSelectedDlg() {
        if (mCameraInfo == null) return

        mDateTimerPopupHelper?.hideDateDialog()
        mDateTimerPopupHelper = null
        mDateTimerPopupHelper = DateTimerPopupHelper(activity, mCameraInfo, true, true) {
            showDateSelectedDlgResult(it)
        }
        viewModel.cancelHideControllerBarTime.emitBy(System.currentTimeMillis())
        Logger.debug(TAG, "layout_debug 日历显示，取消控制栏自动隐藏倒计时")
        mDateTimerPopupHelper?.setOnDismissListener {
            Logger.debug(TAG, "layout_debug 日历关闭，恢复控制栏自动隐藏逻辑")
            viewModel.showControllerBarEvent.emitBy(true)
        }
        // Passes the timeline center (or -1 when there is no timeline), the SD-card mode and the
        // SD-card event days as a comma-joined string, which is null when the view model has none.
        mDateTimerPopupHelper?.show(
            viewBinding.root,
            timeline?.centerTime ?: -1L,
            isSdcard,
            viewModel.sdCardEventDays?.joinToString(","),
        )
    }

    /**
     * Rejects dates older than the camera's timeline scale. With 7 days, the limit is now minus 7
     * × 86400 × 1000 = 604,800,000 ms, so picking 8 days back shows a toast and does not scroll.
     */
    private fun showDateSelectedDlgResult(timeStamp: Long) {
        if (timeStamp < (Date().time - (mCameraInfo?.getTimelineScaleDay() ?: 0) * 86400 * 1000L)
        ) {
            UIApiUtils.showNewStyleToast(
                mContext,
                mContext.getString(R.string.live_no_video_available),
                Toast.LENGTH_SHORT
            )
            return
        }

        val date = DateTimeHelper.formatScrollDateDay(timeStamp)
        viewBinding.btnDate.text =
            if (SystemUtils.isToday(timeStamp)) resources.getText(R.string.common_today) else date
        timeline?.scrollToDay(timeStamp, true)

    }


    /**
     * On confirm, deletes the presenter's current selection; if the presenter or its info is null,
     * the dialog just closes.
     */
    private fun showDeleteConfirmDialog() {
        UIApiUtils.createAlertBuilder(context)
            .setTopTitle(R.string.message_delete_dialog_title)
            .setMessage(R.string.live_delete_timeline_tip)
            .setNegativeButton(R.string.motion_region_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.dl_confirm) { dialog, _ ->
                dialog.dismiss()
                val timeInfo = mClipPresenter?.getInfo()
                timeInfo?.let {
                    val startTime = it.startTime
                    val endTime = it.during * 1000 + startTime
                    makeDeleteTaskExecute(startTime, endTime)

                }
            }.create().show()
    }

    /**
     * The popup starts from the timeline's current filter, and whatever list the user picks is
     * passed straight to the timeline.
     */
    private fun showEventTypeFilterDialog() {
        mCameraInfo?.let {
            val window = EventTypePopupWindow(
                activity,
                it,
                isSdcard,
                timeline?.filterEventTypes
            ) { list ->
                timeline?.setFilterEventTypes(list)
            }
            window.showAsDropUp(viewBinding.root)
        }
    }

    /**
     * Formatting is launched in lifecycleScope on Main.immediate, so it ends with the fragment's
     * lifecycle. The dialog closes right after the launch, without waiting for the format to
     * finish.
     */
    private fun showFormatSDCardDialog() {
        CommonAlertDialog(mActivity) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.sdcard_should_format)
            setOnPositiveClickListener {
                mCameraInfo?.let { cameraInfo ->
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        viewModel.formatSdCard(cameraInfo)
                    }
                }
                dismiss()
            }
        }.show()
    }

    /**
     * Uses the same 10-minute limit as saving but shows a too-long toast instead of failing
     * silently. Clip mode ends before the download screen opens.
     */
    private fun startSdCardDownerActivity(startTime: Long, endTime: Long, videoName: String?) {
        if (endTime - startTime > 600_000L) {
            ToastUtils.showShort(R.string.video_to_long)
            return
        }
        onClipMode(false)
        SdCardDownerActivity.start(
            activity,
            mCameraInfo?.srcId,
            startTime,
            endTime,
            videoName,
            playersCount
        )

    }

    /**
     * Chooses one of three states: SD-card mode where isSdCardAbnormalWithStatus returns false,
     * cloud mode without service, or usable. The first two show the status panel and lock the date
     * button; the last hides the panel.
     */
    private fun updateTimelineUnusableTip() {
        mCameraInfo?.let { mCameraInfo ->
            if (isSdcard && !mCameraInfo.isSdCardAbnormalWithStatus(viewModel.sdcardStatus.value)) {
                viewBinding.layTimelineStatus.visibility = View.VISIBLE

                viewBinding.imgTimelineStatus.setImageResource(R.drawable.pic_nosdcard)
                if (AppSetting.isForAppStore) {
                    // 上架版本关闭按钮开关
                    viewBinding.txtTimelineTip.visibility = View.GONE
                    viewBinding.btnTimelinePurchase.visibility = View.GONE
                } else {
                    viewBinding.txtTimelineTip.visibility = View.VISIBLE
                    // Status 4 switches the texts to the format prompt; the same status makes the
                    // purchase button open the format dialog in initViews.
                    if (getSdCardStatus() == 4) {
                        viewBinding.txtTimelineTip.setText(R.string.detected_sdcard_format_abnormality)
                        viewBinding.btnTimelinePurchase.setText(R.string.sdcard_status_format_ed)
                    } else {
                        viewBinding.txtTimelineTip.setText(
                            when {
                                // The 4G camera check comes first, so such cameras get their own
                                // hint even when the status is 2.
                                mCameraInfo.isG4IOTCamera() -> {
                                    R.string.sdcard_play_back_no_card_hint_4G
                                }
                                getSdCardStatus() == 2 -> {
                                    R.string.sdcard_play_back_card_error_hint2
                                }
                                else -> {
                                    R.string.sdcard_play_back_no_card_hint2
                                }
                            }
                        )

                        viewBinding.btnTimelinePurchase.run {
                            if (!mCameraInfo.isCloudFree()) {
                                setText(R.string.tip_purchase_try)
                            } else {
                                setText(R.string.tip_purchase_free)
                            }
                        }
                    }
                    // Runs after the texts are chosen, so AP-mode and 4G cameras hide the button
                    // whatever text it was given.
                    viewBinding.btnTimelinePurchase.visibility =
                        if (mCameraInfo.isApMode || mCameraInfo.isG4IOTCamera()) View.GONE else View.VISIBLE

                }

                viewBinding.btnDate.isEnabled = false
            } else if (!isSdcard && !hasService) {
                viewBinding.layTimelineStatus.visibility = View.VISIBLE
                viewBinding.imgTimelineStatus.setImageResource(R.drawable.pic_nocloud)
                viewBinding.txtTimelineTip.visibility = View.VISIBLE
                viewBinding.txtTimelineTip.setText(if (mCameraInfo.isPrivateShare()) R.string.tip_from_private_share_no_cloud else R.string.tip_no_cloud)
                viewBinding.btnTimelinePurchase.run {
                    if (!mCameraInfo.isCloudFree()) {
                        setText(R.string.tip_purchase)
                    } else {
                        setText(R.string.tip_purchase_free)
                    }

                }
                viewBinding.btnTimelinePurchase.visibility =
                    if (mCameraInfo.isPrivateShare()) View.GONE else View.VISIBLE
                viewBinding.btnDate.isEnabled = false
            } else {
                viewBinding.btnDate.isEnabled = true
                viewBinding.layTimelineStatus.visibility = View.GONE
            }
            // Runs last and so overrides every branch above, hiding both the tip and the button.
            if (AppSetting.hideCloud()) {
                viewBinding.txtTimelineTip.visibility = View.GONE
                viewBinding.btnTimelinePurchase.visibility = View.GONE
            }

        }

    }

    /**
     * A view can have only one parent, so the shared timeline is detached from any other container
     * before it is added here to fill flTimeline. The SD-card mode is applied on every call.
     */
    fun addTimeline() {
        timeline?.run {
            setSDCard(isSdcard)
            if (viewBinding.flTimeline.indexOfChild(this) == -1) {
                (parent as? ViewGroup)?.removeView(this)
                viewBinding.flTimeline.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * Always leaves clip mode and asks for the tab to close. If the timeline is attached and the
     * view model is not live, the timeline is moved back to now, a ScrollToEnd event is sent, and
     * the view is detached so another host can add it. The method always returns true.
     */
    override fun onBackPressed(): Boolean {
        onClipMode(false)
        viewModel.closeTabEvent.emitBy(true)

        timeline?.run {
            if (viewBinding.flTimeline.indexOfChild(this) != -1 && !viewModel.isLive) {
                this
            } else {
                null
            }
        }?.also {
            it.updSliderTimestamp(System.currentTimeMillis())
            it.gotoNowPlaying()
            viewModel.timelineEvent.emitBy(TimelineEventType.ScrollToEnd to TimelineEvent())
            viewBinding.flTimeline.removeView(it)
        }

        // If the presenter is still showing, player functions are switched back on before it is
        // dismissed.
        mClipPresenter?.run {
            if (this.isShowing) this else null
        }?.also {
            viewModel.operateSettingForUI.emitBy(PlayerFunctionUI(null, null, true))
            it.dismiss()
        }
        return true
    }


    /**
     * The binding must be assigned before initViews. The view model gets the SD-card mode and a
     * first Normal event with autoStart before the collectors start.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragGunballPlaybackBinding.inflate(layoutInflater, container, false).let {
        viewBinding = it
        initViews()
        viewModel.setPlayBackSDCardMode(isSdcard)
        viewModel.timelineEvent.emitBy(TimelineEventType.Normal to TimelineEvent(-1, autoStart = true))
        bindTimelineEvent()
        bindPlayerStatus()
        viewBinding.root
    }


    /**
     * Computed on each read, so a change in the camera's cloud service shows up on the next click
     * or tip refresh.
     */
    private val hasService get() = mCameraInfo?.hasAvailableCloudService() == true

    /**
     * Called from outside this class; it does nothing until onClipMode has created the presenter.
     */
    fun onSelectedTimeChanged(clipDragInfo: NewTimeline.ClipDragInfo, archiveRecord: ArchiveRecord?) {
        mClipPresenter?.onSelectedTimeChanged(clipDragInfo, archiveRecord)
    }


    /**
     * Set only by the full constructor; it decides between SD-card and cloud behavior throughout
     * the class.
     */
    private var isSdcard = false
    private fun initTimelineChecker() {
        viewBinding.btCheckTimelineData.visibility = View.VISIBLE
        // Each click runs the timeline data check against the view model's timeline worker in the
        // current SD-card or cloud mode, with interval = 1000 passed to the onClick helper.
        viewBinding.btCheckTimelineData.onClick(interval = 1000) {
            timelineDateChecker.checkTimelineDataAndShow(mActivity, viewModel.timelineWorker, isSdcard)
        }
    }

    companion object {
        private const val TAG = "MultiChannelPlayBackFrag"
    }


}
