/*
 * Holds one service package's details as an immutable value that also satisfies
 * IServicePackageInfo through its overridden dvrDay, status and packageType properties.
 */
package com.arcsoft.privarex.servicepackage.data

import com.arcsoft.privarex.servicepackage.rule.ServicePackagePaymentType
import com.arcsoft.privarex.servicepackage.rule.ServicePackageRecordingMode
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType

data class ServicePackageInfo(
        val serviceId: String?,
        val startTime: String?,
        val endTime: String?,
        /** Auto payment */
        val autoPayment: Boolean,
        /** Payment method */
        val paymentType: ServicePackagePaymentType,
        /** Is standby */
        val isStandby: Boolean,
        /** Recording mode */
        val recordingMode: ServicePackageRecordingMode?,
        /** DVR days */
        override val dvrDay: Int?,
        /** Service status */
        override val status: ServicePackageStatus,
        /** Package type */
        override val packageType: ServicePackageType,
        val serviceTime: String? = null,
        val payChannel: String? = null,
        val serviceFrequency: String? = null
) : IServicePackageInfo {
    /**
     * Builds a package from status and type alone: the ids and times are null, both flags are
     * false, payment type is Undefined, recording mode and dvrDay are null, and the three trailing
     * strings keep their null defaults.
     */
    constructor(status: ServicePackageStatus, packageType: ServicePackageType)
            : this(null, null, null, false, ServicePackagePaymentType.Undefined, false, null, null, status, packageType)
}
