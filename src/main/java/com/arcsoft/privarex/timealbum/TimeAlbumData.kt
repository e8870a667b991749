package com.arcsoft.privarex.timealbum

import com.v2.clhttpclient.api.model.CloudHighlightListResult

/** One day's highlight clip of a camera; clipDateTime is the parsed clipDate. */
data class TimeAlbumData(val highlight: CloudHighlightListResult.Highlight, val clipDateTime: Long) {
    val deviceId: String? get() = highlight.deviceId
    val clipDate: String get() = highlight.clipDate
    val key: String get() = "$deviceId-$clipDate"
    val thumbnailUrl: String? get() = highlight.thumbnailUrl

    fun in7Days(): Boolean = System.currentTimeMillis() - clipDateTime < 7 * 86400000L
}
