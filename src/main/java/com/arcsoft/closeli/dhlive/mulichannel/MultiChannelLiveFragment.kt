package com.arcsoft.closeli.dhlive.mulichannel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cloud.CloudManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.business.ApSettingTask
import com.arcsoft.closeli.databinding.FragGunballLiveBinding
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.animator.AIDisplayEffectViewAnimator
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.purchase.SaveSettingTask
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v2.settings.bean.SupportValue
import device.getLight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {
    private val mBottomTabMenuList: ArrayList<BottomTabMenu> = ArrayList()

    /**
     * 1. [BottomTabMenu.FeedingRecord] [BottomTabMenu.FeedingSchedule] [BottomTabMenu.AddMeal] 按此固定顺序排在最前，仅当收藏中存在时加入
     * 2. 收藏列表其余数据按原顺序填充，重复数据去掉
     * 3. [BottomTabMenu.Sort] 不加入列表
     */
    private fun getTabSortList() {
        //存储用户上一次的排列顺序
        val funSort = EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "LiveFunctionSort"
        ).getString(sortKey, "")!!
        // An empty preference splits into one blank id, and valueOf rejects it, so a missing sort
        // order yields an empty tab list.
        val sortId = funSort.split(",")
        mBottomTabMenuList.clear()

        //1. 收藏列表中去取[BottomTabMenu.FeedingRecord] [BottomTabMenu.FeedingSchedule] [BottomTabMenu.AddMeal]放在前面
        val specialMenu =
            setOf(
                BottomTabMenu.FeedingRecord,
                BottomTabMenu.FeedingSchedule,
                BottomTabMenu.AddMeal
            )
        // setOf keeps insertion order, so the special tabs always come first as FeedingRecord,
        // FeedingSchedule, AddMeal, whatever their order in the saved string.
        for (menu in specialMenu) {
            for (id in sortId) {
                try {
                    // Trimming lets ids such as "A, B" match. Unknown ids are logged and skipped
                    // so that one bad entry does not drop the rest.
                    val menuItem = BottomTabMenu.valueOf(id.trim().toString())
                    if (menuItem == menu) {
                        if (menuItem != BottomTabMenu.Sort) {
                            mBottomTabMenuList.add(menuItem)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }

        //2 收藏列表其余数据顺序填充
        for (id in sortId) {
            try {
                val menuItem = BottomTabMenu.valueOf(id.trim().toString())
                if (menuItem != BottomTabMenu.Sort) {
                    if (!specialMenu.contains(menuItem)) {
                        // Later occurrences of a repeated id are ignored, so only the first
                        // position counts.
                        if (!mBottomTabMenuList.contains(menuItem)) {
                            mBottomTabMenuList.add(menuItem)
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        Logger.debug(
            "MultiChannelLiveFragment", "getFunctionSortList: $mBottomTabMenuList"
        )
    }

    /**
     * Keys are localized labels and values are the light levels read by getLightLevelSafely.
     * Insertion order fixes the display order: off, on, auto.
     */
    private val lightHashMap by lazy {
        LinkedHashMap<String, Int>().also {
            it[mContext.resources.getString(R.string.close)] = 0
            it[mContext.resources.getString(R.string.on)] = 1
            it[mContext.resources.getString(R.string.auto)] = 2
        }
    }

    /**
     * 获取安全的灯光级别，确保向后兼容
     * @param lightValue 从设置中获取的灯光值：0/off=关闭, 1/on=开启, 2/auto=自动
     * @return 灯光级别，无法识别时为0（关闭）
     */
    private fun getLightLevelSafely(lightValue: String?): Int {
        // Matching is case-insensitive, so "AUTO" or "Auto" gives 2. Null and any other text give
        // 0.
        return when (lightValue?.lowercase()) {
            "off", "0" -> 0      // 关闭
            "on", "1" -> 1       // 开启
            "auto", "2" -> 2     // 自动
            else -> 0            // 默认值：关闭
        }
    }

    private val nightVisionHashMap by lazy {
        LinkedHashMap<String, String>().also {
            // 根据设备类型决定夜视选项
            if ((viewModel.camera?.getSettingProfile()?.general?.whiteLight == null) && !viewModel.mCamera.mCamera.isEmpty() && viewModel.mCamera.mCamera[0].camera?.getSettingProfile()?.general?.whiteLight == null) {
                // 普通设备使用Auto/Off
                it[mContext.resources.getString(R.string.auto)] = NightVisionLevel.AUTO.value
                it[mContext.resources.getString(R.string.close)] = NightVisionLevel.OFF.value
            } else {
                // 支持白光的设备使用Auto/Weak/Strong
                it[mContext.resources.getString(R.string.migration_tips_new_hardware)] = NightVisionLevel.AUTO.value
                it[mContext.resources.getString(R.string.weak_view)] = NightVisionLevel.WEAK.value
                it[mContext.resources.getString(R.string.strong_view)] = NightVisionLevel.STRONG.value
            }
        }
    }


    internal val viewModel: MultiChannelLiveViewModel by lazy {
        ViewModelProvider(viewModelStore, LivePreviewViewModelFactory(mContext)).get(
            MultiChannelLiveViewModel::class.java
        )
    }

    internal var isAddMealInProgress = false   // 添加餐食进度标记
    internal lateinit var viewBinding: FragGunballLiveBinding


    /**
     * lazy keeps the first value read from viewModel.camera, including null, and never sees later
     * changes.
     */
    internal val mCameraInfo: CameraInfo? by lazy { viewModel.camera }

    /**
     * This is recomputed on every access, so it follows the current support check of each menu.
     */
    private val playerOperateMenus: List<PlayerOperateMenu>
        get() = PlayerOperateMenu.values().filter { menu -> menu.supportOnDevice.invoke(mCameraInfo) }

    private val preferences by lazy {
        EncryptPreference.getInstance(mContext)
    }

    /**
     * The saved order is kept per account, device and share status. The same device can hold one
     * order when privately shared and another when not. A null camera puts "null" into the key.
     */
    private val sortKey: String
        get() = CloudManager.getInstance().account + "_" + mCameraInfo?.srcId + "_" + mCameraInfo?.isPrivateShare


    internal fun changeLight(newLightLevel: Int) {
        Logger.debug("MultiChannelLiveFragment", "switch light changeLight is invoke")
        Logger.debug("MultiChannelLiveFragment", "changeLight light=$newLightLevel")
        mCameraInfo?.let { camera ->
            val onSaveSuccess = {
                val toastResId = when (newLightLevel) {
                    // Only levels 0 to 2 show a toast. Any other level saves silently.
                    0 -> R.string.toast_light_off
                    1 -> R.string.toast_light_on
                    2 -> R.string.toast_auto_light_turn_on
                    else -> null
                }

                toastResId?.let {
                    SystemUtils.showShortToast(
                        IPCamApplication.getContext(),
                        it
                    )
                }
            }

            // 更新UI指示状态
            BottomTabMenu.Light.apply {
                // Light is an enum constant, so this level is shared by every place that shows the
                // Light tab. It is set before the save result arrives.
                imageLevel = newLightLevel
            }
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()

            if (camera.isApMode) {
                val cameraSession = CLXDeviceSession(camera).getStreamSession(false, false, false)
                ApSettingTask.setLightMode(cameraSession, camera.srcId, newLightLevel, camera.channelNo) { errorCode ->
                    camera.getLight()?.value = newLightLevel.toString()
                    onSaveSuccess.invoke()
                }
            } else {
                // The clone is edited instead of the profile's own light entry. A fresh
                // SupportValue is used when the profile has none.
                val value = (camera.settingProfile?.general?.light ?: SupportValue()).clone()
                value.value = newLightLevel.toString()
                SaveSettingTask.saveSettingByPath(
                    camera.srcId,
                    camera.channelNo,
                    99,
                    value.value,
                    SaveSettingCallback(SwitchLightCallback(camera, newLightLevel, onSaveSuccess))
                )
            }
        }
    }

    internal suspend fun formatSDCard(viewModel: LivePreviewViewModel, cameraController: CameraInfo) {
        // On QuanZhi872 the format runs in the background and this returns at once with a toast.
        // Other hardware shows a progress circle and suspends until the format call returns.
        if (HardwareSolutionEnum.getHardwareSolutionEnum(cameraController.dvbHWSP) == HardwareSolutionEnum.QuanZhi872) {
            lifecycleScope.launch(
                Dispatchers.Default + GlobalCoroutineExceptionHandler
            ) {
                // Formatting is skipped if the fragment is no longer attached to an activity.
                activity?.let {
                    cameraController.formatSDCard(it) {}
                }
            }
            ToastUtils.r(R.string.formatting_sdcard_toast)
        } else {
            SystemUtils.showProgressCircle(mActivity)
            withContext(Dispatchers.Default) {
                activity?.let {
                    cameraController.formatSDCard(it) {}
                }
            }
        }
    }



    private val currentTimeString: String
        get() {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            // Both fields are zero-padded, so 9:05 becomes "09:05".
            return String.format("%02d:%02d", hour, minute)
        }




    private fun handleAddMeal() {
        isAddMealInProgress = true
        updateAddMealButtonState()

        // The request runs off the main thread. The result and the error dialog switch back to
        // Main because they touch views.
        lifecycleScope.launch(Dispatchers.Default + GlobalCoroutineExceptionHandler) {
            try {
                // 执行加餐请求
                val result = performAddMealRequest()

                withContext(Dispatchers.Main) {
                    // 处理结果
                    handleAddMealResult(result)
                }
            } catch (e: Exception) {
                Logger.errorWithCause("MultiChannelLiveFragment", "handleAddMeal error", e)
                withContext(Dispatchers.Main) {
                    // 请求失败
                    showAddMealErrorDialog(getString(R.string.error_with_network))
                }
            }
        }
    }


    /**
     * 处理加餐结果
     */
    internal fun handleAddMealResult(result: Int) {
        // Codes 1 and 2 both mean out of food. Code 4 and unknown codes show the same text, but
        // unknown codes are logged as errors.
        when (result) {
            0 -> {
                // 成功
                val successText = getString(R.string.feeder_food_push_success)
                showSuccessToast(successText)
                Logger.info("MultiChannelLiveFragment", "AddMeal成功")
            }

            1, 2 -> {
                // 缺少粮食
                val lackFoodText = getString(R.string.feeder_error_food_lack)
                showAddMealErrorDialog(lackFoodText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 缺少粮食, code=$result")
            }

            3 -> {
                // 堵粮
                val jamText = getString(R.string.feeder_error_food_jam)
                showAddMealErrorDialog(jamText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 堵粮, code=$result")
            }

            4 -> {
                // 设备故障
                val equipmentFaultText = getString(R.string.feeder_error_food_other)
                showAddMealErrorDialog(equipmentFaultText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 设备故障, code=$result")
            }

            else -> {
                // 未知错误
                val unknownErrorText = getString(R.string.feeder_error_food_other)
                showAddMealErrorDialog(unknownErrorText)
                Logger.error("MultiChannelLiveFragment", "AddMeal失败: 未知错误, code=$result")

            }
        }
    }

    private fun initAIDisplayEffectViewBody(fragment: MultiChannelLiveFragment) {
        AIDisplayEffectViewAnimator().animationAIDisplayEffectView(
            fragment.mContext,
            fragment.viewBinding.root,
            fragment.viewBinding.btAiDisplayeffect,
            fragment.viewBinding.ivAiEffect
        ) {
            initAIDisplayEffectViewCallback(
                fragment
            )
        }
    }

}
