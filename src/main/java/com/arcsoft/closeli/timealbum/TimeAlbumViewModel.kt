/*
 * Holds the camera's time-album day list and the per-clip download state behind the album screen.
 * initData and refreshData launch coroutines that pull clips from TimeAlbumRepo and pass them to
 * applyTimeAlbumData. That method rebuilds dayList newest-first, one item per day of the enabled
 * cloud package's dvrDay, and emits the whole list through dayListRefreshEvent. Selection changes
 * go through onDayIndexSelect, which emits only the changed indices. download and
 * tryToShareCurrentEvent share one cached MutableStateFlow per clip key, so progress and the
 * finished state outlive list rebuilds.
 */
package com.arcsoft.closeli.timealbum

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.timealbum.TimeAlbumData
import com.arcsoft.privarex.timealbum.TimeAlbumDownloadManager
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar

class TimeAlbumViewModel(): ViewModel() {

    companion object {
        private const val TAG = "TimeAlbumViewModel"
    }

    /**
     * Index 0 is today, and each later index is one day earlier; selection lives in each item's
     * isSelected flag, and at most one is set at a time.
     */
    val dayList = ArrayList<TimeAlbumDayItem>()

    /**
     * 全量计算完了，刷新当前列表
     */
    val dayListRefreshEvent = MutableSharedFlow<List<TimeAlbumDayItem>>()

    /**
     * 仅需要更新部分列表项，指定更新的区域，变成了false
     * 如选择了【30.Mar】，改成了【31.Mar】, 那要把30.Mar改成false，31.Mar改成true
     */
    val dayListItemRefreshEvent = MutableSharedFlow<Pair<IntArray, Int>>()

    /** 当前是否横屏 */
    val isLand = MutableStateFlow(false)

    /** 播放速度的index */
    val speedIndex = MutableStateFlow(1)

    /**
     * 所有片段的下载状态，需要一直留着。key: TimeAlbumData.key
     */
    private val allEventDownloadState = HashMap<String, MutableStateFlow<Triple<String?, TimeAlbumDownloadManager.DownloadState, Int>>>()

    /**
     * 根据原始列表数据，按一定的规则生成新的日期列表
     */
    private fun applyTimeAlbumData(
        cameraInfo: CameraInfo,
        list: List<TimeAlbumData>,
        /** 之前没有选中项时，是否自动选中一项 */
        isFirstLoad: Boolean = false,
        isForceRefresh: Boolean = false
    ) {
        // 只取一下IO调度器，下面的逻辑仍在当前线程执行
        GlobalDispatchers.IO

        // isForceRefresh skips the comparison, so checkSameDataAndUpdate runs only when not
        // forced; when it reports equal data, the list is left untouched.
        if (isForceRefresh || checkSameDataAndUpdate(list).not()) {
            // A selection is carried over only from a multi-day list, and it is keyed by the
            // "month.day" text, so it survives the list being rebuilt with shifted indices. A
            // one-item fallback list never passes its selection on.
            val lastSelectClipDate = if (dayList.size > 1) {
                dayList.firstOrNull { it.isSelected }?.let { "${it.month}.${it.day}" }
            } else {
                null
            }

            Logger.info(TAG, "TimeAlbumViewModel#applyTimeAlbumData- " +
                    "lastSelectClipDate=$lastSelectClipDate")

            dayList.clear()

            // Only the first cloud package whose status is enabled supplies the retention length;
            // other package types are ignored.
            val servicePackage = ServicePackageManager.getServicePackageList(cameraInfo)
                .firstOrNull { it.packageType == ServicePackageType.Cloud && it.status.enable }
            val dvrDay = servicePackage?.dvrDay
            if (dvrDay != null && dvrDay > 0) {
                // 根据云存保存天数，创建固定长度的列表
                Logger.info(TAG, "TimeAlbumViewModel#initData- 创建${dvrDay}长的列表")

                var currTime = System.currentTimeMillis()
                // The range is inclusive, so dvrDay + 1 items are made. For example, dvrDay = 7
                // gives today plus the previous 7 days, which is 8 items.
                for (i in 0..dvrDay) {
                    val event =
                        list.firstOrNull { DateUtil.isSameDay(it.clipDateTime, currTime) }
                    val isToday = TimeUtils.isToday(currTime)
                    val month = getMonth(currTime)
                    val day = getDay(currTime)
                    val isSelect =
                        lastSelectClipDate.isNullOrEmpty().not() && "$month.$day" == lastSelectClipDate
                    Logger.info(TAG, "TimeAlbumViewModel#applyTimeAlbumData- $currTime " +
                            "-> $month-$day isToday=$isToday, isSelect=$isSelect")
                    dayList.add(TimeAlbumDayItem(isToday, month, day, currTime, event, isSelect))

                    // Steps back by a fixed 86,400,000 ms per item rather than by calendar day.
                    currTime -= 1000 * 60 * 60 * 24
                }
                Logger.info(
                    TAG, "TimeAlbumViewModel#initData- 数据：${
                        dayList.joinToString {
                            "[${it.month}-${it.day} ${it.event != null}]"
                        }
                    }"
                )
            } else {
                Logger.info(
                    TAG, "TimeAlbumViewModel#initData- 没有云存或没有云存的保存天数，" +
                            "没法算日期了，搞个假数据凑活用吧"
                )
                // Without a usable dvrDay the list is a single "today" item with no event, and it
                // is not marked selected here.
                val month = getMonth()
                val day = getDay()
                dayList.add(TimeAlbumDayItem(true, month, day, System.currentTimeMillis(), null))
            }

            // A copy is emitted, so collectors do not see later in-place changes made by clear and
            // add.
            dayListRefreshEvent.emitBy(dayList.toList())
            // Auto-selection applies only when the caller asks for it and nothing was selected
            // before. With 8 days it picks index 1, which is yesterday; with the one-item fallback
            // it picks index 0.
            if (isFirstLoad && lastSelectClipDate.isNullOrEmpty()) {
                // 之前没有选中项时，默认选中【昨天】，列表只有一项时选中【今天】
                onDayIndexSelect(if (dayList.size > 1) 1/*跳过【今天】*/ else 0)
            }
        } else {
            Logger.info(TAG, "TimeAlbumViewModel#applyTimeAlbumData- 相同的数据，跳过")
        }
    }

    /**
     * 判断新获取的数据是否与旧数据相同，相同可以跳过更新dayList
     */
    private fun checkSameDataAndUpdate(newList: List<TimeAlbumData>): Boolean {
        val oldList = mutableListOf<TimeAlbumData>()
        dayList.forEach { item ->
            item.event?.also { oldList.add(it) }
        }
        if (oldList.isEmpty() && newList.isNotEmpty()) {
            // 原本没数据，但现在有数据了，直接更新
            Logger.info(TAG, "TimeAlbumViewModel#checkSameDataAndUpdate- " +
                    "原本没数据，但现在有数据了，直接更新")
            return false
        }

        // 简单等号判断
        var result = oldList == newList
        if (result) {
            /**
             * 虽然相同，但url可能更新过了，用新数据更新一下旧数据的url
             */
            dayList.forEach { item ->
                val old = item.event ?: return@forEach

                val new = newList.firstOrNull { it == old }
                new?.also {
                    old.updateUrl(it)
                }
            }
        }
        Logger.info(TAG, "TimeAlbumViewModel#checkSameDataAndUpdate- result=$result")
        return result
    }

    /**
     * The day of the month comes without a leading zero, for example "5", and uses the device's
     * default time zone.
     */
    private fun getDay(timeInMillis: Long = System.currentTimeMillis()): String {
        val calendar = Calendar.getInstance().also {
            it.timeInMillis = timeInMillis
        }
        return calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    private fun getMonth(timeInMillis: Long = System.currentTimeMillis()): String {
        // "MMM" gives the abbreviated month name in the default locale, for example "Mar".
        // Together with getDay it forms the "month.day" key used for selection matching.
        return TimeUtils.getSafeDateFormat("MMM").format(timeInMillis)
    }

    private fun share(context: Context, uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).also { it ->
            it.type = "video/*"
            it.putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.common_share)))
    }

    /**
     * 当前还没有下载文件，弹个提示框，让用户确定再下载
     */
    private fun showShareHintDialog(context: Context, data: TimeAlbumData) {
        CommonAlertDialog(context) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.time_album_download_to_shrae_hint)
            setPositiveButtonText(R.string.time_album_download_now)
            setNegativeButtonText(R.string.common_btn_cancel)
            setOnPositiveClickListener {
                // Starts the download, which also ends up on the permission path in download, then
                // closes the dialog.
                download(context, data)
                cancel()
            }
            setOnNegativeClickListener {
                cancel()
            }
        }.show()
    }

    /**
     * 这是外部调用的下载接口，内部要管理下载状态，外部可以据此判断当前是否已经下载完成
     */
    fun download(context: Context, data: TimeAlbumData) {
        // The download is wrapped so that it can run either right away or after the permission
        // callback. Each progress callback is pushed into the clip's shared state flow, tagged
        // with its key.
        val block = {
            val state = getDownloadState(data)
            TimeAlbumDownloadManager.downloadToCache(data) { runState, progress ->
                state.emitBy(Triple(data.key, runState, progress))
            }
        }
        // In FV mode no storage permission is requested before downloading.
        if (FileManager.isFVMode()) {
            block()
        } else {
            val pe = Permissions.ExternalStoragePermissionForCaptureOrRecord
            RequestPermissionDialog.checkAndRequest(context, pe.title(), pe.hint(), *pe.permission) { allGranted, _ ->
                if (allGranted) {
                    block()
                } else {
                    PermissionUtils.showDenyToast(context, 1)
                }
            }
        }
    }

    /**
     * Returns null when nothing is selected or when the selected day has no clip.
     */
    fun getCurrentEvent(): TimeAlbumData? = dayList.firstOrNull { it.isSelected }?.event

    /**
     * Creates the flow lazily and caches it by clip key for the life of the ViewModel, so every
     * caller of the same clip observes one flow. The initial state is Finish if the file is
     * already downloaded, otherwise Non, with progress 0.
     */
    fun getDownloadState(data: TimeAlbumData): MutableStateFlow<Triple<String?, TimeAlbumDownloadManager.DownloadState, Int>> {
        var state = allEventDownloadState[data.key]
        if (state == null) {
            val downloadState = if (TimeAlbumDownloadManager.isDownloaded(data)) {
                TimeAlbumDownloadManager.DownloadState.Finish
            } else {
                TimeAlbumDownloadManager.DownloadState.Non
            }
            state = MutableStateFlow(Triple(data.key, downloadState, 0))
            allEventDownloadState[data.key] = state
        }
        return state
    }

    /**
     * 获取有事件的日期列表
     */
    fun getEventDates(): List<Long> {
        val list = mutableListOf<Long>()
        dayList.forEach {
            it.event?.clipDateTime?.also {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 首次进入后的数据初始化。
     * 先用仓库中已有的列表数据填充界面，
     * 然后更新数据再刷新列表。
     */
    fun initData(cameraInfo: CameraInfo): Job {
        // The first pass forces a render from cached repo data. After TimeAlbumRepo.update, the
        // second pass re-applies only if the data changed. Neither pass auto-selects a day.
        return viewModelScope.launch {
            applyTimeAlbumData(cameraInfo, TimeAlbumRepo.getDataList(cameraInfo), isFirstLoad = false, isForceRefresh = true)

            // 再取一次最新数据
            TimeAlbumRepo.update(cameraInfo)

            applyTimeAlbumData(cameraInfo, TimeAlbumRepo.getDataList(cameraInfo), isFirstLoad = false, isForceRefresh = false)
        }
    }

    fun onDayIndexSelect(selectIndex: Int) {
        // return inside runCatching's inline lambda leaves onDayIndexSelect itself, so a repeated
        // index emits nothing.
        runCatching {
            val lastSelectIndex = dayList.indexOfFirst { it.isSelected }

            Logger.info(TAG, "TimeAlbumViewModel#onDaySelect- " +
                    "selectIndex=$selectIndex, lastSelectIndex=$lastSelectIndex")

            if (selectIndex == lastSelectIndex) {
                Logger.info(TAG, "TimeAlbumViewModel#onDaySelect- 相同的index，跳过")
                return
            }

            // An index outside the list clears every selection without throwing.
            dayList.forEachIndexed { index, item ->
                item.isSelected = index == selectIndex
            }

            if (lastSelectIndex >= 0) {
                // The pair is the set of indices to redraw plus the new selection. For example,
                // moving from 2 to 3 emits ([2, 3], 3); with no prior selection only [3] is sent.
                dayListItemRefreshEvent.emitBy(intArrayOf(lastSelectIndex, selectIndex) to selectIndex)
            } else {
                dayListItemRefreshEvent.emitBy(intArrayOf(selectIndex) to selectIndex)
            }
        }.onFailure {
            Logger.error(TAG, "TimeAlbumViewModel#onDaySelect", it)
        }
    }

    fun onDaySelect(resultDate: Long) {
        // Matching uses only the month abbreviation and day text, with no year, so the first
        // matching item wins.
        val selectIndex = dayList.indexOfFirst { it.day == getDay(resultDate) && it.month == getMonth(resultDate) }
        if (selectIndex < 0) {
            Logger.info(TAG, "TimeAlbumViewModel#onDaySelect- 没有找到对应的index，跳过")
            return
        }

        onDayIndexSelect(selectIndex)
    }

    /**
     * 刷新数据：先更新数据，再把数据更新到列表中
     */
    fun refreshData(cameraInfo: CameraInfo, autoSelect: Boolean = false): Job {
        return viewModelScope.launch {
            Logger.info(TAG, "TimeAlbumViewModel#refreshData- 先刷新数据")
            TimeAlbumRepo.update(cameraInfo)
            Logger.info(TAG, "TimeAlbumViewModel#refreshData- 把数据更新到列表中")
            // autoSelect is passed as isFirstLoad, so a refresh can pick yesterday when nothing is
            // selected yet.
            applyTimeAlbumData(cameraInfo, TimeAlbumRepo.getDataList(cameraInfo), isFirstLoad = autoSelect, isForceRefresh = false)
        }
    }

    /**
     * Clears the days and restores the default speed index 1; cached download states in
     * allEventDownloadState are kept.
     */
    fun reset() {
        dayList.clear()
        speedIndex.emitBy(1)
    }

    /**
     * 当前选中的片段是下载好的，就直接分享，没下载好，需要弹框提示一下
     */
    fun tryToShareCurrentEvent(context: Context) {
        val currEvent = getCurrentEvent() ?: return
        // A null URI is treated as "not downloaded yet", so the user is asked to download before
        // sharing.
        val uri = TimeAlbumDownloadManager.getDownloadFileUri(currEvent)
        if (uri != null) {
            share(context, uri)
        } else {
            showShareHintDialog(context, currEvent)
        }
    }
}
