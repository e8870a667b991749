/*
 * A sealed class describes the free service package offered for one device, with one subclass for
 * each of the Cloud, VideoDetect and SmartFiltering types. Each subclass fixes an index, an icon
 * and string resource ids for its name and description. The companion factory picks the subclass
 * from the type and returns null for any other type. goToPickUpFreeService opens that type's page
 * through gotoH5ServicePage, passing the device id and 0.
 */
package com.arcsoft.privarex.purchase

import android.content.Context
import com.arcsoft.privarex.R
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType

sealed class FreeServicePackage(val deviceId: String, val servicePackageType: ServicePackageType,
                                val index: Int, val icon: Int, val name: Int,
                                val desc: Int) {
    companion object {
        fun getFreeServicePackage(deviceId: String, servicePackageType: ServicePackageType): FreeServicePackage? {
            return when (servicePackageType) {
                ServicePackageType.Cloud -> CloudFreeServicePackage(deviceId)
                ServicePackageType.VideoDetect -> VideoDetectFreeServicePackage(deviceId)
                ServicePackageType.SmartFiltering -> SmartFilteringFreeServicePackage(deviceId)
                else -> null
            }
        }
    }

    open fun goToPickUpFreeService(context: Context) {
        // The safe call makes this do nothing when the type has no page function.
        servicePackageType.gotoH5ServicePage?.invoke(context,deviceId,0)
    }

    /**
     * The three subclasses use index 2 for Cloud, 1 for VideoDetect and 0 for SmartFiltering.
     */
    class CloudFreeServicePackage(deviceId: String)
        : FreeServicePackage(deviceId, ServicePackageType.Cloud, 2,
            R.mipmap.pop_ico_free_service_cloud, R.string.service_package_cloud, R.string.service_package_desc_cloud)

    class VideoDetectFreeServicePackage(deviceId: String)
        : FreeServicePackage(deviceId, ServicePackageType.VideoDetect, 1,
            R.mipmap.pop_ico_free_service_pic, R.string.service_package_video_detect, R.string.service_package_desc_video_detect)

    class SmartFilteringFreeServicePackage(deviceId: String)
        : FreeServicePackage(deviceId, ServicePackageType.SmartFiltering, 0,
            R.mipmap.pop_ico_free_service_figure, R.string.service_package_smart_filtering,R.string.service_package_desc_smart_filtering)
}
