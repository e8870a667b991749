/*
 * Immutable record of one stored file, with its identity, naming, size, download link, and
 * creation and expiry timestamps.
 */
package com.arcsoft.closeli.serverfilestorage.bean

data class ServerFileData(
    val createTime: Long,
    val downUrl: String,
    val expireAt: Long,
    val ext: String,
    val id: String,
    val name: String,
    val size: Long,
    val type: String
)
