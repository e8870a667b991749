/*
 * Defines per-device package types, each with a numeric id, the rule used to convert its status,
 * and flags for base package, device list visibility and usability. convert maps an id string from
 * outside back to a type.
 */
package com.arcsoft.privarex.servicepackage.rule

import com.arcsoft.privarex.servicepackage.IServicePackageType
import com.privarex.devicecomponents.CameraInfo
import stats.UsageTracker

/**
 * Top-level var: defaults to UsageTracker.instance, but any caller may replace it.
 */
var buildConfigProvider: UsageTracker = UsageTracker.getInstance()

/**
 * Packages bought per device. Cloud, SimPackage and DrivingRecorder are base packages: a device
 * always lists exactly one of them (see ServicePackageManager.createDefaultServicePackageInfo).
 */
enum class ServicePackageType(
    override val id: Int,
    override val statusConvertRule: ServicePackageStatusConvertRule,
    override val isBasePackage: Boolean = false,
    override val showInDeviceList: Boolean = true,
    override val usable: Boolean = true
) : IServicePackageType {
    // Ids skip values such as 4 and 6, so an ordinal never serves as an id; lookups go through id
    // alone.
    Cloud(1, ServicePackageStatusConvertRule.RuleAsCloud, isBasePackage = true),
    VideoDetect(2, ServicePackageStatusConvertRule.RuleAsCloud),
    SmartFiltering(3, ServicePackageStatusConvertRule.RuleAsCloud),
    OnlineDuty(5, ServicePackageStatusConvertRule.RuleAsCloud),
    SimPackage(7, ServicePackageStatusConvertRule.RuleAsSim, isBasePackage = true),
    AccompanyElves(8, ServicePackageStatusConvertRule.RuleAsCloud),
    TimeAlbum(9, ServicePackageStatusConvertRule.RuleAsCloud),
    SOS(14, ServicePackageStatusConvertRule.RuleAsCloud),
    DrivingRecorder(15, ServicePackageStatusConvertRule.RuleAsSim, isBasePackage = true),
    Undefined(-1, ServicePackageStatusConvertRule.RuleUndefined, showInDeviceList = false, usable = false);

    // Every entry reports DeviceDimension and no per-camera support check, because both getters
    // return constants.
    override val dimension get() = ServicePackageDimension.DeviceDimension
    override val supportOnDevice: ((CameraInfo) -> Boolean)? get() = null

    companion object {
        /**
         * Compares trimmed input with each id as text, so " 7 " gives SimPackage; "-1" and null
         * give Undefined because Undefined is skipped in the search and returned only as fallback.
         */
        fun convert(packageType: String?) = entries.firstOrNull { it != Undefined && it.id.toString() == packageType?.trim() } ?: Undefined
    }
}
