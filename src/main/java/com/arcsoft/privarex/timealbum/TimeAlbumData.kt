package com.arcsoft.privarex.timealbum

import com.v2.clhttpclient.api.model.CloudHighlightListResult

/**
 * One day's highlight clip of a camera; clipDateTime is the parsed clipDate. Two entries are the
 * same clip when camera and day match: the clip's addresses are refreshed by updateUrl.
 */
data class TimeAlbumData(val deviceId: String?, val clipDate: String, val clipDateTime: Long) {
    var clipFileUrl: String? = null
        private set
    var thumbnailUrl: String? = null
        private set
    var clipFileSize: Long = 0
        private set

    constructor(highlight: CloudHighlightListResult.Highlight, clipDateTime: Long) :
        this(highlight.deviceId, highlight.clipDate, clipDateTime) {
        clipFileUrl = highlight.url
        thumbnailUrl = highlight.thumbnailUrl
        clipFileSize = highlight.fileSize
    }

    val key: String get() = "$deviceId-$clipDate"

    fun updateUrl(new: TimeAlbumData) {
        clipFileUrl = new.clipFileUrl
        thumbnailUrl = new.thumbnailUrl
        clipFileSize = new.clipFileSize
    }

    fun in7Days(): Boolean = System.currentTimeMillis() - clipDateTime < 7 * 86400000L
}
