package com.arcsoft.privarex.timeline

/**
 * State of a cache task, kept in CacheTaskInfo.status.
 */
internal enum class CacheStatus {
    /** Initial state  */
    Non,

    /** During load  */
    Loading,

    /** After load  */
    Loaded,
}
