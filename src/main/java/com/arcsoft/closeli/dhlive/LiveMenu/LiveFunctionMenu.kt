/*
 * Lists, as enum entries, every function the live page's grid can show, each tied to its
 * LiveFunctionType, its picture and its two names. The constructor values are fixed per entry,
 * while the five var fields below hold the grid's changing state on the entry itself. Because each
 * entry exists once in the process, whatever one screen sets there is what every other reader of
 * that entry sees until it is set again.
 */
package com.arcsoft.closeli.dhlive.LiveMenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType

/**
 * The items of the live page's function grid, one fixed instance per function: its picture, its
 * name when selected and not, and the state the grid shows (the picture's level, enabled, selected,
 * the WeChat mark of the notification item, the light levels the camera lacks).
 */
enum class LiveFunctionMenu(
    val liveFunctionType: LiveFunctionType,
    @DrawableRes val picResId: Int,
    @StringRes val strResIdUnselected: Int,
    @StringRes val strResIdSelected: Int = strResIdUnselected,
) {
    /**
     * Toggle entries carry two names: MenuSoundBottom shows live_menu_sound when not selected and
     * live_menu_mute when selected. Entries given one string show it in both states through the
     * default of strResIdSelected.
     */
    MenuSoundBottom(LiveFunctionType.MENU_SOUND, R.drawable.live_function_item, R.string.live_menu_sound, R.string.live_menu_mute),
    MenuCaptureBottom(LiveFunctionType.MENU_CAPTURE, R.drawable.live_function_item, R.string.live_menu_capture),
    MenuAudioTalkBottom(LiveFunctionType.MENU_AUDIOTALK, R.drawable.live_function_item, R.string.live_menu_talk),
    /**
     * Shares live_menu_talk with MenuAudioTalkBottom, so the grid shows both talk kinds under one
     * name and only liveFunctionType tells them apart.
     */
    MenuAudioTalkDuplexBottom(LiveFunctionType.MENU_AUDIOTALK_DUPLEX, R.drawable.live_function_item, R.string.live_menu_talk),
    MenuRecordBottom(LiveFunctionType.MENU_RECORD, R.drawable.live_function_item, R.string.live_menu_record, R.string.recording),
    MenuMessageNotifyBottom(LiveFunctionType.MENU_MESSAGE_NOTIFY, R.drawable.live_function_item, R.string.menu_notify),
    MenuCloudAlbumBottom(LiveFunctionType.MENU_CLOUD_ALBUM, R.drawable.live_function_item, R.string.live_menu_cloud_album),
    MenuShareBottom(LiveFunctionType.MENU_SHARE, R.drawable.live_function_item, R.string.live_menu_share),
    /**
     * Unselected shows live_menu_camera_off and selected shows live_menu_camera_on, so isSelect
     * true pairs with the camera-on name.
     */
    MenuCameraSwitchBottom(LiveFunctionType.MENU_CAMERA_SWITCH, R.drawable.live_function_item, R.string.live_menu_camera_off, R.string.live_menu_camera_on),
    MenuMotionDetectionBottom(LiveFunctionType.MENU_MOTION_DETECTION, R.drawable.live_function_item, R.string.live_menu_motion_Detection),
    MenuPeopleDetectionBottom(LiveFunctionType.MENU_PEOPLE_DETECTION, R.drawable.live_function_item, R.string.live_menu_humanoid_detection),
    MenuFullScreenBottom(LiveFunctionType.MENU_FULL_SCREEN, R.drawable.live_function_item, R.string.live_menu_full_screen),
    MenuLocation(LiveFunctionType.MENU_LOCATION, R.drawable.live_function_item, R.string.live_menu_location),
    /**
     * With MenuNightBottom, these are the only entries drawn with live_function_level rather than
     * live_function_item, the picture whose level imgLevel holds.
     */
    MenuLightBottom(LiveFunctionType.MENU_LIGHT, R.drawable.live_function_level, R.string.live_menu_light),
    MenuFocus(LiveFunctionType.MENU_FORCUS, R.drawable.live_function_item, R.string.live_menu_focus),
    MenuNightBottom(LiveFunctionType.MENU_NIGHT, R.drawable.live_function_level, R.string.live_menu_night),
    MenuPIP(LiveFunctionType.MENU_PIP, R.drawable.live_function_item, R.string.live_menu_pip),
    MenuSiren(LiveFunctionType.MENU_SIREN, R.drawable.live_function_item, R.string.siren),
    MenuFace(LiveFunctionType.MENU_FACE, R.drawable.live_function_item, R.string.face_recognition),
    MenuCalibrationBottom(LiveFunctionType.MENU_CALIBRATION, R.drawable.live_function_item, R.string.live_menu_calibration),
    MenuImageModBottom(LiveFunctionType.MENU_IMAGE_MOD, R.drawable.live_function_item, R.string.live_menu_image_mod),
    MenuTemperHumiBottom(LiveFunctionType.MENU_TEMPER_HUMI, R.drawable.live_function_item, R.string.live_menu_temper_humi),
    MenuFullColorNightBottom(LiveFunctionType.MENU_FULL_COLOR_NIGHT, R.drawable.live_function_item, R.string.live_menu_full_color_night),
    MenuAutoTrackingBottom(LiveFunctionType.MENU_AUTO_TRACKING, R.drawable.live_function_item, R.string.live_menu_smart_tracking),
    MenuOfflineMapManager(LiveFunctionType.MENU_OFFLINE_MAP_MANAGE, R.drawable.live_function_item, R.string.live_menu_offline_map),
    MenuAppScene(LiveFunctionType.MENU_APP_SCENE, R.drawable.live_function_item, R.string.live_menu_app_scene),
    MenuThermalImagingColor(LiveFunctionType.MENU_THERMAL_IMAGING_COLOR, R.drawable.live_function_item, R.string.live_menu_thermal_color),
    MenuFlatFieldCorrection(LiveFunctionType.MENU_FLAT_FIELD_CORRECTION, R.drawable.live_function_item, R.string.live_menu_flat_field_correction),
    MenuRemoteControl(LiveFunctionType.MENU_REMOTE_CONTROL, R.drawable.live_function_item, R.string.live_menu_remote_control),
    MenuSmokeDetection(LiveFunctionType.MENU_SMOKE_DETECTION, R.drawable.live_function_item, R.string.live_menu_smoke_detection),
    MenuTemperatureDetection(LiveFunctionType.MENU_TEMPERATURE_DETECTION, R.drawable.live_function_item, R.string.live_menu_temperature_detection);

    /**
     * Each field gets these defaults once per process, and nothing in this enum resets them, so a
     * page that reuses an entry gets the values the last page left.
     */
    var imgLevel: Int = 0
    var isEnable: Boolean = true
    var isSelect: Boolean = false
    var isSupportWx: Boolean = false
    /**
     * Null means no list was set, which differs from an empty list, so readers need a null check
     * before looking up a level.
     */
    var unSupportLevelList: ArrayList<Int>? = null
}
