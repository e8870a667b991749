package com.arcsoft.closeli.adddevicenative.model

/**
 * The cloud's answer on the camera being added: code 0 is bound to this account; 2 bound to
 * another account (bindeAccount), 3 a serial number in use (imei), 5 a serial number that failed;
 * any other code a camera that did not reach the cloud.
 */
data class CheckResultInfo(
    val code: Int = -1,
    val srcId: String? = null,
    val mac: String? = null,
    val imei: String? = null,
    val bindeAccount: String? = null
)
