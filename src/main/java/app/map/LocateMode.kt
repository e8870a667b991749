package app.map

/**
 * MapFunction.locateTo uses LocateAndMoveToCenter when no mode is given.
 */
enum class LocateMode {
    //定位并改变地图中心到该地址
    LocateAndMoveToCenter,
    //只定位显示地址不变
    OnlyLocate,
    //只改变地图地址中心到该地址
    OnlyMoveToCenter,
}
