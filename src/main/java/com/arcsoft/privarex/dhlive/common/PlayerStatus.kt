/*
 * Lists every state a player can show, from Playing to None.
 */
package com.arcsoft.privarex.dhlive.common

enum class PlayerStatus {
    Playing, BLive, Disconnect, Update, OffByUpdate, Offline, Sleep, TurnOff, Record, Talking, NoVideo, UnUsed, Failed, Retry, None
}
