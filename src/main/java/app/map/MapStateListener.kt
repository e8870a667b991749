package app.map

/**
 * 地图页面状态回调监听
 */
interface MapStateListener {
    /**
     * 地图是否可视回调
     */
    fun onVisibilityChanged(visibility: Boolean)

    /**
     * 下载地图的状态回调
     */
    fun onDownloadStateChanged(start: Boolean)

    /**
     * 地图是否可拖动
     */
    fun setScrollEnabled(enabled: Boolean)

    /**
     * 地图是否可缩放
     */
    fun setZoomEnabled(enabled: Boolean)
}
