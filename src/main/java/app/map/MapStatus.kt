/*
 * Download state of one offline map, held in OfflineMapCityEntity.mapStatus.
 */
package app.map

/**
 * 地图加载状态
 */
enum class MapStatus {
    NOT_DOWNLOADED,
    WAITING,
    DOWNLOADING,
    SUSPENDED,
    DOWNLOAD_ERROR,
    DOWNLOADED,
    UPDATABLE
}
