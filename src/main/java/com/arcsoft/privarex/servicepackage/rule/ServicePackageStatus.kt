package com.arcsoft.privarex.servicepackage.rule

/**
 * description:
 * service package status are distributed as
 * cloud - use to describe the whole cloud recording service
 * simcard - use to describe simcard info status
 * service payment - use to describe the whole service payment status
 **/
enum class ServicePackageStatus(val level: Int = -1, val enable: Boolean = false) {
    // cloud recording status
    // non service
    CloudNon,
    // free service
    CloudFree,
    // enable service
    CloudNormal(enable = true),
    // expired soon service
    CloudExpiredSoon(enable = true),
    // expired service
    CloudExpired,

    // gsm status
    // service active
    SimExperience(5, true),
    // no service
    SimNon(2),
    // simcard is active
    SimNormal(1, true),
    // simcard expires soon
    SimExpiredSoon(4, true),
    // simcard is expired
    SimExpired(3),
    // free service
    SimFree(6, true),

    // service payment status
    UserServiceNon,
    // enable service
    UserServiceNormal(enable = true),
    // expired soon service
    UserServiceExpiredSoon(enable = true),
    // expired service
    UserServiceExpired,
    // only have free service
    UserServiceFree,

    // undefined
    Undefined(2)
}
