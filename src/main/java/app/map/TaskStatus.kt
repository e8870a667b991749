/*
 * Status of a download task, carried in OfflineMapDownloadInfo.status.
 */
package app.map

enum class TaskStatus {
    UNDEFINED,
    DOWNLOADING,
    WAITING,
    SUSPENDED,
    FINISHED,
    Installing,
    Error
}
