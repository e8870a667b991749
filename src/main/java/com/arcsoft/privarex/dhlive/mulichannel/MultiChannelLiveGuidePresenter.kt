/*
 * Shows one-off guide overlays above a live view, reusing a single full-screen popup for all three
 * kinds of guide. Each show method inflates a fresh layout and makes it the popup's content. It
 * then sizes or places a highlight from the target view's current size and location. The popup is
 * shown only when it is not already showing; otherwise the new content replaces the old in place.
 * Every confirm button dismisses the popup before running the caller's then callback.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.arcsoft.privarex.databinding.GuideGunballLinkageZoomBinding
import com.arcsoft.privarex.databinding.GuideGunballTabsBinding
import com.arcsoft.privarex.databinding.GuideMultiPlayerHideFunctionBinding
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

class MultiChannelLiveGuidePresenter(
    val context: Context
) {

    private val TAG = "MultiChannelLiveGuidePresenter"

    /**
     * Transparent, full-screen and focusable, so the guide covers the whole window; with outside
     * touches off, a tap outside is not treated as a dismissal tap.
     */
    private val popupWindow: PopupWindow = PopupWindow(context).apply {
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isFocusable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
    }

    private fun initHideFunctionView(
        binding: GuideMultiPlayerHideFunctionBinding,
        view: View,
        then: () -> Unit
    ) {
        binding.tabs.let { tabsLayout ->
            val layoutParams = tabsLayout.layoutParams as ConstraintLayout.LayoutParams
            // Pads the highlight by 26dp horizontally and 12dp vertically around the target; at
            // density 2, a target at screen x 100 and 80px wide gives marginStart 48 and width
            // 184.
            val hOffset = SizeUtils.dp2px(26f)
            val vOffset = SizeUtils.dp2px(12f)
            val targetPos = IntArray(2).also { view.getLocationOnScreen(it) }
            val rootPos = IntArray(2).also { binding.root.getLocationOnScreen(it) }
            layoutParams.marginStart = targetPos[0] - hOffset
            // Subtracting the root's screen y turns the target's screen y into a top margin inside
            // the guide layout.
            layoutParams.topMargin = targetPos[1] - vOffset - rootPos[1]
            layoutParams.width = view.width + hOffset * 2
            layoutParams.height = view.height + vOffset * 2
            tabsLayout.layoutParams = layoutParams
        }
        // The popup is dismissed before then runs, so the callback sees the overlay already
        // closed.
        binding.tvConfirm.onClick {
            popupWindow.dismiss()
            then()
        }
    }

    /**
     * 联动zoom引导初始化
     */
    private fun initLinkageZoomView(
        binding: GuideGunballLinkageZoomBinding,
        view: View,
        then: () -> Unit
    ) {
        val pos = IntArray(2).also {
            view.getLocationInWindow(it)
        }
        binding.linkageZoom.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // Window coordinates here, unlike the screen coordinates in initHideFunctionView,
            // offset by the status bar height.
            layoutParams.topMargin = pos[1] - BarUtils.getStatusBarHeight()
            // Only the vertical placement and height follow the target; the horizontal extent
            // comes from the layout itself.
            layoutParams.height = view.height
            it.layoutParams = layoutParams
        }
        binding.confirm.onClick {
            popupWindow.dismiss()
            then()
        }
    }

    /**
     * 引导tabs初始化.
     */
    private fun initTabsView(
        binding: GuideGunballTabsBinding,
        view: View,
        then: () -> Unit
    ) {
        // Only the height is copied from the target; the tabs strip keeps the position its layout
        // gives it.
        binding.tabs.let {
            val layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams)
            layoutParams.height = view.height
            it.layoutParams = layoutParams
        }
        binding.confirm.onClick {
            popupWindow.dismiss()
            then()
        }
    }

    /**
     * 展示隐藏功能引导界面
     */
    fun showHideFunctionsGuide(target: View, then: () -> Unit) {
        val binding = GuideMultiPlayerHideFunctionBinding.inflate(LayoutInflater.from(context))
        // Replacing contentView on the shared popup drops the previous guide's views, so only this
        // binding's confirm button can close it.
        popupWindow.contentView = binding.root
        initHideFunctionView(binding, target, then)
        // Clipping stays disabled on the shared popup until the linkage zoom guide enables it again.
        popupWindow.isClippingEnabled = false
        (if (popupWindow.isShowing) null else popupWindow)?.showAtLocation(target, Gravity.CENTER, 0, 0)
    }

    /**
     * 展示联动zoom引导界面
     */
    fun showLinkageZoomGuide(target: View, then: () -> Unit) {
        val binding = GuideGunballLinkageZoomBinding.inflate(LayoutInflater.from(context))
        popupWindow.contentView = binding.root
        initLinkageZoomView(binding, target, then)
        // Restores the clipping that showHideFunctionsGuide turns off on the shared popup.
        popupWindow.isClippingEnabled = true
        (if (popupWindow.isShowing) null else popupWindow)?.showAtLocation(target, Gravity.CENTER, 0, 0)
    }

    /**
     * 展示tab提示引导界面.
     * @param target 需要展示的subtabs.
     * @param then 展示完成的回调
     */
    fun showTabTipsGuide(target: View, then: () -> Unit) {
        val binding = GuideGunballTabsBinding.inflate(LayoutInflater.from(context))
        popupWindow.contentView = binding.root
        // Clipping is never changed here, so this guide keeps whatever clipping state the last
        // shown guide left.
        initTabsView(binding, target, then)
        (if (popupWindow.isShowing) null else popupWindow)?.showAtLocation(target, Gravity.CENTER, 0, 0)
    }
}
