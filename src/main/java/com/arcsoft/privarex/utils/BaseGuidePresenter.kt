/*
 * Shows a full-screen, transparent popup whose GuideView points at a target view fetched from
 * targetViewGetter. The constructor builds the PopupWindow from createContentView and then calls
 * initView. The content must hold a GuideView with id guide_view for targeting to work. show polls
 * on the main thread until the target has a usable window position, copies it into the GuideView,
 * displays the popup and calls updateItemMargin.
 */
package com.arcsoft.privarex.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.arcsoft.privarex.R
import com.arcsoft.privarex.widget.GuideView
import com.blankj.utilcode.util.ScreenUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 引导窗的基类
 */
open class BaseGuidePresenter(
    val context: Context,
    val targetViewGetter: () -> View?
) {
    // 引导窗
    var popupWindow: PopupWindow

    /**
     * 当前引导窗所指向的目标视图，由[targetViewGetter]获取
     */
    var targetView: View? = null

    /**
     * 创建引导窗内容
     * @return 返回引导窗内容的根视图
     */
    open fun createContentView(): View? {
        return null
    }

    /**
     * Writes the target's current window position into the GuideView's own targetViewLocation
     * array; show later overwrites it with a checked position.
     */
    open fun initView() {
        val guideView = popupWindow.contentView.findViewById<View?>(R.id.guide_view) as GuideView?
        guideView?.apply {
            refreshTargetViewAndLocation(this, targetViewLocation)
            postInvalidate()
        }
    }

    private fun refreshTargetViewAndLocation(
        guideView: GuideView,
        targetViewLocation: IntArray
    ) {
        // The getter is called on every refresh, so a target that appears or moves later is picked
        // up; if it returns null, the array keeps its old values.
        targetView = targetViewGetter()
        guideView.targetView = targetView
        targetView?.getLocationInWindow(targetViewLocation)
    }

    // 位置需落在屏幕范围内才可用
    private fun checkLocationAvailable(location: IntArray) = location.size == 2
            && location[0] in 1 until ScreenUtils.getScreenWidth()
            && location[1] in 1 until ScreenUtils.getScreenHeight()

    /**
     * Hook run after the popup is shown, given the accepted target position; the base does
     * nothing.
     */
    open fun updateItemMargin(targetViewLocation: IntArray) {
    }

    suspend fun show(): Boolean = withContext(Dispatchers.Main) {
        val view = popupWindow.contentView.findViewById<View?>(R.id.guide_view) as GuideView?
        val location = IntArray(2)

        // location starts as [0, 0], which fails the check, so at least one refresh happens. With
        // the post-decrement the loop runs at most 20 times, 10 ms apart, about 200 ms. If no
        // GuideView is found, location stays [0, 0] and show returns false.
        var tryCount = 20
        while (tryCount-- > 0 && !checkLocationAvailable(location)) {
            delay(10)
            view?.let {
                refreshTargetViewAndLocation(it, location)
                Logger.info(TAG, "show- tryCount=$tryCount, targetView=${it.targetView}, targetViewLocation=${location.contentToString()}")
            }
        }
        Logger.info(TAG, "show- targetView=${view?.targetView}, targetViewLocation=${location.contentToString()}")
        // targetView is the last value the getter returned during the refreshes above.
        if (targetView != null && checkLocationAvailable(location)) {
            view?.targetViewLocation?.apply {
                this[0] = location[0]
                this[1] = location[1]
            }
            // Calling show again on a visible popup only updates the position and redraws.
            if (!popupWindow.isShowing) {
                popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0)
            }
            popupWindow.contentView?.invalidate()
            updateItemMargin(location)
            return@withContext true
        }
        return@withContext false
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    init {
        popupWindow = PopupWindow(context)
        popupWindow.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isFocusable = true
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            isOutsideTouchable = false
            contentView = createContentView()
        }
        initView()
    }

    companion object {
        private const val TAG = "BaseGuidePresenter"
    }
}
