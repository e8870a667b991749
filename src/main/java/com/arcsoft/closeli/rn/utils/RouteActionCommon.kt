/*
 * String constants for a base route and for the live preview, playback and web aiservice routes,
 * shared by navigation code.
 */
package com.arcsoft.closeli.rn.utils

object RouteActionCommon {

    const val BASE_ROUTE = "privarex.routes"
    const val LIVE_PREVIEW = "live/preview"
    const val LIVE_PREVIEW_PTZ = "Ptz"
    const val LIVE_PREVIEW_PLAYBACK = "Playback"
    const val EVENT_PLAYBACK = "event/playback"
    const val WEB_AISERVICE = "web/aiservice"
}
