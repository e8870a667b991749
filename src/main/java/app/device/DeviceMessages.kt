package app.device

import org.json.JSONObject

/** A message from the device layer as it arrived: its type, channel, text and bytes. */
class RawDeviceMessage(val type: Int, val channel: Int, val msg: String?, val msgBytes: ByteArray?)

/** A device message whose text was a JSON envelope: the channel, the device and its payload. */
class DeviceMessage(val channel: Int, val deviceId: String, val msg: JSONObject)

/** A frame-timing report of a playing camera: camera and server times of the frame. */
class PlayerFrame(val deviceId: String, val camera: Long, val server: Long, val channel: Int)
