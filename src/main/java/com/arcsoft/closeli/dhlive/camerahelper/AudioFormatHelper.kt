/*
 * Defines integer codes for audio codec and sample-rate variants, plus a CameraInfo extension that
 * returns one fixed flag.
 */
package com.arcsoft.closeli.dhlive.camerahelper

import com.privarex.devicecomponents.CameraInfo

const val G726 = 1
const val G711 = 2
const val G711u_8K = 3
const val G711_16K = 4
const val OPUS_16K = 5
const val OPUS_8K = 6
const val PCM_8K = 7
const val PCM_16K = 8

fun CameraInfo.getTCPBufferAudioFormatFlag(): Long {
    return 1073872896
}
