/*
 * Distinguishes an audio call from a video call.
 */
package com.arcsoft.closeli.oneclickcall.v2

enum class TalkingMode {
    Audio,
    Video
}
