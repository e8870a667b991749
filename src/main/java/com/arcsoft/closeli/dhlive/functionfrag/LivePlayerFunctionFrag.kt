/*
 * Builds and runs the grid of live-view function buttons for one camera: it picks the
 * LiveFunctionMenu entries the camera supports, orders them by a saved per-account, per-camera
 * sort list, binds them to a three-column grid and lets the user drag them into a new order. Taps
 * go to mPlayerFunctionController by function type. The controller's callbacks come back here to
 * open option sheets, save settings to the device and refresh icons. Menu entries are shared
 * objects whose isEnable, isSelect, imgLevel and unSupportLevelList are written in place, and
 * bItemChanged decides whether a redraw really happens. onCreateView must run first, since most
 * callbacks return early until isInitialize is set.
 */
package com.arcsoft.closeli.dhlive.functionfrag

import com.drake.brv.BindingAdapter
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cloud.CloudManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.aplink.business.ApSettingTask
import com.arcsoft.privarex.databinding.FragLivePlayerFunctionBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.dhlive.LiveMenu.LiveFunctionMenu
import com.arcsoft.closeli.dhlive.LiveMenu.MenuItem
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionDelegate
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionFrag
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionGuidePresenter
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.utils.ex.clCallBack
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.isDeviceOn
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isMotionDetectStatusOn
import com.arcsoft.closeli.utils.ex.isSettingOn
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.closeli.utils.ex.isSirenOn
import com.arcsoft.closeli.utils.ex.isSupportWxNotify
import com.arcsoft.closeli.utils.ex.saveNightVision
import com.arcsoft.closeli.utils.ex.setRemoteControl
import com.arcsoft.closeli.utils.ex.setSmokeDetection
import com.arcsoft.closeli.utils.ex.setTemperatureDetection
import com.arcsoft.closeli.utils.ex.showNightSheet
import com.arcsoft.closeli.utils.ex.switchSiren
import com.arcsoft.closeli.utils.ex.switchTurnOnOff
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v2.settings.bean.AppScene
import com.v2.settings.bean.BaseIntValueObject
import com.v2.settings.bean.ImageMod
import com.v2.settings.bean.SupportValue
import app.device.CameraInfoUtils
import app.device.DeviceFeature
import app.device.checkPermission
import app.device.getAutoTracking
import app.device.getCameraFocus
import app.device.getDvcColor
import app.device.getDvcFlatfcrec
import app.device.getDvcFwdtc
import app.device.getDvcRemotectl
import app.device.getDvcSiren
import app.device.getDvcTempHumi
import app.device.getDvcTempdtc
import app.device.getLight
import app.device.getMotionDetectStatus
import app.device.getNightVision
import app.device.getNightVisionModel
import app.device.getPeopleDetectionCam
import app.device.isDeviceAvailable
import app.device.lightFeature
import app.device.lightMode
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup

/**
 * Both constructors only forward to the matching LiveFunctionFrag constructor. mCameraInfo,
 * mPlayerFunctionController, deviceType, mContext and mActivity are not declared in this class;
 * every method below reads the camera, the player controller and the device kind through them.
 */
class LivePlayerFunctionFrag : LiveFunctionFrag {
    constructor() : super()

    constructor(delegate: LiveFunctionDelegate) : super(delegate)

    private val TAG = "LivePlayerFunctionFrag"

    /**
     * Set once in onCreateView. notifyDataSetChanged and the other view code read it, so any call
     * that redraws before onCreateView has run throws an uninitialized-property error; the
     * isInitialize checks in the controller callbacks keep them away from it until then.
     */
    private lateinit var viewBinding: FragLivePlayerFunctionBinding

    /**
     * Holds the AnimationDrawable that showStartTalkingView finds in the full-duplex talk item's
     * background. It is kept between calls so that the stop when talking ends reaches the same
     * drawable that was started; it stays null below Android Q, where the search is skipped.
     */
    private var mAnimationDrawable: AnimationDrawable? = null

    /**
     * Becomes true in onCreateView and is not reset anywhere in this class. Controller callbacks
     * such as onItemEnabled, onChangeLight and onTurnOnOff test it first, because they touch
     * viewBinding or the bound models.
     */
    private var isInitialize = false

    /**
     * Label-to-value tables for the light and night vision sheets, built on first use and then
     * reused. The key is the localized label shown in the sheet and insertion order is row order,
     * so a picked row maps back to a device value through its label. The public setters can
     * replace them, and setting null makes the next sheet rebuild its table.
     */
    private var lightHashMap: LinkedHashMap<String, Int>? = null
    private var nightVisionHashMap: LinkedHashMap<String, String>? = null
    private var thermalImagingColorMap: LinkedHashMap<String, Int>? = null
    /**
     * Fixed table for the flat field correction sheet: labels for modes 1, 2 and 3 in that row
     * order. It is built from resources on first access, so that first access has to happen while
     * the fragment is attached to a context.
     */
    private val flatFieldCorrectionModeMap: LinkedHashMap<String, Int> by lazy {
        LinkedHashMap<String, Int>().apply {
            put(resources.getString(R.string.device_function_auto), 1)
            put(resources.getString(R.string.manual_control), 2)
            put(resources.getString(R.string.background_correction), 3)
        }
    }
    /**
     * Filled on the first onChangeImageMod from the camera's dvc_imagemod supportKey and kept
     * afterwards, so later changes to that supportKey do not reach the sheet.
     */
    private var imageModeHashMap: LinkedHashMap<String, Int>? = null

    /**
     * Store named LiveFunctionSort. It keeps one saved function order per getSortKey value, plus
     * the flag that limits the notification guide in onResume to a single showing.
     */
    val preferences =
        EncryptPreference.getInstance(IPCamApplication.getContext(), "LiveFunctionSort")

    /**
     * Dirty flag for the grid. Methods that change a shown menu's state set it, and
     * notifyDataSetChanged redraws only when it is set and then clears it, so several changes in
     * one pass cost a single redraw.
     */
    private var bItemChanged = false

    /**
     * Filled by initModels as its onlines list. initModels removes each menu that matched an entry
     * of the saved order, so afterwards this list keeps only the menus that had no saved position;
     * the light event handler and onPlayerResume test membership here before they update a menu.
     */
    private var mFunctionMenuList: MutableList<LiveFunctionMenu> = ArrayList()
    /**
     * The MenuItem models handed to the grid in initView, in display order. onItemEnabled,
     * onItemSelected and onTurnOnOff look items up here by function type, and the drag handler
     * uses it to know which types are shown.
     */
    private val mModels: MutableList<MenuItem> = ArrayList()
    /**
     * Function types in the user's order. getFunctionSortList reloads it from preferences,
     * initModels appends types that have no saved place yet, and each drag moves one entry and
     * saves the whole list.
     */
    private val mFunctionSortList: MutableList<LiveFunctionType> = ArrayList()

    /**
     * Guide shown at most once from onResume; onDestroy dismisses it if it is still set.
     */
    private var guide: LiveFunctionGuidePresenter? = null

    /**
     * Label-to-value table for the app scene sheet, built on the first onAppSceneClick from the
     * camera's supportKey and then reused.
     */
    private var appSceneMap: LinkedHashMap<String, Int>? = null

    private var showStartAudioTalk = false

    /**
     * Created once, when the fragment object is constructed, from whatever mCameraInfo holds at
     * that moment. changeLight asks it for a stream session when the camera is in AP mode.
     */
    private val mDeviceSession = CLXDeviceSession(mCameraInfo)

    /**
     * Returns the session created at construction, the same instance on every call.
     */
    fun getMDeviceSession() = mDeviceSession

    /**
     * Inflates the layout, builds the menu models, binds them to the grid and subscribes to device
     * events, in that order: initModels has to fill mModels before initView hands them to the
     * adapter, and the event handlers redraw through that adapter. The collectors run in the
     * fragment's lifecycleScope, so they last until the fragment itself is destroyed rather than
     * only its view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FragLivePlayerFunctionBinding.inflate(inflater, container, false).apply {
            viewBinding = this
            isInitialize = true

            //init models
            initModels(mModels, mFunctionMenuList)

            //init view
            initView()

            //init events
            DeviceEventDispatcher.run {
                // Any device change rebuilds the whole menu from the camera's current settings.
                // initModels reloads the saved order first, so a rebuild keeps the user's
                // arrangement.
                notifyDeviceChangeEvent.collect(lifecycleScope) {
                    val models = mutableListOf<MenuItem>()
                    val onlines = mutableListOf<LiveFunctionMenu>()
                    initModels(models, onlines)
                    // The rebuild goes into fresh lists and then replaces the shown menus.
                    mModels.clear()
                    mModels.addAll(models)
                    mFunctionMenuList.clear()
                    mFunctionMenuList.addAll(onlines)
                    viewBinding.rvFunctions.bindingAdapter.notifyDataSetChanged()
                }
                // Only siren events whose device srcId matches this camera refresh the siren item.
                alarmWhistleEvent.filter { it.first.srcId == mCameraInfo?.srcId }
                    .collect(lifecycleScope) {
                        updateSirenView()
                    }
                // Light level updates for this camera patch the shared light menu in place. The
                // event is destructured into device and level, and the grid is redrawn only when
                // the menu is in mFunctionMenuList and the level actually changed.
                updatingLightStatusEvent.filter { it.first?.srcId == mCameraInfo?.srcId }
                    .collect(lifecycleScope) { (device, lightLevel) ->
                        val menus = mFunctionMenuList
                        val light = LiveFunctionMenu.MenuLightBottom
                        if (menus.contains(light) && light.imgLevel != lightLevel) {
                            light.imgLevel = lightLevel
                            viewBinding.rvFunctions.bindingAdapter.notifyDataSetChanged()
                        }
                    }
            }

            // This return leaves onCreateView itself from inside apply, handing back the inflated
            // root view.
            return root
        }
    }

    /**
     * Sets the light to level 0, 1 or 2, the same values the light sheet and unSupportLevelList
     * use. The icon is updated and the grid redrawn before any request is sent; only
     * cameraInfo.lightControlValue and the toast wait for the device's answer. AP-mode cameras are
     * set through a stream session, the others through a saved setting. Callers must run it after
     * onCreateView, since it redraws through viewBinding.
     */
    fun changeLight(level: Int) {
        val cameraInfo = mCameraInfo ?: return
        // Toast chosen by level: 0 off, 1 on, 2 auto on; any other level shows no toast.
        val changeToast = {
            val messageId = when (level) {
                0 -> R.string.toast_light_off
                1 -> R.string.toast_light_on
                2 -> R.string.toast_auto_light_turn_on
                else -> null
            }
            messageId?.let { SystemUtils.showShortToast(IPCamApplication.getContext(), it) }
        }
        LiveFunctionMenu.MenuLightBottom.imgLevel = level
        bItemChanged = true
        notifyDataSetChanged()
        // AP mode talks to the camera through the device session. The callback's argument is not
        // examined: whenever it runs, the cached value is set and the toast shown.
        if (cameraInfo.isApMode) {
            val session = mDeviceSession.getStreamSession(false, false, false)
            ApSettingTask.setLightMode(
                session,
                cameraInfo.srcId,
                level,
                cameraInfo.channelNo
            ) { _ ->
                cameraInfo.lightControlValue = level
                changeToast()
            }
            // Stops here so the AP path does not also send the saved-setting request below.
            return
        }
        // Clones the camera's current light setting, or a fresh SupportValue when the profile has
        // none, and puts the level in as its value string; only that string is sent, under the
        // numeric path 99.
        val setting = cameraInfo.settingProfile?.general?.light ?: SupportValue()
        val newSetting = setting.clone()
        newSetting.value = level.toString()
        SaveSettingTask.saveSettingByPath(
            cameraInfo.srcId,
            cameraInfo.channelNo,
            99,
            newSetting.value,
            clCallBack { result: EsdRequestResult? ->
                if (result != null && result.failflag == 0) {
                    // A non-null result with failflag 0 counts as success; any other answer leaves
                    // lightControlValue unchanged and shows no toast.
                    cameraInfo.lightControlValue = level
                    changeToast()
                }
            }
        )
    }

    /**
     * Fills onlines with the menus this camera supports and models with their MenuItems in saved
     * order. The branches are exclusive: privately shared cameras get at most the location menu,
     * AP cameras get location or light, driving recorders get album, switch, location, share and
     * offline maps, NVRs get album and notifications, and other cameras get their per-setting
     * menus followed by album, share, notifications and, for GBL devices, calibration. With no
     * camera both lists stay empty.
     */
    private fun initModels(
        models: MutableList<MenuItem>,
        onlines: MutableList<LiveFunctionMenu>
    ) {
        // Reloads the saved order first. Types appended by an earlier call but never saved by a
        // drag are dropped here and appended again below.
        getFunctionSortList()
        val cameraInfo = mCameraInfo
        if (cameraInfo != null) {
            if (cameraInfo.isPrivateShare) {
                if (CameraInfoUtils.isDrivingRecorder(cameraInfo)) {
                    if (cameraInfo checkPermission DeviceFeature.DrivingRecorderLocate) {
                        getLiveFunctionMenu(LiveFunctionType.MENU_LOCATION, false)?.let {
                            onlines.add(it)
                        }
                    }
                }
            } else {
                if (deviceType == DeviceType.AP) {
                    if (CameraInfoUtils.isDrivingRecorder(cameraInfo)) {
                        getLiveFunctionMenu(LiveFunctionType.MENU_LOCATION, false)?.let {
                            onlines.add(it)
                        }
                    } else {
                        // AP cameras take light support, level and capability bits from cameraInfo
                        // fields; the non-AP branch further down reads the same facts through
                        // getLight, lightMode and lightFeature.
                        if (cameraInfo.isSupportLightControl) {
                            getLiveFunctionMenu(LiveFunctionType.MENU_LIGHT, true)?.let {
                                onlines.add(it)
                                it.imgLevel = cameraInfo.lightControlValue
                                val unSupportLevelList = ArrayList<Int>()
                                val lightCapability = cameraInfo.lightControlFeature
                                // The capability bits are checked in order 0x04, 0x02, 0x01, and
                                // every clear bit is recorded. For example, 0x03 gives
                                // [0] and 0x05 gives [1]. A value of 0 skips the check.
                                if (lightCapability != 0) {
                                    if ((lightCapability and 0x04) == 0) {
                                        unSupportLevelList.add(0) //0关闭
                                    }
                                    if ((lightCapability and 0x02) == 0) {
                                        unSupportLevelList.add(1) //1 始终打开
                                    }
                                    if ((lightCapability and 0x01) == 0) {
                                        unSupportLevelList.add(2) //2 自动打开
                                    }
                                }
                                // Continuing the example, capability 0x03 on a low-power device
                                // gives [0, 2]. onChangeLight opens no sheet once two or more
                                // levels are listed.
                                if (cameraInfo.isLowPower && !unSupportLevelList.contains(2)) {
                                    unSupportLevelList.add(2) // 低功耗设备 亮度调节无自动选项
                                }
                                // The list is always assigned, so a list stored earlier on the
                                // shared menu object is replaced.
                                it.unSupportLevelList = unSupportLevelList
                            }
                        }
                    }
                } else {
                    // Driving recorders outside AP mode: the camera switch appears only when
                    // isDeviceAvailable() holds, the other menus whenever getLiveFunctionMenu
                    // returns one.
                    if (CameraInfoUtils.isDrivingRecorder(cameraInfo)) {
                        getLiveFunctionMenu(LiveFunctionType.MENU_CLOUD_ALBUM, false)?.let {
                            onlines.add(it)
                        }
                        getLiveFunctionMenu(LiveFunctionType.MENU_CAMERA_SWITCH, false)
                            ?.takeIf { cameraInfo.isDeviceAvailable() }?.let {
                                onlines.add(it)
                            }
                        getLiveFunctionMenu(LiveFunctionType.MENU_LOCATION, false)?.let {
                            onlines.add(it)
                        }
                        getLiveFunctionMenu(LiveFunctionType.MENU_SHARE, false)?.let {
                            onlines.add(it)
                        }
                        getLiveFunctionMenu(LiveFunctionType.MENU_OFFLINE_MAP_MANAGE, false)?.let {
                            onlines.add(it)
                        }
                    } else {
                        // NVRs get only the album and message notification menus.
                        if (deviceType == DeviceType.NVR) {
                            getLiveFunctionMenu(LiveFunctionType.MENU_CLOUD_ALBUM, false)?.let {
                                onlines.add(it)
                            }
                            getLiveFunctionMenu(LiveFunctionType.MENU_MESSAGE_NOTIFY, false)?.let {
                                onlines.add(it)
                            }
                        } else {
                            // Inside run the camera is the receiver, so getLight, getDvcSiren and
                            // the other device extensions below read this camera's settings. Each
                            // feature is added only when its setting reports support, and its
                            // selected state is set after getLiveFunctionMenu, because that lookup
                            // clears it.
                            cameraInfo.run {
                                //talk (held) and record, as the player's operate bar offers them
                                if (PlayerOperateMenu.AudioTalk.supportOnDevice(this)) {
                                    // Adding this menu makes showVoiceToast true below, which
                                    // gives every item a drag value of 0.
                                    getLiveFunctionMenu(LiveFunctionType.MENU_AUDIOTALK, true)?.let {
                                        onlines.add(it)
                                    }
                                }
                                getLiveFunctionMenu(LiveFunctionType.MENU_RECORD, true)?.let {
                                    // The record state comes from the controller, so a rebuild
                                    // during recording keeps the item selected; without a
                                    // controller it is unselected.
                                    it.isSelect = mPlayerFunctionController?.getItemSelectedStatus(LiveFunctionType.MENU_RECORD) ?: false
                                    onlines.add(it)
                                }
                                //light
                                if (getLight.isSettingSupport) {
                                    // Same capability rules as the AP branch above, with lightMode
                                    // as the level and lightFeature as the bits.
                                    getLiveFunctionMenu(LiveFunctionType.MENU_LIGHT, true)?.let {
                                        onlines.add(it)
                                        it.imgLevel = lightMode
                                        val unSupportLevelList = ArrayList<Int>()
                                        val feature = lightFeature
                                        if (feature != 0) {
                                            if ((feature and 0x04) == 0) {
                                                unSupportLevelList.add(0) //0关闭
                                            }
                                            if ((feature and 0x02) == 0) {
                                                unSupportLevelList.add(1) //1 始终打开
                                            }
                                            if ((feature and 0x01) == 0) {
                                                unSupportLevelList.add(2) //2 自动打开
                                            }
                                        }
                                        if (isLowPower && !unSupportLevelList.contains(2)) {
                                            unSupportLevelList.add(2) // 低功耗设备 亮度调节无自动选项
                                        }
                                        it.unSupportLevelList = unSupportLevelList
                                    }
                                }
                                //siren
                                if (getDvcSiren.isSettingSupport) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_SIREN, true)?.let {
                                        it.isSelect = getDvcSiren.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                //camera switch
                                getLiveFunctionMenu(LiveFunctionType.MENU_CAMERA_SWITCH, true)
                                    ?.takeIf { isDeviceAvailable() }?.let {
                                    // The switch is shown selected when the camera is off, the
                                    // inverse of isDeviceOn; onTurnOnOff keeps the same rule
                                    // later.
                                    it.isSelect = !isDeviceOn
                                    onlines.add(it)
                                }
                                //thermal imaging color
                                if (getDvcColor.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_THERMAL_IMAGING_COLOR,
                                        true
                                    )?.let { onlines.add(it) }
                                }
                                //flat field correction
                                if (getDvcFlatfcrec.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_FLAT_FIELD_CORRECTION,
                                        true
                                    )?.let { onlines.add(it) }
                                }
                                //tempdtc: temperature detection
                                if (getDvcTempdtc.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_TEMPERATURE_DETECTION,
                                        true
                                    )?.let {
                                        it.isSelect = getDvcTempdtc.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                //smoke detection
                                if (getDvcFwdtc.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_SMOKE_DETECTION,
                                        true
                                    )?.let {
                                        it.isSelect = getDvcFwdtc.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                if (getDvcRemotectl.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_REMOTE_CONTROL,
                                        true
                                    )?.let {
                                        it.isSelect = getDvcRemotectl.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                //detection: motion detection
                                if (getMotionDetectStatus.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_MOTION_DETECTION,
                                        true
                                    )?.let {
                                        it.isSelect = isMotionDetectStatusOn()
                                        onlines.add(it)
                                    }
                                }
                                //detection: people detection
                                if (getPeopleDetectionCam.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_PEOPLE_DETECTION,
                                        true
                                    )?.let {
                                        it.isSelect = getPeopleDetectionCam.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                //focus
                                val focus = getCameraFocus
                                if (focus.isSettingSupport) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_FORCUS, true)?.let {
                                        // Only a focus value of 1 selects the item; null or any
                                        // other value leaves it unselected. setFocusStatus
                                        // compares against the same rule.
                                        it.isSelect = focus?.value == 1
                                        onlines.add(it)
                                    }
                                }
                                //night
                                val nightVision = getNightVision
                                // A camera that supports the night vision model gets only the
                                // full-color night menu; the plain night menu, with its level from
                                // getNightVisionLevel, appears only otherwise.
                                if (getNightVisionModel.isSettingSupport) {//带彩色夜视
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_FULL_COLOR_NIGHT,
                                        true
                                    )?.let { onlines.add(it) }
                                } else if (nightVision.isSettingSupport) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_NIGHT, true)?.let {
                                        it.imgLevel = getNightVisionLevel(nightVision?.value)
                                        onlines.add(it)
                                    }
                                }
                                // Image mode and app scene are read from the raw profile: a
                                // support value above 0 shows the menu, and a missing profile
                                // counts as -1, which hides it.
                                if ((settingProfile?.general?.dvc_imagemod?.support
                                        ?: -1) > 0
                                ) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_IMAGE_MOD, true)?.let {
                                        onlines.add(it)
                                    }
                                }
                                //app scene
                                val appScene = settingProfile?.general?.dvc_appscene
                                if ((appScene?.support ?: -1) > 0) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_APP_SCENE, true)?.let {
                                        onlines.add(it)
                                    }
                                }
                                //auto tracking
                                if (getAutoTracking.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_AUTO_TRACKING,
                                        true
                                    )?.let {
                                        it.isSelect = getAutoTracking.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                //temper humi
                                if (getDvcTempHumi.isSettingSupport) {
                                    getLiveFunctionMenu(
                                        LiveFunctionType.MENU_TEMPER_HUMI,
                                        true
                                    )?.let {
                                        it.isSelect = getDvcTempHumi.isSettingOn
                                        onlines.add(it)
                                    }
                                }
                                if (cameraInfo.isSupportPIP) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_PIP, true)?.let {
                                        onlines.add(it)
                                    }
                                }
                                if (cameraInfo.whiteListConfig.isFaceRecognition) {
                                    getLiveFunctionMenu(LiveFunctionType.MENU_FACE, true)?.let {
                                        onlines.add(it)
                                    }
                                }
                            }
                            //global function
                            getLiveFunctionMenu(LiveFunctionType.MENU_CLOUD_ALBUM, false)?.takeIf {
                                // The album is dropped when isG4IOTCamera is true and
                                // isJuhuiyanSIMCardCompanyInfo is false; getLiveFunctionMenu
                                // already returns null for it when AppSetting.isForAppStore is
                                // set.
                                !cameraInfo.isG4IOTCamera || isJuhuiyanSIMCardCompanyInfo(cameraInfo)
                            }?.let { onlines.add(it) }
                            getLiveFunctionMenu(LiveFunctionType.MENU_SHARE, false)?.let {
                                onlines.add(it)
                            }
                            getLiveFunctionMenu(LiveFunctionType.MENU_MESSAGE_NOTIFY, false)?.let {
                                onlines.add(it)
                            }
                            //global function - gbl
                            if (deviceType == DeviceType.GBL) {
                                // Calibration is added only for GBL devices, after the global
                                // menus.
                                getLiveFunctionMenu(LiveFunctionType.MENU_CALIBRATION, true)?.let {
                                    onlines.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }
        // True when either talk menu was built. Every item then gets drag value 0, and 15
        // otherwise; the long-click handler vibrates only for nonzero values.
        val showVoiceToast = (onlines.contains(LiveFunctionMenu.MenuAudioTalkBottom) or
                onlines.contains(LiveFunctionMenu.MenuAudioTalkDuplexBottom))
        //根据sort的排序 更新意外的位置 因为sort是的顺序是按照function-type的position
        mFunctionSortList.forEach { functionType ->
            onlines.find { it.liveFunctionType == functionType }?.let { onlineMenu ->
                models.add(getMenuItem(onlineMenu, !showVoiceToast))
                // Example: saved order [MENU_SHARE, MENU_LIGHT] and built menus [light, siren,
                // share] give the models share, light, and these removals leave only siren in
                // onlines. Saved types the camera no longer offers are skipped here but stay in
                // the sort list.
                onlines.remove(onlineMenu)
            }
        }
        //将剩下的补充到尾部
        onlines.forEach { onlineMenu ->
            mFunctionSortList.add(onlineMenu.liveFunctionType)
            // Leftover menus keep their build order and their types are added to the in-memory
            // order, so the example ends as share, light, siren; nothing is stored until the next
            // drag. Nothing is removed in this loop, so onlines ends holding only these leftovers.
            models.add(getMenuItem(onlineMenu, !showVoiceToast))
        }
    }

    /**
     * Wraps a menu for the grid with drag value 15 or 0. Every item built here, not only the talk
     * items, gets a long-click listener that calls onStartAudioTalk on the press and
     * onEndAudioTalk when the press ends.
     */
    fun getMenuItem(menu: LiveFunctionMenu, isDrag: Boolean): MenuItem =
        MenuItem(menu, (if (isDrag) 15 else 0)).apply {
            setItemOnLongClickListener(
                object : ImageViewWithLongClick.OnLongClickListenerEx {
                    override fun onLongClick(v: View): Boolean {
                        mPlayerFunctionController?.onStartAudioTalk()
                        return false//结束对讲由onLongClickEnd回调
                    }

                    override fun onLongClickEnd(v: View?) {
                        mPlayerFunctionController?.onEndAudioTalk()
                    }
                })
        }

    /**
     * Binds mModels to a three-column grid. With no camera no adapter is set up, a case onResume's
     * null check on the adapter covers.
     */
    private fun initView() {
        val mCamera = mCameraInfo
        if (mCamera != null) {
            viewBinding.rvFunctions.run {
                grid(3).setup { initViewSetup(this) }.models = mModels
            }
        }
    }

    private fun initViewSetup(bindingAdapter: BindingAdapter) {
        // Every row is a MenuItem drawn with item_player_function_menu.
        bindingAdapter.addType<MenuItem>(R.layout.item_player_function_menu)

        //click event
        bindingAdapter.onClick(R.id.function_item) {
            // A tap passes only the function type to the controller; what each type does is
            // decided there.
            mPlayerFunctionController?.onClickItem(
                getModel<MenuItem>().liveFunctionMenu.liveFunctionType
            )
        }
        // This maps the grid positions to the sort-list entries of the shown types, moves the
        // dragged type from oldPos to newPos and persists the whole order after every move.
        bindingAdapter.onDrag { oldPos, newPos ->
            Logger.log(TAG, "onDrag start startPosition=$oldPos， endPosition=$newPos")
            val shown = mModels.map { it.liveFunctionMenu.liveFunctionType }
            // Example: sort list [A, X, B, C] with X not shown gives indices [0, 2, 3]. Dragging
            // from 0 to 2 takes A, leaves [X, B, C] and inserts at index 3, giving [X, B, C, A].
            // The indices are taken before the removal, and every shown type needs a sort entry,
            // which initModels ensures by appending.
            val indices = mFunctionSortList.indices.filter { shown.contains(mFunctionSortList[it]) }
            val temp = mFunctionSortList[indices[oldPos]]
            mFunctionSortList.remove(temp)
            mFunctionSortList.add(indices[newPos], temp)
            Logger.log(TAG, "onDrag end = ${mFunctionSortList}")
            saveFunctionSortList()
        }
        bindingAdapter.onItemLongClick {
            Logger.log(TAG, "DeviceListFragment#initView- on long click at " + modelPosition)
            val item = getModel<MenuItem>()
            // Vibrates for 70 ms on a long press only when the item can be dragged, that is, its
            // drag value is nonzero; with no activity nothing happens.
            if (item.itemOrientationDrag != 0) {
                val vibrator =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE)
                (vibrator as Vibrator?)?.vibrate(70L)
            }
        }
    }

    /**
     * Maps the night vision setting string to the icon level: "Auto" 2, "On" 1, anything else,
     * null included, 0.
     */
    private fun getNightVisionLevel(nightVisionString: String?): Int {
        return when (nightVisionString) {
            "Auto" -> 2
            "On" -> 1
            else -> 0
        }
    }

    /**
     * Public access to the light table; setting it to null makes the next onChangeLight rebuild it
     * from resources.
     */
    fun getLightHashMap() = lightHashMap

    fun setLightHashMap(lightHashMap: LinkedHashMap<String, Int>?) {
        this.lightHashMap = lightHashMap
    }

    /**
     * Public access to the night vision table; setting it to null makes the next
     * onChangeNightVision rebuild it, hardware check included.
     */
    fun getNightVisionHashMap() = nightVisionHashMap

    fun setNightVisionHashMap(nightVisionHashMap: LinkedHashMap<String, String>?) {
        this.nightVisionHashMap = nightVisionHashMap
    }

    /**
     * Stores the order as names joined with the default ", " separator, for example "MENU_SHARE,
     * MENU_LIGHT". getFunctionSortList splits on the comma and trims, so the two must keep
     * matching. In this class only the drag handler calls it.
     */
    fun saveFunctionSortList() {
        preferences.putString(getSortKey(), mFunctionSortList.joinToString())
            .commit()
    }

    /**
     * One order per account, camera srcId and private-share flag, so the same camera owned and
     * shared keeps separate orders. With no camera the srcId and flag parts become "null".
     */
    fun getSortKey(): String {
        return CloudManager.getInstance().account + "_" + mCameraInfo?.srcId + "_" + mCameraInfo?.isPrivateShare
    }

    /**
     * Rebuilds mFunctionSortList from the stored string. Each piece is trimmed and looked up with
     * LiveFunctionType.valueOf; a piece that names no constant throws IllegalArgumentException,
     * which is printed and skipped, so removed or renamed types drop out of the order.
     */
    fun getFunctionSortList() {
        val functionTypeString = preferences.getString(getSortKey(), "")!!
        val types = functionTypeString.split(",")
        mFunctionSortList.clear()
        types.forEach {
            try {
                mFunctionSortList.add(LiveFunctionType.valueOf(it.trim()))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        Logger.log(TAG, "getFunctionSortList: $mFunctionSortList")
    }

    /**
     * Redraws the whole grid only when bItemChanged is set, then clears the flag. It reads
     * viewBinding, so it must not run before onCreateView.
     */
    fun notifyDataSetChanged() {
        if (bItemChanged) {
            bItemChanged = false
            viewBinding.rvFunctions.run { bindingAdapter.notifyDataSetChanged() }
        }
    }

    override fun onItemEnabled(functionType: LiveFunctionType, enabled: Boolean) {
        super.onItemEnabled(functionType, enabled)
        // Before onCreateView only the super call has run; no model is touched.
        if (!isInitialize) return
        // Only the first model of the type is updated, and the flag is set only on a real change,
        // so repeated calls with the same state do not redraw.
        val item = mModels.firstOrNull {
            it.liveFunctionMenu.liveFunctionType == functionType
        }
        if (item != null && item.liveFunctionMenu.isEnable != enabled) {
            item.liveFunctionMenu.isEnable = enabled
            bItemChanged = true
        }
        notifyDataSetChanged()
    }

    /**
     * Same rules as onItemEnabled, applied to isSelect.
     */
    override fun onItemSelected(functionType: LiveFunctionType, selected: Boolean) {
        super.onItemSelected(functionType, selected)
        if (!isInitialize) return
        val item = mModels.firstOrNull {
            it.liveFunctionMenu.liveFunctionType == functionType
        }
        if (item != null && item.liveFunctionMenu.isSelect != selected) {
            item.liveFunctionMenu.isSelect = selected
            bItemChanged = true
        }
        notifyDataSetChanged()
    }

    /**
     * Refreshes icons that may have changed while the player was paused, from the camera's cached
     * values. The light counts as a change only when its level differs; auto tracking, night,
     * people detection, motion detection and temperature-humidity mark the grid dirty whenever
     * their menu is in mFunctionMenuList.
     */
    override fun onPlayerResume() {
        super.onPlayerResume()
        val cameraInfo = mCameraInfo
        if (cameraInfo != null) {
            LiveFunctionMenu.MenuLightBottom.let { light ->
                if (mFunctionMenuList.contains(light)) {
                    // AP cameras keep the light level in lightControlValue, the others in
                    // lightMode, matching how initModels set it.
                    val lightValue = if (deviceType == DeviceType.AP) {
                        cameraInfo.lightControlValue
                    } else {
                        cameraInfo.lightMode
                    }
                    if (light.imgLevel != lightValue) {
                        light.imgLevel = lightValue
                        bItemChanged = true
                    }
                }
            }
            LiveFunctionMenu.MenuAutoTrackingBottom.let { autoTracking ->
                if (mFunctionMenuList.contains(autoTracking)) {
                    autoTracking.isSelect = cameraInfo.getAutoTracking.isSettingOn
                    bItemChanged = true
                }
            }
            LiveFunctionMenu.MenuNightBottom.let { night ->
                if (mFunctionMenuList.contains(night)) {
                    night.imgLevel = getNightVisionLevel(cameraInfo.getNightVision?.value)
                    bItemChanged = true
                }
            }
            LiveFunctionMenu.MenuPeopleDetectionBottom.let { menu ->
                if (mFunctionMenuList.contains(menu)) {
                    menu.isSelect = cameraInfo.getPeopleDetectionCam.isSettingOn
                    bItemChanged = true
                }
            }
            LiveFunctionMenu.MenuMotionDetectionBottom.let { menu ->
                if (mFunctionMenuList.contains(menu)) {
                    menu.isSelect = cameraInfo.isMotionDetectStatusOn()
                    bItemChanged = true
                }
            }
            LiveFunctionMenu.MenuTemperHumiBottom.let { menu ->
                if (mFunctionMenuList.contains(menu)) {
                    menu.isSelect = cameraInfo.getDvcTempHumi.isSettingOn
                    bItemChanged = true
                }
            }
        }
        if (bItemChanged) {
            notifyDataSetChanged()
        }
    }

    /**
     * Turns a requested focus status into a tap on the focus item when it differs from the
     * camera's current state. The current status is 1 only for a focus value of 1 and 0 otherwise,
     * null included. Example: status 1 with value 0 or null sends MENU_FORCUS to the controller;
     * status 1 with value 1 does nothing. Nothing happens when focus is unsupported or there is no
     * camera.
     */
    override fun setFocusStatus(status: Int) {
        super.setFocusStatus(status)
        mCameraInfo?.let { camera ->
            val currentFocus = camera.getCameraFocus
            val currentFocusStatus = if (currentFocus?.value != null) {
                if (currentFocus.value as Int == 1) 1 else 0
            } else {
                0
            }

            if (camera.getCameraFocus.isSettingSupport && status != currentFocusStatus) {
                mPlayerFunctionController?.onClickItem(LiveFunctionType.MENU_FORCUS)
            }
        }
    }

    fun getGuide() = guide

    fun setGuide(guide: LiveFunctionGuidePresenter?) {
        this.guide = guide
    }

    /**
     * Dismisses the guide so it does not stay on screen after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        guide?.dismiss()
    }

    /**
     * Shows the notification-function guide once per preference store: the flag key does not
     * include the device, so the first camera that passes isSupportWxNotify with a non-empty grid
     * uses up the showing. The flag is cleared and committed before the guide is built.
     */
    override fun onResume() {
        super.onResume()
        val firstShow = preferences.getBoolean(".LIVE_WX_NOTIFY_FUNCTION_FIRST_SHOW", true)
        if (firstShow) {
            mCameraInfo?.let { camera ->
                if (camera.isSupportWxNotify()) {
                    val adapter = viewBinding.rvFunctions.adapter
                    if (adapter != null && adapter.itemCount > 0) {
                        lifecycleScope.launch {
                            preferences.putBoolean(".LIVE_WX_NOTIFY_FUNCTION_FIRST_SHOW", false)
                            preferences.commit()
                            // The guide receives a function rather than a view, so it can look up
                            // the notification item when it needs it; that function may return
                            // null.
                            guide = LiveFunctionGuidePresenter(mActivity) {
                                getWechatNotifyFunction()
                            }.apply { show() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the grid child holding the message notification menu. It walks layout positions 0 up
     * to childCount - 1, reads each holder's MenuItem and returns the child view at the first
     * matching position. No match, or any exception such as a failed cast, yields null through
     * runCatching.
     */
    private fun getWechatNotifyFunction(): View? {
        val rv = viewBinding.rvFunctions
        return runCatching {
            val count = rv.childCount
            var index: Int? = null
            for (i in 0 until count) {
                val menu =
                    ((rv.findViewHolderForLayoutPosition(i) as BindingAdapter.BindingViewHolder?)?.getModelOrNull<MenuItem>())
                        ?.takeIf {
                            it.liveFunctionMenu == LiveFunctionMenu.MenuMessageNotifyBottom
                        }
                if (menu != null) {
                    index = i
                    break
                }
            }
            index?.let { rv.getChildAt(it) }
        }.getOrNull()
    }

    override fun showStartTalkingView(showStartAudioTalk: Boolean) {
        super.showStartTalkingView(showStartAudioTalk)
        if (!isInitialize) return
        // The flag is stored even when there is no camera; the return below then skips the item
        // updates.
        this.showStartAudioTalk = showStartAudioTalk
        val camera = (mCameraInfo ?: return)
        (0..viewBinding.rvFunctions.childCount).forEach { index ->
            val view =
                viewBinding.rvFunctions.findViewHolderForLayoutPosition(index) as BindingAdapter.BindingViewHolder?

            view?.getModelOrNull<MenuItem>()?.let { function ->
                if (showStartAudioTalk) {
                    // Full-duplex cameras show talking with an animation in the duplex item's
                    // background; half-duplex cameras mark the talk item's root as selected
                    // instead.
                    if (camera.isSupportFullDuplexTalk) {
                        if (function.liveFunctionMenu.liveFunctionType
                            == LiveFunctionType.MENU_AUDIOTALK_DUPLEX
                        ) {
                            function.viewBinding?.image?.let { image ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    (image.background as StateListDrawable).run {
                                        (0..stateCount).forEach {
                                            // StateListDrawable exposes its per-state drawables
                                            // from Android Q on, which is why this search runs
                                            // only there. The first AnimationDrawable found is
                                            // kept in mAnimationDrawable and return@run ends the
                                            // search.
                                            if ((image.background as StateListDrawable).getStateDrawable(
                                                    it
                                                ) is AnimationDrawable
                                            ) {
                                                mAnimationDrawable =
                                                    (image.background as StateListDrawable).getStateDrawable(
                                                        it
                                                    ) as AnimationDrawable
                                                return@run
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs for each visited holder; AnimationDrawable.start has no effect
                        // while the animation is already running.
                        mAnimationDrawable?.start()
                    } else {
                        if (function.liveFunctionMenu.liveFunctionType
                            == LiveFunctionType.MENU_AUDIOTALK
                        ) {
                            function.viewBinding?.root?.isSelected = true
                        }
                        Logger.log(TAG, "MENU_AUDIOTALK start")
                    }
                } else {
                    // Ending talk clears the half-duplex item's selection and stops the stored
                    // animation, whichever talk mode the camera uses.
                    if (function.liveFunctionMenu.liveFunctionType
                        == LiveFunctionType.MENU_AUDIOTALK
                    ) {
                        function.viewBinding?.root?.isSelected = false
                    }
                    mAnimationDrawable?.stop()
                }
            }
        }
    }

    /**
     * Opens a sheet of the three flat field correction modes with the camera's current mode
     * preselected; the pick is saved in onFlatFieldCorrectionClick_pick. The item is re-enabled
     * right after the sheet opens, not after the save.
     */
    override fun onFlatFieldCorrectionClick() {
        super.onFlatFieldCorrectionClick()
        if (!isInitialize) {
            Logger.log(TAG, "LivePlayerFunctionFrag#onFlatFieldCorrectionClick- not isInitialized, return")
            return
        }
        Logger.log(TAG, "LivePlayerFunctionFrag#onFlatFieldCorrectionClick")
        activity?.run {
            val cameraInfo = mCameraInfo ?: return@run
            val lst = ArrayList<String>()
            lst.addAll(flatFieldCorrectionModeMap.keys)
            var selectPos = 0
            // If the current value matches no mode, row 0 stays preselected; with several matches
            // the last one wins.
            flatFieldCorrectionModeMap.values.forEachIndexed { index, value ->
                if (value == cameraInfo.getDvcFlatfcrec?.value) {
                    selectPos = index
                }
            }
            Logger.log(TAG, "LivePlayerFunctionFrag#onFlatFieldCorrectionClick- show sheet $lst")
            MoreActionSheet.show(this, lst, selectPos).setOnActionClickListener { index ->
                onFlatFieldCorrectionClick_pick(lst, index)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_FLAT_FIELD_CORRECTION, true)
    }

    /**
     * A bad index or a missing label is swallowed by runCatching, so the pick is ignored.
     */
    private fun onFlatFieldCorrectionClick_pick(lst: ArrayList<String>, index: Int) {
        kotlin.runCatching {
            val name = lst[index]
            val data = flatFieldCorrectionModeMap[lst[index]]!!
            saveFlatFieldCorrectionMode(name, data)
        }
    }

    /**
     * Toggles the siren in a coroutine; the item is refreshed only when switchSiren reports true,
     * and then from isSirenOn. The item is re-enabled without waiting for the coroutine.
     */
    override fun onSwitchSiren() {
        super.onSwitchSiren()
        mCameraInfo?.let { cameraInfo ->
            lifecycleScope.launch {
                if (activity == null) return@launch
                if (cameraInfo switchSiren activity!!) {
                    updateSirenView()
                }
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_SIREN, true)
    }

    override fun onTurnOnOffCamera() {
        super.onTurnOnOffCamera()
        mCameraInfo?.let { cameraInfo ->
            lifecycleScope.launch {
                // The item's selected state follows in onTurnOnOff, once the camera reports it.
                activity?.let { cameraInfo.switchTurnOnOff(it) }
            }
        }
        // Re-enabled without waiting for the coroutine above.
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_CAMERA_SWITCH, true)
    }

    override fun onTurnOnOffTemperHumi() {
        super.onTurnOnOffTemperHumi()
        mCameraInfo?.let { cameraInfo ->
            // The cached setting is cloned with its value flipped, as the siren's is, and saved
            // under its profile path, as the image mode and scene are.
            val tempHumi = (cameraInfo.getDvcTempHumi ?: SupportValue()).clone()
            // If isSettingOn reports on, "Off" is sent, otherwise "On".
            tempHumi.value = if (cameraInfo.getDvcTempHumi.isSettingOn) "Off" else "On"
            Privarex.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo,
                "profile/general/dvc_tempHumi", tempHumi,
                clCallBack { result: EsdRequestResult? ->
                    if (result != null && result.failflag == 0) {
                        // On success the cached value is updated first, so the selection pushed to
                        // the controller reflects the new state; on failure the item keeps its old
                        // selection.
                        cameraInfo.getDvcTempHumi?.value = tempHumi.value
                        lifecycleScope.launch {
                            mPlayerFunctionController?.onItemSelected(LiveFunctionType.MENU_TEMPER_HUMI, cameraInfo.getDvcTempHumi.isSettingOn)
                        }
                    }
                }
            )
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_TEMPER_HUMI, true)
    }

    /**
     * Remote control, temperature detection and smoke detection each hand the fragment to a
     * suspend extension that performs the whole change, and re-enable their item without waiting
     * for it.
     */
    override fun onSwitchRemoteControl() {
        super.onSwitchRemoteControl()
        mCameraInfo?.let { cameraInfo ->
            lifecycleScope.launch {
                cameraInfo.setRemoteControl(this@LivePlayerFunctionFrag)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_REMOTE_CONTROL, true)
    }

    override fun onSwitchTemperatureDetection() {
        super.onSwitchTemperatureDetection()
        mCameraInfo?.let { cameraInfo ->
            lifecycleScope.launch {
                cameraInfo.setTemperatureDetection(this@LivePlayerFunctionFrag)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_TEMPERATURE_DETECTION, true)
    }

    override fun onSwitchSmokeDetection() {
        super.onSwitchSmokeDetection()
        mCameraInfo?.let { cameraInfo ->
            lifecycleScope.launch {
                cameraInfo.setSmokeDetection(this@LivePlayerFunctionFrag)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_SMOKE_DETECTION, true)
    }

    /**
     * Routes the siren's on state through the controller rather than editing the model here.
     */
    private fun updateSirenView() {
        val cameraInfo = mCameraInfo ?: return
        mPlayerFunctionController?.onItemSelected(LiveFunctionType.MENU_SIREN, cameraInfo.isSirenOn())
    }

    /**
     * Opens the thermal color sheet. The table comes from thermalImagingColorMap or, when that is
     * null, from the activity-scoped LivePreviewViewModel: supportKey is split on "|" and codes 1
     * to 6 become labeled entries. Example: "1|3|x" gives the color_white_hot entry 1 and the
     * color_red_hot entry 3, and the unknown piece is skipped. The built table is not stored, so
     * it is rebuilt on each click.
     */
    override fun onThermalImagingColorClick() {
        super.onThermalImagingColorClick()
        if (!isInitialize) {
            Logger.log(TAG, "LivePlayerFunctionFrag#onThermalImagingColorClick- not isInitialized, return")
            return
        }
        Logger.log(TAG, "LivePlayerFunctionFrag#onThermalImagingColorClick")
        activity?.run {
            val colorMap = thermalImagingColorMap
                ?: viewModels<LivePreviewViewModel>().value.deviceGeneral?.dvcColor?.supportKey?.split("|")
                    ?.map { it.toIntOrNull() }?.let { lst ->
                        LinkedHashMap<String, Int>().apply {
                            lst.forEach { value ->
                                when (value) {
                                    1 -> {
                                        put(
                                            resources.getString(R.string.color_white_hot),
                                            1
                                        )
                                    }
                                    2 -> {
                                        put(
                                            resources.getString(R.string.color_black_hot),
                                            2
                                        )
                                    }
                                    3 -> {
                                        put(
                                            resources.getString(R.string.color_red_hot),
                                            3
                                        )
                                    }
                                    4 -> {
                                        put(
                                            resources.getString(R.string.color_iron_red),
                                            4
                                        )
                                    }
                                    5 -> {
                                        put(
                                            resources.getString(R.string.color_rainbow),
                                            5
                                        )
                                    }
                                    6 -> {
                                        put(
                                            resources.getString(R.string.color_mix),
                                            6
                                        )
                                    }
                                }
                            }
                        }
                    }
            if (colorMap == null || colorMap.isEmpty()) {
                Logger.log(TAG, "LivePlayerFunctionFrag#onThermalImagingColorClick- colorMap is null or empty, return")
                // This return leaves onThermalImagingColorClick itself, so with an empty table the
                // item is not re-enabled; the return@run for a missing camera below still reaches
                // the re-enable line.
                return
            }
            val cameraInfo = mCameraInfo ?: return@run
            val lst = ArrayList<String>()
            lst.addAll(colorMap.keys)
            var selectPos = 0
            // Preselects the row whose code equals the camera's current color, row 0 when none
            // does.
            colorMap.values.forEachIndexed { index, value ->
                if (value == cameraInfo.getDvcColor?.value) {
                    selectPos = index
                }
            }
            Logger.log(TAG, "LivePlayerFunctionFrag#onThermalImagingColorClick- show sheet $lst")
            MoreActionSheet.show(this, lst, selectPos).setOnActionClickListener { index ->
                onThermalImagingColorClick_pick(colorMap, lst, index)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_THERMAL_IMAGING_COLOR, true)
    }

    /**
     * Builds the app scene table once from supportKey, where "1" is indoor and "2" outdoor and
     * other pieces are ignored, then shows it with the current scene preselected. Without a
     * dvc_appscene profile it returns before re-enabling the item.
     */
    override fun onAppSceneClick() {
        super.onAppSceneClick()
        if (!isInitialize) return
        val cameraInfo = mCameraInfo ?: return
        /** 是否支持 */
        val appScene = cameraInfo.settingProfile?.general?.dvc_appscene ?: return
        if (appSceneMap == null) {
            appSceneMap = LinkedHashMap<String, Int>().apply {
                appScene.supportKey?.split("|")?.forEach { c ->
                    if (c == "1") {
                        put(mContext.getString(R.string.app_scene_indoor), 1)
                    } else if (c == "2") {
                        put(mContext.getString(R.string.app_scene_outdoor), 2)
                    }
                }
            }
        }

        val appSceneStrings = ArrayList<String>()
        mCameraInfo?.let {
            appSceneMap?.let { map -> appSceneStrings.addAll(map.keys) }
            //取默认选中值
            var index = 0
            appSceneStrings.forEachIndexed { i, s ->
                if (appSceneMap?.get(s) == appScene.value) {
                    index = i
                }
            }
            MoreActionSheet.show(activity, appSceneStrings, index).setOnActionClickListener { i ->
                onAppSceneClick_pick(appSceneStrings, i)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_APP_SCENE, true)
    }

    /**
     * Same flow as onAppSceneClick for dvc_imagemod, with "0" standard, "1" gorgeous and "2" soft;
     * without that profile it returns before re-enabling the item.
     */
    override fun onChangeImageMod() {
        if (!isInitialize) return
        /** 是否支持 */
        val mGeneral = mCameraInfo ?: return
        val mImageMode = mGeneral.settingProfile?.general?.dvc_imagemod ?: return
        if (imageModeHashMap == null) {
            imageModeHashMap = LinkedHashMap<String, Int>().apply {
                mImageMode.supportKey?.split("|")?.forEach { c ->
                    when (c) {
                        "0" -> put(
                            mContext.getString(R.string.live_menu_image_mod_standard),
                            0
                        )
                        "1" -> put(
                            mContext.getString(R.string.live_menu_image_mod_gorgeous),
                            1
                        )
                        "2" -> put(
                            mContext.getString(R.string.live_menu_image_mod_soft),
                            2
                        )
                    }
                }
            }
        }

        val imageModeStrings = ArrayList<String>()
        mCameraInfo?.let {
            imageModeHashMap?.let { map -> imageModeStrings.addAll(map.keys) }
            //取默认选中值
            var index = 0
            imageModeStrings.forEachIndexed { i, s ->
                if (imageModeHashMap?.get(s) == mImageMode.value) {
                    index = i
                }
            }
            MoreActionSheet.show(activity, imageModeStrings, index).setOnActionClickListener { i ->
                onChangeImageMod_pick(imageModeStrings, i)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_IMAGE_MOD, true)
    }

    /**
     * Maps a function type to its shared LiveFunctionMenu object, or null for types with no menu
     * here. Because the objects are shared, each call resets isSelect to false and, when
     * checkEnable is true, sets isEnable from the controller, false without one; callers set
     * isSelect afterwards.
     */
    private fun getLiveFunctionMenu(
        menuType: LiveFunctionType,
        checkEnable: Boolean
    ): LiveFunctionMenu? {
        return when (menuType) {
            LiveFunctionType.MENU_SOUND -> LiveFunctionMenu.MenuSoundBottom
            LiveFunctionType.MENU_CAPTURE -> LiveFunctionMenu.MenuCaptureBottom
            LiveFunctionType.MENU_AUDIOTALK -> LiveFunctionMenu.MenuAudioTalkBottom
            LiveFunctionType.MENU_AUDIOTALK_DUPLEX -> LiveFunctionMenu.MenuAudioTalkDuplexBottom
            LiveFunctionType.MENU_RECORD -> LiveFunctionMenu.MenuRecordBottom
            LiveFunctionType.MENU_MESSAGE_NOTIFY -> LiveFunctionMenu.MenuMessageNotifyBottom
                                    .apply {
                                        // Recomputed on every lookup, so the notify menu follows
                                        // the current camera.
                                        isSupportWx = mCameraInfo?.isSupportWxNotify() ?: false
                                    }
            // App store builds get no cloud album, which removes it from every branch of
            // initModels.
            LiveFunctionType.MENU_CLOUD_ALBUM -> if (AppSetting.isForAppStore
            ) null else LiveFunctionMenu.MenuCloudAlbumBottom
            LiveFunctionType.MENU_SHARE -> LiveFunctionMenu.MenuShareBottom
            LiveFunctionType.MENU_CAMERA_SWITCH -> LiveFunctionMenu.MenuCameraSwitchBottom
            LiveFunctionType.MENU_MOTION_DETECTION -> LiveFunctionMenu.MenuMotionDetectionBottom
            LiveFunctionType.MENU_PEOPLE_DETECTION -> LiveFunctionMenu.MenuPeopleDetectionBottom
            LiveFunctionType.MENU_FULL_SCREEN -> LiveFunctionMenu.MenuFullScreenBottom
            LiveFunctionType.MENU_LOCATION -> LiveFunctionMenu.MenuLocation
            LiveFunctionType.MENU_LIGHT -> LiveFunctionMenu.MenuLightBottom
            LiveFunctionType.MENU_FORCUS -> LiveFunctionMenu.MenuFocus
            LiveFunctionType.MENU_NIGHT -> LiveFunctionMenu.MenuNightBottom
            LiveFunctionType.MENU_PIP -> LiveFunctionMenu.MenuPIP
            LiveFunctionType.MENU_SIREN -> LiveFunctionMenu.MenuSiren
            LiveFunctionType.MENU_FACE -> LiveFunctionMenu.MenuFace
            LiveFunctionType.MENU_CALIBRATION -> LiveFunctionMenu.MenuCalibrationBottom
            LiveFunctionType.MENU_IMAGE_MOD -> LiveFunctionMenu.MenuImageModBottom
            LiveFunctionType.MENU_TEMPER_HUMI -> LiveFunctionMenu.MenuTemperHumiBottom
            LiveFunctionType.MENU_FULL_COLOR_NIGHT -> LiveFunctionMenu.MenuFullColorNightBottom
            LiveFunctionType.MENU_AUTO_TRACKING -> LiveFunctionMenu.MenuAutoTrackingBottom
            LiveFunctionType.MENU_OFFLINE_MAP_MANAGE -> LiveFunctionMenu.MenuOfflineMapManager
            LiveFunctionType.MENU_APP_SCENE -> LiveFunctionMenu.MenuAppScene
            LiveFunctionType.MENU_THERMAL_IMAGING_COLOR -> LiveFunctionMenu.MenuThermalImagingColor
            LiveFunctionType.MENU_FLAT_FIELD_CORRECTION -> LiveFunctionMenu.MenuFlatFieldCorrection
            LiveFunctionType.MENU_REMOTE_CONTROL -> LiveFunctionMenu.MenuRemoteControl
            LiveFunctionType.MENU_SMOKE_DETECTION -> LiveFunctionMenu.MenuSmokeDetection
            LiveFunctionType.MENU_TEMPERATURE_DETECTION -> LiveFunctionMenu.MenuTemperatureDetection
            else -> null
        }?.apply {
            if (checkEnable) {
                isEnable = mPlayerFunctionController?.getItemEnabled(menuType) ?: false
            }
            isSelect = false
        }
    }

    /**
     * Builds the night vision table once, with Auto, On and Off in that row order; cameras whose
     * dvbHWSP maps to HardwareSolutionEnum.QuanZhi872 lose the Off row. Since the table is kept,
     * the hardware check uses the camera present at the first call.
     */
    override fun onChangeNightVision() {
        super.onChangeNightVision()
        if (!isInitialize) return
        if (nightVisionHashMap == null) {
            nightVisionHashMap = LinkedHashMap<String, String>().apply {
                put(
                        mContext.getString(R.string.device_function_auto),
                        "Auto"
                )
                put(
                        mContext.getString(R.string.device_manage_status_on),
                        "On"
                )
                put(
                        mContext.getString(R.string.setting_monitor_close_item),
                        "Off"
                )
                mCameraInfo?.dvbHWSP?.let { value ->
                    if (HardwareSolutionEnum.getHardwareSolutionEnum(value) == HardwareSolutionEnum.QuanZhi872) {
                        remove(mContext.getString(R.string.setting_monitor_close_item))
                    }
                }
            }
        }

        val nightVisionStrings = ArrayList<String>()
        mCameraInfo?.let {
            nightVisionHashMap?.let { map -> nightVisionStrings.addAll(map.keys) }
            //取默认选中值
            var index = 0
            // Preselects the row whose value equals the camera's current night vision string, row
            // 0 otherwise.
            nightVisionStrings.forEachIndexed { i, s ->
                nightVisionHashMap?.get(s)?.let { value ->
                    if (value == it.getNightVision?.value) {
                        index = i
                    }
                }
            }
            MoreActionSheet.show(activity, nightVisionStrings, index).setOnActionClickListener { i ->
                onChangeNightVision_pick(nightVisionStrings, i)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_NIGHT, true)
    }

    /**
     * Builds the light table once (0 off, 1 on, 2 auto), then shows only the levels the camera
     * supports. With two or more levels unsupported at most one option is left, so no sheet is
     * shown and the item is only re-enabled.
     */
    override fun onChangeLight() {
        super.onChangeLight()
        if (!isInitialize) return
        if (lightHashMap == null) {
            lightHashMap = LinkedHashMap<String, Int>().apply {
                put(
                    mContext.getString(R.string.setting_monitor_close_item),
                    0
                )
                put(
                    mContext.getString(R.string.device_manage_status_on),
                    1
                )
                put(
                    mContext.getString(R.string.device_function_auto),
                    2
                )
            }
        }

        val unSupportLevelList = LiveFunctionMenu.MenuLightBottom.unSupportLevelList
        if (unSupportLevelList != null && unSupportLevelList.size >= 2) {
            mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_LIGHT, true)
            return
        }

        val lightStrings = ArrayList<String>()
        mCameraInfo?.let {
            // AP cameras read the level from lightControlValue, others from lightMode, as
            // changeLight and onPlayerResume do.
            val level = if (deviceType == DeviceType.AP) {
                it.lightControlValue
            } else {
                it.lightMode
            }
            // Levels listed as unsupported are removed from the options. The row of the current
            // level is passed to the sheet as the preselected position.
            lightHashMap?.forEach { entry ->
                lightStrings.add(entry.key)
                unSupportLevelList?.takeIf { list -> list.contains(entry.value) }?.let {
                    lightStrings.remove(entry.key)
                }
            }
            // Example: unsupported [0] leaves the on and auto rows; a current level of 2
            // preselects row 1, and a level not among the rows gives -1, raised to row 0.
            val selectPos = lightStrings.indexOfFirst { s -> lightHashMap?.get(s) == level }.coerceAtLeast(0)
            MoreActionSheet.show(activity, lightStrings, selectPos).setOnActionClickListener { i ->
                onChangeLight_pick(lightStrings, i)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_LIGHT, true)
    }

    /**
     * Full-color night uses its own sheet from showNightSheet, which needs the activity.
     */
    override fun onChangeFullColorNight() {
        super.onChangeFullColorNight()
        if (!isInitialize) return
        activity?.let {
            mCameraInfo?.run {
                showNightSheet(it)
            }
        }
        mPlayerFunctionController?.onItemEnabled(LiveFunctionType.MENU_FULL_COLOR_NIGHT, true)
    }

    /**
     * The pick handlers map the chosen row back through the label table; a label missing from the
     * table, or a table set to null meanwhile, ends the pick silently.
     */
    private fun onChangeImageMod_pick(actions: ArrayList<String>, i: Int) {
        val scene = imageModeHashMap?.get(actions[i]) ?: return
        saveImageMod(scene)
    }

    private fun onAppSceneClick_pick(actions: ArrayList<String>, i: Int) {
        val scene = appSceneMap?.get(actions[i]) ?: return
        saveAppScene(scene)
    }

    private fun onChangeLight_pick(actions: ArrayList<String>, i: Int) {
        val light = lightHashMap?.get(actions[i]) ?: return
        // changeLight runs inside the fragment's lifecycleScope, so a pick after the fragment is
        // destroyed is not applied.
        lifecycleScope.launch {
            changeLight(light)
        }
    }

    private fun onChangeNightVision_pick(actions: ArrayList<String>, i: Int) {
        val nightVision = nightVisionHashMap?.get(actions[i]) ?: return
        mCameraInfo?.run {
            // On a true result the night icon level is recomputed from the camera's cached night
            // vision value and the grid redrawn.
            saveNightVision(nightVision) {
                if (it) {
                    LiveFunctionMenu.MenuNightBottom.let { menu ->
                        menu.imgLevel = getNightVisionLevel(this.getNightVision?.value)
                        bItemChanged = true
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun onThermalImagingColorClick_pick(
        colorMap: LinkedHashMap<String, Int>,
        actions: ArrayList<String>,
        i: Int
    ) {
        // runCatching turns a bad index or a missing code into a silent no-op.
        kotlin.runCatching {
            val color = colorMap[actions[i]]!!
            saveThermalImagingColor(actions[i], color)
        }
    }

    /**
     * Saves the flat field correction mode under the numeric path 418. On success the cached value
     * is updated and a toast names the chosen mode; on failure nothing changes.
     */
    private fun saveFlatFieldCorrectionMode(modeName: String, data: Int) {
        val camera = mCameraInfo ?: return
        SaveSettingTask.saveSettingByPath(
            camera.srcId, camera.channelNo, 418, data
            , clCallBack { result: EsdRequestResult? ->
                if (result != null && result.failflag == 0) {
                    camera.getDvcFlatfcrec?.value = data
                    SystemUtils.showShortToast(
                        IPCamApplication.getContext(),
                        resources.getString(
                            R.string.flat_field_correction_select_hint,
                            modeName
                        )
                    )
                }
            }
        )
    }

    /**
     * Saves the thermal color under the numeric path 419. On success the cached value is updated
     * and a toast names the chosen color; on failure nothing changes.
     */
    private fun saveThermalImagingColor(colorName: String, data: Int) {
        Logger.log(TAG, "LivePlayerFunctionFrag#saveThermalImagingColor- $data")
        val camera = mCameraInfo ?: return
        SaveSettingTask.saveSettingByPath(
            camera.srcId, camera.channelNo, 419, data
            , clCallBack { result: EsdRequestResult? ->
                if (result != null && result.failflag == 0) {
                    camera.getDvcColor?.value = data
                    SystemUtils.showShortToast(
                        IPCamApplication.getContext(),
                        resources.getString(
                            R.string.color_select_hint,
                            colorName
                        )
                    )
                }
            }
        )
    }

    /**
     * Sends a new ImageMod holding only the chosen value to profile/general/dvc_imagemod. The
     * cached profile value changes only when the result is non-null with failflag 0, so the next
     * sheet preselects the saved mode; failures are silent.
     */
    private fun saveImageMod(scene: Int) {
        val mGeneral = mCameraInfo ?: return
        val generalBean = ImageMod()
        generalBean.value = scene
        Privarex.getInstance().saveSettingByPath(mGeneral.srcId,
                mGeneral.channelNo,
                "profile/general/dvc_imagemod",
                generalBean as BaseIntValueObject?,
                clCallBack { resultObject: EsdRequestResult? ->
                    if (resultObject != null) {
                        if (resultObject.failflag == 0) { //保存成功
                            mGeneral.settingProfile?.general?.dvc_imagemod?.value = scene
                        }
                    }
                }
        )
    }

    /**
     * Same as saveImageMod for profile/general/dvc_appscene, updating the cached scene only on
     * failflag 0.
     */
    private fun saveAppScene(scene: Int) {
        val mGeneral = mCameraInfo ?: return
        val generalBean = AppScene()
        generalBean.value = scene
        Privarex.getInstance().saveSettingByPath(mGeneral.srcId,
                mGeneral.channelNo,
                "profile/general/dvc_appscene",
                generalBean as BaseIntValueObject?,
                clCallBack { resultObject: EsdRequestResult? ->
                    if (resultObject != null) {
                        if (resultObject.failflag == 0) { //保存成功
                            mGeneral.settingProfile?.general?.dvc_appscene?.value = scene
                        }
                    }
                }
        )
    }

    /**
     * Refreshes the camera switch item from the camera's isDeviceOn, selected when off, rather
     * than from the isSelect argument. notifyDataSetChanged runs even with no camera or no switch
     * item, and redraws only if this or an earlier change set the flag.
     */
    override fun onTurnOnOff(isSelect: Boolean) {
        super.onTurnOnOff(isSelect)
        if (!isInitialize) return
        mCameraInfo?.let { cameraInfo ->
            mModels.firstOrNull {
                it.liveFunctionMenu.liveFunctionType == LiveFunctionType.MENU_CAMERA_SWITCH
            }?.let {
                it.liveFunctionMenu.isSelect = !cameraInfo.isDeviceOn
                bItemChanged = true
            }
        }
        notifyDataSetChanged()
    }
}
