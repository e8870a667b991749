/*
 * Holds the context, texts, permission names and callbacks for one permission request, with
 * equality and hashing that treat the permission array by content.
 */
package com.arcsoft.privarex.permission

import android.content.Context

data class RequestPermissionData(
    val context: Context,
    val title: String,
    val hint: String,
    val permission: Array<String>,
    val requestStateChange: (Boolean) -> Unit,
    val callBack: ((Boolean, Boolean) -> Unit)? = null
) {
    // Compares the permission array by content instead of by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null `other` has no class, so this also returns false for null.
        if (javaClass != other?.javaClass) return false

        other as RequestPermissionData

        if (context != other.context) return false
        if (title != other.title) return false
        if (hint != other.hint) return false
        if (!permission.contentEquals(other.permission)) return false
        if (requestStateChange != other.requestStateChange) return false
        if (callBack != other.callBack) return false

        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + hint.hashCode()
        // Hashes by array content to match `contentEquals` in `equals`, so equal instances share a
        // hash code.
        result = 31 * result + permission.contentHashCode()
        result = 31 * result + requestStateChange.hashCode()
        // A missing `callBack` adds 0, so instances without one still hash consistently.
        result = 31 * result + (callBack?.hashCode() ?: 0)
        return result
    }
}
