/*
 * Shows one camera's battery state. onCreate finds the camera from the ".src" extra and closes the
 * page when the camera or its cached battery info is missing. Otherwise initView draws the cached
 * info and starts a spinner, and refreshBatteryInfo fetches fresh info on the IO dispatcher. That
 * fetch wakes a sleeping device first, then stores the result on the camera and redraws on Main.
 * The cameraInfo field is the shared state every method reads, and onCreate sets it before either
 * step runs.
 */
package com.arcsoft.privarex.lowpower

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import app.device.DeviceState
import app.device.getBatteryInfo
import app.device.isGunBallLowPower
import app.device.hasPerformanceMode
import app.device.isQuanZhi872
import app.device.requestBatteryInfo
import app.device.setBatteryInfo
import app.device.supportsAliveUpload
import app.device.supportsPerfMode
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ActivityBatteryInfoBinding
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.wakeupDoorbell
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设备电量页面
 */
class BatteryInfoActivity : BaseFragmentActivity() {
    companion object {
        private const val TAG = "BatteryInfoActivity"
    }

    private val viewBinding: ActivityBatteryInfoBinding by ActivityBinderLazy(ActivityBatteryInfoBinding::class.java, this)

    /**
     * Assigned in onCreate before initView and refreshBatteryInfo, so both can read it; null only
     * when the lookup failed, and then the page finishes.
     */
    var cameraInfo: CameraInfo? = null

    private fun initView() {
        cameraInfo?.let {
            if (it.isGunBallLowPower) {
                viewBinding.txtTip.setText(R.string.change_battery_suggest_content_gunball)
            }
        }

        viewBinding.ivBack.onClick {
            finish()
        }
        // The animator starts only once the lifecycle is STARTED; with INFINITE repeat and RESTART
        // mode the view turns 0 to 360 degrees every second, endlessly.
        lifecycleScope.launchWhenStarted {
            val rotationAnim = ObjectAnimator.ofFloat(viewBinding.ivBatteryRefreshingAnim, "rotation", 0f, 360f).apply {
                duration = 1000 // 动画时长：1秒
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART // 重复动画
            }
            rotationAnim.start()
        }
        // Cached info is drawn at once, so the page has values while the slower refresh runs.
        updateBatteryInfoUI(cameraInfo?.getBatteryInfo())
    }

    /**
     * 刷新设备电量信息
     */
    private fun refreshBatteryInfo() {
        // A device that supports performance mode but for which hasPerformanceMode returns false
        // gets no refresh; the spinner group is hidden and the cached values from initView stay.
        if (cameraInfo?.supportsPerfMode == true && cameraInfo?.let { hasPerformanceMode(it) } == false) {
            viewBinding.groupBatteryRefreshing.visibility = View.GONE
            return
        }
        viewBinding.groupBatteryRefreshing.visibility = View.VISIBLE
        lifecycleScope.launch(GlobalDispatchers.IO) {
            // Only a sleeping device without alive upload is woken; the 1000 ms delay gives it
            // time before the request. A null cameraInfo compares unequal here, so nothing is
            // woken.
            if (cameraInfo?.convertCurrentState() == DeviceState.SLEEP && cameraInfo?.supportsAliveUpload == false) {
                // 唤醒设备
                cameraInfo?.wakeupDoorbell()

                // 等待设备唤醒
                delay(1000)
            }

            // 获取电量信息
            val batteryInfo = cameraInfo?.let { it.requestBatteryInfo(retryInterval = 500L) }
            Logger.d(TAG, "BatteryInfoActivity#refreshBattery- batteryInfo=$batteryInfo")
            // View changes must happen on the main thread, so the result is handed back from IO
            // before touching views.
            withContext(GlobalDispatchers.Main) {
                // A null result leaves the camera's cache untouched, so the redraw below shows
                // either the fresh info or the previous cached info.
                batteryInfo?.let {
                    cameraInfo?.let { camera ->
                        camera.setBatteryInfo(it)
                    }
                }
                updateBatteryInfoUI(cameraInfo?.getBatteryInfo())
                viewBinding.groupBatteryRefreshing.visibility = View.GONE
            }
        }
    }

    fun updateBatteryInfoUI(batteryInfo: DeviceBatteryInfo?) {
        Logger.d(TAG, "BatteryInfoActivity#updateBatteryInfoUI- batteryInfo=$batteryInfo")
        // Null leaves every view as it was.
        if (batteryInfo == null) {
            return
        }
        // An unknown state hides the battery view, so a known one shows it again.
        viewBinding.batteryView.visibility = View.VISIBLE
        viewBinding.batteryView.updateBatteryInfo(batteryInfo, cameraInfo?.isQuanZhi872 ?: false)
        // State 1 is the low state, the same code BatteryView draws in the low colour, so only
        // then is the warning shown.
        viewBinding.tvBatteryLow.visibility = if (batteryInfo.state == 1) View.VISIBLE else View.GONE
        // Only the day is shown, formatted as yyyy-MM-dd.
        viewBinding.tvLastUpdateTime.text = getString(R.string.battery_last_update_time, TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(batteryInfo.updateTime))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val src = intent.getStringExtra(".src")
        val camera = DeviceListManager.getInstance().findCamera(src, Int.MIN_VALUE)
        cameraInfo = camera
        // The page needs cached battery info to draw; the return stops initView and the refresh
        // from running after finish.
        if (camera == null || camera.getBatteryInfo() == null) {
            finish()
            return
        }
        initView()
        refreshBatteryInfo()
    }

    override fun onResume() {
        super.onResume()
    }
}
