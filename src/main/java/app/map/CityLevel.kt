/*
 * Names the three levels an offline map entry can belong to.
 */
package app.map

enum class CityLevel {
    /**
     * 国内基本地图
     */
    CountryBase,

    /**
     * 省级别的地图
     */
    Province,

    /**
     * 城市级别的地图
     */
    City,
}
