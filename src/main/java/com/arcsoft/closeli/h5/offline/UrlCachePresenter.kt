package com.arcsoft.closeli.h5.offline

import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import com.blankj.utilcode.util.EncryptUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The offline cache of a device page: each web resource the page loads is fetched and kept in
 * [cacheDir] (one file per address and post data); while it cannot be fetched, the kept copy
 * serves for [timeoutMs] after it was stored. The web pages' stored data (web storage) is cleared
 * when the account leaves the device.
 */
class UrlCachePresenter(private val cacheDir: String, private val timeoutMs: Long) {

    private var postData: String? = null

    /** The page's post data (its device); pages of different devices are kept apart. */
    fun setPostData(postData: String?) {
        this.postData = postData
    }

    private fun cacheFile(url: String) =
        File(cacheDir, EncryptUtils.encryptMD5ToString(url.split("#")[0] + (postData ?: "")))

    fun hasCache(url: String?): Boolean {
        val file = url?.let { cacheFile(it) } ?: return false
        return file.isFile && System.currentTimeMillis() - file.lastModified() < timeoutMs
    }

    /** The resource at [url]; null hands it back to the web view (not http, or neither fetched nor kept). */
    fun load(url: String): WebResourceResponse? {
        if (!url.startsWith("http")) return null
        val file = cacheFile(url)
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val body = connection.inputStream.use { it.readBytes() }
                file.parentFile?.mkdirs()
                file.writeBytes(body)
                return response(connection.contentType, body)
            }
        } catch (e: IOException) {
            // offline: the kept copy below
        } finally {
            connection?.disconnect()
        }
        return if (hasCache(url)) response(null, file.readBytes()) else null
    }

    private fun response(contentType: String?, body: ByteArray): WebResourceResponse {
        val mimeType = contentType?.substringBefore(';')?.trim() ?: "text/html"
        return WebResourceResponse(mimeType, "utf-8", ByteArrayInputStream(body))
    }

    companion object {
        @JvmStatic
        fun deleteCache() {
            WebStorage.getInstance().deleteAllData()
        }
    }
}
