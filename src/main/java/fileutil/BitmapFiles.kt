package fileutil

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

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
}
