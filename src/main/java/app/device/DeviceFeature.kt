/*
 * Enumerates device features, each carrying a distinct single-bit Long value.
 */
package app.device

enum class DeviceFeature(val value: Long) {
    DrivingRecorderLocate(0x01),
    DrivingRecorderEvent(0x02),
    DeviceSDCardRecorder(0x20),
    MessageAndTalk(0x40),
    DeviceSettingEntrance(0x80),
}
