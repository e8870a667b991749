/*
 * Reads and writes PTZ presets in a table of the app's cache content provider, one row per preset,
 * keyed by ptzId and filtered by the camera's srcId. queryFavoriteInfos returns one camera's
 * presets sorted by the createdTime column. updatePtzInfo tries an update first and inserts only
 * when no row changed. deletePtz removes one preset by id. All work goes through the given
 * ContentResolver on the caller's thread.
 */
package com.arcsoft.closeli.database

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.arcsoft.closeli.data.PtzFavoriteInfo

/**
 * The PTZ presets kept on the phone (cameras reached over their own hotspot keep theirs here), in
 * the table of the app's cache provider.
 */
object PtzFavoriteInfoHelper {
    private val CONTENT_URI: Uri = Uri.parse("content://com.cloud365.aws.provider.cache/ptzfavorite")

    @JvmStatic
    fun queryFavoriteInfos(resolver: ContentResolver, srcId: String): List<PtzFavoriteInfo> {
        val list = ArrayList<PtzFavoriteInfo>()
        // A null cursor gives an empty list; use closes the cursor after the loop.
        resolver.query(CONTENT_URI, null, "srcId=?", arrayOf(srcId), "createdTime")?.use { cursor ->
            while (cursor.moveToNext()) {
                list.add(PtzFavoriteInfo().apply {
                    // getColumnIndexOrThrow throws if the table lacks a column.
                    ptzId = cursor.getString(cursor.getColumnIndexOrThrow("ptzId"))
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    picPath = cursor.getString(cursor.getColumnIndexOrThrow("picPath"))
                    // Set from the argument, which is what the query filtered on.
                    this.srcId = srcId
                    createdTime = cursor.getString(cursor.getColumnIndexOrThrow("createdTime"))
                    pan = cursor.getInt(cursor.getColumnIndexOrThrow("pan"))
                    tilt = cursor.getInt(cursor.getColumnIndexOrThrow("tilt"))
                    focus = cursor.getInt(cursor.getColumnIndexOrThrow("focus"))
                    zoom = cursor.getInt(cursor.getColumnIndexOrThrow("zoom"))
                })
            }
        }
        return list
    }

    /** Keeps the preset: replaces the one with its id, or adds it. */
    @JvmStatic
    fun updatePtzInfo(resolver: ContentResolver, info: PtzFavoriteInfo) {
        val values = ContentValues().apply {
            put("ptzId", info.ptzId)
            put("name", info.name)
            put("picPath", info.picPath)
            put("srcId", info.srcId)
            put("createdTime", info.createdTime)
            put("pan", info.pan)
            put("tilt", info.tilt)
            put("focus", info.focus)
            put("zoom", info.zoom)
        }
        // A count of 0 means no row has this id, so the values are inserted, which keeps one row
        // per ptzId.
        if (resolver.update(CONTENT_URI, values, "ptzId=?", arrayOf(info.ptzId)) <= 0) {
            resolver.insert(CONTENT_URI, values)
        }
    }

    @JvmStatic
    fun deletePtz(resolver: ContentResolver, ptzId: String) {
        resolver.delete(CONTENT_URI, "ptzId=?", arrayOf(ptzId))
    }
}
