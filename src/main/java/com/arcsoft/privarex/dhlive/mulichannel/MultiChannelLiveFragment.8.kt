package com.arcsoft.privarex.dhlive.mulichannel

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cameraext.isGbAlarmOnWithZoom
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.LiveFragment
import com.arcsoft.privarex.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.arcsoft.privarex.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.CommonAlertDialog
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.c0_2
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.filter

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    companion object

    private lateinit var viewBinding: FragGunballLiveBinding

    private var controller: MultiChannelPlayerController? = null

    private var isGroupItemEnabled = false

    private var promptFormatSDCardDialog: PromptFormatSDCardDialog? = null

    private var mAIDisplayEffect = 0

    private fun setDisplayEffect() {
        // Any value other than 1 becomes 1, so the effect always ends up as 0 or 1, flipping on
        // each call.
        mAIDisplayEffect = if (mAIDisplayEffect == 1) 0 else 1
        updateIvAiEffectIcon()
        // The new effect goes to every player the binder holds; null players are skipped.
        controller?.playerBinder?.playerControllers?.values?.forEach { player ->
            player?.setDisplayEffect(mAIDisplayEffect)
        }
    }

    private fun setupSOSPackageListener() {
        // Without camera info nothing is collected. The collection is tied to lifecycleScope.
        getMCameraInfo()?.let { cameraInfo ->
            ServicePackageManager.deviceServicePackageRefreshEvent
                .filter { it == cameraInfo.srcId }
                .collect(lifecycleScope) { srcId ->
                    Logger.log("MultiChannelLiveFragment", "SOS package refresh for device: $srcId")
                    // Update SOS icon
                    LiveFragment.setSosIcon(mContext, cameraInfo, srcId, viewBinding.ivSos)
                }
        }
    }

    private fun showAICloseDialog() {
        // Inside the CommonAlertDialog block, this means the dialog, so the fragment is captured
        // first.
        val self = this
        CommonAlertDialog(mActivity) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.play_ai_close_tip)
            setOnPositiveClickListener {
                self.setDisplayEffect()
                dismiss()
            }
        }.show()
    }

    private fun showHideBtn(): Boolean {
        // True only in landscape with the group item enabled on a gun-ball camera. Null camera
        // info gives false.
        return (isLand() && isGroupItemEnabled) && (getMCameraInfo()?.isGunBall() == true)
    }

    /**
     * Guides are shown one at a time, in this order: hide-functions, linkage zoom, tab tips. Each
     * one's completion clears its flag and calls this again to show the next. Flags default to
     * true, so unseen guides show.
     */
    private fun showNextGuide() {
        val displayEffectTips = preferences.getBoolean(".MULTI_PLAYER_HIDE_FUNCTION", true)
        if (displayEffectTips && MultiChannelUIFlowHelper.supportHideFunctions(getMCameraInfo())) {
            val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
            guidePresenter.showHideFunctionsGuide(viewBinding.ivFunctionsFold) {
                // commit() writes at once, so the recursive call reads false and moves on.
                preferences.putBoolean(".MULTI_PLAYER_HIDE_FUNCTION", false).commit()
                showNextGuide()
            }
            return
        }
        if (preferences.getBoolean(".GUNBALL_LINKAGE_ZOOM_SHOW", true)
            && isSupportTab(getMCameraInfo()?.isGbAlarmOnWithZoom() == true)
        ) {
            val targetView = controller?.getGuideTargetView()
            // With no target view, this guide is skipped and its flag kept, so it can show on a
            // later call.
            if (targetView != null) {
                val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
                guidePresenter.showLinkageZoomGuide(targetView) {
                    preferences.putBoolean(".GUNBALL_LINKAGE_ZOOM_SHOW", false).commit()
                    showNextGuide()
                }
                return
            }
        }
        // Tab tips come last, so they don't chain further. Null camera info fails the
        // isPrivateShare check.
        if (preferences.getBoolean(".GUNBALL_FUNCTION_TAB_TIPS_SHOW", true)
            && getMCameraInfo()?.isPrivateShare() == false
        ) {
            val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
            guidePresenter.showTabTipsGuide(viewBinding.functionTabs) {
                preferences.putBoolean(".GUNBALL_FUNCTION_TAB_TIPS_SHOW", false).commit()
            }
        }
    }

    private fun showOrHideBottomFunctionFrag(show: Boolean) {
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - START, show=$show, isLand=${isLand()}")

        // Reused for the after-layout reading posted below.
        val location = IntArray(2)
        viewBinding.liveHeader.getLocationOnScreen(location)
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - BEFORE: header location=${location[1]}, height=${viewBinding.liveHeader.height}, padding=${viewBinding.liveHeader.paddingTop}")
        viewModel?.bottomFragState?.emitBy(show)
        controller?.playerBinder?.onBottomFunctionFragVisibleChanged(show)
        // The fold button shows only in portrait while the functions are hidden, on supported
        // cameras.
        viewBinding.ivFunctionsFold.visibility =
            if (MultiChannelUIFlowHelper.supportHideFunctions(getMCameraInfo())
                && !show && !isLand()
            ) View.VISIBLE else View.GONE
        MultiChannelUIFlowHelper.refreshUIFlow(viewBinding, getMCameraInfo(), show, isLand())
        // Hiding puts an empty Fragment in bottom_frame and clears the playback status.
        if (!show) {
            activity?.supportFragmentManager?.p()
                ?.s(R.id.bottom_frame, Fragment())
                ?.i()
            viewModel?.showPlayBackStatus = false
        }
        updateFunctionGroupStyle()
        updateSignalViewStatus()
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - Before updateHeaderView")
        MultiChannelUIFlowHelper.updateHeaderView(viewBinding, getMCameraInfo(), isLand())
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - After updateHeaderView")

        // Window flags change only when showing in portrait. Hiding, or landscape, leaves the
        // window as it is.
        if (!isLand()) {
            if (show) {
                Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - Setting window flags for SHOW")
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // With no activity the window is null too, so the fallback colour is never
                // applied.
                activity?.window?.statusBarColor = activity?.getColor(R.color.clr_white) ?: Color.WHITE

            } else {
                Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - HIDE branch, skip window flags setting")
            }
        }

        // Log positions after layout pass (use post to ensure measurements are complete)
        viewBinding.root.post {
            // The header height is measured after layout, together with the after-log.
            updateHeaderHeight(isLand())
            viewBinding.liveHeader.getLocationOnScreen(location)
            Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - AFTER: header location=${location[1]}, height=${viewBinding.liveHeader.height}, padding=${viewBinding.liveHeader.paddingTop}")
        }
    }

    internal fun showAddMealErrorDialog(message: String) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_meal_error)
        // Transparent background so the layout's own shape shows. Fixed width, height wraps the
        // content.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = c0_2.a(380.0f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }


        dialog.findViewById<TextView>(R.id.tv_title).apply {
            text = getString(R.string.feeding_falut_push)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER_HORIZONTAL
        }

        dialog.findViewById<TextView>(R.id.tv_content).apply {
            text = message
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_gray))
        }

        dialog.findViewById<Button>(R.id.btn_confirm).apply {
            text = getString(R.string.btn_i_know)
            setBackgroundResource(R.drawable.bg_blue_rounded_button)
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            setOnClickListener { dialog.dismiss() }
        }

        dialog.show()
    }

   /**
    * Skipped for private shares, while a dialog is already showing, or once this device's flag is
    * set.
    */
   private fun showPromptFormatSDCardDialog(model: LivePreviewViewModel, cameraInfo: CameraInfo) {
        Logger.log("MultiChannelLiveFragment", "MultiChannelLiveFragment#showPromptFormatSDCardDialog")
        if (cameraInfo.isPrivateShare()) {
            return
        }
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        // The flag is kept per device srcId, so dismissing it for one camera doesn't affect
        // others.
        val notifyKey: String = LiveFragment.getSDCardFormatErrorFlagKey(cameraInfo.srcId)
        if (preferences.getBoolean(notifyKey, false)) {
            return
        }

        val dialog = PromptFormatSDCardDialog(mActivity, cameraInfo)

        dialog.setOnPositiveClickListener {
            showPromptFormatSDCardDialogPositiveClick(
                this,
                notifyKey,
                dialog,
                model,
                cameraInfo,
                it
            )
        }
        dialog.setOnNegativeClickListener {
            showPromptFormatSDCardDialogNegativeClick(
                this,
                notifyKey,
                dialog,
                it
            )
        }
        dialog.show()
        // Stored after show() so the isShowing check above stops a second dialog.
        promptFormatSDCardDialog = dialog
    }


}
