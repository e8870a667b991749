/*
 * Maps cameras and their service packages to drawable resources for the device list. Each
 * DeviceItemRes entry bundles the list icon, default thumbnail, large preview, multi-play icon,
 * extra channel images and an optional thumbnail background. The getThemeResourceId values in two
 * entries are resolved once, when the enum is first loaded. getDeviceItemRes and
 * getUpdateTipIconRes choose images by the DeviceModel of a CameraInfo. Package badges go through
 * IServicePackageInfo.getRes, which picks a mapper by package type, and each mapper turns a status
 * into a ValueAddedServiceRes or null. The getBaseServicePackageRes functions first pick which
 * package in servicePackageList to show, then pass it to those mappers.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.privarex.R
import com.arcsoft.closeli.getThemeResourceId
import app.device.DeviceModel
import app.device.DeviceCapabilities
import app.device.isMergedDevice
import com.arcsoft.closeli.dhmain.viewholder.ValueAddedServiceRes
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.IServicePackageInfo
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.servicepackage.servicePackageList
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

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
    val bigIcon: Int,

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
        R.mipmap.preview_ico_camera,
        R.drawable.multi_device_icon_screen_camera
    )
}

private const val TAG = "DeviceItemRes"

/**
 * Dispatches on packageType across both ServicePackageType and UserServicePackageType values. Any
 * other type gives null, and so does any status the chosen mapper does not list. Example: a
 * SimPackage with status SimExpiredSoon yields DATA_PACKAGE_EXPIRE_SOON, while a SimPackage
 * carrying a Cloud status yields null.
 */
fun IServicePackageInfo.getRes(): ValueAddedServiceRes? =
        when (packageType) {
            ServicePackageType.Cloud -> getCloudRes(this)
            ServicePackageType.SimPackage -> getSimRes(this)
            ServicePackageType.DrivingRecorder -> getDrivingRecorderRes(this)
            ServicePackageType.VideoDetect -> getVideoDetectRes(this)
            ServicePackageType.SmartFiltering -> getSmartFilteringRes(this)
            UserServicePackageType.AI -> getAIRes(this)
            UserServicePackageType.PhoneAlert -> getPhoneAlertRes(this)
            else -> null
        }

/**
 * Picks the upgrade popup image by device model. There is no else branch, so a new DeviceModel
 * subtype must be added here. Several models share one image: both doorbell models share one, both
 * four-channel models use the 4way image, all four three-channel models use the 3way image, and
 * ScreenCameraModel reuses the IPC image.
 */
fun CameraInfo.getUpdateTipIconRes() =
        DeviceCapabilities.getDeviceModel(this).let {
            when (it) {
                is DeviceModel.IpcModel -> R.mipmap.pop_pic_upgrade_ipc
                is DeviceModel.LowPowerModel -> R.mipmap.pop_pic_upgrade_lowpower
                is DeviceModel.DoorBellModel -> R.mipmap.pop_pic_upgrade_doorbell
                is DeviceModel.PortraitDoorbellModel -> R.mipmap.pop_pic_upgrade_doorbell
                is DeviceModel.FiveChannelCameraModel -> R.mipmap.pop_pic_upgrade_5way
                is DeviceModel.FiveChannelCamera2Model -> R.mipmap.pop_pic_upgrade_5way
                is DeviceModel.DrivingRecorderModel -> R.mipmap.pop_pic_upgrade_drivingrecorder
                is DeviceModel.ThermalImagingModel -> R.mipmap.pop_pic_upgrade_thermalimaging
                is DeviceModel.FourChannelCameraModel -> R.mipmap.pop_pic_upgrade_4way
                is DeviceModel.FourChannelLpcCamModel -> R.mipmap.pop_pic_upgrade_4way
                is DeviceModel.GunBallModel -> R.mipmap.pop_pic_upgrade_gunball
                is DeviceModel.NvrModel -> R.mipmap.pop_pic_upgrade_nvr
                is DeviceModel.PetFeeder2Model -> R.mipmap.pop_pic_upgrade_feeder
                is DeviceModel.ScreenCameraModel -> R.mipmap.pop_pic_upgrade_ipc
                is DeviceModel.ThreeChannelCameraModel -> R.mipmap.pop_pic_upgrade_3way
                is DeviceModel.ThreeChannelCamera2Model -> R.mipmap.pop_pic_upgrade_3way
                is DeviceModel.ThreeChannelCamera2MergedModel ->
                    R.mipmap.pop_pic_upgrade_3way
                is DeviceModel.RealChannel3MergedModel ->
                    R.mipmap.pop_pic_upgrade_3way
            }
        }

/**
 * Chooses the single base-package badge a camera shows, or null when no package qualifies. When
 * isJuhuiyanSIMCardCompanyInfo is true, the first branch never returns a Cloud package's own
 * status badge; it gives either CLOUD_SERVICE_BASE or the badge of the first non-Cloud base
 * package. Otherwise the first base package of any type decides, Cloud included.
 */
fun CameraInfo.getBaseServicePackageRes(): ValueAddedServiceRes? {
    //获取基础套餐状态
    if (isJuhuiyanSIMCardCompanyInfo(this)) {
        // Both conditions must hold, the base cloud opened for srcId and the camera not
        // cloud-free; otherwise the cloud-base check is skipped entirely.
        if (ServicePackageManager.isBaseCloudOpened(srcId) && !isCloudFree()) {
            // Searches the whole list for a Cloud package without the isBasePackage filter that
            // the lookups below apply.
            val cloud = servicePackageList.firstOrNull {
                it.packageType == ServicePackageType.Cloud
            }
            // A missing Cloud package counts the same as CloudNon. Example: base cloud open, not
            // cloud-free, and Cloud status CloudNon gives CLOUD_SERVICE_BASE. With status
            // CloudNormal the check falls through, so a SimPackage with SimNormal then gives
            // DATA_PACKAGE_NORMAL.
            if(cloud==null||cloud.status == ServicePackageStatus.CloudNon){
                Logger.log(TAG, "getBaseServicePackageRes- ${name} 显示基础云套餐标识")
                return ValueAddedServiceRes.CLOUD_SERVICE_BASE
            }
        }

        // 流量包
        return servicePackageList.firstOrNull {
            // Cloud is excluded here, so in this branch a Cloud package never yields its own
            // badge, even when it comes first in the list.
            it.packageType.isBasePackage && it.packageType != ServicePackageType.Cloud
        }?.let { it.getRes() }
    } else {
        // Only the first base package counts, whatever its type, and its mapper decides the badge.
        return servicePackageList.firstOrNull {
            it.packageType.isBasePackage
        }?.let { it.getRes() }
    }
}

/**
 * Looks only at the first base package. If that one is not a SimPackage the result is null, even
 * when a SimPackage comes later in the list.
 */
fun CameraInfo.getBaseServicePackageRes_Sim1(isSim1: Boolean): ValueAddedServiceRes? {
    val servicePackage = servicePackageList.firstOrNull {
        it.packageType.isBasePackage
    } ?: return null

    Logger.log(TAG, "DeviceCommonViewBinder#getBaseServicePackageRes_Sim1 $servicePackage")

    return when (servicePackage.packageType) {
        // isSim1 is passed through; getSim1ExternalRes uses it to decide whether the status
        // matters.
        ServicePackageType.SimPackage -> getSim1ExternalRes(servicePackage, isSim1)
        else -> null
    }
}

/**
 * Uses the same first-base-package selection as the Sim1 variant, but maps through
 * getSim2InternalRes and takes no slot flag.
 */
fun CameraInfo.getBaseServicePackageRes_Sim2(): ValueAddedServiceRes? {
    val servicePackage = servicePackageList.firstOrNull {
        it.packageType.isBasePackage
    } ?: return null

    Logger.log(TAG, "DeviceCommonViewBinder#getBaseServicePackageRes_Sim2 $servicePackage")

    return when (servicePackage.packageType) {
        ServicePackageType.SimPackage -> getSim2InternalRes(servicePackage)
        else -> null
    }
}

//统一云服务
fun CameraInfo.getCloudServicePackage(): ServicePackageInfo?{
    // Returns the package itself, not a badge. The result is null when no package is both a base
    // package and Cloud.
    return servicePackageList.firstOrNull {
        it.packageType.isBasePackage && it.packageType == ServicePackageType.Cloud
    }
}

/**
 * showHub matters only for a GunBallModel that is not low power and isMergedDevice; in that case
 * it selects GUN_BALL_MERGED. isLowPower is tested first, so a merged low-power gun ball stays
 * GUN_BALL_LOW_POWER even with showHub true.
 */
fun CameraInfo.getDeviceItemRes(showHub:Boolean = false): DeviceItemRes {
    return DeviceCapabilities.getDeviceModel(this).let {
        // There is no else branch, so every DeviceModel subtype must be listed. Merged models are
        // treated differently: ThreeChannelCamera2MergedModel gives MERGED_THREE_CHANNEL_CAMERA,
        // RealChannel3MergedModel gives the plain THREE_CHANNEL_CAMERA, and
        // FiveChannelCamera2Model gives MERGED_FIVE_CHANNEL_CAMERA.
        when (it) {
            is DeviceModel.IpcModel -> DeviceItemRes.IPC
            is DeviceModel.LowPowerModel -> DeviceItemRes.LOW_POWER
            is DeviceModel.DoorBellModel -> DeviceItemRes.DOOR_BELL
            is DeviceModel.PortraitDoorbellModel -> DeviceItemRes.PORTRAIT_DOOR_BELL
            is DeviceModel.NvrModel -> DeviceItemRes.NVR
            is DeviceModel.GunBallModel -> if(isLowPower) DeviceItemRes.GUN_BALL_LOW_POWER else if(isMergedDevice() && showHub) DeviceItemRes.GUN_BALL_MERGED else DeviceItemRes.GUN_BALL
            is DeviceModel.PetFeeder2Model -> DeviceItemRes.PET_FEEDER
            is DeviceModel.DrivingRecorderModel -> DeviceItemRes.DRIVING_RECORDER_4G
            is DeviceModel.ThermalImagingModel -> DeviceItemRes.THERMAL
            is DeviceModel.ThreeChannelCameraModel -> DeviceItemRes.THREE_CHANNEL_CAMERA
            is DeviceModel.FourChannelCameraModel -> DeviceItemRes.FOUR_CHANNEL_CAMERA
            is DeviceModel.ScreenCameraModel -> DeviceItemRes.SCREEN_CAMERA
            is DeviceModel.ThreeChannelCamera2Model -> DeviceItemRes.THREE_CHANNEL_CAMERA
            is DeviceModel.ThreeChannelCamera2MergedModel -> DeviceItemRes.MERGED_THREE_CHANNEL_CAMERA
            is DeviceModel.RealChannel3MergedModel -> DeviceItemRes.THREE_CHANNEL_CAMERA
            is DeviceModel.FiveChannelCameraModel -> DeviceItemRes.FIVE_CHANNEL_CAMERA
            is DeviceModel.FiveChannelCamera2Model -> DeviceItemRes.MERGED_FIVE_CHANNEL_CAMERA
            is DeviceModel.FourChannelLpcCamModel -> DeviceItemRes.FOUR_CHANNEL_CAMERA
        }
    }
}

/**
 * Handles only the five Cloud statuses; any Sim or user-service status gives null. It is private,
 * while getSmartFilteringRes covers the same status set and is public.
 */
private fun getVideoDetectRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.CloudNon -> ValueAddedServiceRes.VIDEO_DETECT_NON
        ServicePackageStatus.CloudFree -> ValueAddedServiceRes.VIDEO_DETECT_FREE
        ServicePackageStatus.CloudNormal -> ValueAddedServiceRes.VIDEO_DETECT_NORMAL
        ServicePackageStatus.CloudExpiredSoon -> ValueAddedServiceRes.VIDEO_DETECT_EXPIRE_SOON
        ServicePackageStatus.CloudExpired -> ValueAddedServiceRes.VIDEO_DETECT_EXPIRED
        else -> null
    }
}

/**
 * Maps the same five Cloud statuses as getVideoDetectRes, but to SMART_FILTERING badges. It can
 * also be called from outside this file.
 */
fun getSmartFilteringRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.CloudNon -> ValueAddedServiceRes.SMART_FILTERING_NON
        ServicePackageStatus.CloudFree -> ValueAddedServiceRes.SMART_FILTERING_FREE
        ServicePackageStatus.CloudNormal -> ValueAddedServiceRes.SMART_FILTERING_NORMAL
        ServicePackageStatus.CloudExpiredSoon -> ValueAddedServiceRes.SMART_FILTERING_EXPIRE_SOON
        ServicePackageStatus.CloudExpired -> ValueAddedServiceRes.SMART_FILTERING_EXPIRED
        else -> null
    }
}

/**
 * Covers all six Sim statuses, SimExperience included. Any Cloud or user-service status gives
 * null.
 */
private fun getDrivingRecorderRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.SimExperience -> ValueAddedServiceRes.DRIVING_RECORDER_HAVE_EXPERIENCE_PACKAGE

        ServicePackageStatus.SimNon -> ValueAddedServiceRes.DRIVING_RECORDER_NON

        ServicePackageStatus.SimNormal -> ValueAddedServiceRes.DRIVING_RECORDER_NORMAL

        ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.DRIVING_RECORDER_EXPIRE_SOON

        ServicePackageStatus.SimExpired -> ValueAddedServiceRes.DRIVING_RECORDER_EXPIRED

        ServicePackageStatus.SimFree -> ValueAddedServiceRes.DRIVING_RECORDER_FREE

        else -> null
    }
}

/**
 * Covers the same six Sim statuses as the driving recorder mapper, mapped to DATA_PACKAGE badges;
 * getRes uses it for SimPackage.
 */
private fun getSimRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.SimExperience -> ValueAddedServiceRes.DATA_PACKAGE_HAVE_EXPERIENCE_PACKAGE

        ServicePackageStatus.SimNon -> ValueAddedServiceRes.DATA_PACKAGE_NON

        ServicePackageStatus.SimNormal -> ValueAddedServiceRes.DATA_PACKAGE_NORMAL

        ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.DATA_PACKAGE_EXPIRE_SOON

        ServicePackageStatus.SimExpired -> ValueAddedServiceRes.DATA_PACKAGE_EXPIRED

        ServicePackageStatus.SimFree -> ValueAddedServiceRes.DATA_PACKAGE_FREE

        else -> null
    }
}

/**
 * Handles four user-service statuses. There is no UserServiceFree branch, unlike getAIRes, so that
 * status gives null here.
 */
private fun getPhoneAlertRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.UserServiceNon -> ValueAddedServiceRes.PHONE_ALERT_NON

        ServicePackageStatus.UserServiceNormal -> ValueAddedServiceRes.PHONE_ALERT_NORMAL

        ServicePackageStatus.UserServiceExpiredSoon -> ValueAddedServiceRes.PHONE_ALERT_EXPIRE_SOON

        ServicePackageStatus.UserServiceExpired -> ValueAddedServiceRes.PHONE_ALERT_EXPIRED

        else -> null
    }
}

/**
 * Handles all five user-service statuses, UserServiceFree included.
 */
private fun getAIRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.UserServiceNon -> ValueAddedServiceRes.AI_NON

        ServicePackageStatus.UserServiceNormal -> ValueAddedServiceRes.AI_NORMAL

        ServicePackageStatus.UserServiceExpiredSoon -> ValueAddedServiceRes.AI_EXPIRE_SOON

        ServicePackageStatus.UserServiceExpired -> ValueAddedServiceRes.AI_EXPIRED

        ServicePackageStatus.UserServiceFree -> ValueAddedServiceRes.AI_FREE

        else -> null
    }
}

/**
 * Reached only from getBaseServicePackageRes_Sim1, and only after the first base package has been
 * checked to be a SimPackage.
 */
private fun getSim1ExternalRes(servicePackageInfo: IServicePackageInfo, isSim1: Boolean): ValueAddedServiceRes? {
    if (isSim1) {
        return when (servicePackageInfo.status) {
            ServicePackageStatus.SimExperience -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_HAVE_EXPERIENCE_PACKAGE

            ServicePackageStatus.SimNon -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_NON

            ServicePackageStatus.SimNormal -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_NORMAL

            ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_EXPIRE_SOON

            ServicePackageStatus.SimExpired -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_EXPIRED

            ServicePackageStatus.SimFree -> ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_FREE

            else -> null
        }
    } else {
        // When isSim1 is false the status is ignored. For example, a package with SimExpired still
        // yields SIM1_EXTERNAL_PACKAGE_NORMAL.
        return ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_NORMAL
    }
}

/**
 * Maps the six Sim statuses to SIM2_INTERNAL badges; any other status gives null.
 */
private fun getSim2InternalRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.SimExperience -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_HAVE_EXPERIENCE_PACKAGE

        ServicePackageStatus.SimNon -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_NON

        ServicePackageStatus.SimNormal -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_NORMAL

        ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_EXPIRE_SOON

        ServicePackageStatus.SimExpired -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_EXPIRED

        ServicePackageStatus.SimFree -> ValueAddedServiceRes.SIM2_INTERNAL_PACKAGE_FREE

        else -> null
    }
}

/**
 * Handles the five Cloud statuses. Within getBaseServicePackageRes, only the
 * non-isJuhuiyanSIMCardCompanyInfo branch can reach this mapper, because the other branch excludes
 * Cloud packages.
 */
private fun getCloudRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        ServicePackageStatus.CloudNon -> ValueAddedServiceRes.CLOUD_SERVICE_NON

        ServicePackageStatus.CloudFree -> ValueAddedServiceRes.CLOUD_SERVICE_FREE

        ServicePackageStatus.CloudNormal -> ValueAddedServiceRes.CLOUD_SERVICE_NORMAL

        ServicePackageStatus.CloudExpiredSoon -> ValueAddedServiceRes.CLOUD_SERVICE_EXPIRE_SOON

        ServicePackageStatus.CloudExpired -> ValueAddedServiceRes.CLOUD_SERVICE_EXPIRED

        else -> null
    }
}
