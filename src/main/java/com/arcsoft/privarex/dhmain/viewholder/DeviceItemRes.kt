package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.privarex.R
import com.arcsoft.closeli.getThemeResourceId

/**
 * 设备相关图片
 */
enum class DeviceItemRes(
    /**
     * 设备icon
     */
    val icon: Int,

    /*
     * 设备默认背景图
     */
    val defaultImg: Int,

    /*
     * 设备背景大图
     */
    val bigIcon1: Int,

    /*
     * 多屏播放界面icon
     */
    val multiPlayIcon: Int,

    /*
     * 背景小图
     */
    val subIcons: IntArray = intArrayOf(),

    /**
     * 特殊ImageView设置背景drawable
     * */
    val thumbBackground: Int? = null,
) {
    /**
     * 普通摄像头
     */
    IPC(
        R.mipmap.ico_home_camera,
        getThemeResourceId("home_list_preview_ipc_camera", "mipmap"),
        R.mipmap.preview_ico_camera,
        R.drawable.multi_device_icon_ipc
    ),

    /**
     * 低功耗摄像头
     */
    LOW_POWER(
        R.mipmap.home_ico_doorbell1,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_camera2,
        R.drawable.multi_device_icon_doorbell
    ),

    /*
     * 可视门铃
     */
    DOOR_BELL(
        R.mipmap.home_ico_doorbell2,
        R.mipmap.home_list_preview_doorbell,
        R.mipmap.preview_ico_doorbell,
        R.drawable.multi_device_icon_doorbell
    ),

    /*
     * 可视门铃
     */
    PORTRAIT_DOOR_BELL(
        R.mipmap.home_ico_doorbell2,
        R.mipmap.home_list_preview_portrait_doorbell,
        R.mipmap.preview_ico_doorbell,
        R.drawable.multi_device_icon_doorbell,
        thumbBackground = R.mipmap.home_list_preview_portrait_doorbell_background
    ),

    /**
     * NVR
     */
    NVR(
        R.mipmap.home_ico_nvr,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_nvr,
        R.drawable.icn_nvr_normal
    ),

    /*
     * GUN_BALL枪球
     */
    GUN_BALL(
        R.mipmap.home_ico_gun_ball,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_gunball,
        subIcons = intArrayOf(R.mipmap.preview_ico_gunball1)
    ),

    /*
     * 低功耗GUN_BALL枪球
     */
    GUN_BALL_LOW_POWER(
        R.mipmap.home_ico_gun_ball_lp,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_gunball,
        subIcons = intArrayOf(R.mipmap.preview_ico_gunball1)
    ),

    /*
     * 合并的GUN_BALL
     */
    GUN_BALL_MERGED(
        R.mipmap.home_ico_gun_ball,
        R.mipmap.home_list_preview_linkage,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_gunball,
        subIcons = intArrayOf(R.mipmap.preview_ico_gunball1)
    ),

    /**
     * 宠物喂食器
     */
    PET_FEEDER(
        R.mipmap.home_list_ico_feeder,
        R.mipmap.home_list_preview_feeder,
        R.mipmap.preview_ico_feeder,
        R.drawable.multi_device_icon_feeder
    ),

    /**
     * 4G行车记录仪
     */
    DRIVING_RECORDER_4G(
        R.mipmap.home_list_ico_car,
        R.mipmap.home_list_preview_car,
        R.mipmap.preview_ico_car,
        R.drawable.multi_device_icon_smart_car
    ),

    /**
     * 热成像摇头机
     */
    THERMAL(
        R.mipmap.ico_home_thermal,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_thermal,
        R.drawable.multi_device_icon_thum
    ),

    /**
     * 三通道摄像头
     */
    THREE_CHANNEL_CAMERA(
        R.mipmap.home_ico_three_channel,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_three_channel,
        subIcons = intArrayOf(R.mipmap.preview_ico_gunball2, R.mipmap.preview_ico_gunball1)
    ),

    /**
     * 合并的三通道摄像头
     */
    MERGED_THREE_CHANNEL_CAMERA(
        R.mipmap.home_ico_three_channel,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_three_channel,
        subIcons = intArrayOf(R.mipmap.preview_ico_gunball1)
    ),

    /**
     * 四通道摄像头
     */
    FOUR_CHANNEL_CAMERA(
        R.mipmap.home_ico_four_channel,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_four_channel,
        subIcons = intArrayOf(
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball1
        )
    ),

    /**
     * 5通道摄像头
     */
    FIVE_CHANNEL_CAMERA(
        R.mipmap.home_ico_five_channel,
        R.mipmap.home_list_preview_camera,
        R.mipmap.preview_ico_gunball1,
        R.drawable.multi_device_icon_five_channel,
        subIcons = intArrayOf(
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball2
        )
    ),

    /**
     * 合并的5通道摄像头
     */
    MERGED_FIVE_CHANNEL_CAMERA(
        R.mipmap.home_ico_five_channel,
        R.mipmap.home_list_preview_linkage,
        R.mipmap.preview_ico_gunball2,
        R.drawable.multi_device_icon_five_channel,
        subIcons = intArrayOf(
            R.mipmap.preview_ico_gunball1,
            R.mipmap.preview_ico_gunball2,
            R.mipmap.preview_ico_gunball2
        )
    ),

    /**
     * 屏幕摄像头
     * */
    SCREEN_CAMERA(
        R.mipmap.home_ico_screen_camera,
        getThemeResourceId("home_list_preview_ipc_camera", "mipmap"),
        R.drawable.multi_device_icon_screen_camera,
        R.mipmap.preview_ico_camera
    )
}
