/*
 * Keeps the state behind two offline map screens: a city list, and a download-management list
 * grouped into downloading and downloaded tasks. cityList is built from OfflineMapManager at init,
 * on refresh and on search. Download tasks are sorted into downloadingList and downloadedList, and
 * mergeDownloadList flattens these into downloadManageList under group headers. Updates from
 * OfflineMapManager.updateFlows go through handleDownloadStateChange and then
 * notifyCityStatusChanged; these edit the lists in place and emit timestamped refresh events for
 * the UI. While recyclerViewNotifyLock is true, most updates and events are skipped.
 */
package com.arcsoft.privarex.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.map.CityLevel
import app.map.MapStatus
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import app.map.OfflineUpdateType
import app.map.TaskStatus

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import com.arcsoft.privarex.map.viewholder.IOfflineMapItem
import com.arcsoft.privarex.map.viewholder.OfflineMapCityViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapDownloadInfoViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapProvinceViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapTextGroupViewBinder
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.emitIn
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class OfflineMapListViewModel : ViewModel() {

    companion object {
        private const val TAG: String = "OfflineMapListViewModel"
    }

    /**
     * refreshDownloadState sets this to true when any city has status UPDATABLE.
     */
    private val _hasUpdatableOfflineMap = MutableStateFlow(false)
    val hasUpdatableOfflineMap: StateFlow<Boolean> = _hasUpdatableOfflineMap

    /**
     * Both flags come from refreshDownloadState. Start is true when a downloading city's task is
     * in Error or SUSPENDED. Pause is true when such a task is DOWNLOADING. Both can be true at
     * once.
     */
    private val _canStartOfflineMap = MutableStateFlow(false)
    val canStartOfflineMap: StateFlow<Boolean> = _canStartOfflineMap
    private val _canPauseOfflineMap = MutableStateFlow(false)
    val canPauseOfflineMap: StateFlow<Boolean> = _canPauseOfflineMap

    /**
     * When true, item refreshes, handleDownloadStateChange and notifyCityStatusChanged return
     * early. Whole-list refreshes and refreshDownloadInfoList go ahead only when called with
     * force.
     */
    private var recyclerViewNotifyLock: Boolean = false


    //region 离线地图
    private val _downloadListRefreshEvent: MutableSharedFlow<Long> = MutableSharedFlow()
    /**
     * The payload is the emission time, so repeated refreshes still differ. There is no replay, so
     * a collector that subscribes later misses earlier events.
     */
    val downloadListRefreshEvent: SharedFlow<Long> = _downloadListRefreshEvent
    private val _downloadItemRefreshEvent: MutableSharedFlow<Triple<Int, RecyclerEvent, Long>> = MutableSharedFlow()
    /**
     * The Triple holds a position in downloadManageList, the kind of change and a timestamp.
     * Positions include headers, so when the downloading group exists its first item is at 1.
     */
    val downloadItemRefreshEvent: SharedFlow<Triple<Int, RecyclerEvent, Long>> = _downloadItemRefreshEvent

    /**
     * Read by the UI. It is rebuilt only by mergeDownloadList, so change downloadingList or
     * downloadedList first and then merge.
     */
    val downloadManageList: ArrayList<IOfflineMapItem> = arrayListOf()
    val downloadingList: ArrayList<IOfflineMapItem> = arrayListOf()
    val downloadedList: ArrayList<IOfflineMapItem> = arrayListOf()

    /**
     * MoveToEnd marks a finished item leaving the downloading group and being appended to the
     * downloaded group.
     */
    enum class RecyclerEvent {
        Update,
        Remove,
        Add,
        MoveToEnd,
    }

    //endregion

    //region 城市列表
    private val _cityListRefreshEvent: MutableSharedFlow<Long> = MutableSharedFlow()
    val cityListRefreshEvent: SharedFlow<Long> = _cityListRefreshEvent
    private val _cityItemRefreshEvent: MutableSharedFlow<Pair<Int, Long>> = MutableSharedFlow()
    /**
     * Keyed by city id rather than by list position, so the UI must find the matching row itself.
     */
    val cityItemRefreshEvent: SharedFlow<Pair<Int, Long>> = _cityItemRefreshEvent

    /**
     * Rows for the city screen: group headers, city rows and province groups.
     */
    val cityList: ArrayList<IOfflineMapItem> = arrayListOf()

    init {
        initCityList()

        // Each update pairs a change type with a city id. The download list is updated first, then
        // the city row for that id is refreshed.
        OfflineMapManager.updateFlows.collect(viewModelScope) {
            Logger.log(TAG, "OfflineMapListViewModel#- collectOfflineMapEvent")
            handleDownloadStateChange(it.first, it.second)
            notifyCityStatusChanged(it.second)
        }

    }

    /**
     * Layout: the hot-city header at 0, the hot cities, the find-by-region header, then every
     * offline city. Ids that getCityById cannot resolve are skipped.
     */
    private fun initCityList() {
        cityList.clear()
        cityList.add(OfflineMapTextGroupViewBinder(getString(R.string.offline_map_hot_city)))
        OfflineMapManager.getCityIds().forEach {
            OfflineMapManager.getCityById(it)?.apply {
                cityList += packingCityEntity(this)
            }
        }

        cityList += OfflineMapTextGroupViewBinder(getString(R.string.offline_map_find_by_region))
        OfflineMapManager.getOfflineMapCity().forEach {
            Logger.log(TAG, "OfflineMapListViewModel#initCityList- ${it.cityName} - ${it.cityID} - ${it.isBaseMap}")
            if (it.isBaseMap) {
                // Base maps go to index 1, just under the first header, so each later base map
                // lands above the earlier ones.
                cityList.add(1, packingCityEntity(it))
            } else {
                cityList += packingCityEntity(it)
            }
        }
    }

    //endregion

    //region 地图事件

    private fun mergeDownloadList() {
        // A header is added only for a non-empty group. With 2 downloading and 3 downloaded, the
        // downloaded header sits at 3 and its items at 4 to 6.
        downloadManageList.clear()
        // 下载列表
        if (downloadingList.isNotEmpty()) {
            downloadManageList += OfflineMapTextGroupViewBinder("正在下载")
            downloadManageList += downloadingList
        }
        if (downloadedList.isNotEmpty()) {
            downloadManageList += OfflineMapTextGroupViewBinder("下载完成")
            downloadManageList += downloadedList
        }
    }

    private fun notifyDownloadListRefresh(force: Boolean = false) {
        // force lets a caller refresh even while the lock is set.
        if (recyclerViewNotifyLock && !force) return
        _downloadListRefreshEvent.emitIn(System.currentTimeMillis(), viewModelScope)
    }

    private fun notifyDownloadItemRefresh(index: Int, event: RecyclerEvent) {
        if (recyclerViewNotifyLock) return
        _downloadItemRefreshEvent.emitIn(Triple(index, event, System.currentTimeMillis()), viewModelScope)
    }

    private fun notifyCityListRefresh(force: Boolean = false) {
        if (recyclerViewNotifyLock && !force) return
        _cityListRefreshEvent.emitIn(System.currentTimeMillis(), viewModelScope)
    }

    /**
     * A province becomes a group. Its first child is an "all cities" row for the province itself,
     * followed by one row per child city. Children come from the entity, or from the manager's
     * copy if the entity has none.
     */
    private fun packingCityEntity(city: OfflineMapCityEntity): IOfflineMapItem {
        return when (city.cityType) {
            CityLevel.CountryBase -> OfflineMapCityViewBinder(city)
            CityLevel.Province -> {
                OfflineMapProvinceViewBinder(city).apply {
                    this.childList += OfflineMapCityViewBinder(city, getString(R.string.offline_map_all_city))
                    val childCities = city.childCities ?: OfflineMapManager.getCityById(city.cityID)?.childCities
                    childCities?.forEach {
                        childList += OfflineMapCityViewBinder(it)
                    }
                }
            }

            CityLevel.City -> OfflineMapCityViewBinder(city)
        }
    }

    // 离线地图状态改变
    fun handleDownloadStateChange(changeType: OfflineUpdateType, cityId: Int) {
        val lock = recyclerViewNotifyLock
        Logger.log(TAG, "OfflineMapListViewModel#notifyDownloadStateChange- $cityId - $changeType, recyclerViewNotifyLock=$lock")

        if (recyclerViewNotifyLock) return
        val cityEntity = OfflineMapManager.getCityById(cityId) ?: return
        // This is -1 when the city is not yet listed. Headers are not download-info rows, so they
        // never match.
        val index = downloadManageList.indexOfFirst {
            (it as? OfflineMapDownloadInfoViewBinder)?.cityEntity?.cityID == cityId
        }
        // The downloading header is at 0, so positions 1 to downloadingList.size are the
        // downloading group. Any other match is in the downloaded group.
        val inDownloadingList = index > 0 && index <= downloadingList.size
        Logger.log(TAG, "OfflineMapListViewModel#notifyDownloadStateChange- name=${cityEntity.cityName}, index=$index, isCityInDownloadingList=$inDownloadingList")

        // A city not yet listed is treated as a new download.
        if (index < 0) {
            Logger.log(TAG, "OfflineMapListViewModel#notifyDownloadStateChange- add to downloading list")
            downloadingList += OfflineMapDownloadInfoViewBinder(cityEntity)
            mergeDownloadList()
            // Refresh the whole list when the downloading header appears with its first item
            if (downloadingList.size == 1) {
                notifyDownloadListRefresh()
            } else {
                // The header is at 0, so the new item's position equals the list size, for example
                // 2 for the second item.
                notifyDownloadItemRefresh(downloadingList.size, RecyclerEvent.Add)
            }
            refreshDownloadState()

        } else if (!inDownloadingList) {
            Logger.log(TAG, "OfflineMapListViewModel#notifyDownloadStateChange- downloading, refresh item")
            // A row already in the downloaded group only gets redrawn.
            notifyDownloadItemRefresh(index, RecyclerEvent.Update)
            refreshDownloadState()
        } else {
            Logger.log(TAG, "OfflineMapListViewModel#notifyDownloadStateChange- name=${cityEntity.cityName}, mapStatus=${cityEntity.mapStatus}, downloadStatus=${OfflineMapManager.getDownloadInfo(cityId)?.status}")
            // 下载完成
            if (cityEntity.mapStatus == MapStatus.DOWNLOADED || (OfflineMapManager.getDownloadInfo(cityId)?.status == TaskStatus.FINISHED)) {
                // Any exception thrown inside is caught and dropped, so no event is sent in that
                // case.
                downloadingList.runCatching {
                    val item = this@OfflineMapListViewModel.downloadManageList[index]
                    this@OfflineMapListViewModel.downloadingList.remove(item)
                    // Refresh the whole list when a group header appears or disappears
                    val refreshAll = this@OfflineMapListViewModel.downloadingList.isEmpty() || downloadedList.isEmpty()
                    // refreshAll was computed after removing and before adding, so it catches the
                    // downloading group emptying or the downloaded group being created.
                    downloadedList += item
                    mergeDownloadList()
                    if (refreshAll) {
                        notifyDownloadListRefresh()

                    } else {
                        notifyDownloadItemRefresh(index, RecyclerEvent.MoveToEnd)
                        // Position 0 is the downloading header, which is refreshed too.
                        notifyDownloadItemRefresh(0, RecyclerEvent.Update)
                    }
                }

            } else {
                notifyDownloadItemRefresh(index, RecyclerEvent.Update)
            }
            refreshDownloadState()
        }
    }

    /**
     * Scans every city, not only the listed ones. Downloading cities whose task is neither Error,
     * SUSPENDED nor DOWNLOADING affect no flag.
     */
    private fun refreshDownloadState() {
        var hasUpdateable = false
        var hasDownloading = false
        var hasWaiting = false
        OfflineMapManager.getCities().forEach {
            if (it.mapStatus == MapStatus.UPDATABLE) {
                hasUpdateable = true

            } else if (it.mapStatus == MapStatus.DOWNLOADING) {
                val downloadInfo = OfflineMapManager.getDownloadInfo(it.cityID)
                when (downloadInfo?.status) {
                    TaskStatus.Error,
                    TaskStatus.SUSPENDED -> {
                        hasWaiting = true
                    }

                    TaskStatus.DOWNLOADING -> {
                        hasDownloading = true
                    }

                    else -> {}
                }
            }
        }
        _hasUpdatableOfflineMap.emitBy(hasUpdateable)
        _canPauseOfflineMap.emitBy(hasDownloading)
        _canStartOfflineMap.emitBy(hasWaiting)
    }

    fun notifyCityStatusChanged(cityId: Int) {
        if (recyclerViewNotifyLock) return
        // The id is sent whether or not the city is in the current cityList.
        _cityItemRefreshEvent.emitIn(Pair(cityId, System.currentTimeMillis()), viewModelScope)
    }

    //endregion

    private fun getString(resId: Int): String {
        return IPCamApplication.getApplication().resources.getString(resId)
    }

    /**
     * Replaces cityList with the matches only, with no headers. refreshCityList restores the full
     * layout.
     */
    fun searchCity(searchName: String) {
        Logger.log(TAG, "searchCity: $searchName")
        cityList.clear()
        OfflineMapManager.getCitiesByName(searchName).forEach {
            cityList += packingCityEntity(it)
        }
        notifyCityListRefresh()
    }

    /**
     * Returns the manager's result unchanged.
     */
    fun removeCity(cityId: Int): Boolean {
        return OfflineMapManager.removeCity(cityId)
    }

    /**
     * For a province, each child in childCities is handled in turn. Unlike packingCityEntity,
     * there is no fallback to the manager's copy.
     */
    fun downloadOrUpdate(cityEntity: OfflineMapCityEntity) {
        Logger.log(TAG, "OfflineMapListViewModel#downloadOrUpdate- OFLMLOG ${cityEntity.cityName}")
        when (cityEntity.cityType) {
            CityLevel.Province -> {
                cityEntity.childCities?.forEach {
                    downloadOrUpdate(it)
                }
            }

            else -> {
                when (cityEntity.mapStatus) {
                    MapStatus.UPDATABLE -> {
                        OfflineMapManager.updateCity(cityEntity.cityID)
                        Logger.log(TAG, "OfflineMapListViewModel#downloadOrUpdate-" +
                            "OFLMLOG-update: $cityEntity")
                    }

                    else -> {
                        OfflineMapManager.getDownloadInfo(cityEntity.cityID)?.also { downloadInfo ->
                            when (downloadInfo.status) {
                                TaskStatus.Error -> {
                                    // A task in Error is removed before being started again.
                                    removeCity(cityEntity.cityID)
                                }

                                else -> {}
                            }
                        }
                        // 修改状态
                        cityEntity.mapStatus = MapStatus.WAITING
                        // The WAITING status is set on the entity and emitted before the download
                        // starts, so the row changes at once. This emits directly, so the lock is
                        // not checked here.
                        _cityItemRefreshEvent.emitIn(Pair(cityEntity.cityID, System.currentTimeMillis()), viewModelScope)
                        OfflineMapManager.startDownload(cityEntity.cityID)
                        Logger.log(TAG, "OfflineMapListViewModel#downloadOrUpdate-" +
                            "OFLMLOG-start: $cityEntity")
                    }
                }
            }
        }
    }

    // 刷新下载信息列表
    fun refreshDownloadInfoList(force: Boolean = false) {
        if (recyclerViewNotifyLock && !force) return
        Logger.log(TAG, "OfflineMapListViewModel#refreshDownloadInfoList- force=$force")

        // Both groups are rebuilt from the manager's task list. Tasks whose city id does not
        // resolve are dropped, and the finished test matches handleDownloadStateChange.
        downloadingList.clear()
        downloadedList.clear()
        OfflineMapManager.getDownloadInfoList().forEach {
            OfflineMapManager.getCityById(it.cityID)?.also { cityEntity ->
                if (cityEntity.mapStatus == MapStatus.DOWNLOADED || it.status == TaskStatus.FINISHED) {
                    downloadedList += OfflineMapDownloadInfoViewBinder(cityEntity)
                } else {
                    downloadingList += OfflineMapDownloadInfoViewBinder(cityEntity)
                }
            }
        }
        mergeDownloadList()
        refreshDownloadState()
        notifyDownloadListRefresh()
    }

    // 刷新城市列表
    fun refreshCityList() {
        // Rebuilds the full list, which also clears any search results.
        initCityList()
        notifyCityListRefresh()
    }
}
