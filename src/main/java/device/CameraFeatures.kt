package device

import app.device.DeviceFeature
import com.privarex.devicecomponents.CameraInfo

/** The device lists the feature among its feature bits. */
fun hasFeature(camera: CameraInfo, feature: DeviceFeature): Boolean = (camera.deviceFeature and feature.value) > 0

/** The cloud keeps a long timeline (90 days) for the camera. */
fun supportsLongTimeline(camera: CameraInfo): Boolean = camera.isLongTimeline
