/*
 * Shows a guide popup for the device-settings entry, anchored below a target view and built on
 * BaseGuidePresenter. viewBinding is set by createContentView, and initView and updateItemMargin
 * skip their work while it is null. Tapping iKnow dismisses the popup and then calls the then
 * callback. updateItemMargin aligns the icon row, pointer icon, content and button by end margins
 * measured from the screen edge nearest the target. Only the icon row gets a top margin.
 */
package com.arcsoft.privarex.dhmain

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.arcsoft.privarex.databinding.GuideDeviceListDeviceSettingBinding
import com.arcsoft.privarex.utils.BaseGuidePresenter
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.BarUtils
import java.util.Locale

class DeviceListDeviceSettingGuidePresenter(
    context: Context,
targetViewGetter: () -> View?,
    /**
     * 完成引导
     */
    var then: () -> Unit
) : BaseGuidePresenter(context,  targetViewGetter) {


    var viewBinding: GuideDeviceListDeviceSettingBinding? = null

    override fun createContentView(): View {
        viewBinding = GuideDeviceListDeviceSettingBinding.inflate(LayoutInflater.from(context))
        return viewBinding!!.root
    }

    override fun initView() {
        super.initView()
        viewBinding?.apply {
            this.iKnow
                ?.setOnClickListener {
                    popupWindow.dismiss()
                    then()
                }

        }
    }

    /**
     * 设置定位到指定view位置
     */
    override fun updateItemMargin(targetViewLocation: IntArray) {
        // Posted to the root view's message queue, so the layout params change after this call
        // returns.
        viewBinding?.root?.post {
            // Gap between the screen's end edge and the target's end-side edge. In RTL it is the
            // target's x, e.g. 40 stays 40. In LTR it is width minus x minus target width, e.g.
            // 1080 - 900 - 100 = 80.
            val locationX =
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    // RTL
                    targetViewLocation[0]
                } else {
                    // LTR
                    SystemUtils.getDeviceWidth(context) - targetViewLocation[0] - (targetView?.width
                        ?: 0)
                }


            // 设置 icons margin
            viewBinding?.llIcons?.let { llIcons ->
                llIcons.layoutParams =
                    (llIcons.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // The icon row's end edge lines up with the target's end-side edge.
                        marginEnd = locationX

                        // Starts the row at the target's bottom edge minus BarUtils.getStatusBarHeight(), plus an extra
                        // 10dp gap. This is 10dp lower than the add-device guide places its icon.
                        topMargin =
                            targetViewLocation[1] + (targetView?.height ?: 0) - BarUtils.getStatusBarHeight() + SystemUtils.dp2px(
                                llIcons.context,
                                10f
                            )
                    }
            }

            viewBinding?.popIconGuide?.let { popIconGuide ->
                popIconGuide.layoutParams =
                    (popIconGuide.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // With locationX 80 and target width 100 this gives 130, placing the
                        // icon's end edge at the target's horizontal centre.
                        marginEnd = (targetView?.width ?: 0) / 2 + locationX
                    }
            }

            viewBinding?.popContent?.let { popContent ->
                popContent.layoutParams =
                    (popContent.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // Content ends at the target's end-side edge; unlike the add-device guide,
                        // its start margin is left as inflated.
                        marginEnd = locationX
                    }
            }

            viewBinding?.iKnow?.let { iKnow ->
                iKnow.layoutParams =
                    (iKnow.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // The button's end edge lines up with the target's end-side edge, the same
                        // as the content.
                        marginEnd = locationX
                    }
            }
        }
    }

    companion object {
        private const val TAG = "DeviceListGuidePresenter"
    }
}
