package com.privarex.oneclicklogin

/**
 * The carrier one-click login's answer: result code and message, and the token that signs in.
 */
data class PhoneNumberAuthResult(
    val vendorName: String?,
    val code: String?,
    val msg: String?,
    val requestCode: Int,
    val token: String?,
    val carrierFailedResultData: String?,
    val requestId: String?
)
