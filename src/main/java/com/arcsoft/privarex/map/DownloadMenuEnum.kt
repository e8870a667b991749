package com.arcsoft.privarex.map

import androidx.annotation.StringRes
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R

/**
 * The choices of the download manager's sheet for one city; the sheet lists them by ordinal, so
 * Delete stays last.
 */
enum class DownloadMenuEnum(@StringRes private val textRes: Int) {
    LookOver(R.string.offline_map_menu_look_over),
    Pause(R.string.offline_map_menu_pause),
    Start(R.string.offline_map_menu_start),
    Update(R.string.offline_map_menu_update),
    Delete(R.string.offline_map_menu_delete);

    val text: String
        get() = IPCamApplication.getApplication().resources.getString(textRes)
}
