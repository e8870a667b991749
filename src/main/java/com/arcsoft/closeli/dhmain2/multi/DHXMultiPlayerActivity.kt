/*
 * Shows every camera from the device list as a live tile in a paged grid, treating each run of
 * four adapter positions as one page, and keeps only the current page's tiles shown. Tiles are
 * built once by selectCameras, then the base activity's device callbacks add, remove or notify
 * them; most list changes are wrapped in hidePage and showPage of the current page. Page changes
 * from MultiGridLayoutManager go through switchPage, which records the last shown page in mOldPage
 * so closeCurrentPage can close those tiles on destroy. One main-thread handler drives the
 * five-second title-bar auto-hide and the idle prompt, whose callback restarts the idle countdown,
 * and a lost network connection raises a single alert.
 */
package com.arcsoft.closeli.dhmain2.multi

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import device.isFakeThreeChannelCamera
import app.device.isMultiChannel
import device.isRealChannel3Merged
import app.device.isSingleChannelCamera
import device.isThreeChannelCamera
import app.video.CommonVideoView
import com.alibaba.android.arouter.facade.annotation.Route
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewAdapter
import com.arcsoft.closeli.databinding.DhMultiPlayerActivityBinding
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.closeli.dhlive.common.FakeThreeChannelCameraConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.RealChannel3MergedCameraConfig
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.closeli.dhlive.common.ThreeChannelCameraConfig
import com.arcsoft.closeli.dhlive.presenter.usecase.IdleDialogUseCase
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.ui.DragItemTouchHelperCallback
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.OSUtil
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.WakeupHelper
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.closeli.utils.ex.getIdleTime
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.dhmain2.multi.FourSplitScreenItem
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import device.CameraListener
import java.util.Date
import kotlin.math.ceil

@Route(path = "/video/splitScreen")
class DHXMultiPlayerActivity : CLDeviceBaseActivity() ,
    NetworkManager.INetworkStatusListener {
    companion object {
        private const val TAG = "DHXMultiPlayerActivity"
        /**
         * Companion-level flag, so every instance shares it; closeCurrentPage sets it so the close
         * runs once, and onResume clears it again.
         */
        private var isPageClosed = false
        /**
         * Delay in milliseconds (5 × 1000 = 5000) before the title bar hides itself, used by
         * onCreate and showTitleBar.
         */
        private const val DELAY_TIME = 5 * 1000
        /**
         * Message codes for mHandler: MESSAGE_HIDE_TITLE_BAR slides the title bar out and
         * MESSAGE_SHOW_IDLE_POP opens the idle prompt.
         */
        private const val MESSAGE_HIDE_TITLE_BAR = 2
        private const val MESSAGE_SHOW_IDLE_POP = 101
    }

    /**
     * Created on first use; onCreate calls setAlways and onDestroy calls clear, so the two calls
     * must stay paired.
     */
    private val mWakeLocker by lazy {
        WakeupHelper(applicationContext)
    }

    private val viewBinding by ActivityBinderLazy(DhMultiPlayerActivityBinding::class.java, this)

    /**
     * Its datas list is the one that all index and page math in this class reads, and the one the
     * drag callback reorders.
     */
    private val mAdapter: RecyclerViewAdapter<FourSplitScreenItem, MultiPlayerSubViewHolder> by lazy {
        RecyclerViewAdapter<FourSplitScreenItem, MultiPlayerSubViewHolder>(this, { parent, viewType ->
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dh_fragment_player, parent, false)
            MultiPlayerSubViewHolder(view).apply {
                // Each tile asks whether it sits on the current page through hasInCurrentPage,
                // passing its source id and channel.
                setOnShowListener { srcId, channelNo ->
                    hasInCurrentPage(srcId, channelNo)
                }
                // A non-recyclable holder is not handed to another item, so
                // findViewHolderForAdapterPosition keeps returning the tile bound to that item.
                setIsRecyclable(false)
            }
        })
    }
    /**
     * Owns currentPage, full mode and fullPosition; initViews attaches it and registers the page
     * listener.
     */
    val layoutManager = MultiGridLayoutManager(this)
    /**
     * Current network alert; replaced in wifiInvalid and dismissed in onDestroy.
     */
    private var alertDialog: Dialog? = null

    /**
     * Immersive sticky flags hide both system bars; reapplied from onCreate, onBackPressed and
     * onWindowFocusChanged.
     */
    private fun hideSystemNavBar() {
        window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide navigation bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or     // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Hides both page arrows; used when a tile enters full mode.
     */
    internal fun hideNavBar() {
        viewBinding.naviBarLeft.visibility = View.GONE
        viewBinding.naviBarRight.visibility = View.GONE
    }

    override fun getSrcId(): String? {
        return null
    }

    /**
     * Shows each arrow only when a page exists on that side; in full mode it returns and leaves
     * them as they are. Example: 9 items give ceil(9 / 4) = 3 pages, so page 0 shows only the
     * right arrow, page 1 both, and page 2 only the left.
     */
    internal fun showNavBar() {
        if (layoutManager.isFullMode()) {
            return
        }
        if (layoutManager.currentPage > 0) {
            viewBinding.naviBarLeft.visibility = View.VISIBLE
        } else {
            viewBinding.naviBarLeft.visibility = View.GONE
        }

        if (layoutManager.currentPage.toFloat() < ceil(mAdapter.itemCount / 4f) - 1) {
            viewBinding.naviBarRight.visibility = View.VISIBLE
        } else {
            viewBinding.naviBarRight.visibility = View.GONE
        }
    }

    //时间变化接收器
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reacts only to ACTION_DATE_CHANGED; registered in onCreate and unregistered in
        // onDestroy.
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.action, ignoreCase = true)) {
                updateDate()
            }
        }

    }


    /**
     * With no tiles the date text is cleared; otherwise it shows today's date in the system date
     * format.
     */
    private fun updateDate() {
        if (mAdapter.itemCount == 0) {
            viewBinding.multiPlayerTvDate.text = ""
        } else {
            viewBinding.multiPlayerTvDate.text =
                SystemUtils.getDateFormat(applicationContext).format(
                    Date()
                )
        }
    }

    /**
     * Page last shown by switchPage; hidePage uses it for the outgoing page and closeCurrentPage
     * closes its tiles.
     */
    private var mOldPage = 0

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_HIDE_TITLE_BAR) {
                hideTitleBar()
            }
            if (msg.what == MESSAGE_SHOW_IDLE_POP) {
                showRefreshPlayView()
            }
        }
    }

    /**
     * Opens the idle prompt; the lambda passed in restarts the countdown so another prompt can
     * follow later.
     */
    private fun showRefreshPlayView() {
        idleDialogUseCase.invoke(this@DHXMultiPlayerActivity, null, null) {
            onRefreshTipReset()
        }
    }

    private fun onRefreshTipReset() {
        startIdleCountdown()
    }

    /**
     * 重新开始计时器
     */
    private fun startIdleCountdown() {
        // Clearing the pending prompt first keeps at most one idle message queued, so each call
        // restarts the countdown instead of adding another.
        mHandler.removeMessages(MESSAGE_SHOW_IDLE_POP)
        // shortest idle time of the shown devices, or the app-wide setting (minutes) when none is set
        val idleTime = mAdapter.datas.firstOrNull()?.cameraInfo?.getIdleTime()?.let { deviceTime->
            mAdapter.datas.asSequence().fold(deviceTime) { acc, item ->
                if (item.cameraInfo.getIdleTime() != 0L && (acc == 0L || acc > item.cameraInfo.getIdleTime())) item.cameraInfo.getIdleTime() else acc
            }
        }?.takeIf { it != 0L } ?: (AppSetting.idleTime.toLong() * 60 * 1000)
        // The delay is in milliseconds. Example: idle times 0, 300000, 120000 fold to 120000,
        // since zeros are skipped and the smaller value wins; if every tile reports 0 or there are
        // no tiles, an app setting of 5 gives 5 × 60 × 1000 = 300000.
        mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_IDLE_POP, idleTime)
    }


    /**
     * Shows the idle prompt; called only from showRefreshPlayView.
     */
    private var idleDialogUseCase: IdleDialogUseCase = IdleDialogUseCase()


    /**
     * Scans adapter positions from 0 up to the RecyclerView's child count and returns the first
     * holder whose srcId matches ignoring case; a channelNo below zero matches any channel. An
     * empty scrId or no match gives null.
     */
    private fun findViewHolderByScrId(scrId: String, channelNo: Int): MultiPlayerSubViewHolder? {
        for (i in 0 until viewBinding.recyclerView.childCount) {
            val holder = viewBinding.recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is MultiPlayerSubViewHolder && !TextUtils.isEmpty(
                    scrId
                )
            ) {
                if (scrId.equals(holder.srcId, ignoreCase = true) && (channelNo < 0 || channelNo == holder.channelNo)) return holder

            }
        }
        return null
    }

    /**
     * Like findViewHolderByScrId but ignores the channel and collects every matching holder, so
     * all tiles of one device are returned; the list is empty when none match.
     */
    private fun findViewHoldersByScrId(scrId: String): List<MultiPlayerSubViewHolder> {
        val list: MutableList<MultiPlayerSubViewHolder> =
            ArrayList<MultiPlayerSubViewHolder>()
        for (i in 0 until viewBinding.recyclerView.childCount) {
            val holder = viewBinding.recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is MultiPlayerSubViewHolder && !TextUtils.isEmpty(scrId)) {
                if (scrId.equals(holder.srcId, ignoreCase = true)) list.add(
                    holder
                )
            }
        }
        return list
    }

    /**
     * Returns the list position of the first item with an equal srcId (exact, case-sensitive) and
     * matching channel, where a negative channelNo matches any channel. With no match the counter
     * runs past the end and the list size is returned.
     */
    private fun getIndex(scrId: String, channelNo: Int): Int {
        var index = 0
        for (info in mAdapter.datas) {
            if (scrId == info.cameraInfo.srcId &&
                (channelNo == info.cameraInfo.channelNo || channelNo < 0)
            ) {
                break
            }
            index++
        }
        return index
    }

    /**
     * Builds the initial tiles from a copy of the device list; a null or empty list gives an empty
     * result and NVR devices are skipped. The checks run in order, so a merged three-channel
     * camera is caught before the single and multi-channel tests; a multi-channel camera gets one
     * tile per config entry, any other camera one plain tile.
     */
    private fun selectCameras(): MutableList<FourSplitScreenItem> {
        val cameras = DeviceListManager.getInstance().copyDevices()

        val all: MutableList<FourSplitScreenItem> =
            ArrayList<FourSplitScreenItem>()
        if (cameras.isNullOrEmpty()) return all
        for (camera in cameras) {
            if (camera.isNVRDevice) continue
            if (camera.isRealChannel3Merged()) {
                RealChannel3MergedCameraConfig.Channel720p.let {
                    all.add(
                        FourSplitScreenItem(
                            camera,
                            it.channelName,
                            it.thumbKey,
                            CommonVideoView.ORIENTATION_MODE_N
                        )
                    )
                }
            } else if (camera.isSingleChannelCamera()) {
                SingleCameraConfig.Channel720p.let {
                    all.add(
                        FourSplitScreenItem(
                            camera,
                            it.channelName,
                            it.thumbKey,
                            CommonVideoView.MODE_PIVOT_A
                        )
                    )
                }
            } else if (camera.isMultiChannel) {
                all.addAll(MultiPlayerConfig.getConfig(camera).configs.map { config->
                    FourSplitScreenItem(camera, config.channelName, config.thumbKey, config.videoOrientation)
                })
            } else {
                all.add(FourSplitScreenItem(camera))
            }
        }
        return all
    }

    private fun initViews() {
        // The page listener and layout manager are set, and the adapter has its data, before the
        // adapter is attached, so the first layout already sees every tile.
        with(viewBinding) {
            multiPlayerIvBack.setColorFilter(Color.WHITE)
            this.multiPlayerIvBack.onClick {
                onBackPressed()
            }
            // Each page change hides the old page's tiles, shows the new ones and updates the
            // arrows.
            layoutManager.setOnPageChangeListener { position ->
                Logger.d(TAG, "onPageSelected:$position")
                switchPage(position)
                showNavBar()
            }
            recyclerView.setLayoutManager(layoutManager)
            // The layout manager keeps its own reference to the RecyclerView, set right after
            // attaching it.
            layoutManager.recyclerView = recyclerView
            val selectCameras = selectCameras()
            mAdapter.setDatas(selectCameras, true)
            recyclerView.adapter = mAdapter

            // The drag callback reorders the adapter's own list, the one the tiles are bound from.
            val callback = DragItemTouchHelperCallback(mAdapter.datas, mAdapter)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(recyclerView)

            recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
                override fun onItemClick(vh: RecyclerView.ViewHolder) {}

                // A long press starts dragging the tile so it can be moved to another position.
                override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                    itemTouchHelper.startDrag(vh)
                }

                // Double tap toggles full mode on the tapped position; the enlarged tile is
                // unmuted and muted again on leaving, with the arrows hidden or shown to match.
                override fun onItemDoubleClick(vh: RecyclerView.ViewHolder, position: Int) {
                    layoutManager.switchFullMode(position)
                    if (layoutManager.isFullMode()) {
                        (vh as MultiPlayerSubViewHolder).mute = false
                        hideNavBar()
                    } else {
                        (vh as MultiPlayerSubViewHolder).mute = true
                        showNavBar()
                    }
                }

                // A single tap toggles the title bar; showing it also restarts its 5000 ms
                // auto-hide.
                override fun onClick() {
                    super.onClick()
                    if (viewBinding.multiPlayerRlTitle.visibility == View.VISIBLE) {
                        hideTitleBar()
                    } else {
                        showTitleBar()
                    }
                }
            })
            naviBarLeft.onClick {
                Analytics.getInstance().trackEvent(
                    this@DHXMultiPlayerActivity, "1_MultiScreen_ClickLeft"
                )
                // Steps one page back; the left arrow is only visible while currentPage is above
                // 0.
                layoutManager.currentPage = layoutManager.currentPage - 1
            }
            naviBarRight.onClick {
                Analytics.getInstance().trackEvent(
                    this@DHXMultiPlayerActivity, "1_MultiScreen_ClickRight"
                )
                // Steps one page forward; showNavBar hides this arrow on the last page.
                layoutManager.currentPage = layoutManager.currentPage + 1

            }
            showNavBar()
            tvAddDevice.setOnClickListener {
                startActivity(JumpUitl.createAddDeviceIntent(this@DHXMultiPlayerActivity))
            }
            // The empty view appears only when no tile was built.
            layEmpty.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * The old page is hidden only when it differs, and the new page is always shown, so
     * reselecting the same page just shows it again; mOldPage is updated last.
     */
    private fun switchPage(position: Int) {
        if (position != mOldPage) {
            hidePage(mOldPage)
        }
        showPage(position)
        mOldPage = position
    }

    /**
     * Tiles on a page, computed from the RecyclerView child count: every page has 4 except the
     * last, which holds the rest. Example: 10 children give max = ceil(2.5) - 1 = 2, so page 2 has
     * 10 - 8 = 2 and pages 0 and 1 have 4.
     */
    private fun getPageCount(position: Int): Int {
        val max = (ceil((viewBinding.recyclerView.childCount / 4f)) - 1).toInt()
        return if (position == max) viewBinding.recyclerView.childCount - max * 4 else 4
    }


    /**
     * Hides each tile on the page; positions without a MultiPlayerSubViewHolder are skipped. When
     * OSUtil.isMi6 is true the play view is hidden first.
     */
    private fun hidePage(position: Int) {
        val count = getPageCount(position)
        for (i in position * 4 until position * 4 + count) {
            val holder = viewBinding.recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is MultiPlayerSubViewHolder) {
                if (OSUtil.isMi6()) {
                    holder.showPlayView(false)
                }
                holder.hide()
            }
        }
    }

    /**
     * Shows each tile on the page that has a MultiPlayerSubViewHolder at its position.
     */
    private fun showPage(position: Int) {
        Logger.d("MultTest", "showPage:$position")
        val count = getPageCount(position)
        for (i in position * 4 until position * 4 + count) {
            val holder = viewBinding.recyclerView.findViewHolderForAdapterPosition(i)
            if (holder is MultiPlayerSubViewHolder) {
                holder.show()
            }
        }
    }

    /**
     * Looks the device up with channel -1 and ignores the call when it is not found. NVR is tested
     * first, then single-channel, three-channel and fake three-channel; each branch appends its
     * tiles at the end of the list.
     */
    override fun addDevice(deviceId: String) {
        super.addDevice(deviceId)
        val cameraInfo = DeviceListManager.getInstance().findCamera(deviceId, -1) ?: return
        if (cameraInfo.isNVRDevice) {
            hidePage(layoutManager.currentPage)
            // Example: with 5 tiles and an NVR returning 3 channels, start is 5 and
            // notifyItemRangeInserted(5, 3) is sent.
            val start = mAdapter.itemCount
            mAdapter.datas.addAll(DeviceListManager.getInstance().getChannelsOf(deviceId).map { info ->
                FourSplitScreenItem(info)
            })
            mAdapter.notifyItemRangeInserted(start, mAdapter.itemCount - start)
            showPage(layoutManager.currentPage)
        } else if (cameraInfo.isSingleChannelCamera()) {
            hidePage(layoutManager.currentPage)
            SingleCameraConfig.Channel720p.let {
                mAdapter.datas.add(
                    FourSplitScreenItem(
                        cameraInfo,
                        it.channelName,
                        it.thumbKey,
                        CommonVideoView.MODE_PIVOT_A
                    )
                )
            }
            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
            showPage(layoutManager.currentPage)
        } else if (cameraInfo.isThreeChannelCamera()) {
            hidePage(layoutManager.currentPage)
            val result = ThreeChannelCameraConfig.values().map { config ->
                FourSplitScreenItem(
                    cameraInfo,
                    config.channelName,
                    config.thumbKey
                )
            }
            mAdapter.datas.addAll(result)
            // The range starts after the old end: with 6 tiles and 3 new ones this is
            // notifyItemRangeInserted(6, 3).
            mAdapter.notifyItemRangeInserted(mAdapter.itemCount - result.size, result.size)
            showPage(layoutManager.currentPage)
        } else if (cameraInfo.isFakeThreeChannelCamera()) {
            hidePage(layoutManager.currentPage)
            val result = FakeThreeChannelCameraConfig.values().map { config ->
                FourSplitScreenItem(
                    cameraInfo,
                    config.channelName,
                    config.thumbKey,
                    config.videoOrientation
                )
            }
            mAdapter.datas.addAll(result)
            mAdapter.notifyItemRangeInserted(mAdapter.itemCount - result.size, result.size)
            showPage(layoutManager.currentPage)
        } else {
            // This branch notifies the adapter of the insert without hidePage and showPage. The
            // other branches wrap the list change and its notification in hidePage and showPage.
            mAdapter.datas.add(FourSplitScreenItem(cameraInfo))
            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
        }
        // The page count may have grown, so the arrows are rechecked.
        showNavBar()
    }

    /**
     * Acts on the first item whose srcId matches ignoring case and then returns, so the outer loop
     * never runs past it. If the adapter ends up empty the activity finishes.
     */
    override fun removeDevice(srcId: String, sn: String?, forceRemove: Boolean) {
        Logger.d(TAG, "removeDevice:$srcId")
        val datas = mAdapter.datas ?: return
        for (info in datas) {
            if (info.cameraInfo.srcId.equals(srcId, ignoreCase = true)) {
                // Full mode is left, and the full-mode tile is muted, before any item is taken
                // out of the list.
                if (layoutManager.isFullMode()) {
                    layoutManager.switchFullMode(layoutManager.fullPosition)
                    val holder: MultiPlayerSubViewHolder? =
                        viewBinding.recyclerView.findViewHolderForAdapterPosition(layoutManager.fullPosition) as MultiPlayerSubViewHolder?
                    holder?.mute = true
                }
                val resultList = mutableListOf<FourSplitScreenItem>()
                for (item in datas) {
                    if (item.cameraInfo.srcId.equals(srcId, ignoreCase = true)) {
                        // A tile with a negative channelNo is removed alone, only when its holder
                        // is found, and the loop stops right after removeAt so it never keeps
                        // iterating the changed list. Tiles with a channel are collected and
                        // removed together below.
                        if (item.cameraInfo.channelNo < 0) {
                            val index = getIndex(srcId, item.cameraInfo.channelNo)
                            val itemSrcId = item.cameraInfo.srcId
                            val holder: MultiPlayerSubViewHolder? =
                                findViewHolderByScrId(itemSrcId, item.cameraInfo.channelNo)
                            if (holder != null) {
                                holder.close()
                                mAdapter.datas.removeAt(index)
                                mAdapter.notifyItemRemoved(index)
                            }
                            break
                        } else {
                            resultList.add(item)
                        }
                    }
                }
                Logger.d(TAG, "removeDevice:$srcId, count:${resultList.size}")
                if (resultList.isNotEmpty()) {
                    // The batch removal is wrapped in hidePage and showPage of the current page,
                    // like the inserts in addDevice.
                    hidePage(layoutManager.currentPage)
                    mAdapter.removeItem(resultList)
                    showPage(layoutManager.currentPage)
                }
                showNavBar()
                // Removing the last tile closes the screen.
                if (mAdapter.itemCount == 0) {
                    finish()
                }
                return
            }
        }
    }

    /**
     * Forwards to the one tile matching both srcId and channel; nothing happens when no holder is
     * found. onLineDevice and turnOnDevice work the same way.
     */
    override fun turnOffDevice(cameraInfo: CameraInfo) {
        super.turnOffDevice(cameraInfo)
        val holder: MultiPlayerSubViewHolder =
            findViewHolderByScrId(cameraInfo.srcId, cameraInfo.channelNo) ?: return
        holder.receiveTurnOffMsg()
    }

    override fun onCameraMessage(
        cameraEvent: CameraListener.CameraEvent?,
        msg: Any?,
        extraInfo: Map<String, String>?
    ) {
    }

    /**
     * Unlike the other device callbacks, the offline notice goes to every tile of the device
     * regardless of channel.
     */
    override fun offLineDevice(cameraInfo: CameraInfo, isTrulyOff: Boolean) {
        super.offLineDevice(cameraInfo, isTrulyOff)
        val infos = findViewHoldersByScrId(cameraInfo.srcId)
        for (holder in infos) {
            holder.receiveOffLineMsg()
        }
    }

    override fun onLineDevice(cameraInfo: CameraInfo, extraInfo: Any?) {
        super.onLineDevice(cameraInfo, extraInfo)
        val holder: MultiPlayerSubViewHolder =
            findViewHolderByScrId(cameraInfo.srcId, cameraInfo.channelNo) ?: return
        holder.receiveOnLineMsg()
    }

    override fun turnOnDevice(cameraInfo: CameraInfo) {
        super.turnOnDevice(cameraInfo)
        val holder: MultiPlayerSubViewHolder =
            findViewHolderByScrId(cameraInfo.srcId, cameraInfo.channelNo) ?: return
        holder.receiveTurnOnMsg()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        hideSystemNavBar()
        if (layoutManager.isFullMode()) {
            layoutManager.switchFullMode(layoutManager.fullPosition)
            val holder: MultiPlayerSubViewHolder? =
                viewBinding.recyclerView.findViewHolderForAdapterPosition(layoutManager.fullPosition) as? MultiPlayerSubViewHolder
            holder?.mute = true
            showNavBar()
        } else {
            super.onBackPressed()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Window feature and fullscreen flags are set before super.onCreate and setContentView,
        // because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        ScreenUtils.setFullScreenWindowLayout(window)
        super.onCreate(savedInstanceState)
        hideSystemNavBar()
        setContentView(R.layout.dh_multi_player_activity)
        // initViews fills the adapter before updateDate reads its item count, so the date shows
        // when tiles exist.
        initViews()
        // First auto-hide of the title bar, 5000 ms after creation.
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TITLE_BAR, DELAY_TIME.toLong())
        mWakeLocker.setAlways()
        updateDate()
        NetworkManager.addListener(this)

        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, intentFilter)
    }

    protected override fun onResume() {
        super.onResume()
        Analytics.getInstance().recordDuration("1_MultiScreen_PlayDuration")
        // Each resume restarts the idle countdown and clears the shared closed flag, so
        // closeCurrentPage can run again.
        onRefreshTipReset()

        isPageClosed = false
    }

    protected override fun onPause() {
        super.onPause()
        // The screen does not survive being paused: it finishes unless it is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Dropping every pending message stops a title-bar hide or idle prompt from running after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
        alertDialog?.dismiss()
        // Closes the tiles on the page last shown, at most once per resume because of
        // isPageClosed.
        closeCurrentPage()
        mWakeLocker.clear()
        unregisterReceiver(mReceiver)
        NetworkManager.removeListener(this)
    }

    /**
     * Does nothing when already hidden. The bar slides up by its own height over 300 ms and
     * becomes GONE only when the animation ends, so it stays visible while moving.
     */
    internal fun hideTitleBar() {
        if (viewBinding.multiPlayerRlTitle.visibility == View.GONE) {
            return
        }
        val hideAnim: Animation = TranslateAnimation(
            0.0f, 0.0f, 0.0f, -viewBinding.multiPlayerRlTitle.height.toFloat()
        )
        hideAnim.duration = 300L
        hideAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                viewBinding.multiPlayerRlTitle.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        viewBinding.multiPlayerRlTitle.visibility = View.VISIBLE
        viewBinding.multiPlayerRlTitle.startAnimation(hideAnim)
    }

    internal fun showTitleBar() {
        // The auto-hide is rescheduled on every call, even when the bar is already visible, so
        // each tap buys another 5000 ms.
        mHandler.removeMessages(MESSAGE_HIDE_TITLE_BAR)
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TITLE_BAR, DELAY_TIME.toLong())
        if (viewBinding.multiPlayerRlTitle.visibility == View.VISIBLE) {
            return
        }
        // Slides from one bar height above its place down to its place over 300 ms.
        val showAnim: Animation = TranslateAnimation(
            0.0f, 0.0f, -viewBinding.multiPlayerRlTitle.height.toFloat(), 0.0f
        )
        showAnim.duration = 300L
        viewBinding.multiPlayerRlTitle.visibility = View.VISIBLE
        viewBinding.multiPlayerRlTitle.startAnimation(showAnim)
    }

    /**
     * 当前流页面关闭
     */
    private fun closeCurrentPage() {
        // Runs the close only once until onResume clears the flag; because the flag lives in the
        // companion object, a close by any instance sets it.
        if (!isPageClosed) {
            Logger.i(TAG, "closeCurrentPage time over 5s")
            isPageClosed = true
            val position = mOldPage
            // First adapter position of the page, e.g. page 2 starts at 8.
            val midPosition = position * 4
            val total = midPosition + getPageCount(position)
            for (i in midPosition until total) {
                val holder = viewBinding.recyclerView.findViewHolderForAdapterPosition(i)
                if (holder != null) {
                    (holder as MultiPlayerSubViewHolder).close()
                }
            }
        } else {
            Logger.i(TAG, "closeCurrentPage time is too near")
        }
    }

    /**
     * Position divided by 4 gives the page: position 5 is on page 1.
     */
    private fun hasInCurrentPage(scrId: String, channelNo: Int): Boolean {
        val index = getIndex(scrId, channelNo)
        return index / 4 == layoutManager.currentPage
    }

    /**
     * Reapplies the immersive flags each time focus changes, whether gained or lost.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemNavBar()
    }

    /**
     * Skipped once finishing. Any earlier alert is dismissed first so at most one is open; it
     * cannot be cancelled by Back or an outside tap, only closed by its OK button.
     */
    private fun wifiInvalid() {
        if (isFinishing) {
            return
        }
        alertDialog?.dismiss()
        alertDialog = UIApiUtils.createAlertBuilder(this)
            .setTitle(resources.getString(R.string.common_cant_connect))
            .setMessage(getString(R.string.common_wifi_3g_invalid, SystemUtils.getAppName(this)))
            .setPositiveButton(resources.getString(R.string.common_btn_ok),
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }


    /**
     * Only a lost connection shows the alert; regaining it leaves any open alert as it is.
     */
    override fun onNetworkStatusChanged(connected: Boolean) {
        super.onNetworkStatusChanged(connected)
        if (!connected) {
            wifiInvalid()
        }
    }

    /**
     * Starts the duration named "1_MultiScreen_PlayDuration", the same key onResume passes to
     * recordDuration.
     */
    protected override fun onStart() {
        super.onStart()
        Analytics.getInstance().startDuration(this, "1_MultiScreen_PlayDuration", true)
    }
}
