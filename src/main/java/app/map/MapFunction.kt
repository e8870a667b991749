package app.map

import android.view.View
import androidx.annotation.IdRes

/**
 * 统一各地图sdk的方法
 */
interface MapFunction {
    /**
     * 获取地图视图
     * 通用使用
     * @param viewId 目标视图id
     */
    fun getMapView(@IdRes viewId: Int = 0): View?

    /**
     * 地图跳转到指定位置
     */
    fun locateTo(location: LocationData, mode: LocateMode = LocateMode.LocateAndMoveToCenter)

    /**
     * 地图状态监听具体实现的地方
     */
    fun getMapController(): MapStateListener
}
