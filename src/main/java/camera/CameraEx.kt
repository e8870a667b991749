package camera

import app.device.CameraInfoUtils
import com.privarex.devicecomponents.CameraInfo

/** A doorbell answers its own calls: the app sends it no one-click call result. */
fun CameraInfo.openDoorbell(): Boolean = CameraInfoUtils.isDoorbellDevice(this)
