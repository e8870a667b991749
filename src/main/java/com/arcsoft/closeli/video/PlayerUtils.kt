package com.arcsoft.closeli.video

import android.media.MediaCodecList
import android.media.MediaFormat

/** What the phone's video decoders allow. */
object PlayerUtils {

    /** A hardware H.264 decoder exists (split-screen play needs one). */
    @JvmStatic
    @JvmOverloads
    fun isSupportHwDecode(ignoreDvr: Boolean = false): Boolean = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
        !info.isEncoder && info.isHardwareAccelerated && info.supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_AVC, true) }
    }

    /** Several NVR channels play at once only on a hardware decoder; else one tile plays at a time. */
    @JvmStatic
    fun isSupportNVRMulti(): Boolean = isSupportHwDecode()
}
