package app.device

/**
 * A device's firmware update state as its tile and pages show it.
 */
enum class UpdateStatus {
    NO_UPDATE,
    UPDATABLE,
    DOWNLOADING,
    INSTALLING,
    PASSIVE_UPDATING,
    OFFLINE_TIMEOUT,
    UPDATE_FAIL
}
