/*
 * Turns a city's offline-map status into finished display text and a color, refining it with the
 * download task reported by OfflineMapManager. getRes logs the city name and status, then branches
 * on mapStatus. The DOWNLOADED, DOWNLOADING and SUSPENDED branches call
 * OfflineMapManager.getDownloadInfo by city ID, either to pick a finer state or to fill the
 * download percentage into the string. Each branch builds an OfflineMapDownloadStatusEntity,
 * through its context constructor or by formatting the string directly. Unmatched statuses, and
 * cases with no download info, end as Downloaded.
 */
package com.arcsoft.privarex.map.res

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.arcsoft.privarex.R
import com.v2.clsdk.common.Logger
import app.map.MapStatus
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import app.map.TaskStatus

enum class OfflineMapDownloadStatusText(
    @StringRes val stringRes: Int,
    @ColorRes val colorRes: Int
) {
    Downloaded(
        R.string.offline_map_download_status_completed,
        R.color.offline_map_list_city_status_text_not_downloaded
    ),
    Updatable(
        R.string.offline_map_status_updatable,
        R.color.offline_map_list_city_status_text_updatable
    ),
    Updating(
        R.string.offline_map_download_status_updating,
        R.color.offline_map_list_city_status_text_updatable
    ),
    Downloading(
        R.string.offline_map_download_status_downloading,
        R.color.offline_map_list_city_status_text_updatable
    ),
    Suspend(
        R.string.offline_map_status_suspend,
        R.color.offline_map_list_city_status_text_suspend
    ),
    Waiting(
        R.string.offline_map_download_status_waiting,
        R.color.offline_map_list_city_status_text_suspend
    ),
    Error(
        R.string.offline_map_download_status_error,
        R.color.offline_map_list_city_status_text_suspend
    );

    companion object {
        /**
         * The Context is needed only to resolve string resources, and the result carries finished
         * text. Download info is read at call time, so the same city entity can give different
         * text between calls as its task progresses.
         */
        fun getRes(
            context: Context,
            cityEntity: OfflineMapCityEntity
        ): OfflineMapDownloadStatusEntity {
            Logger.log(
                "OfflineMapDownloadStatusText",
                "OfflineMapDownloadStatusText#getRes- ${cityEntity.cityName} - ${cityEntity.mapStatus}"
            )
            return when (cityEntity.mapStatus) {
                MapStatus.DOWNLOADED -> {
                    // Only an isUpdate of exactly true marks the city Updatable. A missing
                    // download info entry counts as Downloaded.
                    val state = if (
                        OfflineMapManager.getDownloadInfo(cityEntity.cityID)?.isUpdate == true
                    ) {
                        Updatable
                    } else {
                        Downloaded
                    }
                    OfflineMapDownloadStatusEntity(context, state)
                }

                MapStatus.DOWNLOADING -> {
                    val info = OfflineMapManager.getDownloadInfo(cityEntity.cityID)
                    val state = if (info != null) {
                        // The task status narrows the city's DOWNLOADING state. For example, a
                        // city marked DOWNLOADING whose task is WAITING shows the Waiting text in
                        // the suspend color, not the updatable color the Downloading constant
                        // uses.
                        val text = when (info.status) {
                            TaskStatus.SUSPENDED -> Suspend
                            TaskStatus.WAITING -> Waiting
                            TaskStatus.DOWNLOADING -> if (info.isUpdate) {
                                Updating
                            } else {
                                Downloading
                            }

                            TaskStatus.Error -> Error

                            else -> null
                        }
                        if (text != null) {
                            // Unlike the context constructor, this formats the string with
                            // info.downloadPercent, so a percentage placeholder in the resource
                            // gets filled. For example, a task that is DOWNLOADING with isUpdate
                            // true gives the Updating string with the percent and the Updating
                            // color.
                            OfflineMapDownloadStatusEntity(
                                context.resources.getString(
                                    text.stringRes,
                                    info.downloadPercent
                                ), text.colorRes
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // Without download info or a known task status, fall back to "downloaded"
                    state ?: OfflineMapDownloadStatusEntity(context, Downloaded)
                }

                MapStatus.UPDATABLE -> {
                    OfflineMapDownloadStatusEntity(context, Updatable)
                }

                MapStatus.WAITING -> {
                    OfflineMapDownloadStatusEntity(context, Waiting)
                }

                MapStatus.SUSPENDED -> {
                    // A suspended city shows the Suspend string formatted with its task's percent.
                    // When no download info exists, the city is shown as Downloaded instead.
                    val info = OfflineMapManager.getDownloadInfo(cityEntity.cityID)
                    val state = if (info != null) {
                        OfflineMapDownloadStatusEntity(
                            context.resources.getString(
                                Suspend.stringRes,
                                info.downloadPercent
                            ), Suspend.colorRes
                        )
                    } else {
                        OfflineMapDownloadStatusEntity(context, Downloaded)
                    }
                    state
                }

                MapStatus.DOWNLOAD_ERROR -> {
                    OfflineMapDownloadStatusEntity(context, Error)
                }

                else -> OfflineMapDownloadStatusEntity(context, Downloaded)
            }
        }
    }
}
