package com.arcsoft.closeli.h5.offline

import android.webkit.WebStorage

/**
 * The web pages' stored data (the in-app H5 pages keep their state in web storage); cleared when
 * the account leaves the device.
 */
object UrlCachePresenter {
    @JvmStatic
    fun deleteCache() {
        WebStorage.getInstance().deleteAllData()
    }
}
