package com.arcsoft.closeli.dhlive.nvr

import com.arcsoft.closeli.data.ArchiveRecord

/** The NVR page's tiles. */
interface ILivePresenterNvr {
    /** One channel's player in its tile: what the page tells it. */
    interface ILivePresenter {
        fun onResume(isForce: Boolean)
        fun onPause(isForce: Boolean)
        fun onStop(isForce: Boolean)
        fun checkStatusOnly(isForce: Boolean)
        fun onOnline()
        fun onOffline()
        fun onPlaybackMaxCount()
        fun onGotoLivePressed()
        fun onRecordSelected(record: ArchiveRecord?, time: Long)
        fun clearRecordSelected()
        fun updatePlayTime()
        fun onDestroy()

        /** The recording time shown, or -1 while live. */
        fun getTimelinePlayTime(): Long
    }
}
