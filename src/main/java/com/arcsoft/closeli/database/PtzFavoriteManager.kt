/*
 * Keeps an in-memory cache of PTZ favorite positions, keyed by device id and then by stream
 * channel, with at most 20 entries per channel. refreshPtzInfo reads the device's setting profiles
 * from the cloud and picks the profile for the channel. It converts that profile's preset points
 * and merges them through the list overload of addPtzInfo. Single positions enter through the
 * other overload and leave through removePtzInfo, while getPtzInfosBySrcId hands out sorted
 * copies. Every method that reads or changes the map is @Synchronized on this object.
 */
package com.arcsoft.closeli.database

import android.text.TextUtils
import com.arcsoft.closeli.data.PtzFavoriteInfo
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.proxy.ApiProxy
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.SettingProfile
import app.device.isMultiProfile
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PtzFavoriteManager {
    private const val TAG : String = "PtzFavoriteManager"

    // 最多保存的收藏位置个数
    private const val MAX_PTZ_INFO_SIZE : Int = 20

    // device id -> stream channel -> ptzInfo list
    private val mPtzInfo : HashMap<String, HashMap<String, MutableList<PtzFavoriteInfo>>> = hashMapOf()

    @Synchronized
    private fun isInList(info: PtzFavoriteInfo, list: MutableList<out PtzFavoriteInfo>): Boolean {
        for (x in list) {
            if (TextUtils.isEmpty(x.ptzId)) continue

            if (x.ptzId.equals(info.ptzId, true)) {
                return true
            }
        }

        return false
    }

    /**
     * 清除PTZ收藏信息
     *
     * @param deviceId 设备id
     */
    @Synchronized
    fun clearPtzInfo(deviceId: String) {
        // Empties the channel map but keeps the device key, so a later add reuses that map.
        mPtzInfo.get(deviceId)?.clear()
    }

    /**
     * 根据srcId 获取PTZ收藏位置信息
     */
    @Synchronized
    fun getPtzInfosBySrcId(deviceId: String, config: IMultiPlayerConfig): List<PtzFavoriteInfo> {
        // The channel key is config.streamChannel, the same key the add and remove methods use.
        val items = mPtzInfo.get(deviceId)?.get(config.streamChannel)
        if (items == null || items.isEmpty()) return emptyList()

        // Sorts the cached list in place, so the stored order changes too. The returned list is a
        // copy of the first items, not a view of that list.
        Collections.sort(items)
        // The add methods stop at 20 entries, so this normally keeps the whole list; for example,
        // 7 cached items give a 7-item copy.
        val size = if (items.size <= MAX_PTZ_INFO_SIZE) items.size else MAX_PTZ_INFO_SIZE
        // 取前20条
        return items.subList(0, size).toList()
    }

    /**
     * 刷新PTZ收藏信息
     */
    suspend fun refreshPtzInfo(cameraInfo: CameraInfo, config: IMultiPlayerConfig) {
        Logger.log(TAG, "PtzFavoriteManager#refreshPtzInfo- ${cameraInfo.srcId}, ${config.streamChannel}")

        // In AP mode there is no cloud call, and the cache keeps its current contents.
        if (cameraInfo.isApMode) {
            return
        }

        // Suspends until onResponse resumes the coroutine. Null or empty response data resumes
        // with an empty list, so the merge below still runs.
        val cloudData = suspendCoroutine<List<PtzFavoriteInfo>> { continuation ->
            ApiProxy.getInstance().getMultiSetting(
                listOf(cameraInfo.srcId), object : CLCallback<BaseServiceResponse<MutableMap<String, SettingProfile>>> {
                    override fun onResponse(response: BaseServiceResponse<MutableMap<String, SettingProfile>>?) {
                        val data = response?.data
                        Logger.log(TAG, "PtzFavoriteManager#onResponse- ${data?.toString()}")

                        if (data != null && !data.isEmpty()) {
                            // For multi-profile cameras, the profile is the entry whose channel
                            // name equals the stream channel. If none matches, the profile is null
                            // and the result is empty.
                            val profile: SettingProfile? = if (cameraInfo.isMultiProfile) {
                                Logger.log(TAG, "PtzFavoriteManager#onResponse- use channel profile")

                                val entry = data.entries.find {
                                    it.value.general?.dvc_channel_name?.value == config.streamChannel
                                }
                                entry?.value
                            } else {
                                Logger.log(TAG, "PtzFavoriteManager#onResponse- use main profile")

                                // not multi profile, use the first (main) profile
                                data.values.firstOrNull()
                            }

                            Logger.log(TAG, "PtzFavoriteManager#onResponse- find profile: ${profile?.toString()}")

                            // Null points are dropped and each remaining point is wrapped in a
                            // PtzFavoriteInfo.
                            val points =
                                profile?.general?.presetCoordinates?.point?.let { presetCoordinates ->
                                    // convert PresetCoordinates to PtzInfo
                                    // 将PresetCoordinates 转换为 PtzInfo
                                    presetCoordinates.filterNotNull()?.let { pts ->
                                        pts.map { info ->
                                            PtzFavoriteInfo(info)
                                        }.toMutableList()
                                    }
                                }
                            val result = points ?: mutableListOf()
                            Logger.log(TAG, "PtzFavoriteManager#onResponse- find presetCoordinates size: ${result.size}")

                            continuation.resume(result)
                        } else {
                            continuation.resume(mutableListOf())
                        }
                    }
                })
        }

        // Merges rather than replaces: cached entries stay even if the cloud no longer lists them,
        // and only ids not yet cached are added.
        addPtzInfo(cameraInfo.srcId, cloudData, config)
    }

    /**
     * 增加PTZ收藏信息
     *
     * @param deviceId          设备id
     * @param ptzFavoriteInfos PTZ收藏位置信息
     */
    @Synchronized
    fun addPtzInfo(
        deviceId: String,
        ptzFavoriteInfos: List<PtzFavoriteInfo>,
        config: IMultiPlayerConfig
    ) {
        // Creates the device map and the channel list on first use, so callers need not set them
        // up.
        val steamChannelMap = mPtzInfo.getOrPut(deviceId) { hashMapOf() }

        val streamChannelList = steamChannelMap.getOrPut(config.streamChannel) {
            mutableListOf()
        }

        var ptzInfoSize = streamChannelList.size
        // A full channel ignores the whole batch.
        if (ptzInfoSize >= MAX_PTZ_INFO_SIZE) return

        // 需要添加新收藏条目
        Collections.sort(ptzFavoriteInfos)
        // 新收藏点，先检查是否存在，不存在再添加
        for (info in ptzFavoriteInfos) {
            // The check runs against the growing list, so a repeated id inside the same batch is
            // also dropped. For example, with 18 stored and 5 new ids, the first 2 in sorted order
            // are added and the loop stops at 20.
            if (isInList(info, streamChannelList)) {
                continue
            }

            streamChannelList.add(info)
            ptzInfoSize++
            if (ptzInfoSize >= MAX_PTZ_INFO_SIZE) break
        }

        steamChannelMap.put(config.streamChannel, streamChannelList)
    }

    /**
     * 增加PTZ收藏信息
     *
     * @param deviceId 设备id
     * @param info     要添加的PTZ收藏位置信息
     */
    @Synchronized
    fun addPtzInfo(deviceId: String, info: PtzFavoriteInfo, config: IMultiPlayerConfig) {
        val steamChannelMap = mPtzInfo.getOrPut(deviceId) { hashMapOf() }

        val streamChannelList = steamChannelMap.getOrPut(config.streamChannel) {
            mutableListOf()
        }

        // 自己保存的收藏位置，检查是否存在，不存在才添加
        if (!isInList(info, streamChannelList) && streamChannelList.size < MAX_PTZ_INFO_SIZE) {
            // Reached only when the id is new and fewer than 20 entries are stored; otherwise the
            // info is dropped without notice.
            streamChannelList.add(info)
            steamChannelMap.put(config.streamChannel, streamChannelList)
        }
    }

    /**
     * 删除已收藏的PTZ位置信息
     *
     * @param deviceId 设备id
     * @param info     PTZ收藏位置信息
     */
    @Synchronized
    fun removePtzInfo(deviceId: String, info: PtzFavoriteInfo, config: IMultiPlayerConfig) {
        // Removal uses PtzFavoriteInfo's own equality, not the ptzId match of isInList. An unknown
        // device or channel leaves the cache unchanged.
        mPtzInfo.get(deviceId)?.get(config.streamChannel)?.remove(info)
    }
}
