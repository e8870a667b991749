/*
 * Outcome of an add-file call: a success flag, plus a code and an id that may each be null.
 */
package com.arcsoft.closeli.serverfilestorage.bean

data class AddFileResult(
    val success: Boolean,
    val code: Int?,
    val id: String?
)
