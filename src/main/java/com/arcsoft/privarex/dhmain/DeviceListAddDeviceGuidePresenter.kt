/*
 * Shows a guide popup that points at a target view in the device list, built on
 * BaseGuidePresenter. viewBinding stays null until createContentView inflates it, and initView and
 * updateItemMargin do nothing while it is null. Tapping iKnow dismisses the popup and then calls
 * the then callback. updateItemMargin places the pointer icon, content and button using end
 * margins measured from the screen edge nearest the target.
 */
package com.arcsoft.privarex.dhmain

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.arcsoft.privarex.databinding.GuideDeviceListAddDeviceBinding
import com.arcsoft.privarex.utils.BaseGuidePresenter
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.BarUtils
import java.util.Locale

class DeviceListAddDeviceGuidePresenter(
    context: Context,
    targetViewGetter: () -> View?,
    /**
     * 完成引导
     */
    var then: () -> Unit
) : BaseGuidePresenter(context,  targetViewGetter) {


    var viewBinding: GuideDeviceListAddDeviceBinding? = null

    override fun createContentView(): View {
        viewBinding = GuideDeviceListAddDeviceBinding.inflate(LayoutInflater.from(context))
        return viewBinding!!.root
    }

    override fun initView() {
        super.initView()
        viewBinding?.apply {
            this.iKnow
                ?.setOnClickListener {
                    // The popup is dismissed before then() runs, so whatever follows the guide
                    // starts with the popup already gone.
                    popupWindow.dismiss()
                    then()
                }

        }
    }

    /**
     * 设置定位到指定view位置
     */
    override fun updateItemMargin(targetViewLocation: IntArray) {
        // Posted to the root view's message queue, so the margins are changed after this call
        // returns rather than during it.
        viewBinding?.root?.post {
            // locationX is the gap between the screen's end edge and the target's end-side edge.
            // In RTL it is the target's x. In LTR it is device width minus x minus target width,
            // e.g. 1080 - 900 - 100 = 80.
            val locationX =
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    // RTL
                    targetViewLocation[0]
                } else {
                    // LTR
                    SystemUtils.getDeviceWidth(context) - targetViewLocation[0] - (targetView?.width
                        ?: 0)
                }
            val defaultMarginStart = SystemUtils.dp2px(context, 15f)

            // 设置icon margin
            viewBinding?.popIconGuide?.let { popIconGuide ->
                popIconGuide.layoutParams =
                    (popIconGuide.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // Puts the icon's end edge at the target's horizontal centre: with
                        // locationX 80 and target width 100 the end margin is 130.
                        marginEnd = (targetView?.width ?: 0) / 2 + locationX
                        // Aligns the icon's top with the target's bottom edge, minus BarUtils.getStatusBarHeight().
                        topMargin = targetViewLocation[1] + (targetView?.height ?: 0) - BarUtils.getStatusBarHeight()
                    }
            }

            // 设置 content margin
            viewBinding?.popContent?.let { popContent ->
                popContent.layoutParams =
                    (popContent.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // Content runs from a fixed 15dp start margin to the target's end-side
                        // edge.
                        marginStart = defaultMarginStart
                        marginEnd = locationX
                    }
            }

            viewBinding?.iKnow?.let { iKnow ->
                iKnow.layoutParams =
                    (iKnow.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // The button's end edge lines up with the target's end-side edge.
                        marginEnd = locationX
                    }
            }
        }
    }

    companion object {
        private const val TAG = "DeviceListGuidePresenter"
    }
}
