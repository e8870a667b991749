package app.map

import kotlinx.coroutines.flow.Flow

/**
 * Only getCities, getCityById and getOfflineMapCity work here; every other member throws
 * IllegalStateException.
 */
object OfflineMapManager {
    private val allCityMap = HashMap<Int, OfflineMapCityEntity>()
    private val cityList = ArrayList<OfflineMapCityEntity>()

    /**
     * Returns the live values view of allCityMap, not a copy.
     */
    fun getCities(): Collection<OfflineMapCityEntity> = allCityMap.values

    /**
     * The getter throws on every read, not only on first use.
     */
    val updateFlows: Flow<Pair<OfflineUpdateType, Int>>
        get() = error("必须先完成离线地图内核的初始化！！！")

    fun getDownloadInfoList(): List<OfflineMapDownloadInfo> {
        error("必须先完成离线地图内核的初始化！！！")
    }

    fun getDownloadInfoBy(cityID: Int): OfflineMapDownloadInfo = error("必须先完成离线地图内核的初始化！！！")

    /**
     * Returns null for an unknown cityID.
     */
    fun getCityById(cityID: Int): OfflineMapCityEntity? = allCityMap[cityID]

    /**
     * return the city list.
     */
    fun getOfflineMapCity(): List<OfflineMapCityEntity> = cityList

    fun getCityByProvinceName(name: String): List<OfflineMapCityEntity> = error("必须先完成离线地图内核的初始化！！！")

    /**
     * get the cityIDs which is updatable cities.
     *
     * @return city ID list which is updatable.
     */
    fun getUpdateIDs(): List<Int> = error("必须先完成离线地图内核的初始化！！！")

    fun startDownload(cityID: Int): Boolean = error("必须先完成离线地图内核的初始化！！！")

    fun pauseDownload(cityID: Int): Boolean = error("必须先完成离线地图内核的初始化！！！")

    fun removeCity(cityID: Int): Boolean = error("必须先完成离线地图内核的初始化！！！")

    fun updateCity(cityID: Int): Boolean = error("必须先完成离线地图内核的初始化！！！")

    /**
     * 离线地图内核未初始化时抛出异常
     */
    @Throws(IllegalStateException::class)
    fun getMapCore(): OfflineMapCore = throw IllegalStateException("必须先完成离线地图内核的初始化！！！")
}
