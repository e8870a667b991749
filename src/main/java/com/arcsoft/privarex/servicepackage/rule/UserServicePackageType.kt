/*
 * Maps the per-user package numbers that the purchase server uses to enum entries. Each entry
 * carries the user dimension and a status rule, and Undefined stands for any number it does not
 * know.
 */
package com.arcsoft.privarex.servicepackage.rule

import com.arcsoft.privarex.servicepackage.IServicePackageType
import com.privarex.devicecomponents.CameraInfo

/**
 * Packages bought per user. AI is the base package (the default entry when the user has none).
 */
enum class UserServicePackageType(
    override val id: Int,
    override val isBasePackage: Boolean = false,
    override val showInDeviceList: Boolean = true,
    override val usable: Boolean = true
) : IServicePackageType {
    PhoneAlert(4),
    PhoneAlertTime(6),
    AI(13, isBasePackage = true),
    Undefined(-1, showInDeviceList = false, usable = false);

    override val dimension get() = ServicePackageDimension.UserDimension
    override val statusConvertRule
        get() = if (this == Undefined) ServicePackageStatusConvertRule.RuleUndefined else ServicePackageStatusConvertRule.RuleUserService
    override val supportOnDevice: ((CameraInfo) -> Boolean)? get() = null

    companion object {
        /**
         * Matches the trimmed text against each id as a string, e.g. " 13 " gives AI, while null,
         * blank or an unknown number such as "7" gives Undefined.
         */
        fun convert(packageType: String?) = entries.firstOrNull { it != Undefined && it.id.toString() == packageType?.trim() } ?: Undefined
    }
}
