/*
 * Lists the call phases: Loading, Waiting, PreAnswered, Connecting, Talking.
 */
package com.arcsoft.privarex.call

enum class CallState {
    Loading,

    Waiting,

    PreAnswered,

    Connecting,

    Talking,
}
