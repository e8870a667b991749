/*
 * Tags which coordinate system a latitude and longitude pair uses.
 */
package app.map

/**
 * 坐标系类型
 */
enum class CoordinateSystem {
    WGS84,

    GCJ02,

    /**
     * 百度墨卡托坐标系、百度经纬度坐标系
     */
    BD09MC,
    BD09LL,
}
