package com.arcsoft.privarex.servicepackage.rule

/**
 * @description: service package dimension
 **/
enum class ServicePackageDimension {
    UserDimension,      // user service package
    DeviceDimension     // device cloud recording
}
