/*
 * Shared shape of a package entry, whether it belongs to a device or to a user.
 */
package com.arcsoft.privarex.servicepackage.data

import com.arcsoft.privarex.servicepackage.IServicePackageType
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus

interface IServicePackageInfo {
    val dvrDay: Int?
    val status: ServicePackageStatus
    val packageType: IServicePackageType
}
