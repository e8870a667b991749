package com.arcsoft.closeli.operation

/** Saves player captures to the album. */
class SnapshotManager {
    /** Where a capture was saved, or why it was not. */
    class CaptureResult(val success: Boolean, val path: String?)
}
