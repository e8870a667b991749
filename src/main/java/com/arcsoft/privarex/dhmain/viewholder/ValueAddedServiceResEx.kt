/*
 * Picks the value-added service resource to show for a camera. SIM-package devices are judged by
 * the status of their SIM data package. All other devices are judged by their cloud service
 * fields. The cloud path checks auto-payment or standby first, then expiring soon, then free, and
 * otherwise falls back to the numeric service status. Unknown or missing statuses end as a "non"
 * resource rather than an error.
 */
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

private const val DATA_PACKAGE_NON = 2

private const val DATA_PACKAGE_NORMAL = 1

private const val DATA_PACKAGE_EXPIRED = 3

private const val DATA_PACKAGE_EXPIRE_SOON = 4

private const val DATA_PACKAGE_EXPERIENCE = 5

private const val DATA_PACKAGE_FREE = 6

private fun getCloudServiceRes(cameraInfo: CameraInfo): ValueAddedServiceRes {

    // For example, status 2 with 5 days left is true, while 8 days or -1 days is false. Because
    // the auto-payment branch is tested first, an auto-paying camera never gets the expire-soon
    // result.
    val cloudExpireSoon = cameraInfo.serviceStatusNew == 2 && cameraInfo.remainingDaysToBeExpire in 0..7
    return when {
        // This branch takes priority over the expire-soon and free checks, so those checks only
        // apply to cameras that neither auto-pay nor have standby set.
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
                        // The flag is compared to true, so a null value counts as not enabled and
                        // yields NON.
                        ValueAddedServiceRes.CLOUD_SERVICE_NORMAL
                    } else {
                        ValueAddedServiceRes.CLOUD_SERVICE_NON
                    }
            }
        }
        cloudExpireSoon -> {
            ValueAddedServiceRes.CLOUD_SERVICE_EXPIRE_SOON
        }
        // This is reached only when the camera is not auto-paying and not expiring within 7 days.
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

private fun getDataPackageRes(cameraInfo: CameraInfo): ValueAddedServiceRes {
    // Only the first SIM package counts. If the list has none, status is null and the when below
    // falls to DATA_PACKAGE_NON.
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
        // Both device checks lead to the data-package mapping, so their order does not change the
        // result.
        isHe3Device() -> getDataPackageRes(this)
        isSimCardDevice() -> getDataPackageRes(this)
        else ->
            getCloudServiceRes(
                    this
            )
    }
}

