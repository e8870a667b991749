package com.arcsoft.privarex.dhmain.viewholder

import app.device.DeviceCapabilities
import app.device.DeviceModel
import device.isHe3Device
import device.isMergedDevice
import device.isSimCardDevice
import com.arcsoft.privarex.R
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.IServicePackageInfo
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.getServicePackageList
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

private const val TAG = "DeviceItemRes"

private const val DATA_PACKAGE_NON = 2

private const val DATA_PACKAGE_NORMAL = 1

private const val DATA_PACKAGE_EXPIRED = 3

private const val DATA_PACKAGE_EXPIRE_SOON = 4

private const val DATA_PACKAGE_EXPERIENCE = 5

private const val DATA_PACKAGE_FREE = 6

/**
 * packageType is matched against values of both ServicePackageType and UserServicePackageType. Any
 * other type, and any status the per-type mapper does not handle, gives null.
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

fun CameraInfo.getUpdateTipIconRes() =
        DeviceCapabilities.getDeviceModel(this).let {
            // With no else branch, every DeviceModel subtype needs an icon here; several models
            // share one icon.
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

fun CameraInfo.getBaseServicePackageRes(): ValueAddedServiceRes? {
    //获取基础套餐状态
    if (isJuhuiyanSIMCardCompanyInfo()) {
        if (ServicePackageManager.isBaseCloudOpened(srcId) && !isCloudFree()) {
            val cloud = getServicePackageList().firstOrNull {
                it.packageType == ServicePackageType.Cloud
            }
            // The base cloud badge shows only when there is no Cloud package or its status is
            // CloudNon. A Cloud package in any other status skips the badge, and since the search
            // below excludes Cloud, it never yields a cloud badge on this path.
            if(cloud==null||cloud.status == ServicePackageStatus.CloudNon){
                Logger.log(TAG, "getBaseServicePackageRes- ${name} 显示基础云套餐标识")
                return ValueAddedServiceRes.CLOUD_SERVICE_BASE
            }
        }

        // 流量包
        return getServicePackageList().firstOrNull {
            // Cloud is excluded here, so the badge comes from a non-cloud base package. The result
            // is null when there is none or when its status has no mapping.
            it.packageType.isBasePackage() && it.packageType != ServicePackageType.Cloud
        }?.let { it.getRes() }
    } else {
        return getServicePackageList().firstOrNull {
            // The first base package in list order decides the badge, whatever its type.
            it.packageType.isBasePackage()
        }?.let { it.getRes() }
    }
}

fun CameraInfo.getBaseServicePackageRes_Sim1(isSim1: Boolean): ValueAddedServiceRes? {
    // Only the first base package is looked at. If it is not a SimPackage, the result is null even
    // when a SimPackage comes later in the list.
    val servicePackage = getServicePackageList().firstOrNull {
        it.packageType.isBasePackage()
    } ?: return null

    Logger.log(TAG, "DeviceCommonViewBinder#getBaseServicePackageRes_Sim1 $servicePackage")

    return when (servicePackage.packageType) {
        ServicePackageType.SimPackage -> getSim1ExternalRes(servicePackage, isSim1)
        else -> null
    }
}

fun CameraInfo.getBaseServicePackageRes_Sim2(): ValueAddedServiceRes? {
    // The same first-base-package rule as the Sim1 variant applies, without the isSim1 flag.
    val servicePackage = getServicePackageList().firstOrNull {
        it.packageType.isBasePackage()
    } ?: return null

    Logger.log(TAG, "DeviceCommonViewBinder#getBaseServicePackageRes_Sim2 $servicePackage")

    return when (servicePackage.packageType) {
        ServicePackageType.SimPackage -> getSim2InternalRes(servicePackage)
        else -> null
    }
}

private fun getCloudServiceRes(cameraInfo: CameraInfo): ValueAddedServiceRes {

    // Expire-soon needs serviceStatusNew 2 and 0 to 7 days left, with both ends inclusive. For
    // example, 7 days gives EXPIRE_SOON, while 8 days or -1 falls through to the free and status
    // checks.
    val cloudExpireSoon = cameraInfo.serviceStatusNew == 2 && cameraInfo.remainingDaysToBeExpire in 0..7
    return when {
        // Renewing subscriptions (dvrStandBy == 1 or auto payment) are tested first, so they never
        // show the expire-soon or free badge even when those conditions hold. Moving this branch
        // down changes what such devices display.
        cameraInfo.dvrStandBy == 1 || cameraInfo.isAutoPayment -> {// 连续包月
            when (cameraInfo.serviceStatusNew) {
                //3表示服务到期
                3 ->
                    ValueAddedServiceRes.CLOUD_SERVICE_EXPIRED

                //4表示尚未开通云服务
                4 ->
                    ValueAddedServiceRes.CLOUD_SERVICE_NON
                else ->
                    if (cameraInfo.isServiceEnable == true) {
                        ValueAddedServiceRes.CLOUD_SERVICE_NORMAL
                    } else {
                        // isServiceEnable is compared with true, so a null value counts as not
                        // enabled and gives NON.
                        ValueAddedServiceRes.CLOUD_SERVICE_NON
                    }
            }
        }
        cloudExpireSoon -> {
            ValueAddedServiceRes.CLOUD_SERVICE_EXPIRE_SOON
        }
        // This is checked after expire-soon, so a free device that is also about to expire shows
        // EXPIRE_SOON.
        cameraInfo.isCloudFree() -> {
            ValueAddedServiceRes.CLOUD_SERVICE_FREE
        }
        else -> {
            when (cameraInfo.serviceStatusNew) {
                //3表示服务到期
                3 ->
                    ValueAddedServiceRes.CLOUD_SERVICE_EXPIRED
                //4表示尚未开通云服务
                4 ->
                    ValueAddedServiceRes.CLOUD_SERVICE_NON
                else ->
                    if (cameraInfo.isServiceEnable == true) {
                        ValueAddedServiceRes.CLOUD_SERVICE_NORMAL
                    } else {
                        ValueAddedServiceRes.CLOUD_SERVICE_NON
                    }
            }
        }
    }
}

//统一云服务
fun CameraInfo.getCloudServicePackage(): ServicePackageInfo?{
    return getServicePackageList().firstOrNull {
        // This returns the first package that is both a base package and of type Cloud, or null
        // when there is none.
        it.packageType.isBasePackage() && it.packageType == ServicePackageType.Cloud
    }
}

private fun getDataPackageRes(cameraInfo: CameraInfo): ValueAddedServiceRes {
    // With no SimPackage in the list the status is null and the else branch reports
    // DATA_PACKAGE_NON, so this never returns null, unlike getSimRes.
    val status = cameraInfo.getServicePackageList().firstOrNull {
        it.packageType == ServicePackageType.SimPackage
    }?.status
    Logger.log(TAG, "#getDataPackageRes- ${cameraInfo.name} - status=$status")
    return when (status) {
        ServicePackageStatus.SimExperience -> ValueAddedServiceRes.DATA_PACKAGE_HAVE_EXPERIENCE_PACKAGE

        ServicePackageStatus.SimNon -> ValueAddedServiceRes.DATA_PACKAGE_NON

        ServicePackageStatus.SimNormal -> ValueAddedServiceRes.DATA_PACKAGE_NORMAL

        ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.DATA_PACKAGE_EXPIRE_SOON

        ServicePackageStatus.SimExpired -> ValueAddedServiceRes.DATA_PACKAGE_EXPIRED

        ServicePackageStatus.SimFree -> ValueAddedServiceRes.DATA_PACKAGE_FREE

        else -> ValueAddedServiceRes.DATA_PACKAGE_NON
    }
}

fun CameraInfo.getValueAddedServiceRes(): ValueAddedServiceRes {
    return when {
        // He3 is tested before SIM card, but both read the data package. Every other device falls
        // back to the cloud status fields on CameraInfo rather than the package list.
        isHe3Device() -> getDataPackageRes(this)
        isSimCardDevice() -> getDataPackageRes(this)
        else ->
            getCloudServiceRes(
                    this
            )
    }
}

fun CameraInfo.getDeviceItemRes(showHub:Boolean = false): DeviceItemRes {
    return DeviceCapabilities.getDeviceModel(this).let {
        // This when has no else, so every DeviceModel subtype must be listed, and a new subtype
        // stops compilation until it gets a branch. For gun-ball devices low power wins over
        // merged, and the merged item is used only when showHub is true.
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

private fun getVideoDetectRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        // Video detection maps only the Cloud statuses; any other status gives null.
        ServicePackageStatus.CloudNon -> ValueAddedServiceRes.VIDEO_DETECT_NON
        ServicePackageStatus.CloudFree -> ValueAddedServiceRes.VIDEO_DETECT_FREE
        ServicePackageStatus.CloudNormal -> ValueAddedServiceRes.VIDEO_DETECT_NORMAL
        ServicePackageStatus.CloudExpiredSoon -> ValueAddedServiceRes.VIDEO_DETECT_EXPIRE_SOON
        ServicePackageStatus.CloudExpired -> ValueAddedServiceRes.VIDEO_DETECT_EXPIRED
        else -> null
    }
}

/**
 * Smart filtering maps the same five Cloud statuses; any other status gives null.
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

private fun getDrivingRecorderRes(servicePackageInfo: IServicePackageInfo): ValueAddedServiceRes? {
    return when (servicePackageInfo.status) {
        // Driving recorder packages map the Sim statuses, not the Cloud ones.
        ServicePackageStatus.SimExperience -> ValueAddedServiceRes.DRIVING_RECORDER_HAVE_EXPERIENCE_PACKAGE

        ServicePackageStatus.SimNon -> ValueAddedServiceRes.DRIVING_RECORDER_NON

        ServicePackageStatus.SimNormal -> ValueAddedServiceRes.DRIVING_RECORDER_NORMAL

        ServicePackageStatus.SimExpiredSoon -> ValueAddedServiceRes.DRIVING_RECORDER_EXPIRE_SOON

        ServicePackageStatus.SimExpired -> ValueAddedServiceRes.DRIVING_RECORDER_EXPIRED

        ServicePackageStatus.SimFree -> ValueAddedServiceRes.DRIVING_RECORDER_FREE

        else -> null
    }
}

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
 * Only four user-service statuses are mapped here; UserServiceFree and any other status give null,
 * while getAIRes also maps UserServiceFree.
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
        // When isSim1 is false the badge is always NORMAL, whatever the package status, including
        // statuses the branch above maps to null.
        return ValueAddedServiceRes.SIM1_EXTERNAL_PACKAGE_NORMAL
    }
}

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
