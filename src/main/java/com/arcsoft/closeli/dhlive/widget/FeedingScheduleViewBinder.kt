/*
 * Drives a horizontal list of feeding records inside container. On creation it fills the list with
 * four fixed records. If a view model is given, it also follows that model's showFunctions flow
 * within the owner's lifecycle scope, showing the container only in portrait while functions are
 * shown. updateData replaces the records; after onDestroy drops the adapter, updateData does
 * nothing.
 */
package com.arcsoft.closeli.dhlive.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.adapter.FeedingRecordItem
import com.arcsoft.closeli.dhlive.adapter.FeedingScheduleAdapter
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.utils.ex.collect

/**
 * Func: 设备喂食计划
 */
internal class FeedingScheduleViewBinder(
    val container: ConstraintLayout,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MultiChannelLiveViewModel?,
    private val isLandscapeProvider: () -> Boolean
) {

    private var feedingScheduleAdapter: FeedingScheduleAdapter? = null


    init {
        initRecyclerView()
        bindVisibility()
    }

    private fun bindVisibility() {
        viewModel?.showFunctions?.let {
            // Collection runs in lifecycleOwner's lifecycleScope, so it stops with that scope; a
            // null viewModel leaves the visibility as the layout set it.
            collect(it, lifecycleOwner.lifecycleScope) { visible ->
                updateVisibility(visible)
            }
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        val recyclerView = container.findViewById<RecyclerView>(R.id.rv_feeding_schedule)

        feedingScheduleAdapter = FeedingScheduleAdapter()

        recyclerView.apply {
            // HORIZONTAL and not reversed, so records lay out left to right in list order.
            layoutManager =
                LinearLayoutManager(container.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = feedingScheduleAdapter
        }

        loadSampleData()
    }

    /**
     * 加载样例数据
     */
    private fun loadSampleData() {
        val sampleData = listOf(
            FeedingRecordItem("09:00", "缺料"),
            FeedingRecordItem("10:00", "卡料"),
            FeedingRecordItem("14:00", "堵料"),
            FeedingRecordItem("20:00", "正常出粮")
        )
        feedingScheduleAdapter?.submitList(sampleData)
    }

    /**
     * 资源释放
     */
    fun onDestroy() {
        feedingScheduleAdapter = null
    }

    /**
     * 设置可见性
     */
    fun setVisibility(visibility: Boolean) {
        // Unlike updateVisibility, this ignores orientation.
        container.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * 更新喂食计划数据
     */
    fun updateData(data: MutableList<FeedingRecordItem>) {
        feedingScheduleAdapter?.submitList(data)
    }

    /**
     * 更新可见性
     */
    fun updateVisibility(showFunctions: Boolean) {
        val isLandscape = isLandscapeProvider.invoke()
        // Orientation is read on each call, so a rotation has no effect until the next emission or
        // call; e.g. showFunctions true in landscape still hides the container.
        container.visibility = if (showFunctions && !isLandscape) View.VISIBLE else View.GONE
    }
}
