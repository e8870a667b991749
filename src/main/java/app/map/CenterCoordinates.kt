package app.map

/**
 * The centre point of a downloaded city's map, held in OfflineMapDownloadInfo.
 */
data class CenterCoordinates(val latitude: Double, val longitude: Double)
