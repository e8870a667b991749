package com.arcsoft.privarex.dhlive.mulichannel

import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.util.Size
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.ptzTask.GetVideoDetailsTask
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.utils.EncryptPreference
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.saveNightVision
import com.arcsoft.privarex.widget.NewTimeline
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多通道实时预览
 */
class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    private val mBottomTabs = ArrayList<TabItem>()
    private var isGroupItemEnabled = false
    private var controller: MultiChannelPlayerController? = null
    private var mTimeline: NewTimeline? = null
    private var mGetVideoDetailsTask: GetVideoDetailsTask? = null
    lateinit var viewBinding: FragGunballLiveBinding

    private val preferences: EncryptPreference by lazy {
        EncryptPreference.getInstance(mContext.applicationContext, "GeneralInfo")
    }

    // 未指定云台控制器时使用当前播放控制器的
    private fun onTabClick(menu: BottomTabMenu) {
        onTabClick(menu, controller?.ptzController)
    }

    // 夜视选项选中后保存到设备
    private fun onNightVisionActionSelected(actions: ArrayList<String>, which: Int) {
        // The selected label is looked up in the map; a label with no entry is ignored.
        val nightVision = nightVisionHashMap[actions[which]]
        if (nightVision != null) {
            // The save result is ignored.
            mCameraInfo?.saveNightVision(nightVision) { _: Boolean -> }
        }
    }

    // 灯光选项选中后按对应值执行设置
    private fun onLightActionSelected(actions: ArrayList<String>, which: Int, applyLight: suspend (Int) -> Unit) {
        val level = lightHashMap[actions[which]]
        if (level != null) {
            // Launched in the fragment's lifecycle scope, so it is cancelled when the fragment's
            // lifecycle ends.
            lifecycleScope.launch {
                applyLight(level)
            }
        }
    }

    private fun onToggleVideoDetailsInfo() {
        val dhplayerTvVideoInfo = viewBinding.dhplayerTvVideoInfo
        // Lets the info text scroll when it is longer than the view.
        dhplayerTvVideoInfo.movementMethod = ScrollingMovementMethod.getInstance()
        if (dhplayerTvVideoInfo.visibility == View.VISIBLE) {
            dhplayerTvVideoInfo.visibility = View.GONE
            mGetVideoDetailsTask?.stop()
        } else {
            dhplayerTvVideoInfo.visibility = View.VISIBLE
            // The task is created once and reused; hiding the panel stops it and showing it starts
            // it again.
            if (mGetVideoDetailsTask == null) {
                mGetVideoDetailsTask = GetVideoDetailsTask(dhplayerTvVideoInfo, object : GetVideoDetailsTask.TaskDelegate {
                    override fun getCameraInfo(): CameraInfo? = this@MultiChannelLiveFragment.mCameraInfo

                    override fun getMultiPlayerList(): List<MultiPlayerWrapper>? = controller?.multiPlayerList

                    override fun getPlayerBallView(): CLXPlayerView? = controller?.ballPlayerView

                    override fun getPlayerController(): CLXPlayerController? = controller?.playerController

                    override fun getPlayerView(): CLXPlayerView? = controller?.playerView

                    override fun getRttInfo() = controller?.rttInfo

                    // The video size is always reported as 0x0.
                    override fun getVideoSize(): Size = Size(0, 0)
                })
            }
            mGetVideoDetailsTask?.start()
        }
    }

    // 结果码 4 表示请求失败
    private suspend fun performAddMealRequest(): Int = withContext(Dispatchers.IO) {
        // Every failure path returns 4, including a null camera, an invalid or missing busy
        // stream, and any exception; only a valid stream returns the device's own result.
        try {
            val cameraInfo = mCameraInfo
            if (cameraInfo == null) {
                Logger.w("MultiChannelLiveFragment", "performAddMealRequest: cameraInfo\u4e3a\u7a7a")
                return@withContext 4
            }
            // Runs on the IO dispatcher because the session lookup and request block.
            val busyStream = CLXDeviceSession(cameraInfo).busyStream
            if (busyStream != null && busyStream.isValid()) {
                val result = busyStream.requestAddMeal(cameraInfo.srcId)
                Logger.d("MultiChannelLiveFragment", "performAddMealRequest result: $result")
                return@withContext result
            }
            Logger.w("MultiChannelLiveFragment", "performAddMealRequest: streamSession\u65e0\u6548")
            4
        } catch (e: Exception) {
            Logger.e("MultiChannelLiveFragment", "performAddMealRequest exception", e)
            4
        }
    }

    private fun refreshFunctionTabItem(menu: BottomTabMenu) {
        val index = mBottomTabs.indexOfFirst { it.tabMenu == menu }
        viewBinding.functionTabs.adapter?.notifyItemChanged(index)
    }

    // 删除设备确认后关闭页面
    private fun onRemoveDeviceConfirmed(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the activity finishes.
        dialog.dismiss()
        activity?.finish()
    }

    private fun requestDeviceConfigAndStatus() {
        val cameraInfo = mCameraInfo
        // Skipped in AP mode, and when the host is not a ComponentActivity.
        if (cameraInfo != null && !cameraInfo.isApMode) {
            val activity = mActivity as? ComponentActivity
            if (activity != null) {
                val handler = GlobalCoroutineExceptionHandler
                // The three requests run in parallel as separate launches; the shared handler
                // receives any uncaught exception, so a failure does not crash the app.
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.initCameraSupportAndSetting(cameraInfo)
                }
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.initCameraSupportAndSettingV2(cameraInfo)
                }
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.getSdcardEventCalendar(cameraInfo)
                }
                // SD卡状态变化时切回主线程刷新
                viewModel?.sdcardStatus?.collect(activity.lifecycleScope, Dispatchers.IO) { info ->
                    withContext(Dispatchers.Main.immediate) {
                        updateBottomTabs()
                    }
                }
            }
        }
    }

    private fun setCommonEnabled(view: View, z: Boolean) {
        // Enabled only when the caller allows it, the group items are enabled and the timeline is
        // not in manager mode; a null timeline counts as not in manager mode.
        val isEnabled = z && isGroupItemEnabled && mTimeline?.isManagerMode != true
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#setCommonEnabled- ${view.tag} -> $isEnabled")
        view.isEnabled = isEnabled
    }

    private fun setCommonSelected(view: View, z: Boolean) {
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#setCommonSelected- $z")
        view.isSelected = z
        if (view.tag == PlayerOperateMenu.StartAndPause) {
            // 其他非"播放/停止预览"的菜单同步选中状态
            for (tag in viewBinding.functionGroup.children.map { it.tag }.toList()) {
                // Only PlayerOperateMenu tags are synced; full screen and start/pause are
                // excluded.
                val menu = tag.takeIf {
                    it is PlayerOperateMenu && it != PlayerOperateMenu.FullScreen && it != PlayerOperateMenu.StartAndPause
                }
                if (menu != null) {
                    viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(menu as PlayerOperateMenu, null, z))
                }
            }
        }
    }

}
