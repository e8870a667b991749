package com.arcsoft.privarex.servicepackage

import com.arcsoft.privarex.servicepackage.rule.ServicePackageDimension
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatusConvertRule
import com.privarex.devicecomponents.CameraInfo

/**
 * A service package kind, bought per device (ServicePackageType) or per user (UserServicePackageType).
 * id is the packageType number the purchase server sends and takes.
 */
interface IServicePackageType {
    val id: Int
    val dimension: ServicePackageDimension
    val statusConvertRule: ServicePackageStatusConvertRule
    val isBasePackage: Boolean
    val showInDeviceList: Boolean
    val usable: Boolean
    /** null: every device supports it */
    val supportOnDevice: ((CameraInfo) -> Boolean)?
}
