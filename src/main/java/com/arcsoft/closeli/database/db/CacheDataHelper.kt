/*
 * Both public calls start from the same folder list, which is empty for a null context; size walks
 * it recursively, and clearing deletes each folder's children but not the folder itself.
 */
package com.arcsoft.closeli.database.db

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * The app's cache folders (internal and external): their total size, and clearing them.
 */
object CacheDataHelper {

    private fun cacheDirs(context: Context?): List<File> =
        listOfNotNull(context?.cacheDir, context?.externalCacheDir)

    /**
     * A directory whose listing fails counts as 0 bytes rather than failing.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    @JvmStatic
    fun getTotalCacheSize(context: Context?): String {
        val size = cacheDirs(context).sumOf { sizeOf(it) }
        return context?.let { Formatter.formatFileSize(it, size) } ?: "0B"
    }

    @JvmStatic
    fun clearAllCache(context: Context?) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
