/*
 * Shows today's pet-feeder events for one camera as a horizontal timeline, with a title that gives
 * the planned and fed portion counts. Each onResume asks the device data service for today's
 * feeding events page by page. onDataChanged turns each page into list items and a running fed
 * total, and onDataComplete or onDataError then posts the title, the list and the empty-state view
 * to the UI thread. The camera comes from the constructor, or else from the host live activity.
 * The back button closes the tab through a view model shared with the host activity.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.closeli.databinding.LayoutFeedingScheduleBinding
import com.arcsoft.privarex.dhlive.adapter.FeedingRecordItem
import com.arcsoft.privarex.dhlive.adapter.FeedingScheduleAdapter
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.rn.pages.RnFeedingRecordActivity
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.clsdk.common.Logger
import java.util.Calendar
import org.json.JSONObject
import timeline.DataCallback
import timeline.TimeQuery

/**
 * 多通道页面 - 下方懒加载区域的喂食计划页面，点击返回按钮关闭当前标签页
 */
class MultiChannelFeedingScheduleFrag : HomeFragment {
    
    /**
     * The four event types are consecutive numbers, and the page's range filter depends on that
     * order.
     */
    companion object {
        // 事件类型常量
        const val EVENT_TYPE_FEEDING_DISPENSED = 491  // 喂食正常投料
        const val EVENT_TYPE_FOOD_SHORTAGE = 492      // 喂食缺粮
        const val EVENT_TYPE_FOOD_STUCK = 493          // 喂食卡粮
        const val EVENT_TYPE_FOOD_BLOCKED = 494        // 喂食遭遇阻碍
    }
    
    // View Binding
    private lateinit var viewBinding: LayoutFeedingScheduleBinding
    
    // 日志标签
    private val TAG = "MultiChannelFeedingScheduleFrag"
    
    // ViewModel（与宿主 Activity 共享）
    private val viewModel: MultiChannelLiveViewModel? by lazy {
        // Scoped to the host activity, so the activity and its other fragments see the same
        // closeTabEvent. It is lazy, so it must first be read only after the fragment is attached,
        // or requireActivity throws.
        requireActivity().viewModels<MultiChannelLiveViewModel>().value
    }
    
    // RecyclerView 适配器
    private var feedingScheduleAdapter: FeedingScheduleAdapter? = null
    
    // 设备数据服务
    private val mDeviceData: IDeviceData by lazy {
        // Created on first use, which is the first loadFeedingSchedules call from onResume.
        Privarex.getInstance().createDeviceData()
    }

    // 当前设备信息
    private var mCameraInfo: CameraInfo? = null

    // 无参构造函数
    constructor(): super()


    //  多通道下方喂食计划懒加载参数初始化
    constructor(mCameraInfo: CameraInfo?) : super() {
        // A fragment the system makes again through the no-arg constructor takes its camera from
        // the live page in onCreateView.
        this.mCameraInfo = mCameraInfo
    }


    /**
     * 创建视图，初始化 ViewBinding 和视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the host is not a LivePreviewActivity, the camera stays null, the adapter gets a null
        // srcId, and loadFeedingSchedules returns without loading anything.
        if (mCameraInfo == null) mCameraInfo = (activity as? LivePreviewActivity)?.cameraInfo
        // The binding must exist before initViews, because every update method below writes
        // through viewBinding.
        viewBinding = LayoutFeedingScheduleBinding.inflate(layoutInflater, container, false)
        
        initViews()
        return viewBinding.root
    }
    
    /**
     * 初始化视图组件
     * 1. 初始化 RecyclerView 及其适配器
     * 2. 设置返回按钮点击事件
     * 3. 监听关闭标签页事件
     */
    private fun initViews() {
        with(viewBinding) {
            // 返回按钮点击事件 - 关闭标签页
            ivBack.setOnClickListener {
                // Only sends the request; the tab is closed by whoever collects closeTabEvent in
                // the shared view model.
                viewModel?.closeTabEvent?.emitBy(true)
            }
            
            // 初始化喂食记录标题
            updateFeedingCounts("-", "-")
            
            // 初始化无记录提示视图
            updateViewVisibility(true)
            
            // 初始化 RecyclerView 和适配器
            // 点击后需求为跳转到喂食记录详情页（多通道直播页的下方懒加载区点击 - RN详情页）
            feedingScheduleAdapter = FeedingScheduleAdapter { planId ->
                planId?.let {
                    // A null planId is ignored. Any error from opening the page is logged and
                    // swallowed, so a bad click cannot crash the list.
                    try {
                        RnFeedingRecordActivity.openPage(context, it)
                    }catch (error: Throwable){
                        Logger.d(TAG,"MultiChannelFeedingScheduleFrag#onItemClick",error)
                    }
                }
            }
            // The list is horizontal in time order, so the newest record is at the right end,
            // which scrollToEnd shows.
            rvFeedingSchedule.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvFeedingSchedule.adapter = feedingScheduleAdapter
            // 设置当前设备ID
            feedingScheduleAdapter?.setDeviceSrcId(mCameraInfo?.srcId)

            // 时间条点击逻辑 - 打开RN喂食统计页面（今天全天喂食记录）
            rlTimelineContainer.setOnClickListener {
                try {
                    mCameraInfo?.srcId?.let { srcId ->
                        RnFeedingRecordActivity.openPage(context, srcId)
                    }
                } catch (error: Throwable) {
                    // The timeline container opens the same page with the camera's srcId; with no
                    // camera the click does nothing.
                    Logger.d(TAG, "MultiChannelFeedingScheduleFrag#onRecyclerViewClick", error)
                }
            }
            
            // 监听关闭标签页事件
            viewModel?.closeTabEvent?.collect(lifecycleScope) {
            }
        }
    }

    /**
     * Runs from onResume, so the list and counts are fetched again each time the page comes back
     * to the foreground.
     */
    private fun loadData() {
        // 加载喂食计划数据
        loadFeedingSchedules()
    }
    
    /**
     * 从服务器加载今天的喂食记录
     * 
     * 功能说明：
     * 1. 通过 API 读取时间轴喂食事件及计划喂食总份数
     * 2. 根据事件类型映射为喂食状态
     * 3. API 未返回计划喂食份数时，从 settingProfile 计算
     */
    private fun loadFeedingSchedules() {
        // Without a camera there is nothing to query; the title keeps its "-" placeholders and the
        // empty-record view stays shown.
        val cameraInfo = mCameraInfo ?: return
        Logger.i(TAG, "loadFeedingSchedules - start")

        // Both marks come from the same "now", so the query covers the current calendar day as
        // DateTimeHelper defines it.
        val dayStart = DateTimeHelper.getDayStartMark(System.currentTimeMillis())
        val dayEnd = DateTimeHelper.getDayEndMark(System.currentTimeMillis())
        val startTime = dayStart.toLong()
        val endTime = dayEnd.toLong()
        val wssKeyManager = TimeQuery(startTime, endTime)

        // These three locals are new on each load. onDataChanged fills them page by page, and
        // onDataComplete reads them once at the end.
        val timelineData = ArrayList<FeedingRecordItem>()
        var totalFeedNum = 0
        // 从事件 extraField 获取计划喂食总份数
        var planCountFromApi: Int? = null

        // The type filter is the four constants joined by commas, for example "491,492,493,494".
        mDeviceData.getPetFeederTimelineEventListV2(
            cameraInfo.srcId,
            wssKeyManager,
            "$EVENT_TYPE_FEEDING_DISPENSED,$EVENT_TYPE_FOOD_SHORTAGE,$EVENT_TYPE_FOOD_STUCK,$EVENT_TYPE_FOOD_BLOCKED",
            object : DataCallback<GetTimelineEventListV7Result> {
                // Events are asked for 100 at a time; onDataChanged may run once per page.
                override fun getPageSize(): Int = 100
                
                override fun isContinue(): Boolean {
                    // Checked by the paging loop, so fetching stops once the fragment is detached
                    // or has no activity.
                    return !isDetached && activity != null
                }
                
                override fun onDataChanged(t: GetTimelineEventListV7Result?) {
                    Logger.i(TAG, "loadFeedingSchedules - onDataChanged: $t")
                    // A page that arrives after the fragment has left its activity is dropped, as
                    // its status texts need the fragment's resources.
                    if (!isAdded) return
                    
                    // A page with no list adds nothing, and the totals stay as they were.
                    t?.data?.list?.let { list ->
                        // 收集所有喂食相关事件，并按时间排序
                        val relevantEvents = list.filter {
                            // Events outside 491..494 are dropped. Sorting by start time means
                            // that, within a page, the last event that has a planCount sets the
                            // value.
                            it.eventType in EVENT_TYPE_FEEDING_DISPENSED..EVENT_TYPE_FOOD_BLOCKED
                        }.sortedBy { it.startTime }
                        
                        // 从时间轴记录中解析 planCount（计划投喂份数）
                        // 喂食计划页（API返回）计划喂食份数：多条记录，取最新一条的 planCount 值
                        relevantEvents.forEach { event ->
                            var feedNum = 0
                            // 解析 extraField JSON
                            event.extraField?.let { extraFieldStr ->
                                try {
                                    // Malformed extraField JSON is logged only; the event is still
                                    // listed, with feedNum 0.
                                    val json = JSONObject(extraFieldStr)
                                    
                                    // 取最新记录的 planCount（后者覆盖前者）
                                    if (json.has("planCount")) {
                                        // A later event, or an event on a later page, overwrites
                                        // the value, even when it is 0, since the key is present.
                                        planCountFromApi = json.optInt("planCount", 0)
                                        Logger.i(TAG, "loadFeedingSchedules - planCount from API (latest): ${planCountFromApi}")
                                    }
                                    // feedNum: 实际投喂份数
                                    if (json.has("feedNum")) {
                                        feedNum = json.optInt("feedNum", 0)
                                    }
                                    // 记录 feedMode 用于调试
                                    val feedMode = if (json.has("feedMode")) {
                                        // feedMode only goes to the log below and does not reach
                                        // the item.
                                        json.optString("feedMode", null)
                                    } else {
                                        null
                                    }
                                    Logger.i(TAG, "loadFeedingSchedules - event ${event.eventType}: feedNum=$feedNum, feedMode=$feedMode")
                                } catch (e: Exception) {
                                    Logger.d(TAG, "loadFeedingSchedules - Failed to parse extraField JSON", e)
                                }
                            }

                            // 累加 feedNum 作为今天的实际投喂份数
                            totalFeedNum += feedNum
                            
                            // 添加到显示列表（使用常量）
                            timelineData.add(
                                FeedingRecordItem(
                                    timeText = formatTime(event.startTime),
                                    statusText = when (event.eventType) {
                                        // getString needs the fragment attached to resources,
                                        // which is why the page is dropped above when isAdded is
                                        // false.
                                        EVENT_TYPE_FEEDING_DISPENSED -> getString(R.string.feeding_normal_push)
                                        EVENT_TYPE_FOOD_SHORTAGE -> getString(R.string.feeding_no_food)
                                        EVENT_TYPE_FOOD_STUCK -> getString(R.string.feeding_jam_food)
                                        EVENT_TYPE_FOOD_BLOCKED -> getString(R.string.feeding_block_food)
                                        else -> "Unknown"
                                    },
                                    eventType = event.eventType,
                                    feedNum = feedNum,
                                    timestamp = event.startTime
                                )
                            )
                        }
                    }
                }
                
                // Called after the last page, so the totals here cover the whole day's query.
                override fun onDataComplete(startMark: Long, endMark: Long) {
                    Logger.i(TAG, "loadFeedingSchedules - onDataComplete: $startMark, $endMark")
                    
                    // 获取计划喂食总份数
                    // 优先使用 API 返回的 planCount，如果没有则从 settingProfile 读取
                    val finalPlanCount = planCountFromApi ?: run {
                        Logger.i(TAG, "loadFeedingSchedules - planCount not in API, reading from settingProfile")
                        calculatePlanCountFromProfile(cameraInfo)
                    }
                    
                    Logger.i(TAG, "loadFeedingSchedules - finalPlanCount: $finalPlanCount, fedCount: $totalFeedNum, timelineItems: ${timelineData.size}")
                    
                    // The paging callbacks may arrive off the main thread, so all view updates are
                    // posted to the UI thread. If the activity is already gone, or the fragment has
                    // left it by the time the update runs, the update is skipped.
                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        // 更新喂食记录标题
                        updateFeedingCounts(finalPlanCount, totalFeedNum)
                        
                        // The same list object the pages were added to is handed to the adapter.
                        feedingScheduleAdapter?.submitList(timelineData)
                        updateViewVisibility(timelineData.isEmpty())
                    }
                }
                
                override fun onDataError(errorCode: Int) {
                    // Items from pages that already arrived are not shown here: the list is
                    // cleared and the fed count is set to 0.
                    Logger.i(TAG, "loadFeedingSchedules - onDataError: $errorCode")
                    // 即使没有事件数据，也要显示计划喂食次数
                    val finalPlanCount = calculatePlanCountFromProfile(cameraInfo)
                    
                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        updateFeedingCounts(finalPlanCount, 0)
                        feedingScheduleAdapter?.submitList(emptyList())
                        updateViewVisibility(true)
                    }
                }
            }
        )
    }
    
    /**
     * 从 settingProfile 计算今天的每日喂食总数量
     * 公式：sum(当天所有 feedingSchedules_v2.schedules 对应日期 week 的 feedingCopies)
     */
    private fun calculatePlanCountFromProfile(cameraInfo: CameraInfo): Int {
        // Any null along settingProfile.general.feedingSchedules_v2 gives 0 through the run
        // branch.
        cameraInfo.settingProfile?.general?.feedingSchedules_v2?.let { feedingSchedulesV2 ->
            val todayWeekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 // 0-6
            // A null schedules list, or no entry for today, sums to 0.
            return (feedingSchedulesV2.schedules
                ?.filter { it.week == todayWeekDay }
                ?: emptyList())
                .sumOf { it.feedingCopies }
        } ?: run {
            Logger.i(TAG, "calculatePlanCountFromProfile - feedingSchedules_v2 is null")
            return 0
        }
    }
    
    /**
     * 格式化时间戳为HH:mm格式
     */
    private fun formatTime(timestamp: Long): String {
        // The value is read as milliseconds and formatted as hour and minute, using the device's
        // default time zone.
        return TimeUtils.millis2String(timestamp,"HH:mm")
    }
    
    /**
     * 加载模拟数据用于预览
     */
    private fun loadMockData() {
        // Fixed sample items for preview, with hard-coded texts and counts; nothing is fetched.
        val mockData = listOf(
            FeedingRecordItem(
                timeText = "09:00",
                statusText = "2份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 2,
                timestamp = System.currentTimeMillis() / 1000 - 25200  // 7小时前
            ),
            FeedingRecordItem(
                timeText = "12:00",
                statusText = "1份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 1,
                timestamp = System.currentTimeMillis() / 1000 - 14400  // 4小时前
            ),
            FeedingRecordItem(
                timeText = "14:30",
                statusText = "缺粮",
                eventType = EVENT_TYPE_FOOD_SHORTAGE,      // 492 - 喂食缺粮
                feedNum = 0,
                timestamp = System.currentTimeMillis() / 1000 - 7200   // 2小时前
            ),
            FeedingRecordItem(
                timeText = "16:00",
                statusText = "卡粮",
                eventType = EVENT_TYPE_FOOD_STUCK,        // 493 - 喂食卡粮
                feedNum = 0,
                timestamp = System.currentTimeMillis() / 1000 - 3600   // 1小时前
            ),
            FeedingRecordItem(
                timeText = "18:00",
                statusText = "3份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 3,
                timestamp = System.currentTimeMillis() / 1000
            ),
            FeedingRecordItem(
                timeText = "18:00",
                statusText = "3份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 3,
                timestamp = System.currentTimeMillis() / 1000
            ),
            FeedingRecordItem(
                timeText = "18:00",
                statusText = "3份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 3,
                timestamp = System.currentTimeMillis() / 1000
            ),
            FeedingRecordItem(
                timeText = "18:00",
                statusText = "3份",
                eventType = EVENT_TYPE_FEEDING_DISPENSED,  // 491 - 喂食正常投料
                feedNum = 3,
                timestamp = System.currentTimeMillis() / 1000
            )
        )
        
        // 使用 updateFeedingCounts 方法设置标题中的数字
        // 参数1: 计划喂食份数
        // 参数2: 已喂食份数
        updateFeedingCounts(5, 6)
        
        // Goes through the same adapter and visibility path as real data, so it shows as a loaded
        // list would.
        feedingScheduleAdapter?.submitList(mockData)
        updateViewVisibility(mockData.isEmpty())
        
        Logger.i(TAG, "loadMockData - Loaded ${mockData.size} mock items for preview")
    }
    
    /**
     * 滚动到最右段（最新的喂食记录）
     */
    private fun scrollToEnd() {
        // 使用 post 确保 RecyclerView 布局完成后再滚动
        viewBinding.rvFeedingSchedule.post {
            // Read inside the posted block, so the count is the one the adapter has after the
            // submitted list is applied.
            val itemCount = feedingScheduleAdapter?.itemCount ?: 0
            if (itemCount > 0) {
                // 滚动到最后一个项目（数组的最后一项就是最右段，最新的记录）
                viewBinding.rvFeedingSchedule.scrollToPosition(itemCount - 1)
            }
        }
    }
    
    /**
     * 更新视图可见性（无记录文字 vs 时间轴）
     * @param isEmpty 如果为 true，显示"无喂食记录"文字并隐藏时间轴；如果为 false，隐藏文字并显示时间轴
     */
    private fun updateViewVisibility(isEmpty: Boolean) {
        // The two states are exclusive. Empty shows only llNoRecord, and non-empty shows the list
        // and its background, then scrolls to the newest item.
        if (isEmpty) {
            // 显示"无喂食记录"文字
            viewBinding.llNoRecord.visibility = View.VISIBLE
            // 隐藏时间轴
            viewBinding.rvFeedingSchedule.visibility = View.GONE
            viewBinding.viewTimelineBg.visibility = View.GONE
        } else {
            // 隐藏"无喂食记录"文字
            viewBinding.llNoRecord.visibility = View.GONE
            // 显示时间轴
            viewBinding.rvFeedingSchedule.visibility = View.VISIBLE
            viewBinding.viewTimelineBg.visibility = View.VISIBLE
            // 滚动到最右段（最新的记录）
            scrollToEnd()
        }
    }
    
    /**
     * 更新喂食记录标题文本（支持数字或占位字符串）
     * @param planCount 第一个数字（计划喂食份数）
     * @param fedCount 第二个数字（已喂食份数）
     */
    fun updateFeedingCounts(planCount: Any, fedCount: Any) {
        // The string resource must contain the {number1} and {number2} markers; a missing marker
        // leaves that value out of the text.
        val template = getString(R.string.pet_record_title)
        val text = template
            .replace("{number1}", planCount.toString())
            .replace("{number2}", fedCount.toString())
        
        val spannable = SpannableString(text)
        
        // 高亮 planCount
        if (planCount is Int) {
            val numberStr = planCount.toString()
            // Only the first place the planned number's digits appear is colored. Example: with
            // counts 5 and 6, the first "5" in the text gets the color. String placeholders such
            // as "-" are never colored.
            var startIndex = text.indexOf(numberStr)
            if (startIndex != -1) {
                // The span covers the digits exactly, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
                // spreading to inserted text.
                val colorSpan = ForegroundColorSpan(Color.parseColor("#1079FF"))
                spannable.setSpan(
                    colorSpan,
                    startIndex,
                    startIndex + numberStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        
        // Takes the place of the whole previous title, spans included.
        viewBinding.tvPetRecordTitle.text = spannable
    }
    
    /**
     * 更新视图数据
     * @param data 喂食记录列表
     */
    fun updateData(data: List<FeedingRecordItem>) {
        // Public entry that replaces the list and its empty state without touching the title
        // counts.
        feedingScheduleAdapter?.submitList(data)
        updateViewVisibility(data.isEmpty())
    }
    
    /**
     * 页面恢复时调用
     * 加载喂食计划数据
     */
    override fun onResume() {
        super.onResume()
        // Loads only after super.onResume, once the view from onCreateView exists.
        loadData()
    }
    
    /**
     * 清理资源
     */
    override fun onDestroy() {
        // Releases the adapter, which holds the click lambda that refers back to this fragment.
        // Later adapter calls use ?. and do nothing.
        feedingScheduleAdapter = null
        super.onDestroy()
    }
}
