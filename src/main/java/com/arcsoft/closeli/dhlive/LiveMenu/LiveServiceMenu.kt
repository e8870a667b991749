/*
 * Describes the service tiles shown in the live menu. Each sealed subclass fixes an index, a title
 * string and background and icon resources for one package type, and wraps the IServicePackageInfo
 * it was built from. The companion factory picks the subclass from the package type, and returns
 * null when the camera fails the type's device check. The corner badge and icon level are computed
 * again from the package status on every read, so they follow any change to that info object.
 */
package com.arcsoft.closeli.dhlive.LiveMenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arcsoft.closeli.R
import com.arcsoft.privarex.servicepackage.data.IServicePackageInfo
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.privarex.devicecomponents.CameraInfo
import kotlin.math.min

/**
 * Resource ids default to 0, and 0 means no resource. The index runs 0 to 5 across the six
 * subclasses, one value per subclass.
 */
sealed class LiveServiceMenu(
    val index: Int,
    @StringRes val title: Int,
    @DrawableRes val background: Int = 0,
    @DrawableRes val backgroundLong: Int = 0,
    @DrawableRes val icon: Int = 0,
    val servicePackageInfo: IServicePackageInfo
) {

    /**
     * Holds a badge background and status text. Because it is an inner class, each Corner keeps a
     * reference to the menu that created it.
     */
    inner class Corner(@DrawableRes val background: Int, @StringRes val status: Int)

    /**
     * Only the cloud and SIM tiles pass a non-zero icon; the other four pass 0.
     */
    class CloudService(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        0,
        R.string.record_page_storage_cloud_title,
        R.mipmap.pic_live_service_cloud,
        R.mipmap.pic_live_service_cloud_long,
        R.drawable.player_live_cloud_servive_level,
        servicePackageInfo
    )

    class SimPackage(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        1,
        R.string.live_sim_package_title,
        R.mipmap.pic_live_service_4g,
        R.mipmap.pic_live_service_4g_long,
        R.drawable.player_live_iot_4g_servive_level,
        servicePackageInfo
    )

    class PhoneAlertService(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        2,
        R.string.live_service_phone_alert,
        R.mipmap.pic_live_service_phone_alert,
        R.mipmap.pic_live_service_phone_alert_long,
        0,
        servicePackageInfo
    )

    class OnlineDutyService(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        3,
        R.string.live_service_online_duty,
        R.mipmap.pic_live_service_online_duty,
        R.mipmap.pic_live_service_online_duty_long,
        0,
        servicePackageInfo
    )

    class SmartFilterService(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        4,
        R.string.live_service_smart_filter,
        R.mipmap.pic_live_service_smart_filtering,
        R.mipmap.pic_live_service_smart_filtering_long,
        0,
        servicePackageInfo
    )

    class VideoDetectService(servicePackageInfo: IServicePackageInfo) : LiveServiceMenu(
        5,
        R.string.live_service_video_detect,
        R.mipmap.pic_live_service_video_detect,
        R.mipmap.pic_live_service_video_detect_long,
        0,
        servicePackageInfo
    )

    /**
     * Maps Cloud, Sim and UserService statuses of the same kind to one shared badge. Only the
     * Normal group gets the enabled background; every other matched status gets the disabled one.
     * SimExperience has no Cloud or UserService counterpart. Statuses not listed here produce no
     * badge (null).
     */
    val corner: Corner?
        get() = when (servicePackageInfo.status) {
            ServicePackageStatus.CloudNon
            , ServicePackageStatus.SimNon
            , ServicePackageStatus.UserServiceNon,
            ->
                Corner(
                    R.drawable.shape_live_service_corner_disable,
                    R.string.ai_service_null
                )
            ServicePackageStatus.CloudNormal
            , ServicePackageStatus.SimNormal
            , ServicePackageStatus.UserServiceNormal,
            ->
                Corner(
                    R.drawable.shape_live_service_corner_enable,
                    R.string.live_cloud_services_status_open
                )
            ServicePackageStatus.CloudFree
            , ServicePackageStatus.SimFree
            , ServicePackageStatus.UserServiceFree,
            ->
                Corner(
                    R.drawable.shape_live_service_corner_disable,
                    R.string.homepage_device_freetrail
                )
            ServicePackageStatus.CloudExpiredSoon
            , ServicePackageStatus.SimExpiredSoon
            , ServicePackageStatus.UserServiceExpiredSoon,
            ->
                Corner(
                    R.drawable.shape_live_service_corner_disable,
                    R.string.common_service_expire_soon
                )
            ServicePackageStatus.CloudExpired
            , ServicePackageStatus.SimExpired
            , ServicePackageStatus.UserServiceExpired,
            ->
                Corner(
                    R.drawable.shape_live_service_corner_disable,
                    R.string.live_dvr_expired
                )
            ServicePackageStatus.SimExperience ->
                Corner(
                    R.drawable.shape_live_service_corner_disable,
                    R.string.live_sim_package_status_experience
                )
            else -> null
        }

    /**
     * Gives the level for the icon drawable. Cloud statuses map to fixed values: free or normal
     * give 1, expiring soon gives 2, expired gives 3 and none gives 4. Every other status takes
     * the else branch, which is computed from the status's own level.
     */
    val iconLevel: Int
        get() = when (servicePackageInfo.status) {
            ServicePackageStatus.CloudFree
            , ServicePackageStatus.CloudNormal ->
                1
            ServicePackageStatus.CloudExpiredSoon ->
                2
            ServicePackageStatus.CloudExpired ->
                3
            ServicePackageStatus.CloudNon ->
                4
            else -> min(servicePackageInfo.status.level, 0)
        }

    companion object {
        /**
         * Returns null when the camera does not support the package type, or when no tile exists
         * for that type.
         */
        fun createLiveServiceMenu(
            servicePackageInfo: IServicePackageInfo,
            cameraInfo: CameraInfo
        ): LiveServiceMenu? {
            // A null supportOnDevice means the type has no device restriction, so the check is
            // skipped.
            servicePackageInfo.packageType.supportOnDevice?.let {
                if (!it.invoke(cameraInfo)) {
                    return null
                }
            }

            // Branches compare by equality, which lets the PhoneAlert constant from
            // UserServicePackageType sit beside the ServicePackageType constants. Unlisted types
            // yield null.
            return when (servicePackageInfo.packageType) {
                ServicePackageType.Cloud -> CloudService(servicePackageInfo)
                ServicePackageType.SimPackage -> SimPackage(servicePackageInfo)
                UserServicePackageType.PhoneAlert -> PhoneAlertService(servicePackageInfo)
                ServicePackageType.OnlineDuty -> OnlineDutyService(servicePackageInfo)
                ServicePackageType.SmartFiltering -> SmartFilterService(servicePackageInfo)
                ServicePackageType.VideoDetect -> VideoDetectService(servicePackageInfo)
                else -> null
            }
        }
    }
}
