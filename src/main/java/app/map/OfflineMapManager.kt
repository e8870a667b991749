package app.map

import kotlinx.coroutines.flow.Flow

/**
 * Only getCities, getCityById, getOfflineMapCity, getCityIds, getCitiesByName, getDownloadInfo and
 * the isCity* checks work here; every other member throws IllegalStateException.
 */
object OfflineMapManager {
    private val allCityMap = HashMap<Int, OfflineMapCityEntity>()
    private val cityList = ArrayList<OfflineMapCityEntity>()
    private val hotCityIds = ArrayList<Int>()
    private val downloadInfoMap = HashMap<Int, OfflineMapDownloadInfo>()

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
     * The city's download snapshot, or null while it has none.
     */
    fun getDownloadInfo(cityID: Int): OfflineMapDownloadInfo? = downloadInfoMap[cityID]

    /**
     * Returns null for an unknown cityID.
     */
    fun getCityById(cityID: Int): OfflineMapCityEntity? = allCityMap[cityID]

    /**
     * return the city list.
     */
    fun getOfflineMapCity(): List<OfflineMapCityEntity> = cityList

    /**
     * The IDs of the hot cities, listed ahead of the cities by region.
     */
    fun getCityIds(): List<Int> = hotCityIds

    /**
     * The cities whose name holds the given text.
     */
    fun getCitiesByName(name: String): List<OfflineMapCityEntity> = allCityMap.values.filter { it.cityName.contains(name) }

    fun isCityDownloadable(cityID: Int): Boolean = getCityById(cityID)?.mapStatus == MapStatus.NOT_DOWNLOADED

    fun isCityDownloading(cityID: Int): Boolean = getCityById(cityID)?.mapStatus == MapStatus.DOWNLOADING

    fun isCityDownloaded(cityID: Int): Boolean = getCityById(cityID)?.mapStatus == MapStatus.DOWNLOADED

    fun isCityUpdatable(cityID: Int): Boolean = getCityById(cityID)?.mapStatus == MapStatus.UPDATABLE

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
