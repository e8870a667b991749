/*
 * Describes one offline map region with its size, level, child regions and mutable download
 * status.
 */
package app.map

data class OfflineMapCityEntity(
    val cityID: Int,
    val cityName: String,
    val dataSize: Long,
    val cityType: CityLevel,
    val childCities:ArrayList<OfflineMapCityEntity>?,
    var mapStatus: MapStatus,
    val isBaseMap: Boolean
)
{
    private fun formatDataSize(size: Long): String {
        return if (size < 1024 * 1024) {
            // Below 1 MiB it shows whole kilobytes, truncated: 1536 bytes gives 1K.
            String.format("%dK", size / 1024)
        } else {
            // For example, 1572864 bytes gives 1.5M.
            String.format("%.1fM", size / 1024.0 / 1024.0)
        }
    }
    fun getDataSizeText(): String {
        return formatDataSize(dataSize)
    }
}
