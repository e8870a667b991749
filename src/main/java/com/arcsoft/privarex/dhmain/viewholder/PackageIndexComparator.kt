/*
 * Sorts service packages in ascending order of their package type's indexInDeviceListItem.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo

class PackageIndexComparator : Comparator<ServicePackageInfo> {

    override fun compare(o1: ServicePackageInfo, o2: ServicePackageInfo): Int {
        // Packages with equal indexes compare as 0, so a stable sort keeps them in their input
        // order.
        return compareValues(
            o1.packageType.indexInDeviceListItem,
            o2.packageType.indexInDeviceListItem
        )
    }
}
