/*
 * Three camera states, with None kept distinct from On and Off.
 */
package com.arcsoft.privarex.oneclickcall.v2

enum class CameraMode {
    None,
    On,
    Off,
}
