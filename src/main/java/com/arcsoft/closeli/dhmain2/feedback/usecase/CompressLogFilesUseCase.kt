/*
 * Builds one zip of a feedback's pictures and log files in the app cache folder, on the IO
 * dispatcher, and returns its absolute path in a Result. Any exception becomes a failure through
 * runCatching. Pictures are read through the content resolver and logs from disk, and put copies
 * each one into its own entry.
 */
package com.arcsoft.closeli.dhmain2.feedback.usecase

import android.net.Uri
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs a feedback's pictures and log files into one zip in the cache folder; returns its path.
 */
class CompressLogFilesUseCase {

    suspend operator fun invoke(imageFilePaths: List<Uri>, logFilePaths: List<File>): Result<String> =
        withContext(GlobalDispatchers.IO) {
            runCatching {
                val context = IPCamApplication.getContext()
                val zip = File(context.cacheDir, "feedback_${System.currentTimeMillis()}.zip")
                // With no pictures and no readable log file, ZipOutputStream would throw on close
                // because the archive has no entries, so fixed bytes are written instead.
                if (imageFilePaths.isEmpty() && logFilePaths.none { it.isFile }) {
                    // nothing to pack: an empty archive is only its end record
                    zip.writeBytes(ByteArray(22).also { it[0] = 0x50; it[1] = 0x4b; it[2] = 0x05; it[3] = 0x06 })
                    return@runCatching zip.absolutePath
                }
                ZipOutputStream(FileOutputStream(zip)).use { out ->
                    imageFilePaths.forEachIndexed { index, uri ->
                        context.contentResolver.openInputStream(uri)?.use { put(out, "image_$index.${uri.lastPathSegment?.substringAfterLast('.', "jpg")}", it) }
                    }
                    // Logs go under "log/" by file name, so two logs with the same name make
                    // putNextEntry throw, and the call returns a failure.
                    logFilePaths.filter { it.isFile }.forEach { log -> log.inputStream().use { put(out, "log/${log.name}", it) } }
                }
                zip.absolutePath
            }
        }

    /**
     * Writes one whole entry. The caller opens and closes the input stream.
     */
    private fun put(out: ZipOutputStream, name: String, input: InputStream) {
        out.putNextEntry(ZipEntry(name))
        input.copyTo(out)
        out.closeEntry()
    }
}
