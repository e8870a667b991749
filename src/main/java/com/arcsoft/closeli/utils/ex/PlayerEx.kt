/*
 * Reports whether the player status is 9 or higher; a missing controller counts as 0.
 */
package com.arcsoft.closeli.utils.ex

import com.v2.clsdk.player.CLXPlayerView

fun CLXPlayerView.canCaptureFrame(): Boolean {
    return (playerController?.playStatus ?: 0) >= 9
}
