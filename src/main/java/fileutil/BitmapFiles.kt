package fileutil

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** Pictures kept as files. */
object BitmapFiles {
    /** Writes the picture as a JPEG at [path]; null when there is none or it cannot be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): File? {
        bitmap ?: return null
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun deleteFile(path: String?) {
        path?.let { File(it).delete() }
    }

    /** A rate in bytes as B, KB or MB, one decimal past B ("1.5 KB"). */
    @JvmStatic
    fun formatBitrate(bytes: Int): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024f)
        else -> String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f))
    }
}
