/*
 * Pairs a ready status string with its color resource, or resolves both from a status constant
 * through a Context.
 */
package com.arcsoft.privarex.map.res

import android.content.Context
import androidx.annotation.ColorRes

data class OfflineMapDownloadStatusEntity(val text: String, @ColorRes val colorRes: Int) {
    constructor(context: Context, res: OfflineMapDownloadStatusText) :
            this(context.resources.getString(res.stringRes), res.colorRes)
}
