/*
 * Lists the tabs a device screen can offer, each with a title, an icon and a predicate on
 * CameraInfo that decides whether the tab appears for that device. Most predicates first drop
 * privately shared devices and then test one capability or model check, while PtzList and Sort
 * always return false. imageLevel, isSelected and isEnabled are mutable. Each enum constant is a
 * single instance for the whole process, so changing one of these values affects every reader of
 * that tab.
 */
package com.arcsoft.closeli.dhlive.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.device.DeviceFeature
import app.device.DeviceModel
import app.device.checkPermission
import app.device.getAutoTracking
import app.device.deviceModel
import app.device.getDvcSiren
import app.device.getLight
import app.device.getMotionDetectStatus
import app.device.getNightVision
import app.device.getNightVisionModel
import app.device.getPeopleDetectionCam
import app.device.hasOneSupportPtz
import app.device.supportPtz
import app.device.isDeviceAvailable
import app.device.isIntercomDevice
import app.device.isMultiProfile
import app.device.isPetFeeder2
import app.device.isRecordingUnavailable
import app.device.supportsAlarmControl
import app.device.supportsBackgroundPic
import app.device.supportsGlobalZoom
import app.device.supportsScreenSaver
import app.device.supportsScebst
import app.device.supportsVcInter
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.closeli.utils.ex.supportCloudPlayBack
import com.arcsoft.closeli.utils.ex.supportSDCardPlayBack
import com.privarex.devicecomponents.CameraInfo

/**
 * @param supportChecker 判断该设备是否显示此菜单
 * @param titleResSelect  某些（如 Switch 开关）标签在切换时候很难用同一个 title 表达出来，所以另外做一个切换时的 titleRes
 */
enum class BottomTabMenu(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val isGifIcon: Boolean = false,
    var imageLevel: Int = 0,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = true,
    val supportChecker: ((CameraInfo) -> Boolean),
    @StringRes val titleResSelect: Int? = null
) {
    /**
     * Shown for any device that is not privately shared; a privately shared device also needs the
     * MessageAndTalk permission.
     */
    Message(
        R.string.live_message,
        R.mipmap.tab_ico_message_normal,
        supportChecker = { cameraInfo ->
            !cameraInfo.isPrivateShare() || cameraInfo.checkPermission(DeviceFeature.MessageAndTalk)
        }
    ),
    /**
     * Depends only on supportSDCardPlayBack(), with no private-share check.
     */
    SdcardPlayback(R.string.sdcard_play_back, R.mipmap.tab_ico_card_normal, supportChecker = { cameraInfo ->
        cameraInfo.supportSDCardPlayBack()
    }),
    /**
     * && binds tighter than ||, so the tab shows when isJuhuiyanSIMCardCompanyInfo holds and cloud
     * playback is supported. It also shows when isG4IOTCamera() is false and the device is either
     * not privately shared or has getPrivView() other than 1. A privately shared device with
     * privView 1 therefore needs the first branch.
     */
    CloudPlayback(
        R.string.cloud_play_back,
        R.mipmap.tab_ico_cloud_normal,
        supportChecker = { cameraInfo ->
            isJuhuiyanSIMCardCompanyInfo(cameraInfo) && cameraInfo.supportCloudPlayBack() || !cameraInfo.isG4IOTCamera() && (!cameraInfo.isPrivateShare() || cameraInfo.getPrivView() != 1)
        }),
    /**
     * NVR and intercom devices use hasOneSupportPtz, multi-profile devices never qualify, and all
     * other devices use supportPtz.
     */
    Ptz(R.string.live_ptz_setting, R.mipmap.tab_ico_ptz_normal, supportChecker = { cameraInfo ->
        if (cameraInfo.isNVRDevice() || cameraInfo.isIntercomDevice()) {
            hasOneSupportPtz(cameraInfo)
        } else if (cameraInfo.isMultiProfile) {
            false
        } else {
            supportPtz(cameraInfo)
        }
    }),
    /**
     * Its checker never shows it, and its title and icon resources are 0.
     */
    PtzList(0, 0, supportChecker = { false }),
    AccompanyElves(
        R.string.accompany_elves,
        R.drawable.tab_ico_accompany_elves,
        isGifIcon = true,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && cameraInfo.supportsVcInter }
    ),
    /**
     * Music, Clock, ScreenSaver, BackgroundPicture and ScreenOff all need a device that is not
     * privately shared and is a ScreenCameraModel. Each then tests one flag, and Music is keyed on
     * isRecordingUnavailable() rather than on a supports property.
     */
    Music(R.string.operate_music, R.mipmap.operate_music, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && cameraInfo.deviceModel is DeviceModel.ScreenCameraModel && cameraInfo.isRecordingUnavailable()
    }),
    Clock(R.string.operate_clock, R.mipmap.operate_clock, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && cameraInfo.deviceModel is DeviceModel.ScreenCameraModel && cameraInfo.supportsAlarmControl
    }),
    ScreenSaver(R.string.operate_screen_saver, R.mipmap.operate_screen_saver, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && cameraInfo.deviceModel is DeviceModel.ScreenCameraModel && cameraInfo.supportsScreenSaver
    }),
    BackgroundPicture(
        R.string.operate_wall_paper,
        R.mipmap.operate_wall_paper,
        supportChecker = { cameraInfo ->
            !cameraInfo.isPrivateShare() && cameraInfo.deviceModel is DeviceModel.ScreenCameraModel && cameraInfo.supportsBackgroundPic
        }),
    ScreenOff(R.string.operate_screen_off, R.mipmap.operate_screen_off, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && cameraInfo.deviceModel is DeviceModel.ScreenCameraModel && cameraInfo.supportsScebst
    }),
    /**
     * Siren, Light and the night, tracking and detection tabs pass the device's setting value to
     * isSettingSupport, so each tab shows only when that setting is reported as supported.
     */
    Siren(R.string.siren, R.drawable.gunball_tab_siren, supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getDvcSiren) }),
    Light(R.string.operate_light, R.drawable.gunball_tab_light, supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getLight) }),
    Night(
        R.string.live_menu_night,
        R.drawable.gunball_tab_night_vision,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getNightVision) && !isSettingSupport(cameraInfo.getNightVisionModel) } // 若支持彩色红外夜视，则不显示本入口
    ),
    /**
     * Works as the counterpart of Night: a device whose night-vision model setting is supported
     * gets this tab and loses Night, so at most one of the two appears.
     */
    FullColorNight(R.string.live_menu_full_color_night, R.drawable.gunball_tab_full_color_night_mode, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getNightVisionModel)
    }),
    /**
     * supportsGlobalZoom is the only check, and privately shared devices are not excluded.
     */
    LinkageSettings(
        R.string.linkage_settings, R.mipmap.tab_ico_linkage_normal, supportChecker = { cameraInfo -> cameraInfo.supportsGlobalZoom }
    ),
    /**
     * Shown whenever isDeviceAvailable() is true, even for private shares; titleRes is the off
     * label and the selected title is the on label.
     */
    Switch(R.string.operate_device_off, R.drawable.gunball_tab_switch, supportChecker = { cameraInfo -> cameraInfo.isDeviceAvailable() }, titleResSelect = R.string.operate_device_on),
    AutoTracking(
        R.string.live_menu_smart_tracking, R.drawable.gunball_tab_auto_tracking,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getAutoTracking) }),
    PeopleDetection(R.string.live_menu_humanoid_detection, R.drawable.gunball_tab_people_detection, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getPeopleDetectionCam)
    }),
    MotionDetection(R.string.live_menu_motion_Detection, R.drawable.gunball_tab_motion_tracking, supportChecker = { cameraInfo ->
        !cameraInfo.isPrivateShare() && isSettingSupport(cameraInfo.getMotionDetectStatus)
    }),
    CloudAlbum(
        R.string.mine_cloudalbum,
        R.mipmap.tab_ico_photo_normal,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && (!cameraInfo.isG4IOTCamera() || isJuhuiyanSIMCardCompanyInfo(cameraInfo)) }  // 被分享不显示
    ),
    Share(R.string.common_share, R.mipmap.tab_ico_share_normal, supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() }),  // 被分享不显示
    MessageNotify(R.string.menu_notify, R.drawable.gunball_tab_notify, supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() }),  // 被分享不显示
    /**
     * FeedingRecord, FeedingSchedule and AddMeal share one condition: a device that is not
     * privately shared and has isPetFeeder2 set.
     */
    FeedingRecord(
        R.string.feeding_record,
        R.drawable.tab_ico_feeding_record,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && cameraInfo.isPetFeeder2 }),
    FeedingSchedule(
        R.string.feeding_schedule,
        R.drawable.tab_ico_feeding_schedule,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && cameraInfo.isPetFeeder2 }),
    AddMeal(
        R.string.feeding_add_meal,
        R.drawable.tab_ico_add_meal,
        supportChecker = { cameraInfo -> !cameraInfo.isPrivateShare() && cameraInfo.isPetFeeder2 },
        titleResSelect = R.string.feeding_food_pushing
    ),
    /**
     * Its checker always hides it, like PtzList.
     */
    Sort(R.string.tabs_sort, R.mipmap.tab_ico_sort_normal, supportChecker = { false })

}
