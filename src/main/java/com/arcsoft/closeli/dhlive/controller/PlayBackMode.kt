/*
 * Video source modes; the controller's playBackMode flow starts at NONE.
 */
package com.arcsoft.closeli.dhlive.controller

enum class PlayBackMode {
    NONE, CLOUD, SDCARD
}
