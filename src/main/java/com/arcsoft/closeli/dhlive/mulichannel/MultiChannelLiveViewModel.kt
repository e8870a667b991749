/*
 * Holds the state and one-shot events that the views of a multi-channel live screen share, and
 * builds some of those views' controls. State flows keep current values such as signal level,
 * battery, screen mode and player layout, while shared flows carry events that views emit and
 * collect. The HD, speed and icon buttons built here turn clicks and long presses into
 * operateSetting events. The playback speed popup stores the chosen speed separately for cloud and
 * SD card playback, then sends the matching rate on playBackSpeedEvent. Suspend methods set the
 * gun-ball link on the device and format the SD card.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewAdapter
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.privarex.dhlive.common.TimelineEvent
import com.arcsoft.privarex.dhlive.common.TimelineEventType
import com.arcsoft.closeli.dhlive.common.TimelineRecord
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getPlayBackSpeed
import com.arcsoft.closeli.utils.ex.getPlayBackSpeedForwardRate
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger

import app.device.supportsHdv3
import app.device.supportsWakeup


import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Most fields are flows with default settings. MutableSharedFlow() keeps no replay, so a collector
 * sees only events emitted after it subscribes. MutableStateFlow always holds a latest value,
 * which a new collector receives first and which repeats of the same value do not re-send.
 */
class MultiChannelLiveViewModel : LivePreviewViewModel() {
    companion object {
        private const val TAG = "MultiChannelLiveViewModel"
    }

    val closeTabEvent: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val goToCloudPlayback: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val goToPtzList: MutableSharedFlow<String> = MutableSharedFlow()
    val directToPtzListFrag: MutableSharedFlow<PtzController> = MutableSharedFlow()

    val hideSmallPlayer: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val operateSetting: MutableSharedFlow<Pair<PlayerOperateMenu, Any>> = MutableSharedFlow()

    val operateSettingForUI: MutableSharedFlow<PlayerFunctionUI> = MutableSharedFlow()

    val lifecycleEvent: MutableSharedFlow<PlayerLifecycle> = MutableSharedFlow()

    val playerStatusEvent: MutableSharedFlow<Pair<PlayerStatus, Any>> = MutableSharedFlow()

    /**
     * Starts at -1 until a level is set, so collectors get -1 before any real reading.
     */
    val deviceSignalLevel: MutableStateFlow<Int> = MutableStateFlow(-1)

    val deviceBatteryInfo: MutableStateFlow<DeviceBatteryInfo?> = MutableStateFlow(null)

    val playingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val timelineRecordSelected: MutableSharedFlow<TimelineRecord> = MutableSharedFlow()
    val timelineEvent: MutableSharedFlow<Pair<TimelineEventType, TimelineEvent>> = MutableSharedFlow()

    val picFocus: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val opticalZoom: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val scaleRationEvent: MutableSharedFlow<Float> = MutableSharedFlow()

    val enablePicFocusEvent: MutableSharedFlow<PicFocusWrapper> = MutableSharedFlow()

    val playFunctionEvent: MutableSharedFlow<PlayerFunType> = MutableSharedFlow()

    val addMealClickEvent: MutableSharedFlow<Unit> = MutableSharedFlow()

    val refreshPlayerEvent : MutableSharedFlow<Boolean> = MutableSharedFlow()

    val cancelHideControllerBarTime: MutableSharedFlow<Long> = MutableSharedFlow()

    val showControllerBarEvent: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val mainStatusViewFlow: MutableStateFlow<Int> = MutableStateFlow(0)

    val bottomFragState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val showVideoDetailsInfoEvent: MutableSharedFlow<Long> = MutableSharedFlow()

    val showStatusView: MutableSharedFlow<Boolean> = MutableSharedFlow()

    val showFunctions: MutableStateFlow<Boolean> = MutableStateFlow(true)

    val multiPlayerFlowType: MutableStateFlow<MultiPlayerFlowType> = MutableStateFlow(MultiPlayerFlowType.Linear)

    val multiPlayerLandFlowType: MutableStateFlow<MultiPlayerLandFlowType> = MutableStateFlow(MultiPlayerLandFlowType.Grid)

    val portraitDoorbellPlayerType: MutableStateFlow<PortraitDoorbellPlayerType> = MutableStateFlow(PortraitDoorbellPlayerType.Full)

    val realChannel3MergedPtzState: MutableSharedFlow<Int> = MutableSharedFlow()
    val merged4To2channelPtzState: MutableSharedFlow<Int> = MutableSharedFlow()

    /**
     * The field is assigned before the event goes out, so a collector that reads
     * isShowControllerBar sees the new value. Unlike a state flow, every assignment emits, even
     * one that repeats the current value.
     */
    var isShowControllerBar: Boolean = true
        set(value) {
            field = value
            Logger.info(TAG, "MultiChannelLiveViewModel#showControllerBarEvent- emit $value")
            showControllerBarEvent.emitBy(value)
        }

    /**
     * Every assignment, repeated or not, posts Pair(PlayerStatus.BLive, value) on
     * playerStatusEvent after storing it.
     */
    var isLive: Boolean = true
        set(value) {
            field = value
            playerStatusEvent.emitBy(Pair(PlayerStatus.BLive, value))
        }

    var idleInLand = false

    /** The players show one stream small over the other (the players set it as they lay out). */
    var isSmallPlayer = false

    val screenMode: MutableStateFlow<ScreenMode> =  MutableStateFlow(ScreenMode.Portrait)

    val tempHumiNotifyEvent: MutableSharedFlow<ArrayList<LiveTempHumiViewBinder.TemperHumidityNotifyType>> = MutableSharedFlow()

    var showPlayBackStatus = false
    var toSetting = false
    val playBackSpeedEvent: MutableSharedFlow<Float> = MutableSharedFlow()
    var currentPlaySpeed = 1.0

    /**
     * The cloud and SD card speed positions are indexes into the speed list the popup shows. Both
     * start at 1, and they are kept apart so that switching source does not carry one source's
     * choice over to the other.
     */
    var mCurrentCloudSpeedPosition = 1

    var mCurrentSDCardSpeedPosition = 1

    /**
     * The default false selects the cloud position.
     */
    fun getCurrentSpeedPosition(isPlayWithSDCard: Boolean = false): Int {
        return if (isPlayWithSDCard) {
            mCurrentSDCardSpeedPosition
        } else {
            mCurrentCloudSpeedPosition
        }
    }

    /**
     * Both positions go back to 1, but only the cloud rate is emitted. For example, after the SD
     * card was at 3, a reset leaves both at 1 and emits getPlayBackSpeedForwardRate(1).
     */
    fun resetCurrentSpeedPosition() {
        mCurrentCloudSpeedPosition = 1
        mCurrentSDCardSpeedPosition = 1
        playBackSpeedEvent.emitBy(getPlayBackSpeedForwardRate(getCurrentSpeedPosition()))
    }

    /**
     * Only the chosen source's position changes. The rate is looked up with that source's flag, so
     * setCurrentSpeedPosition(2, true) sets the SD card position to 2, leaves cloud as it was, and
     * emits getPlayBackSpeedForwardRate(2, true).
     */
    fun setCurrentSpeedPosition(position: Int, isPlayWithSDCard: Boolean = false) {
        if (isPlayWithSDCard) {
            mCurrentSDCardSpeedPosition = position
        } else {
            mCurrentCloudSpeedPosition = position
        }
        playBackSpeedEvent.emitBy(getPlayBackSpeedForwardRate(getCurrentSpeedPosition(isPlayWithSDCard), isPlayWithSDCard))
    }

    private var mSpeedAdapter: RecyclerViewAdapter<String, *>? = null
    private var mBackSpeedPop: PopupWindow? = null
    /**
     * Records the source of the latest showSpeedPop call. The reused popup's row binding and click
     * listener read this field instead of a captured local, because a local would keep the source
     * of the show that built them.
     */
    private var mSpeedPopPlayWithSDCard = false
    /**
     * Dismisses only when the speed button is being hidden, and does nothing if the popup was
     * never built.
     */
    fun hideBackSpeedPop(showPlayBackSpeedBtn: Boolean) {
        if (!showPlayBackSpeedBtn) {
            mBackSpeedPop?.dismiss()
        }
    }

    /**
     * Returns null for any menu other than HD and Speed, and for HD when checkCanShowVideoQuality
     * rejects the camera. With a null cameraInfo the HD item is still returned, keeping the
     * layout's own text. Weight 1 makes the items share the row's width equally.
     */
    fun initTextItemView(menu: PlayerOperateMenu, parent: ViewGroup, cameraInfo: CameraInfo?): View? {
        val context = parent.context
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_live_function, parent, false)
        val layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            1.0f
        )
        layoutParams.gravity = Gravity.CENTER
        // The menu is kept as the tag so the caller can tell the item views apart.
        itemView.tag = menu
        itemView.layoutParams = layoutParams
        when(menu){
            PlayerOperateMenu.HD -> {
                if (cameraInfo != null) {
                    if (!checkCanShowVideoQuality(cameraInfo)) return null
                    itemView.findViewById<View>(R.id.txt_name).run { initVideoQuality(this as TextView, cameraInfo) }
                }
            }
            PlayerOperateMenu.Speed -> {
                itemView.findViewById<TextView>(R.id.txt_name).run {
                    // The speed label starts as getPlayBackSpeed(1), whatever position is stored.
                    text = getPlayBackSpeed(1)
                }
            }
            else -> return null
        }
        // The click sends the item's selected state at the moment of the click; nothing here
        // toggles isSelected.
        itemView.setOnClickListener {
            operateSetting.emitBy(Pair(menu, itemView.isSelected))
        }

        return itemView
    }

    /**
     * The label is an entry of mHDStrTip chosen by the camera's current quality. In the two-level
     * case the text is set only when both the supported and the current quality strings are
     * non-empty; otherwise it is left unchanged.
     */
    private fun initVideoQuality(view: TextView, cameraInfo: CameraInfo?) {
        if (cameraInfo != null) {
            // 3档画质
            if (cameraInfo.supportsHdv3) {
                val curr = initHDVideo3Supports(cameraInfo)
                view.text = mHDStrTip?.get(curr)
            } else { // 2 档画质
                if (!TextUtils.isEmpty(cameraInfo.videoQualitySupports) && !TextUtils.isEmpty(
                        cameraInfo.currentVideoQuality
                    )
                ) {
                    Logger.info("MultiChannelLiveFragment", "cameraInfo hd: ${cameraInfo.currentVideoQuality}")
                    val position = cameraInfo.videoQualitySupports?.let {
                        cameraInfo.currentVideoQuality?.let { it1 ->
                            initVideoQualitySupports(
                                it,
                                it1
                            )
                        }
                    }
                    view.text = mHDStrTip?.get(position!!)
                }
            }
        }
        // The HD UI event is emitted on every path, including when no label was set.
        operateSettingForUI.emitBy(PlayerFunctionUI(PlayerOperateMenu.HD, true))
    }

    /**
     * Always returns a view, never null. AudioTalk works as press-and-hold, and every other menu
     * emits its selected state on click.
     */
    fun initImageItemView(menu: PlayerOperateMenu, parent: ViewGroup, timeline: NewTimeline?): View? {
        val context = parent.context
        val itemView = ImageViewWithLongClick(context).apply {

            val layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                1F
            )
            setImageResource(menu.iconRes)
            tag = menu
            // The icon reads out its menu's name (the placeholder art carries no word).
            contentDescription = menu.name
            setLayoutParams(layoutParams)

            if (menu == PlayerOperateMenu.AudioTalk) {
                // A long press sends (AudioTalk, true) and the end of that press sends (AudioTalk,
                // false), so collectors see a start and stop pair.
                setOnLongClickListener(object : ImageViewWithLongClick.OnLongClickListenerEx {
                    override fun onLongClick(v: View?): Boolean {
                        operateSetting.emitBy(Pair(menu, true))
                        return false;
                    }

                    override fun onLongClickEnd(v: View?) {
                        operateSetting.emitBy(Pair(menu, false))
                    }

                })
            }else{
                // VoiceChanger posts its UI event as soon as its icon is built, before any click.
                if (menu == PlayerOperateMenu.VoiceChanger) {
                    operateSettingForUI.emitBy(PlayerFunctionUI(menu))
                }
                setOnClickListener {
                    operateSetting.emitBy(Pair(menu, isSelected))
                }
            }
            // StartAndPause starts selected. It is hidden when there is no timeline or the
            // timeline is in live mode, and shown only in playback.
            if (menu == PlayerOperateMenu.StartAndPause){
                isSelected = true
                visibility = if (timeline == null || timeline.isbLiveMode()) View.GONE else View.VISIBLE
            }
        }
        return itemView
    }

    fun onToggleVideoDetailsInfo(){
        // The payload is the current time in milliseconds, so each toggle carries its own value.
        showVideoDetailsInfoEvent.emitBy(System.currentTimeMillis())
    }

    /**
     * The new value is written into the cached profile before the device call, so readers see it
     * at once. It stays only if the device returns 0, and then it is also saved to the profile
     * path on the server. Any other result puts the earlier cached value back. If the cached
     * dvc_gblzoom is null, the cache writes are skipped but the device call still runs.
     */
    suspend fun setGunBallLink(value: String, cameraInfo: CameraInfo) {
        var mTempLinkValue = cameraInfo.settingProfile?.general?.dvc_gblzoom?.value
        cameraInfo.settingProfile?.general?.dvc_gblzoom?.value = value
        val result = CLXDeviceSession(cameraInfo).busyStream.setGunballLink(cameraInfo.srcId, value)
        Logger.info("GunballViewModel", "setGunBallLink result: $result")
        if (result == 0) {
            // 设置枪球联动
            val dvcGblZoom = DvcGblZoom().apply { setValue(value) }
            // The save result is only logged, so a failed save leaves the device and cache changed
            // without any rollback.
            Privarex.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo, "profile/general/dvc_gblzoom", dvcGblZoom, object : CLCallback<EsdRequestResult> {
                override fun onResponse(result: EsdRequestResult?) {
                    Logger.info("saveSettingByPath", "result ${result?.failflag}")
                }

            })
        } else {
            cameraInfo.settingProfile?.general?.dvc_gblzoom?.value = mTempLinkValue
        }
    }

    fun showSpeedPop(anchorView: View,cameraInfo: CameraInfo?) {
        val isPlayWithSDCard = isPlayWithSDCard(cameraInfo)
        mSpeedPopPlayWithSDCard = isPlayWithSDCard
        // The popup and its adapter are built on the first call, and again when the anchor's
        // context changes, and reused otherwise. The
        // speed list is reloaded on every show because cloud and SD card playback can offer
        // different speed lists.
        if (mBackSpeedPop == null || mBackSpeedPop?.contentView?.context !== anchorView.context) {
            mBackSpeedPop = PopupWindow(anchorView.context).apply {
                setFocusable(true)
                // A BitmapDrawable with no bitmap draws nothing, giving the popup a background
                // that shows only its content.
                setBackgroundDrawable(BitmapDrawable(anchorView.context.resources, null as Bitmap?))
                setOutsideTouchable(false)
                setAnimationStyle(R.style.MessagePopupWindowAnimRevert)
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                contentView = LayoutInflater.from(anchorView.context)
                    .inflate(R.layout.dh_ref_live_pop_list, null)
                val recyclerView = contentView.findViewById<View>(R.id.recyclerView) as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(anchorView.context)
                val adapter = RecyclerViewAdapter(
                        anchorView.context,
                        getPlayBackSpeed(isPlayWithSDCard).toMutableList()
                ) { parent, viewType ->
                    object : RecyclerViewHolder<String>(
                            LayoutInflater.from(anchorView.context)
                                    .inflate(R.layout.dh_ref_live_pop_list_item, parent, false)
                    ) {
                        private var mTxtView: TextView? = null
                        override fun initView(itemView: View) {
                            super.initView(itemView)
                            mTxtView = itemView.findViewById<View>(R.id.txt) as TextView
                        }

                        override fun onBind(position: Int, item: String?) {
                            super.onBind(position, item)
                            mTxtView?.run {
                                text = item
                                // Highlights the row whose index matches the stored position for
                                // the current show's source.
                                isSelected = position == getCurrentSpeedPosition(mSpeedPopPlayWithSDCard)
                            }
                        }
                    }
                }.apply {
                    setOnItemClickListener(object :
                            RecyclerViewAdapter.OnItemClickListener<String> {
                        override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, item: String) {
                            // The choice is stored and emitted, the rows are rebound to move the
                            // highlight, and then the popup closes.
                            setCurrentSpeedPosition(position, mSpeedPopPlayWithSDCard)
                            mSpeedAdapter?.notifyDataSetChanged()
                            mBackSpeedPop?.dismiss()
                        }

                        override fun onItemLongClick(
                                holder: RecyclerView.ViewHolder,
                                position: Int,
                                item: String
                        ) {

                        }
                    })
                }
                mSpeedAdapter = adapter
                recyclerView.adapter = adapter
            }
        }
        mBackSpeedPop?.run {
            // The list is reloaded on every show, even right after it was built, so it matches
            // this show's source.
            mSpeedAdapter?.setDatas(getPlayBackSpeed(isPlayWithSDCard).toMutableList(),true)
            mSpeedAdapter?.notifyDataSetChanged()
            // Measuring with 0 for both specs is MeasureSpec.UNSPECIFIED, so the content reports
            // its natural size before it is placed.
            contentView.measure(0, 0)
            val measuredHeight = contentView.measuredHeight
            val measuredWidth = contentView.measuredWidth
            // The x offset centers the popup on the anchor. The y offset lifts it from the
            // anchor's bottom by the anchor's height, its own height and the corner radius,
            // placing it above the anchor with a gap. For an anchor of 100 by 40, a popup of 80 by
            // 200 and a radius of 8, the offsets are 50 - 40 = 10 and -40 - 200 - 8 = -248.
            showAsDropDown(anchorView, anchorView.measuredWidth / 2 - measuredWidth / 2, (-anchorView.measuredHeight - measuredHeight - anchorView.context.resources.getDimension(R.dimen.default_corner_radius)).toInt())
        }
    }

    /**
     * Formats the camera's SD card over the session the camera takes commands on (the stream for
     * cameras that wake, the command channel for the rest), then reads the card's state again.
     */
    suspend fun formatSdCard(cameraInfo: CameraInfo) {
        // Only the format call runs on the IO dispatcher. If the chosen session is null, the
        // format is skipped, but the refresh below still runs on the caller's context once the
        // call returns.
        withContext(Dispatchers.IO) {
            CLXDeviceSession(cameraInfo).run { if (cameraInfo.supportsWakeup) busyStream else cmdSession }
                ?.formatSDCard(cameraInfo.srcId)
        }
        refreshSDCardStatus(cameraInfo)
    }
}
