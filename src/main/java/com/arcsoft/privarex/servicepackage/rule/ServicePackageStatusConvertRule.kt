package com.arcsoft.privarex.servicepackage.rule

/**
 * @description: service package status rule
 **/
enum class ServicePackageStatusConvertRule {
    // cloud recording mode
    RuleAsCloud,
    // sim mode
    RuleAsSim,
    // user service package mode
    RuleUserService,
    // undefined, do not support the status
    RuleUndefined
}
