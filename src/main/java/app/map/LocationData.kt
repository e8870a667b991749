package app.map

/**
 * 地图配置数据
 * @param direction 朝向
 * @param coordinateType 经度维度坐标系类型
 */
data class LocationData(
    val latitude: Double, val longitude: Double,
    val direction: Float?,
    val coordinateType: CoordinateSystem,
    val zoomLevel: Int? = null
)
