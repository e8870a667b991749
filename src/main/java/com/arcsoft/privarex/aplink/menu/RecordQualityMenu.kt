/*
 * Maps a stored integer quality code to a recording-quality menu entry and its title string
 * resource.
 */
package com.arcsoft.privarex.aplink.menu

import com.arcsoft.privarex.R

enum class RecordQualityMenu(val quality: Int, val title: Int) {
    General(0, R.string.record_quality_general),
    HD(1, R.string.record_quality_hd)
    ;

    companion object {
        /**
         * Scans entries in order; any code that matches none, such as 5 or -1, falls back to
         * General.
         */
        fun getMenu(quality: Int): RecordQualityMenu {
            values().forEach {
                if (quality == it.quality) {
                    return it
                }
            }

            return General
        }
    }
}
