/*
 * A fragment with a PTZ rocker and control buttons for one camera: reset, presets, zoom, auto
 * cruise, motion tracking and, on multi-channel devices, a channel picker. Rocker moves go through
 * a PlayerPtzOnShakeListener that wraps the PtzController, and the reset button sends PtzCommand
 * requests through that controller. The other buttons emit events to, or call, the activity-scoped
 * MultiChannelLiveViewModel, and its flows drive button visibility and selection. All of this
 * shares mCurrentChannelIndex, which indexes the PTZ-capable channel configs and yields the
 * channel name that each update method and click handler reads at call time. onCreateView inflates
 * the binding, then runs initView and bindData; the camera data arrives only through the
 * three-argument constructor.
 */
package com.arcsoft.privarex.dhlive.ptzTask

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.device.CameraInfoUtils
import app.device.getChannelNum
import app.device.hasOneSupportPtz
import app.device.isAutoCruiseEnabled
import app.device.isAutoCruiseOn
import app.device.isGbalrmlOn
import app.device.isPtzPresetUnsupported
import app.device.isSupportOpticalZoom
import app.device.isSupportPtzPreset
import app.device.isSupportPicFocus
import app.device.isSupportPtzReset
import app.device.supportPtz
import com.arcsoft.closeli.database.PtzFavoriteManager
import com.arcsoft.privarex.databinding.FragGunballPtzRockerBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.ptzTask.PlayerPtzOnShakeListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhlive.widget.ChannelBottomDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.RockerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import kotlinx.coroutines.launch
import ptz.PtzCommand
import kotlin.math.min

/**
 * The no-arg constructor leaves camera info and both controllers null, as when the system
 * recreates the fragment; every use of them below is null-guarded.
 */
class GunBallPtzRockerFrag : Fragment {
    private lateinit var viewBinding: FragGunballPtzRockerBinding
    private var mCameraInfo: CameraInfo? = null
    private var playerController: CLXPlayerController? = null
    private var ptzController: PtzController? = null
    var mDeviceSession: CLXDeviceSession? = null
    /**
     * Created in initView only when camera info and a PtzController exist. Its channelName is
     * rewritten on each channel change, so the rocker addresses the selected channel.
     */
    var onShakeListener: PlayerPtzOnShakeListener? = null

    /**
     * Taken from the activity's viewModels, so this instance is shared with the activity and its
     * other fragments. requireActivity throws if the fragment is detached, so first access must
     * happen while attached.
     */
    private val viewModel: MultiChannelLiveViewModel by lazy {
        requireActivity().viewModels<MultiChannelLiveViewModel>().value
    }

    /**
     * Position in the filtered list from getMMultiPlayerConfigs, not a raw channel number; the
     * title shows it plus one.
     */
    private var mCurrentChannelIndex = 0

    /**
     * updateAutoCruise runs on every channel change, and this flag keeps
     * autoCruiseSwitchWithChannel from being collected more than once per view. onDestroyView
     * clears it so that a new view subscribes again.
     */
    private var autoCruiseWithChannelCollecting = false

    constructor() : super()

    constructor(
        cameraInfo: CameraInfo?,
        playerController: CLXPlayerController?,
        ptzController: PtzController?
    ) : super() {
        mCameraInfo = cameraInfo
        mDeviceSession = CLXDeviceSession(mCameraInfo)
        this.playerController = playerController
        this.ptzController = ptzController
    }

    private fun initView() {
        // Null when the context does not resolve to a ComponentActivity; motion track, auto cruise
        // and channel setup are then skipped.
        val act = ActivityUtils.getActivityByContext(context) as? ComponentActivity
        if (mCameraInfo != null) {
            onShakeListener = ptzController?.let { PlayerPtzOnShakeListener(it) }
        }
        viewBinding.ivDhPlayerPtzRocker.setOnShakeListener(
            RockerView.DirectionMode.DIRECTION_4_ROTATE_45,
            onShakeListener
        )
        // INVISIBLE keeps the buttons' layout space. The preset check below reads
        // flowButtons.isVisible, so it follows this setting.
        if (mCameraInfo?.isPrivateShare == true) {
            viewBinding.flowButtons.visibility = View.INVISIBLE
        }

        // With no camera info the button defaults to visible.
        viewBinding.btnReset.isVisible = (mCameraInfo?.isSupportPtzReset()) ?: true
        viewBinding.btnReset.setOnClickListener {
            Logger.log(TAG, "resetPTZ")
            // No channel is passed here. On multi-channel devices updatePTZReset replaces this
            // listener with one that passes the current channel name.
            ptzController?.sendPtzRequest(
                PtzCommand.CLXPTZTypeResetPosition, -1, null
            )
        }

        //预置点
        viewBinding.btnPresetPosition.isVisible =
            viewBinding.flowButtons.isVisible && (mCameraInfo?.isPtzPresetUnsupported() != true)
        viewBinding.btnPresetPosition.setOnClickListener {
            viewModel.goToPtzList.emitBy("")
        }
        //光学变焦
        viewBinding.zoomPlus.visibility = View.GONE
        // The zoom buttons start hidden but keep listeners. Plus emits true and minus emits false,
        // to picFocus when the camera supports picture focus and to opticalZoom otherwise.
        viewBinding.zoomPlus.setOnClickListener {
            if (isSupportPicFocus()) {
                viewModel.picFocus.emitBy(true)
            } else {
                viewModel.opticalZoom.emitBy(true)
            }
        }
        viewBinding.zoomSubtract.visibility = View.GONE
        viewBinding.zoomSubtract.setOnClickListener {
            if (isSupportPicFocus()) {
                viewModel.picFocus.emitBy(false)
            } else {
                viewModel.opticalZoom.emitBy(false)
            }
        }
        // initMultiChannelView runs last because its updateAutoCruise call replaces the
        // auto-cruise click handler set by initAutoCruise.
        act?.apply {
            initMotionTrack(act)
            initAutoCruise(act)
            initMultiChannelView(act)
        }
        updateBottomTools()
    }

    private fun initAutoCruise(act: ComponentActivity) {
        val isPrivateShare = mCameraInfo?.isPrivateShare == true
        // These collections use the view lifecycle scope, so they stop when the view is destroyed.
        viewModel.supportAutoCruise.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnAutoCruise.isVisible = !isPrivateShare && it
        }
        viewModel.autoCruiseSwitch.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnAutoCruise.isSelected = it
        }

        viewBinding.btnAutoCruise.onClick {
            val info = mCameraInfo ?: return@onClick
            // Turning cruise on is refused while linkage is on; turning it off is never blocked
            // here.
            if (!info.isAutoCruise && info.isGbalrmlOn) {
                ToastUtils.showShort(com.arcsoft.privarex.R.string.toast_please_turn_off_linkage_first)
                return@onClick
            }
            // Turning cruise on needs at least two saved presets for this srcId and config. With 0
            // or 1 saved, a dialog offers the preset list instead.
            if (!info.isAutoCruise &&
                PtzFavoriteManager.getPtzInfosBySrcId(info.srcId, getChannelConfig()).size < 2
            ) {
                UIApiUtils.createAlertBuilder(act)
                    .setTopTitle(com.arcsoft.privarex.R.string.auto_cruise_add_ptz_hint_title)
                    .setMessage(com.arcsoft.privarex.R.string.auto_cruise_add_ptz_hint_desc)
                    .setPositiveButton(com.arcsoft.privarex.R.string.go_to_add) { dialog, _ ->
                        viewModel.goToPtzList.emitBy("")
                        dialog.dismiss()
                    }.create().show()
            } else {
                // Launched in the activity's scope, so the coroutine is not tied to this
                // fragment's view.
                act.lifecycleScope.launch {
                    executeWithRealtimeStatus(info, requireActivity() as? FragmentActivity, true) {
                        viewModel.switchAutoCruise(info)
                    }
                }
            }
        }
    }


    private fun initMotionTrack(act: ComponentActivity) {
        val isPrivateShare = (mCameraInfo?.isPrivateShare) ?: false
        viewModel.supportMotionTrack.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnMotionTrack.isVisible = !isPrivateShare && it
        }
        viewModel.motionTrackSwitch.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.btnMotionTrack.isSelected = it
        }
        viewBinding.btnMotionTrack.onClick {
            //自动跟踪
            mCameraInfo?.let { viewModel.switchMotionTrack(it) }
        }
    }

    private fun initMultiChannelView(act: ComponentActivity) {
        // Only NVR or multi-channel devices with a non-zero channel count get the picker; others
        // keep the single-channel setup from initView.
        if ((CameraInfoUtils.isNvr(mCameraInfo) || CameraInfoUtils.isMultiChannelDevice(mCameraInfo))
            && getChannelNum(mCameraInfo) != 0) {
            viewBinding.tvChannelName.isVisible = hasOneSupportPtz(mCameraInfo)
            // Index 0 is shown as "1", index 1 as "2".
            viewBinding.tvChannelName.text = String.format(
                getString(com.arcsoft.privarex.R.string.nvr_channel_title), (mCurrentChannelIndex + 1).toString()
            )
            onShakeListener?.channelName = getCurrentChannelName()
            updatePTZReset()
            updatePTZPreset()
            updateAutoCruise(act)

            viewBinding.tvChannelName.setOnClickListener {
                val dialog = context?.let {
                    ChannelBottomDialog(
                        it, mCurrentChannelIndex, getChannelNameList(),
                        object : ChannelBottomDialog.OnChannelClickListener {
                            // The same refresh as the initial setup, in the same order: index,
                            // title, rocker channel, then reset, preset and cruise state for the
                            // new channel.
                            override fun onChannelClick(index: Int) {
                                mCurrentChannelIndex = index
                                Logger.log(
                                    TAG,
                                    "initChannelNameView mCurrentChannelIndex = $mCurrentChannelIndex" +
                                            " ChannelName = ${getCurrentChannelName()}"
                                )
                                viewBinding.tvChannelName.text = String.format(
                                    getString(com.arcsoft.privarex.R.string.nvr_channel_title),
                                    (mCurrentChannelIndex + 1).toString()
                                )
                                onShakeListener?.channelName = getCurrentChannelName()
                                updatePTZReset()
                                updatePTZPreset()
                                updateAutoCruise(act)
                            }
                        }
                    )
                }
                dialog?.show()
            }
        }
    }

    private fun isSupportOpticalZoom(): Boolean {
        // False when camera info is null, since null == false is false; private shares are also
        // excluded.
        return (mCameraInfo?.isPrivateShare == false) &&  mCameraInfo?.let { it.isSupportOpticalZoom() } == true
    }

    private fun isSupportPicFocus(): Boolean {
        return (mCameraInfo?.isPrivateShare == false) && mCameraInfo?.let { it.isSupportPicFocus } == true
    }

    fun updateAutoCruise(act: ComponentActivity) {
        val isPrivateShare = mCameraInfo?.isPrivateShare ?: false
        // Visibility and selection are looked up per channel name; missing camera info gives false
        // for both.
        val isVisible = !isPrivateShare && mCameraInfo?.isAutoCruiseEnabled(getCurrentChannelName())?: false
        viewBinding.btnAutoCruise.isVisible = isVisible
        viewBinding.btnAutoCruise.isSelected = mCameraInfo?.isAutoCruiseOn(getCurrentChannelName())?: false
        Logger.log(
            TAG,
            "updateAutoCruise channelName = ${getCurrentChannelName()}" +
                    " isVisible = ${viewBinding.btnAutoCruise.isVisible}" +
                    " isSelected = ${viewBinding.btnAutoCruise.isSelected} "
        )

        if (!autoCruiseWithChannelCollecting) {
            autoCruiseWithChannelCollecting = true
            viewModel.autoCruiseSwitchWithChannel.collect(viewLifecycleOwner.lifecycleScope) {
                viewBinding.btnAutoCruise.setSelected(it)
            }
        }

        // 根据不同通道切换变量值
        mCameraInfo?.let { info ->
            viewModel.handleAutoCruiseWithChannel(info, getCurrentChannelName())
        }

        // Uses the filtered config at the current index, falling back to getChannelConfig when the
        // list is null or the index is out of range.
        viewBinding.btnAutoCruise.onClick {
            mCameraInfo?.let { info ->
                if (!info.isAutoCruiseOn(getCurrentChannelName()) &&
                    PtzFavoriteManager.getPtzInfosBySrcId(
                        info.srcId,
                        getMMultiPlayerConfigs()?.getOrNull(mCurrentChannelIndex) ?: getChannelConfig()
                    ).size < 2) {
                    UIApiUtils.createAlertBuilder(act)
                        .setTopTitle(com.arcsoft.privarex.R.string.auto_cruise_add_ptz_hint_title)
                        .setMessage(com.arcsoft.privarex.R.string.auto_cruise_add_ptz_hint_desc)
                        .setPositiveButton(com.arcsoft.privarex.R.string.go_to_add) { dialog, _ ->
                            viewModel.goToPtzList.emitBy("")
                            dialog.dismiss()
                        }.create().show()
                } else {
                    act.lifecycleScope.launch {
                        executeWithRealtimeStatus(info, requireActivity() as? FragmentActivity, true) {
                            viewModel.switchAutoCruiseWithChannel(info, mCurrentChannelIndex, getCurrentChannelName())
                        }
                    }
                }
            }
        }
    }

    private fun updateBottomTools() {
        // Posted so the button is laid out before its screen position is read.
        viewBinding.root.post {
            // Padding is the nav bar height capped at 50 px: 132 gives 50, 30 gives 30.
            val limitHeight = min(BarUtils.getNavBarHeight(), 50)
            val location = IntArray(2)
            viewBinding.btnPresetPosition.getLocationOnScreen(location)
            val top = location[1]
            val screenHeight = SystemUtils.getDeviceRealHeight(context)
            // Example: screen 2400, top 2330, height 40 leaves 30 px below, under 50, so all four
            // buttons get bottom padding.
            if (screenHeight - top - viewBinding.btnPresetPosition.getHeight() < 50) {
                viewBinding.btnPresetPosition.setPadding(0, 0, 0, limitHeight)
                viewBinding.btnReset.setPadding(0, 0, 0, limitHeight)
                viewBinding.btnAutoCruise.setPadding(0, 0, 0, limitHeight)
                viewBinding.btnMotionTrack.setPadding(0, 0, 0, limitHeight)
                viewBinding.btnPresetPosition.requestLayout()
                viewBinding.btnReset.requestLayout()
                viewBinding.btnAutoCruise.requestLayout()
                viewBinding.btnMotionTrack.requestLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragGunballPtzRockerBinding.inflate(inflater, container, false)
        initView()
        bindData()
        return viewBinding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Bottom spacing is rechecked on every change to a non-landscape orientation; landscape
        // leaves the current padding as it is.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            updateBottomTools()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view start its own collection in updateAutoCruise.
        autoCruiseWithChannelCollecting = false
    }

    private fun getChannelConfig(): IMultiPlayerConfig {
        // Falls back to SingleCameraConfig.Channel720p when there is no controller or it has no
        // config.
        return ptzController?.config ?: SingleCameraConfig.Channel720p
    }

    /**
     * Rebuilt on each call. Channels without PTZ are dropped, so positions shift: configs [A (no
     * PTZ), B, C] give [B, C], and index 0 means B.
     */
    private fun getMMultiPlayerConfigs(): List<IMultiPlayerConfig>? {
        val cameraInfo = mCameraInfo ?: return null
        val channelInfo = MultiPlayerConfig.getConfig(cameraInfo)
        val channelConfigs = ArrayList<IMultiPlayerConfig>()
        channelInfo.configs.forEach {
            if (supportPtz(mCameraInfo, it.streamChannel)) {
                channelConfigs.add(it)
            }
        }
        return channelConfigs
    }

    private fun getChannelNameList(): List<String>? {
        // Names come from the same filtered list, so a picked index lines up with
        // getMMultiPlayerConfigs.
        return getMMultiPlayerConfigs()?.map { it.streamChannel }?.toList()
    }

    private fun bindData() {
        // Reset is enabled only while the playing state is true.
        viewModel.playingState.collect(lifecycleScope) {
            viewBinding.btnReset.isEnabled = it
        }
    }

    /**
     * Read at click time, not captured, so listeners always act on the channel selected at that
     * moment.
     */
    fun getCurrentChannelName(): String {
        // "720" is used when there is no camera info or mCurrentChannelIndex lies outside the
        // filtered list.
        return getMMultiPlayerConfigs()?.getOrNull(mCurrentChannelIndex)?.streamChannel ?: "720"
    }

    /**
     * Unlike initView, visibility depends only on the per-channel support check and defaults to
     * shown when camera info is null. The button is returned to the caller.
     */
    fun updatePTZPreset(): TextView {
        val channelName = getCurrentChannelName()
        val isSupportPTZPreset = mCameraInfo?.isSupportPtzPreset(getCurrentChannelName())
        Logger.log(
            TAG,
            "updatePTZPreset channelName = $channelName, isSupportPTZPreset = $isSupportPTZPreset"
        )
        viewBinding.btnPresetPosition.isVisible =
            mCameraInfo?.isSupportPtzPreset(getCurrentChannelName()) ?: true
        // Emits the channel name, where initView emits an empty string.
        viewBinding.btnPresetPosition.setOnClickListener {
            viewModel.goToPtzList.emitBy(getCurrentChannelName())
        }
        return viewBinding.btnPresetPosition
    }

    fun updatePTZReset(): TextView {
        val channelName = getCurrentChannelName()
        val isSupportResetPTZ = mCameraInfo?.isSupportPtzReset(getCurrentChannelName())
        Logger.log(
            TAG,
            "updateBtnReset channelName = $channelName, isSupportResetPTZ = $isSupportResetPTZ"
        )
        viewBinding.btnReset.isVisible = mCameraInfo?.isSupportPtzReset(getCurrentChannelName()) ?: true
        viewBinding.btnReset.setOnClickListener {
            Logger.log(TAG, "resetPTZ")
            // Same reset command as initView, with the current channel name as an extra argument.
            ptzController?.sendPtzRequest(
                PtzCommand.CLXPTZTypeResetPosition, -1, null,
                getCurrentChannelName()
            )
        }
        return viewBinding.btnReset
    }

    companion object {
        /**
         * Log tag used by every Logger call in this class.
         */
        const val TAG = "GunBallPtzRockerFrag"
    }
}
