/*
 * Enumerates device states covering online status, power, updating, sleep and initializing.
 */
package app.device

enum class DeviceState {
    ONLINE,
    OFFLINE,
    ON,
    OFF,
    UPDATING,
    OFF_BY_UPDATE,
    SLEEP,
    IDLE,
    Initializing
}
