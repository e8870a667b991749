package com.arcsoft.privarex.dhlive.mulichannel

/** The messages the camera's audio talk sends to the live page's handler: talk started, failed, stopped. */
object AudioLiveService {
    const val MSG_START_AUDIO_TALK = 2001
    const val MSG_START_AUDIO_TALK_FAILED = 2002
    const val MSG_STOP_AUDIO_TALK = 2003
    const val MSG_TALK_PLAY_FAILED = 2004
}
