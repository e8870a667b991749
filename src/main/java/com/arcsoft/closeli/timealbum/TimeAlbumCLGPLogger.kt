/*
 * Sends a time-album entrance event to the full-link log, with the camera's srcId carried as the
 * property's message.
 */
package com.arcsoft.closeli.timealbum

import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty

/** Full-link log events of the time-album entrances. */
object TimeAlbumCLGPLogger {
    fun logTimeAlbumEvent(srcId: String, event: String) {
        CLGPManager.getInstance().send("eventLog", CLGPBaseProperty().apply { message = srcId }, "TimeAlbum", event, "Event")
    }
}
