package device

import com.privarex.devicecomponents.CameraInfo

// Cameras kept off hardware decoding (useHardwareDecode). The tree names no camera model or
// firmware for any of these lists, so none is on them.

/** The camera is excluded from hardware decoding. */
fun isHwDecodeExcluded(camera: CameraInfo): Boolean = false

/** The camera's streams are beyond what hardware decoding handles. */
fun isHwDecodeLimited(camera: CameraInfo): Boolean = false

/** Hardware decoding is restricted for the camera. */
fun isHwDecodeRestricted(camera: CameraInfo): Boolean = false
