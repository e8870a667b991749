/*
 * A fragment that shows a PTZ joystick and a row of action buttons for one camera: reset, preset
 * list, optical zoom, motion tracking and auto cruise. The camera info, controller and listener
 * come only through the three-argument constructor, and the buttons forward taps to them.
 * onCreateView inflates the binding and then calls initView. initView wires the joystick and
 * buttons, and for a ComponentActivity host it binds the motion-track and auto-cruise buttons to
 * flows from the activity-scoped LivePreviewViewModel. Privately shared cameras hide the button
 * row, the zoom buttons and both tracking buttons.
 */
package com.arcsoft.privarex.dhlive.ptzTask

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.device.isPtzPresetUnsupported
import app.device.isSupportOpticalZoom
import app.device.isSupportPtzReset
import com.arcsoft.privarex.R
import com.arcsoft.closeli.database.PtzFavoriteManager
import com.arcsoft.privarex.databinding.FragLivePtzRockerBinding
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.RockerView
import com.arcsoft.closeli.dhlive.ptzTask.OnPtzPresetnerListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.blankj.utilcode.util.ActivityUtils
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.launch

class PtzRockerFrag : Fragment {

    private lateinit var viewBinding: FragLivePtzRockerBinding

    private var mCameraInfo: CameraInfo? = null

    private var ptzController: PtzController? = null

    private var mListener: OnPtzPresetnerListener? = null


    /**
     * Leaves camera info, controller and listener null, so every null-safe call below does nothing
     * and the capability checks take their fallback branches.
     */
    constructor() : super()

    constructor(
        info: CameraInfo?,
        ptzController: PtzController?,
        listener: OnPtzPresetnerListener?
    ) : super() {
        mCameraInfo = info
        this.ptzController = ptzController
        mListener = listener
    }

    /**
     * Used to look up saved presets; with no controller, lookups use
     * SingleCameraConfig.Channel720p.
     */
    private fun getChannelConfig(): IMultiPlayerConfig {
        return ptzController?.config ?: SingleCameraConfig.Channel720p
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragLivePtzRockerBinding.inflate(inflater, container, false)
        initView()
        return viewBinding.root
    }

    private fun initView() {
        viewBinding.ivDhPlayerPtzRocker.setOnShakeListener(
            RockerView.DirectionMode.DIRECTION_4_ROTATE_45,
            mListener?.onShakeListener
        )
        // This must run before the preset-button check, which reads flowButtons' visibility.
        if (mCameraInfo?.isPrivateShare() == true) {
            viewBinding.flowButtons.visibility = View.INVISIBLE
        }
        // "!= false" shows reset when the camera info is null; only an explicit false hides it.
        viewBinding.btnReset.visibility = if (mCameraInfo?.isSupportPtzReset() != false) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.btnReset.setOnClickListener {
            ptzController?.resetPTZ()
        }
        // Shown only while the row is still VISIBLE and the check returns exactly true, so private
        // shares and null camera info hide it.
        viewBinding.btnPresetPosition.visibility =
            if (viewBinding.flowButtons.visibility == View.VISIBLE &&
                mCameraInfo?.isPtzPresetUnsupported() == true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        viewBinding.btnPresetPosition.setOnClickListener {
            mListener?.goToPtzList()
        }

        viewBinding.zoomPlus.visibility = if (isSupportOpticalZoom()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.zoomPlus.setOnClickListener {
            mListener?.zoomPlus()
        }
        viewBinding.zoomSubtract.visibility = if (isSupportOpticalZoom()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.zoomSubtract.setOnClickListener {
            mListener?.zoomSubtract()
        }

        // Motion track and auto cruise need the activity-scoped ViewModel; if the context does not
        // resolve to a ComponentActivity, those buttons keep their layout defaults and have no
        // click handlers.
        ActivityUtils.getActivityByContext(context)?.let { activity ->
            if (activity is ComponentActivity) {
                initMotionTrack(activity)
                initAutoCruise(activity)
            }
        }
    }

    private fun updateBottomTools() {
        // Posting defers the work until after layout, so the screen position and height are
        // measured values; the context check skips the work if the fragment has detached by then.
        viewBinding.root.post {
            if (context == null) {
                return@post
            }

            // The bottom padding is the navigation bar height, capped at 50.
            val navHeight = minOf(com.blankj.utilcode.util.BarUtils.getNavBarHeight(), 50)

            // 获取btnPresetPosition在屏幕中的位置
            val position = IntArray(2)
            viewBinding.btnPresetPosition.getLocationOnScreen(position)
            val locationY = position[1]

            val screenHeight = SystemUtils.getDeviceRealHeight(context)

            // Example: screen height 2400, button top at 2300 and height 80 give 100 - 80 = 20,
            // which is below 50, so all four buttons get the padding.
            val bottomSpace = screenHeight - locationY
            // 底部
            if (bottomSpace - viewBinding.btnPresetPosition.height < 50) {
                // 给底部控件增加padding, 把控件顶上来
                viewBinding.btnPresetPosition.setPadding(0, 0, 0, navHeight)
                viewBinding.btnReset.setPadding(0, 0, 0, navHeight)
                viewBinding.btnAutoCruise.setPadding(0, 0, 0, navHeight)
                viewBinding.btnMotionTrack.setPadding(0, 0, 0, navHeight)
                viewBinding.btnPresetPosition.requestLayout()
                viewBinding.btnReset.requestLayout()
                viewBinding.btnAutoCruise.requestLayout()
                viewBinding.btnMotionTrack.requestLayout()
            }
        }
    }


    /**
     * Returns false for a private share or null camera info; otherwise it returns the camera's own
     * optical-zoom flag.
     */
    fun isSupportOpticalZoom(): Boolean {
        return mCameraInfo?.takeIf { !it.isPrivateShare() }?.isSupportOpticalZoom() ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only non-landscape orientations recheck the bottom spacing.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            updateBottomTools()
        }
    }

    private fun initMotionTrack(activity: ComponentActivity) {
        // Both init methods resolve the same activity-scoped instance, so this fragment shares
        // state with anything else using it in that activity.
        val viewModel by activity.viewModels<LivePreviewViewModel>()
        val fromShare = mCameraInfo?.isPrivateShare() == true
        // Collection runs in the view lifecycle scope, so updates stop when this fragment's view
        // is destroyed; a private share keeps the button hidden even when the feature is
        // supported.
        viewModel.supportMotionTrack.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnMotionTrack.isVisible = !fromShare && it
        }
        viewModel.motionTrackSwitch.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnMotionTrack.isSelected = it
        }
        // Taps are ignored while camera info is null.
        viewBinding.btnMotionTrack.onClick {
            mCameraInfo?.let { viewModel.switchMotionTrack(it) }
        }
    }


    private fun initAutoCruise(activity: ComponentActivity) {
        val viewModel by activity.viewModels<LivePreviewViewModel>()
        val fromShare = mCameraInfo?.isPrivateShare() == true
        viewModel.supportAutoCruise.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnAutoCruise.isVisible = !fromShare && it
        }
        viewModel.autoCruiseSwitch.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnAutoCruise.isSelected = it
        }
        viewBinding.btnAutoCruise.onClick {
            mCameraInfo?.let {
                // When cruise is already on, the tap goes straight to switching it without
                // checking presets.
                if (!it.isAutoCruise()) {
                    // 检查是否开启自动巡航, 没开启自动巡航的情况下需要判断是否有添加ptz点, 最少要有两个ptz点
                    val infoList = PtzFavoriteManager.getPtzInfosBySrcId(it.srcId, getChannelConfig())
                    // For example, with one saved preset the dialog opens and the switch is
                    // skipped; its button hands off to the preset list.
                    if (infoList.size < 2) {
                        UIApiUtils.createAlertBuilder(activity)
                            .setTopTitle(R.string.auto_cruise_add_ptz_hint_title)
                            .setMessage(R.string.auto_cruise_add_ptz_hint_desc)
                            .setPositiveButton(R.string.go_to_add) { dialog, _ ->
                                mListener?.goToPtzList()
                                dialog.dismiss()
                            }.create().show()
                        return@onClick
                    }
                }
                // Runs in the activity's scope, not the view's, and wraps switchAutoCruise in
                // executeWithRealtimeStatus with the camera, the host activity and true.
                activity.lifecycleScope.launch {
                    executeWithRealtimeStatus(it, requireActivity() as? FragmentActivity, true) {
                        viewModel.switchAutoCruise(it)
                    }
                }
            }
        }
    }
}
