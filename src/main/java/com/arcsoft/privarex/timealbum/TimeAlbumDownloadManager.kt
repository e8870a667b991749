/*
 * Downloads a time-album clip into the app cache, moves it into a public DCIM folder and has the
 * media scanner index it as a video. The path and the scanned Uri are saved as JSON in an
 * encrypted preference store, keyed by the clip's key. Later lookups read that record back, decode
 * the Uri and query the content resolver to confirm the file is still there. Records whose file is
 * gone are dropped by isDownloaded. downloadToCache reports each stage through its suspend
 * callback on an IO coroutine.
 */
package com.arcsoft.privarex.timealbum

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.util.Base64
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.coroutine.getGlobalIOScope
import com.v2.clsdk.common.Logger
import util.DomainListUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

object TimeAlbumDownloadManager {

    private const val TAG = "TimeAlbumDownloadUseCase"

    /**
     * Shared store holding one DownloadInfo JSON per TimeAlbumData.key. downloadToCache writes it,
     * findDownloadFile reads it, and isDownloaded removes stale entries.
     */
    private val preferences by lazy {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "TimeAlbum")
    }

    // Restores a Uri stored as a Base64-encoded marshalled Parcel.
    private fun decodeUri(value: String): Uri? {
        val bytes = Base64.decode(value, Base64.DEFAULT)
        val parcel = Parcel.obtain()
        // Any failure while unmarshalling or reading is logged and returns null. The parcel is
        // recycled in every case.
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            parcel.readParcelable(Uri::class.java.classLoader)
        } catch (e: Throwable) {
            Logger.e(TAG, "TimeAlbumDownloadManager#decodeUri- ", e)
            null
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Reverses decodeUri by marshalling a Parcel that holds the Uri and Base64-encoding the bytes.
     * If writing throws, the error is logged and whatever bytes were written are still encoded.
     */
    private fun encodeUri(uri: Uri?): String {
        if (uri == null) return ""
        val byteArrayOutputStream = ByteArrayOutputStream()
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(uri, 0)
            byteArrayOutputStream.write(parcel.marshall())
        } catch (e: Throwable) {
            Logger.e(TAG, "TimeAlbumDownloadManager#encodeUri- ", e)
        } finally {
            parcel.recycle()
        }
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    private fun findDownloadFile(data: TimeAlbumData): DownloadInfo? {
        val json = preferences.getString(data.key, "")
        // Parse failures on the stored JSON are logged and turned into null, so callers treat them
        // as "not downloaded".
        return try {
            Logger.i(TAG, "TimeAlbumDownloadManager#findDownloadFile- json=$json")
            DomainListUtils.fromJson(json, DownloadInfo::class.java)
        } catch (e: Throwable) {
            Logger.e(TAG, "TimeAlbumDownloadManager#findDownloadFile- ", e)
            null
        }
    }

    private fun isFileExists(uri: Uri?): Boolean {
        if (uri == null) return false
        val cursor = IPCamApplication.getContext().contentResolver.query(uri, null, null, null, null)
        // A null cursor or a cursor with no rows both count as missing.
        val exists = cursor != null && cursor.moveToFirst()
        cursor?.close()
        return exists
    }

    @Suppress("DEPRECATION")
    private suspend fun pushFileToMediaStore(targetFile: File): DownloadInfo? {
        // Suspends until the scanner callback resumes with the new record, or until the catch
        // block resumes with null.
        return suspendCoroutine { coroutine ->
            try {
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val downloadDir = File(dcimDir, "com.cloud365.aws")
                if (!downloadDir.exists()) downloadDir.mkdir()
                val distFile = File(downloadDir, targetFile.name)
                // The copy overwrites any file with the same name. Deleting the cache file
                // afterwards makes this a move.
                targetFile.copyTo(distFile, true)
                targetFile.delete()
                Logger.i(TAG, "TimeAlbumDownloadManager#pushFileToMediaStore- copy to ${distFile.absoluteFile}")
                MediaScannerConnection.scanFile(
                    IPCamApplication.getContext(),
                    arrayOf(distFile.path),
                    arrayOf("video/*")
                ) { path, uri ->
                    Logger.i(TAG, "TimeAlbumDownloadManager#pushFileToMediaStore- path: $path, uri: $uri")
                    // The Uri handed back by the scanner is the one that later lookups query
                    // through isFileExists.
                    coroutine.resume(DownloadInfo(distFile.absolutePath, encodeUri(uri)))
                }
            } catch (e: Throwable) {
                Logger.e(TAG, "TimeAlbumDownloadManager#pushFileToMediaStore- ", e)
                coroutine.resume(null)
            }
        }
    }

    /**
     * Callback order is Prepare, then Downloading per buffer, then Finish or Error. The returned
     * Job lets the caller cancel the download.
     */
    fun downloadToCache(
        data: TimeAlbumData,
        callback: suspend (state: DownloadState, progress: Int) -> Unit
    ): Job {
        return getGlobalIOScope().launch(GlobalDispatchers.IO) {
            // Keeps the last computed progress so the catch block can report Error at that point.
            var progressInt = 0
            try {
                callback(DownloadState.Prepare, 0)
                val cacheOutDir =
                    File(IPCamApplication.getContext().cacheDir, "TimeAlbum")
                if (!cacheOutDir.exists()) cacheOutDir.mkdir()
                val outFile = File(cacheOutDir, data.key + ".mp4")
                // An existing cache file is reused, but FileOutputStream truncates it, so the
                // download always restarts from zero.
                if (!outFile.exists()) {
                    if (!outFile.createNewFile()) {
                        Logger.i(TAG, "TimeAlbumDownloadManager#downloadToCache- create file error")
                        callback(DownloadState.Error, 0)
                        return@launch
                    }
                }
                URL(data.clipFileUrl).openConnection().getInputStream().use { inputStream ->
                    FileOutputStream(outFile).use { outStream ->
                        val buffer = ByteArray(1024)
                        var length = inputStream.read(buffer)
                        while (length != -1) {
                            outStream.write(buffer, 0, length)
                            length = inputStream.read(buffer)
                            // Progress is the bytes on disk against the expected size. For
                            // example, 512000 of 1024000 bytes gives 50. It is capped at 100 only
                            // when passed to the callback.
                            val progress = (outFile.length() * 100 / data.clipFileSize).toInt()
                            progressInt = progress
                            callback(DownloadState.Downloading, min(progress, 100))
                        }
                    }
                }
                Logger.i(TAG, "TimeAlbumDownloadManager#downloadToCache- download finish")
                val downloadInfo = pushFileToMediaStore(outFile)
                if (downloadInfo == null) {
                    callback(DownloadState.Error, 100)
                } else {
                    // The record is committed before Finish is reported, so a caller reacting to
                    // Finish already sees it.
                    preferences.putString(data.key, DomainListUtils.toJson(downloadInfo)).commit()
                    callback(DownloadState.Finish, 100)
                }
            } catch (e: Throwable) {
                Logger.e(TAG, "TimeAlbumDownloadManager#download- error", e)
                callback(DownloadState.Error, progressInt)
            }
        }
    }

    fun getDownloadFileUri(data: TimeAlbumData): Uri? {
        val downloadInfo = findDownloadFile(data)
        val checkUri = downloadInfo?.uriStr?.let(::decodeUri)
        // Returns null when there is no record or the Uri cannot be decoded. A decoded Uri is
        // returned only if the query still finds it.
        return if (checkUri == null || isFileExists(checkUri)) checkUri else null
    }

    fun isDownloaded(data: TimeAlbumData): Boolean {
        val downloadInfo = findDownloadFile(data)
        val checkUri = downloadInfo?.uriStr?.let(::decodeUri)
        val isDownloaded = isFileExists(checkUri)
        // If the user deleted the video from the gallery, the query finds no row. The key is then
        // removed and false is returned.
        if (!isDownloaded) preferences.remove(data.key).commit()
        return isDownloaded
    }

    /**
     * path is the absolute DCIM file path. uriStr is the Base64 Parcel form of the scanned Uri, as
     * produced by encodeUri.
     */
    data class DownloadInfo(
        val path: String,
        val uriStr: String?
    )

    enum class DownloadState {
        Non, Prepare, Downloading, Finish, Error
    }
}
