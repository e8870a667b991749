/*
 * Picks a status constant, holding a string and a color resource, for a city entry from its map
 * status, without resolving any text. Only the DOWNLOADED and DOWNLOADING statuses consult
 * OfflineMapManager.getDownloadInfo. Other listed statuses map straight to a constant, and an
 * unmatched status gives NotDownloaded rather than Downloaded.
 */
package com.arcsoft.privarex.map.res

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.arcsoft.privarex.R
import app.map.MapStatus
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import app.map.TaskStatus

enum class OfflineMapStatusText(
    @StringRes val stringRes: Int,
    @ColorRes val colorRes: Int
) {
    Downloading(
        R.string.left_drawer_downing_title,
        R.color.offline_map_list_city_status_text_downloaded
    ),
    Downloaded(
        R.string.offline_map_status_downloaded,
        R.color.offline_map_list_city_status_text_downloaded
    ),
    NotDownloaded(
        R.string.setting_share_title_ed,
        R.color.offline_map_list_city_status_text_not_downloaded
    ),
    Updatable(
        R.string.offline_map_status_updatable,
        R.color.offline_map_list_city_status_text_updatable
    ),
    Suspend(
        R.string.offline_map_status_suspend_with_size,
        R.color.offline_map_list_city_status_text_suspend
    ),
    Waiting(
        R.string.offline_map_download_status_waiting,
        R.color.offline_map_list_city_status_text_downloaded
    ),
    Error(
        R.string.offline_map_download_status_error,
        R.color.offline_map_list_city_status_text_suspend
    );

    companion object {
        /**
         * Returns the constant itself, so the caller resolves stringRes and supplies any format
         * arguments.
         */
        fun getRes(cityEntity: OfflineMapCityEntity): OfflineMapStatusText {
            return when (cityEntity.mapStatus) {
                MapStatus.DOWNLOADED -> {
                    // An update flag on a downloaded city's task switches it to Updatable, and a
                    // missing info entry leaves it Downloaded.
                    if (
                        OfflineMapManager.getDownloadInfo(cityEntity.cityID)?.isUpdate == true
                    ) {
                        Updatable
                    } else {
                        Downloaded
                    }
                }

                MapStatus.DOWNLOADING -> {
                    val info = OfflineMapManager.getDownloadInfo(cityEntity.cityID)
                    // A null info and any task status not listed both land on Downloaded. For
                    // example, a DOWNLOADING city whose task reports FINISHED also shows
                    // Downloaded.
                    when (info?.status) {
                        TaskStatus.SUSPENDED -> Suspend
                        TaskStatus.DOWNLOADING -> Downloading
                        TaskStatus.WAITING -> Waiting
                        TaskStatus.FINISHED -> Downloaded

                        else -> Downloaded
                    }
                }

                MapStatus.UPDATABLE -> Updatable

                MapStatus.WAITING -> Waiting

                MapStatus.SUSPENDED -> Suspend

                MapStatus.DOWNLOAD_ERROR -> Error

                else -> NotDownloaded
            }
        }
    }
}
