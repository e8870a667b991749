/*
 * Downloads one SD-card recording time range from a camera as one file per channel, and shows a
 * progress row for each channel. onCreate reads the launch extras into the channel list and builds
 * one tagged row per channel. After one second it checks storage permission and starts one
 * SdCardDowner per channel. Each downloader's progress callback is routed by value to
 * updateProgress, onDownloadComplete or onDownloadError, which find their row by tag; the last two
 * count finished channels and enable Review once all are done. mIsDownloading decides whether Back
 * asks for confirmation, and cancelDownload stops every downloader on cancel or destroy.
 */
package com.arcsoft.closeli.dhlive.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.closeli.databinding.ActivitySdCardDownerBinding
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import util.AppUtils

class SdCardDownerActivity : BaseFragmentActivity() {


    /**
     * Passed unchanged to every downloadSDCard call; nothing in this class sets it to true.
     */
    private var IS_USE_DOWNLOAD_SESSION = false
    private lateinit var mBinding: ActivitySdCardDownerBinding
    private var mCameraInfo: CameraInfo? = null
    private var mStartTime:Long = 0
    private var mEndTime:Long = 0
    private var mVideoName: String? = null
    private var mPlayersCount = 1
    /**
     * Channels to download, one per player, in order. A channel's position here is the index used
     * in the view tags, mDownloaderList and mProgressMap.
     */
    var mChannelNameModeList: MutableList<AppUtils.ChannelConstants?> = ArrayList<AppUtils.ChannelConstants?>()

    // Downloader 管理
    private var mDownloaderList: MutableList<SdCardDowner> = mutableListOf()
    // 各频道下载进度 0-100
    private var mProgressMap: MutableMap<Int, Int> = mutableMapOf()
    /**
     * True from startDownload until every channel has finished or the download is cancelled. While
     * it is true, Back shows the cancel dialog instead of leaving.
     */
    private var mIsDownloading: Boolean = false
    // 已完成的频道数
    private var mCompletedCount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySdCardDownerBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // initData must run before initView, because initProgressViews builds one row per entry of
        // the channel list that initData fills.
        initData()
        initView()

        // 延迟1秒后检查权限并开始下载
        Handler(Looper.getMainLooper()).postDelayed({
            // The activity may be finished during the one-second delay, so this check skips
            // starting downloads on a destroyed activity.
            if (!isDestroyed) checkPermissionAndStartDownload()
        }, 1000L)
    }
    private fun initData() {
        val srcId = intent.getStringExtra(EXTRA_CAMERA_INFO)
        // Null when no camera matches srcId; startDownload then logs and starts nothing.
        mCameraInfo = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
        mStartTime = intent.getLongExtra(EXTRA_START_TIME, 0)
        mEndTime = intent.getLongExtra(EXTRA_END_TIME, 0)
        mVideoName = intent.getStringExtra(EXTRA_VIDEONAME)
        mPlayersCount = intent.getIntExtra(EXTRA_PLAYERSCOUNT, 1)

        Logger.info(TAG, "SdCardDownerActivity#onCreate- srcId=$srcId, startTime=$mStartTime, endTime=$mEndTime, videoName=$mVideoName, playersCount=$mPlayersCount")
        // Fixed channel order. take keeps the first mPlayersCount entries, so playersCount 3 gives
        // NULL, GUNBALL and GUN33, and any count above 5 still gives all five.
        val all = listOf<AppUtils.ChannelConstants?>(
            AppUtils.ChannelConstants.CHANNELNAME_NULL,
            AppUtils.ChannelConstants.CHANNELNAME_GUNBALL,
            AppUtils.ChannelConstants.CHANNELNAME_GUN33,
            AppUtils.ChannelConstants.CHANNELNAME_GUN44,
            AppUtils.ChannelConstants.CHANNELNAME_GUN55
        )
        // A count of 0 leaves the list empty, so no rows and no downloaders are created.
        mChannelNameModeList.addAll(all.take(mPlayersCount))
    }

    private fun initView() {
        // 适配状态栏
        mBinding.root.post {
            val statusBarHeight = BarUtils.getStatusBarHeight()
            val density = SystemUtils.getDeviceDensity(this)
            val titleBar = mBinding.titleBar
            val layoutParams = titleBar.layoutParams
            // Height is 48dp plus the status bar, so the bar's content sits below the status bar.
            // For example, density 2.75 and a 66px status bar give 132 + 66 = 198px, with 66px of
            // top padding.
            layoutParams.height = (48 * density).toInt() + statusBarHeight
            titleBar.layoutParams = layoutParams
            titleBar.setPadding(0, statusBarHeight, 0, 0)
        }

        // 返回按钮
        mBinding.refNavBack.setOnClickListener { onBackPressed() }

        // Cancel 按钮
        mBinding.btnCancel.setOnClickListener { onBackPressed() }

        // Review 按钮
        mBinding.btnReview.setOnClickListener { onViewClick() }

        // 动态创建进度条
        initProgressViews()
    }

    /**
     * 根据 mChannelNameModeList 动态创建进度条视图
     */
    private fun initProgressViews() {
        // Clearing old rows first keeps a repeated call from duplicating rows and tags.
        mBinding.containerProgress.removeAllViews()
        val inflater = layoutInflater

        mChannelNameModeList.forEachIndexed { index, _ ->
            val itemView = inflater.inflate(R.layout.item_download_progress, mBinding.containerProgress, false) as android.widget.LinearLayout
            // 非第一项添加顶部间距
            if (index > 0) {
                val lp = itemView.layoutParams as android.widget.LinearLayout.LayoutParams
                // Adds a 24dp gap between rows, for example 72px at density 3.
                lp.topMargin = (24 * SystemUtils.getDeviceDensity(this)).toInt()
                itemView.layoutParams = lp
            }

            val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
            val tvProgress = itemView.findViewById<TextView>(R.id.tv_progress)
            val ivState = itemView.findViewById<ImageView>(R.id.im_state)
            val tvState = itemView.findViewById<TextView>(R.id.tv_state)

            // 设置 tag 用于外部查找
            progressBar.tag = "progress_$index"
            // The tags carry the row index, so updateProgress, onDownloadError and
            // onDownloadComplete can find this row's views with findViewWithTag. They rely on the
            // row order matching mChannelNameModeList.
            tvProgress.tag = "text_$index"
            ivState.tag = "image_$index"
            tvState.tag = "state_$index"

            tvState.setText(R.string.sdcard_downing_state)
            mBinding.containerProgress.addView(itemView)
        }
    }

    /**
     * 检查权限并开始下载
     */
    private fun checkPermissionAndStartDownload() {
        // In FV mode the storage permission check is skipped and the download starts straight
        // away.
        if (FileManager.isFVMode()) {
            startDownload()
            return
        }

        val request = Permissions.ExternalStoragePermissionForCaptureOrRecord
        if (request.checkPermissions(this)) {
            startDownload()
        } else {
            RequestPermissionDialog.request(
                this,
                request.title.invoke(),
                request.hint.invoke(),
                *request.permission
            ) { requestPermissionsSuccessful, _ ->
                if (requestPermissionsSuccessful) {
                    startDownload()
                } else {
                    Logger.error(TAG, "SdCardDownerActivity#checkPermissionAndStartDownload- permission denied")
                    // After the deny toast, every channel is marked as failed. No downloaders
                    // exist yet, so handleChannelFinished only counts them, and Review becomes
                    // enabled once every row shows the error.
                    PermissionUtils.showDenyToast(this, 1)
                    // 将所有进度标记为错误
                    mChannelNameModeList.indices.forEach { onDownloadError(it) }
                }
            }
        }
    }

    /**
     * 开始下载所有频道的视频
     */
    private fun startDownload() {
        val cameraInfo = mCameraInfo
        if (cameraInfo == null) {
            Logger.error(TAG, "SdCardDownerActivity#startDownload- cameraInfo is null")
            return
        }

        // 禁用 Review 按钮
        showDownloadingView()

        // 清理之前的状态
        mDownloaderList.clear()
        // Resetting the list, map and counter keeps a second start from mixing indexes or counts
        // with a previous run. Setting mIsDownloading turns on the Back confirmation.
        mProgressMap.clear()
        mCompletedCount = 0
        mIsDownloading = true

        mChannelNameModeList.forEachIndexed forEach@ { index, _index ->
            var fileName = "$mVideoName"+"_$_index"

            // fileName joins the video name and the channel constant's string form with an
            // underscore, so each channel writes a separate file.
            Logger.info(TAG, "SdCardDownerActivity#startDownload, index=$index, fileName=$fileName")

            val downer = SdCardDowner()
            // Downloaders are added in the same order as the channels, so mDownloaderList[index]
            // is this channel's downloader, which handleChannelFinished later stops.
            mDownloaderList.add(downer)
            mProgressMap[index] = 0

            downer.downloadSDCard(this, cameraInfo, fileName, mStartTime, mEndTime, _index, IS_USE_DOWNLOAD_SESSION, object : SdCardDowner.Observer {
                override fun onStart() {
                    Logger.info(TAG, "SdCardDownerActivity#onStart, index=$index")
                }

                override fun onChanged(progress: Int) {
                    Logger.info(TAG, "SdCardDownerActivity#onChanged, index=$index, progress=$progress")
                    // Negative progress means failure, 100 or more means done, and anything else
                    // is a partial value. So -1 goes to onDownloadError, 100 to onDownloadComplete
                    // and 42 to updateProgress. Each callback captures its own index, so it only
                    // touches its own row.
                    when {
                        progress < 0 -> {
                            // Error
                            onDownloadError(index)
                        }
                        progress >= 100 -> {
                            // Complete
                            onDownloadComplete(index)
                        }
                        else -> {
                            // Update progress
                            updateProgress(index, progress)
                        }
                    }
                }
            })
        }
    }
    /**
     * 更新指定频道的下载进度
     */
    fun updateProgress(channelIndex: Int, progress: Int) {
        // runOnUiThread lets this be called from any thread. When it is already on the UI thread,
        // as from onDownloadError, the block runs immediately.
        runOnUiThread {
            Logger.info(TAG, "SdCardDownerActivity#updateProgress- index=$channelIndex, progress=$progress")
            mProgressMap[channelIndex] = progress

            val progressBar = mBinding.containerProgress.findViewWithTag<ProgressBar>("progress_$channelIndex")
            val tvProgress = mBinding.containerProgress.findViewWithTag<TextView>("text_$channelIndex")

            // The lookups are null-safe, so an index without a row only updates the map.
            progressBar?.progress = progress
            tvProgress?.let { it.text = "$progress%" }
        }
    }
    // 点击查看
    private fun onViewClick() {
        Logger.info(TAG, "SdCardDownerActivity#onViewClick- go to CloudAlbum")
        // Opens the album screen, passing the album type and the camera's AP-mode flag as extras.
        val intent = Intent(this, CloudAlbumActivity::class.java)
            .putExtra(".ALBUM_TYPE", 902)
            .putExtra(".IS_AP_MODE", mCameraInfo?.isApMode)
        startActivity(intent)
    }

    fun onDownloadError(index: Int) {
        runOnUiThread {
            Logger.error(TAG, "SdCardDownerActivity#onDownloadError- index=$index")
            // Resets the row's bar and percent text to 0 before the state text turns red with the
            // error message.
            updateProgress(index, 0)

            // 更新错误提示为红色
            val tvErrorTip = mBinding.containerProgress.findViewWithTag<ProgressBar>("progress_$index")
            val tvProgress = mBinding.containerProgress.findViewWithTag<TextView>("text_$index")
            val tvState = mBinding.containerProgress.findViewWithTag<TextView>("state_$index")

            tvErrorTip?.progress = 0
            tvState.setText(R.string.sdcard_downing_error)
            // An error still counts as finished, so one failed channel does not keep Review
            // disabled.
            tvState.setTextColor(resources.getColor(R.color.color_FFFF6666, null))

            // 更新完成计数，如果单个频道错误也计入完成并更新 UI
            handleChannelFinished(index)
        }
    }

    /**
     * 指定频道下载完成
     */
    fun onDownloadComplete(index: Int) {
        runOnUiThread {
            Logger.info(TAG, "SdCardDownerActivity#onDownloadComplete- index=$index")
            // Forces the row to 100% even if the last reported value was higher, then switches the
            // icon and state text to complete.
            updateProgress(index, 100)

            // 更新为完成状态
            val imState = mBinding.containerProgress.findViewWithTag<ImageView>("image_$index")
            val tvState = mBinding.containerProgress.findViewWithTag<TextView>("state_$index")
            imState?.let {
                it.setImageResource(R.mipmap.sdcard_complete)
            }
            tvState.setText(R.string.sdcard_downing_complete)

            // 停止当前 Downloader
            handleChannelFinished(index)
        }
    }

    /**
     * 处理频道下载完成（成功或失败都调用此方法）
     */
    private fun handleChannelFinished(index: Int) {
        // This bounds check covers the permission-denied path, where errors are reported before
        // any downloader exists.
        if (index < mDownloaderList.size) {
            Logger.info(TAG, "SdCardDownerActivity#handleChannelFinished- stopping downloader index=$index")
            mDownloaderList[index].stopDownload()
        }

        // Success and failure both count. For example, with three channels, two completions and
        // one error bring the count to 3 and end the download.
        mCompletedCount++

        // 检查是否所有频道都完成了
        if (mCompletedCount >= mChannelNameModeList.size) {
            Logger.info(TAG, "SdCardDownerActivity#handleChannelFinished- all channels done")
            // Clearing the flag lets Back leave the screen without the dialog.
            mIsDownloading = false
            showDownloadCompleteView()
        }
    }

    /**
     * 显示下载完成视图
     */
    private fun showDownloadCompleteView() {
        mBinding.btnReview.isEnabled = true
    }

    /**
     * 显示下载中视图，禁用 Review 按钮
     */
    private fun showDownloadingView() {
        mBinding.btnReview.isEnabled = false
    }

    /**
     * 取消下载并停止所有下载任务
     */
    private fun cancelDownload() {
        Logger.info(TAG, "SdCardDownerActivity#cancelDownload- canceling ${mDownloaderList.size} downloaders")
        mIsDownloading = false

        mDownloaderList.forEachIndexed { index, downloader ->
            Logger.info(TAG, "SdCardDownerActivity#cancelDownload- stopping downloader $index")
            downloader.stopDownload()
        }

        // Clearing after stopping means a later call, such as onDestroy after the dialog's finish,
        // only logs zero downloaders and resets the counters.
        mDownloaderList.clear()
        mProgressMap.clear()
        mCompletedCount = 0
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 如果处于下载模式，显示确认弹框
        if (mIsDownloading) {
            Logger.info(TAG, "SdCardDownerActivity#onBackPressed")
            showCancelConfirmDialog()
        } else {
            // Not downloading (never started, finished, or cancelled), so Back leaves normally.
            super.onBackPressed()
        }

    }

    /**
     * 显示取消下载确认弹框
     */
    private fun showCancelConfirmDialog() {
        CommonAlertDialog(this, {
            setTitle(R.string.uh_oh)
            setMessage(R.string.sdcard_downing_tips)
            setPositiveButtonText(R.string.common_btn_ok)
            setNegativeButtonText(R.string.common_btn_cancel)
            // Downloads are stopped before the activity finishes; onDestroy then runs
            // cancelDownload again on the emptied list.
            setOnPositiveClickListener {
                // 停止所有下载并关闭
                cancelDownload()
                dismiss()
                finish()
            }
            setOnNegativeClickListener { dismiss() }
        }).show()
    }

    override fun onDestroy() {
        // 确保在Activity销毁时停止所有Downloader
        cancelDownload()
        super.onDestroy()
        Logger.info(TAG, "SdCardDownerActivity#onDestroy")
    }

    companion object {
        private const val TAG = "SdCardDownerActivity"

        /**
         * Extra keys shared by start and initData; both sides must use these same constants.
         */
        private const val EXTRA_CAMERA_INFO = "extra_camera_info"
        private const val EXTRA_START_TIME = "extra_start_time"
        private const val EXTRA_END_TIME = "extra_end_time"
        private const val EXTRA_VIDEONAME = "extra_videoName"
        private const val EXTRA_PLAYERSCOUNT = "extra_playersCount"

        /**
         * 启动下载页面
         * @param context Context
         * @param srcId 摄像头ID
         * @param startTime 开始时间
         * @param endTime 结束时间
         * @param videoName 视频名称
         * @param playersCount 播放器数量 1-5
         */
        fun start(context: Context?, srcId: String?, startTime: Long, endTime: Long, videoName: String?,playersCount: Int) {
            // A null context means nothing is launched.
            context?.let {
                val intent = Intent(it, SdCardDownerActivity::class.java).apply {
                    putExtra(EXTRA_CAMERA_INFO, srcId)
                    putExtra(EXTRA_START_TIME, startTime)
                    putExtra(EXTRA_END_TIME, endTime)
                    putExtra(EXTRA_VIDEONAME, videoName)
                    // playersCount sets how many channels initData keeps from its fixed list.
                    putExtra(EXTRA_PLAYERSCOUNT, playersCount)
                }
                it.startActivity(intent)
            }
        }
    }
}
