/*
 * Kinds of offline map update events that updateFlows emits, each paired with an Int.
 */
package app.map

enum class OfflineUpdateType() {
    NewOffline,
    DownloadUpdate,
    NetworkError,
    VersionUpdate,
    Undefined
}
