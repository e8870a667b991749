/*
 * Holds RecyclerView list updates until the view is not laying out, not scrolling and not reported
 * as scrolling by the optional provider, then applies them. updateList computes a DiffUtil result
 * on the IO dispatcher and dispatches it on Main, and falls back to a posted full refresh if
 * either step throws. updateListWithFullRefresh skips the diff. Busy calls go through
 * scheduleUpdate, which keeps only the latest update in pendingUpdate and retries it on a 100 ms
 * delay. retryCount, isUpdating and pendingUpdate together track the retry count, whether a diff
 * is running and which update is queued.
 */
package com.arcsoft.privarex.dhmain

import adapter.BindingAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 安全的 RecyclerView 更新工具类
 * 
 * 功能：
 * 1. 检测 RecyclerView 状态，避免状态冲突
 * 2. 使用延迟机制避免越界异常
 * 3. 在后台线程计算 DiffResult
 * 4. 在主线程应用更新
 * 
 * 使用说明：
 * 1. 在 Adapter 或 Activity 中创建实例
 * 2. 调用 updateList 方法更新列表
 */
class SafeRecyclerViewUpdater(
    private val recyclerView: RecyclerView,
    private val tag: String = "SafeRecyclerViewUpdater",
    /** 可选：外部滚动状态提供者（如窗口触摸），true=当前滚动中 */
    private val isScrollingProvider: (() -> Boolean)? = null
) {
    companion object {
        private const val RETRY_DELAY_MS = 100L  // 重试延迟时间
        /**
         * Example: the first deferral raises retryCount to 1, and busy checks at 100 ms and 200 ms
         * raise it to 2 and 3. At 300 ms the limit is reached, so the update is posted directly.
         */
        private const val MAX_RETRY_COUNT = 3    // 最大重试次数
    }
    
    // 重试计数器
    private var retryCount = 0
    
    // 标记是否有更新正在进行中
    private var isUpdating = false
    
    // 标记是否有待处理的更新
    private var pendingUpdate: (() -> Unit)? = null
    
    /**
     * 在主线程应用 DiffResult 到 Adapter
     */
    private fun applyDiffResult(
        adapter: BindingAdapter,
        newList: List<DeviceItem>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The adapter gets the new list before the diff is dispatched, so views rebound by those
        // events read the new items.
        try {
            // 更新数据
            adapter.updateItems(newList)
            
            // 应用差异，必须在主线程执行
            diffResult.dispatchUpdatesTo(adapter)
            
            Logger.info(tag, "recycler_update 差异更新成功, size=${newList.size}")
            
        } catch (e: IndexOutOfBoundsException) {
            Logger.error(tag, "recycler_error 差异更新越界，回退到全量刷新", e)
            // Both catches fall back to the same posted full refresh of newList.
            fallbackToFullRefresh(adapter, newList)
        } catch (e: IllegalStateException) {
            Logger.error(tag, "recycler_error RecyclerView 状态异常，回退到全量刷新", e)
            fallbackToFullRefresh(adapter, newList)
        }
    }
    
    /**
     * 计算差异（在后台线程执行）
     */
    private fun calculateDiff(
        oldList: List<DeviceItem>,
        newList: List<DeviceItem>
    ): DiffUtil.DiffResult {
        // With detectMoves set to true, reordered items produce move events, at extra computation
        // cost.
        val callback = DeviceListDiffCallback(oldList, newList)
        return DiffUtil.calculateDiff(callback, true)
    }
    
    /**
     * 回退到全量刷新（主线程执行）
     */
    private fun fallbackToFullRefresh(
        adapter: BindingAdapter,
        newList: List<*>
    ) {
        // Posting runs the refresh on the main thread in a later message, even when the caller is
        // already on Main.
        recyclerView.post {
            try {
                // 更新数据
                adapter.updateItems(newList)
                adapter.notifyDataSetChanged()
                
                Logger.verbose(tag, "recycler_update 回退全量刷新完成, size=${newList.size}")
                
            } catch (e: Exception) {
                Logger.error(tag, "recycler_error 回退全量刷新也失败", e)
            }
        }
    }
    
    /**
     * 检查 RecyclerView 是否安全
     * 增加外部滚动状态检测逻辑
     */
    private fun isSafeToUpdate(): Boolean {
        // 检查外部滚动状态
        if (isScrollingProvider?.invoke() == true) {
            // A null provider, or one that returns false, passes this check.
            Logger.verbose(tag, "recycler_update 外部滚动状态检测：正在滚动，不安全")
            return false
        }
        
        // 检查 RecyclerView 内部状态
        val safe = !recyclerView.isComputingLayout && 
                   recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE
        
        if (!safe) {
            Logger.verbose(tag, "recycler_update RecyclerView 内部状态检测：isComputingLayout=${recyclerView.isComputingLayout}, scrollState=${recyclerView.scrollState}")
        }
        
        // Both dragging and settling count as busy, because only SCROLL_STATE_IDLE passes.
        return safe
    }
    
    /**
     * 处理待处理的更新
     */
    private fun processPendingUpdate() {
        // The field is cleared before the call, so an update that reschedules itself can store a
        // new pending value without it being wiped.
        pendingUpdate?.let { update ->
            pendingUpdate = null
            update()
        }
    }
    
    
    /**
     * 安排延迟更新
     */
    private fun scheduleUpdate(update: () -> Unit) {
        if (retryCount >= MAX_RETRY_COUNT) {
            Logger.verbose(tag, "recycler_update 达到最大重试次数，强制执行更新")
            pendingUpdate = null
            retryCount = 0
            // The posted lambda calls updateList or updateListWithFullRefresh again, which checks
            // safety again with retryCount now 0.
            recyclerView.post {
                update()
            }
            return
        }
        
        // A newer update replaces an older pending one. The older one's delayed callback still
        // fires and runs whatever is pending at that moment.
        pendingUpdate = update
        retryCount++
        
        recyclerView.postDelayed({
            // pendingUpdate is read when the callback fires, so after cancelPendingUpdates neither
            // branch runs anything.
            if (isSafeToUpdate()) {
                processPendingUpdate()
            } else {
                // 如果还是不安全，继续重试
                pendingUpdate?.let { scheduleUpdate(it) }
            }
        }, RETRY_DELAY_MS)
    }
    
    /**
     * 取消待处理的更新
     */
    fun cancelPendingUpdates() {
        // Callbacks that are already posted stay queued but find nothing pending. A forced post
        // from scheduleUpdate holds its update directly and still runs.
        pendingUpdate = null
        retryCount = 0
        // 这里只做简单的状态重置，更复杂的逻辑如操作协程需由调用者管理
    }
    
    /**
     * 安全更新 RecyclerView 列表（使用差异更新）
     * 
     * @param oldList 旧列表（用于计算差异）
     * @param newList 新列表
     * @param adapter BindingAdapter 实例
     * @param scope 协程作用域（用于生命周期管理）
     */
    fun updateList(
        oldList: List<DeviceItem>,
        newList: List<DeviceItem>,
        adapter: BindingAdapter,
        scope: CoroutineScope
    ) {
        // 检查是否安全更新
        if (!isSafeToUpdate()) {
            Logger.verbose(tag, "recycler_update RecyclerView 正忙，延迟更新")
            // The retry captures the same arguments, so oldList must still match the adapter's
            // contents when the retry runs.
            scheduleUpdate { updateList(oldList, newList, adapter, scope) }
            return
        }
        
        // 已有更新进行中时，延迟本次更新
        if (isUpdating) {
            Logger.verbose(tag, "recycler_update 正在更新中，延迟本次更新")
            scheduleUpdate { updateList(oldList, newList, adapter, scope) }
            return
        }
        
        // A second updateList call made while this diff runs is deferred until isUpdating clears.
        isUpdating = true
        retryCount = 0
        
        // oldList must be what the adapter currently shows, or the diff's positions will not match
        // the adapter.
        scope.launch(Dispatchers.IO) {
            try {
                // 在后台线程执行耗时的差异计算
                val diffResult = calculateDiff(oldList, newList)
                
                // 切回主线程应用更新
                withContext(Dispatchers.Main) {
                    applyDiffResult(adapter, newList, diffResult)
                }
                
            } catch (e: Exception) {
                // Errors from calculateDiff, or anything applyDiffResult does not catch, end up
                // here.
                Logger.error(tag, "recycler_error 差异计算或应用失败", e)
                withContext(Dispatchers.Main) {
                    fallbackToFullRefresh(adapter, newList)
                }
            } finally {
                // This post is queued after any fallback refresh post, so the refresh runs before
                // isUpdating clears and a pending update runs.
                recyclerView.post {
                    isUpdating = false
                    // 处理可能的延迟队列
                    processPendingUpdate()
                }
            }
        }
    }
    
    
    /**
     * 简化版本：直接使用全量刷新（推荐用于大多数场景）
     */
    fun updateListWithFullRefresh(
        newList: List<*>,
        adapter: BindingAdapter
    ) {
        // 检查是否安全更新
        if (!isSafeToUpdate()) {
            Logger.verbose(tag, "recycler_update RecyclerView 正忙，延迟全量刷新")
            // Only safety is checked, not isUpdating, so this can run while a diff is in progress.
            scheduleUpdate { updateListWithFullRefresh(newList, adapter) }
            return
        }
        
        // The refresh is still posted, so it runs in a later main-thread message rather than
        // straight after the safety check.
        recyclerView.post {
            try {
                // 更新数据
                adapter.updateItems(newList)
                adapter.notifyDataSetChanged()
                
                Logger.info(tag, "recycler_update 全量刷新完成, size=${newList.size}")
                
            } catch (e: Exception) {
                Logger.error(tag, "recycler_error 全量刷新失败", e)
            }
        }
    }
}
