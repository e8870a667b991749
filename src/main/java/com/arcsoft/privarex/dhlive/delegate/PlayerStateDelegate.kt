/*
 * Turns the player SDK's delegate callbacks into calls on a PlayerStateCallback. onPlayMessage
 * forwards a few message codes at once, on the calling thread. onPlayStateChanged first drops one
 * error case, then launches on Dispatchers.Main.immediate in the given scope. There it calls
 * onStateChanged, followed by at most one state-specific callback. onPlayerVideoSize remembers the
 * last width and height so listeners hear only about changes. BasePlayerStateCallback is a
 * pass-through base that callers can subclass.
 */
package com.arcsoft.privarex.dhlive.delegate

import com.pelderex.MediaPlayer.CMMFMediaPlayer
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerStateDelegate(
    playerStateCallback: PlayerStateCallback,
    val scope: CoroutineScope
) : CLXPlayerDelegate {

    interface PlayerStateCallback {
        fun onPlayTimelineNearEnd()
        fun setFishEyeCruiseViewStatus(bShow: Boolean)
        fun onPlayVCodec()
        fun onBinocularCameraChangeShot(cameraChangeExtra: String)
        fun onStateChanged(playState: Int)
        fun onPlayError(code: Int)
        fun onPlayCompleted()
        fun onPlayerPrepared()
        fun onPreparedToStart()
        fun onLiveFinishLog()
        fun onPlayerPlaying()
        fun onPlaySuccess()
        fun onVideoSizeChanged(width: Int, height: Int)

    }

    /**
     * Holds the last size seen by onPlayerVideoSize. Both start at 0, so a first report of 0x0
     * fires no callback, while any other first size does.
     */
    private var mVideoWidth = 0
    private var mVideoHeight = 0

    private var mPlayerStateCallback: PlayerStateCallback? = playerStateCallback

    /**
     * Unlike onPlayStateChanged, this does not switch threads: each callback runs on whatever
     * thread the player uses. Codes not listed below are logged and otherwise ignored.
     */
    override fun onPlayMessage(code: Int, extra: Int) {
        Logger.debug(TAG, "PlayerStateDelegate#onPlayMessage- code=$code, extra$extra")
        when (code) {
            // timeline near end
            12 -> {
                Logger.debug(TAG, "receive MESSAGE_TIMELINE_NEAR_END")
                mPlayerStateCallback?.onPlayTimelineNearEnd()
            }

            // fisheye cruise view status, extra == 1 means shown
            13 -> {
                val bShow: Boolean = extra == 1
                mPlayerStateCallback?.setFishEyeCruiseViewStatus(bShow)
            }

            // video codec message
            14 -> mPlayerStateCallback?.onPlayVCodec()
            // binocular camera shot changed
            16 -> {
                // Putting the current millis in front of extra makes every string different, even
                // when the same extra comes twice. For example, extra 3 becomes "<millis>_3".
                val cameraChangeExtra = System.currentTimeMillis().toString() + "_" + extra
                Logger.debug(
                    TAG,
                    "zoomtest--PlayerStateDelegate#onBinocularCameraChangeShot- onPlayMessage extra $cameraChangeExtra"
                )
                mPlayerStateCallback?.onBinocularCameraChangeShot(cameraChangeExtra)
            }
            else -> {}
        }
    }

    override fun onPlayStateChanged(playState: Int, code: Int) {
        val msg = String.format(
            "onPlayStateChanged, playState=[%s], code=[%s]",
            playState,
            code
        )

        Logger.debug("LivePlayer", msg)
        // error state with code 100016 is ignored
        if (playState == 2 &&
            code == 100016
        ) {
            return
        }

        // Dispatchers.Main.immediate runs the block at once if the caller is already on the main
        // thread, and otherwise posts it there. Because it is launched in scope, nothing is
        // delivered once that scope is cancelled.
        scope.launch(Dispatchers.Main.immediate) {
            mPlayerStateCallback?.onStateChanged(playState)
            // onStateChanged always runs before the matching callback below. States not listed
            // here reach listeners only through onStateChanged.
            when (playState) {
                2 -> {
                    // This branch never sees code 100016, because the early return above filters
                    // it out.
                    mPlayerStateCallback?.onPlayError(code)
                }
                11 -> {
                    mPlayerStateCallback?.onPlayCompleted()
                }
                5 -> {
                    mPlayerStateCallback?.onPlayerPrepared()
                }
                6 -> {
                    mPlayerStateCallback?.onPreparedToStart()
                }
                8 -> {
                    mPlayerStateCallback?.onLiveFinishLog()
                }
                9 -> {
                    // State 9 fires two callbacks, always in this order: onPlayerPlaying, then
                    // onPlaySuccess.
                    mPlayerStateCallback?.onPlayerPlaying()
                    mPlayerStateCallback?.onPlaySuccess()

                }
            }
        }
    }

    override fun onPlayerDataCollection(player: CMMFMediaPlayer?, key: String?, value: String?) {}
    override fun onPlayerVideoSize(clxpi: CLXPlayerInterface?, width: Int, height: Int) {
        Logger.info(TAG, "player width = $width, height = $height")
        // The check runs before the fields are overwritten. For example, with 1920x1080 stored, a
        // second 1920x1080 report is only logged, while 1280x720 fires the callback and is then
        // stored.
        if (mVideoWidth != width || mVideoHeight != height) {
            mPlayerStateCallback?.onVideoSizeChanged(width, height)
        }
        mVideoWidth = width
        mVideoHeight = height
    }

    /**
     * Every method forwards to impl, or does nothing when impl is null. A subclass can therefore
     * override just the events it needs, and optionally pass the others on to another callback.
     */
    open class BasePlayerStateCallback(
        private val impl: PlayerStateCallback? = null
    ) : PlayerStateCallback {
        override fun onPlayTimelineNearEnd() {
            impl?.onPlayTimelineNearEnd()
        }

        override fun setFishEyeCruiseViewStatus(bShow: Boolean) {
            impl?.setFishEyeCruiseViewStatus(bShow)
        }

        override fun onPlayVCodec() {
            impl?.onPlayVCodec()
        }

        override fun onBinocularCameraChangeShot(cameraChangeExtra: String) {
            impl?.onBinocularCameraChangeShot(cameraChangeExtra)
        }

        override fun onStateChanged(playState: Int) {
            impl?.onStateChanged(playState)
        }

        override fun onPlayError(code: Int) {
            impl?.onPlayError(code)
        }

        override fun onPlayCompleted() {
            impl?.onPlayCompleted()
        }

        override fun onPlayerPrepared() {
            impl?.onPlayerPrepared()
        }

        override fun onPreparedToStart() {
            impl?.onPreparedToStart()
        }

        override fun onLiveFinishLog() {
            impl?.onLiveFinishLog()
        }

        override fun onPlayerPlaying() {
            impl?.onPlayerPlaying()
        }

        override fun onPlaySuccess() {
            impl?.onPlaySuccess()
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            impl?.onVideoSizeChanged(width, height)
        }
    }

    companion object {
        private const val TAG = "PlayerStateDelegate"
    }
}
