/*
 * Snapshot of one city's offline map download progress, keyed by cityID.
 */
package app.map

data class OfflineMapDownloadInfo(
    val cityID: Int,
    val downloadPercent: Int,
    val status: TaskStatus,
    val downloadedSize: Int,
    val serverSize: Int,
    val isUpdate: Boolean,
    val level: Int,
    val centerCoordinates: CenterCoordinates,
)
