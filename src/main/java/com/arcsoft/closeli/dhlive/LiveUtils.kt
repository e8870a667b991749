package com.arcsoft.closeli.dhlive

import android.content.Context
import android.os.Environment
import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask
import java.io.File

/** Where the live page keeps what it takes: captures and recordings go to the local album's folder. */
object LiveUtils {
    /** The local album's folder (the one the album lists), made when missing. */
    @JvmStatic
    fun getFilePath(context: Context): String {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), GetLocalAlbumTask.FOLDER)
        folder.mkdirs()
        return folder.absolutePath
    }

    /** Recordings are saved beside the captures. */
    @JvmStatic
    fun getRecordDir(context: Context): String = getFilePath(context)
}
