/*
 * Carries one user's service package record as an IServicePackageInfo; status can be reassigned
 * after construction, while every other field is fixed.
 */
package com.arcsoft.privarex.servicepackage.data

import com.arcsoft.privarex.servicepackage.rule.ServicePackagePaymentType
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType

data class UserServicePackageInfo(val serviceId: String?, val startTime: String?, val endTime: String?,
                                             val autoPayment: Boolean, val paymentType: ServicePackagePaymentType, val isStandby: Boolean,
    val isAutorenew: Int?,
    override val dvrDay: Int?,
    override var status: ServicePackageStatus,
    override val packageType: UserServicePackageType
) : IServicePackageInfo {

    /**
     * Builds a record from status and type alone, with null ids and times, Undefined payment type,
     * isAutorenew 0, and auto payment and standby false.
     */
    constructor(status: ServicePackageStatus, packageType: UserServicePackageType) : this(null, null, null, false,
        ServicePackagePaymentType.Undefined, false, 0, null, status, packageType)
}
