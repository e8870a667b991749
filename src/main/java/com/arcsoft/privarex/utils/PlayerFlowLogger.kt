/*
 * Builds one-line, timestamped trace entries for the single-view and multi-view player flows and
 * sends them to the SDK Logger under one tag. Every public helper picks a PlayerType and FlowStep,
 * formats its own arguments into an optional extra string, and passes them to log. Errors with a
 * Throwable go through logError instead. The live and playback start helpers record a per-device
 * start time in a shared concurrent map, and the matching stop helpers remove it. While an entry
 * exists, every line for that deviceId ends with the milliseconds elapsed since that start.
 */
package com.arcsoft.privarex.utils

import com.v2.clsdk.common.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * A singleton, so the formatter and the timing map are shared by every caller in the process.
 */
object PlayerFlowLogger {
    private const val TAG = "PLAYER_FLOW"
    /**
     * The default locale is read once, when the object initializes. SimpleDateFormat keeps mutable
     * state, so currentTimeStr is the only reader and locks on this instance.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    /**
     * Keyed by deviceId alone, with no channel. A second start for the same device overwrites the
     * first, and a stop for any channel of that device clears it. The concurrent map lets start,
     * stop and log calls come from different threads.
     */
    private val playStartTimeMap = ConcurrentHashMap<String, Long>()

    /**
     * Player state codes 0 to 11, read only through getStateName, which stateChanged uses.
     */
    private val playerStateMap = mapOf(
        0 to "STATE_STOPPED",
        1 to "STATE_STOPPING",
        2 to "STATE_ERROR",
        3 to "STATE_PREPARING",
        4 to "STATE_PREPARING_TO_START",
        5 to "STATE_PREPARED",
        6 to "STATE_PREPARED_TO_START",
        7 to "STATE_BUFFERING_START",
        8 to "STATE_BUFFERING_END",
        9 to "STATE_PLAYING",
        10 to "STATE_PAUSED",
        11 to "STATE_COMPLETED"
    )

    /**
     * Error codes read through getErrorName by the live and playback error helpers. Codes not
     * listed here still log, with a fallback name.
     */
    private val playerErrorMap = mapOf(
        300001 to "MEDIA_ERROR_START_EXCEPTION",
        300002 to "MEDIA_ERROR_STOP_EXCEPTION",
        300003 to "MEDIA_ERROR_PAUSE_EXCEPTION",
        300004 to "MEDIA_ERROR_SEEK_EXCEPTION",
        100005 to "MEDIA_ERROR_TIMEOUT",
        100015 to "MEDIA_ERROR_BUCKET_REQUEST_FAIL",
        12897 to "P2P_REACH_MAX_CLIENT_CONNECTION",
        12898 to "SHOULD_VIA_FULL_RELAY"
    )

    /**
     * Formats the current wall-clock millis on each read, holding the formatter's lock so
     * concurrent callers cannot corrupt its internal calendar.
     */
    val currentTimeStr: String
        get() = synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }

    fun getStateName(state: Int): String {
        // For example, 9 gives "STATE_PLAYING" and 42 gives "UNKNOWN(42)", so an unmapped state
        // stays visible in the log.
        return playerStateMap[state] ?: "UNKNOWN($state)"
    }

    fun getErrorName(errorCode: Int): String {
        // For example, 100005 gives "MEDIA_ERROR_TIMEOUT" and 7 gives "UNKNOWN_ERROR(7)".
        return playerErrorMap[errorCode] ?: "UNKNOWN_ERROR($errorCode)"
    }

    fun markPlayStart(deviceId: String?) {
        // A null device is never timed, so its lines never carry elapsed.
        if (deviceId != null) {
            // Overwrites any earlier start, so a repeated start without a stop restarts the clock.
            playStartTimeMap[deviceId] = System.currentTimeMillis()
        }
    }

    fun clearPlayStart(deviceId: String?) {
        if (deviceId != null) {
            // Once removed, getElapsedTime returns -1 and later lines for this device drop the
            // elapsed field.
            playStartTimeMap.remove(deviceId)
        }
    }

    fun getElapsedTime(deviceId: String?): Long {
        // -1 is the "not timed" marker that log and logError test with elapsed >= 0.
        if (deviceId == null) return -1
        val startTime = playStartTimeMap[deviceId] ?: return -1
        // For example, a start stored at 1000 and a current time of 1350 give 350. If the clock
        // moved backwards, the result is negative and is also left out of the line.
        return System.currentTimeMillis() - startTime
    }

    fun log(type: PlayerType, step: FlowStep, deviceId: String?, extra: String? = null) {
        val time = currentTimeStr
        // Both values are taken before the text is built, so the timestamp and elapsed describe
        // the moment of the call.
        val elapsed = getElapsedTime(deviceId)

        val sb = StringBuilder()
        // Layout is "[type tag][step desc][time] deviceId=id", for example "[MULTI][Live
        // start][time] deviceId=abc". A null id prints as "deviceId=null".
        sb.append("[${type.tag}][${step.desc}][$time] deviceId=$deviceId")
        // An empty extra is skipped just like null, which is why callers turn an empty builder
        // into null or leave it empty without a stray separator.
        if (!extra.isNullOrEmpty()) {
            sb.append(", $extra")
        }
        // 0 ms is printed, so the start line itself usually shows elapsed=0ms or a few ms.
        if (elapsed >= 0) {
            sb.append(", elapsed=${elapsed}ms")
        }

        // Every non-error flow line goes out at info level under the PLAYER_FLOW tag.
        Logger.info(TAG, sb.toString())
    }

    /**
     * Same layout as log. The throwable's message is inserted between extra and elapsed, and the
     * throwable itself is handed to the logger as well.
     */
    fun logError(type: PlayerType, step: FlowStep, deviceId: String?, error: Throwable? = null, extra: String? = null) {
        val time = currentTimeStr
        val elapsed = getElapsedTime(deviceId)

        val sb = StringBuilder()
        sb.append("[${type.tag}][${step.desc}][$time] deviceId=$deviceId")
        if (!extra.isNullOrEmpty()) {
            sb.append(", $extra")
        }
        if (error != null) {
            val message = error.message
            // A Throwable with a null message adds no text, though it is still passed to Logger.d
            // below.
            if (message != null) {
                sb.append(", error=$message")
            }
        }
        if (elapsed >= 0) {
            sb.append(", elapsed=${elapsed}ms")
        }

        // Uses Logger.d with the throwable as third argument, unlike log, which calls Logger.info
        // with text only.
        Logger.d(TAG, sb.toString(), error)
    }

    // ============================================================================
    // 单画面 (PlayerType.SINGLE) 相关日志方法
    // ============================================================================

    fun singleActivityCreate(deviceId: String?) {
        // The single-view lifecycle helpers below each forward a fixed SINGLE type and step with
        // no extra, and none of them touch the timing map.
        log(PlayerType.SINGLE, FlowStep.ACTIVITY_CREATE, deviceId)
    }

    fun singleActivityResume(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.ACTIVITY_RESUME, deviceId)
    }

    fun singleActivityPause(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.ACTIVITY_PAUSE, deviceId)
    }

    fun singleActivityDestroy(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.ACTIVITY_DESTROY, deviceId)
    }

    fun singleFragmentCreate(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_CREATE, deviceId)
    }

    fun singleFragmentResume(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_RESUME, deviceId)
    }

    fun singleFragmentPause(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_PAUSE, deviceId)
    }

    fun singleFragmentDestroy(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_DESTROY, deviceId)
    }

    fun singleFragmentCreateView(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_CREATE_VIEW, deviceId)
    }

    fun singleFragmentCreateViewEnd(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.FRAGMENT_CREATE_VIEW_END, deviceId)
    }

    // View 初始化日志 (任意 PlayerType)

    fun viewInflate(type: PlayerType, deviceId: String?, phase: String) {
        // phase goes through unchanged as extra, so an empty phase produces a line with no extra
        // part.
        log(type, FlowStep.VIEW_INFLATE, deviceId, phase)
    }

    fun viewInitTimeline(type: PlayerType, deviceId: String?, phase: String) {
        log(type, FlowStep.VIEW_INIT_TIMELINE, deviceId, phase)
    }

    fun viewInitTabs(type: PlayerType, deviceId: String?, phase: String) {
        log(type, FlowStep.VIEW_INIT_TABS, deviceId, phase)
    }

    fun viewInitViews(type: PlayerType, deviceId: String?, phase: String) {
        log(type, FlowStep.VIEW_INIT_VIEWS, deviceId, phase)
    }

    fun viewBindEvents(type: PlayerType, deviceId: String?, phase: String) {
        log(type, FlowStep.VIEW_BIND_EVENTS, deviceId, phase)
    }

    fun viewInitController(type: PlayerType, deviceId: String?, phase: String) {
        log(type, FlowStep.VIEW_INIT_CONTROLLER, deviceId, phase)
    }

    fun singlePlayerInitStart(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.PLAYER_INIT_START, deviceId)
    }

    fun singlePlayerInit(deviceId: String?, extra: String? = null) {
        log(PlayerType.SINGLE, FlowStep.PLAYER_INIT, deviceId, extra)
    }

    fun singlePlayerInitEnd(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.PLAYER_INIT_END, deviceId)
    }

    fun singleWakeupStart(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.WAKEUP_START, deviceId)
    }

    fun singleWakeupComplete(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.WAKEUP_COMPLETE, deviceId)
    }

    fun singleWakeupTimeout(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.WAKEUP_TIMEOUT, deviceId)
    }

    fun singleWakeupFailed(deviceId: String?, reason: String? = null) {
        // The "reason=" prefix is added only when a reason is given. Otherwise extra is null and
        // nothing follows the deviceId.
        log(PlayerType.SINGLE, FlowStep.WAKEUP_FAILED, deviceId, if (reason != null) "reason=$reason" else null)
    }

    fun singleLiveStart(deviceId: String?, extra: String? = null) {
        // The start time is stored before logging, so this line already carries elapsed, near 0
        // ms, and later steps measure from here.
        markPlayStart(deviceId)
        log(PlayerType.SINGLE, FlowStep.LIVE_START, deviceId, extra)
    }

    fun singleLivePlaying(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.LIVE_PLAYING, deviceId)
    }

    fun singleLiveStop(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.LIVE_STOP, deviceId)
        // Cleared only after logging, so the stop line still reports the session's total duration.
        // Swapping the two lines would drop it.
        clearPlayStart(deviceId)
    }

    fun singleLiveError(deviceId: String?, errorCode: Int?, errorMsg: String? = null) {
        val sb = StringBuilder()
        // For example, code 100005 with message "x" yields "errorCode=MEDIA_ERROR_TIMEOUT,
        // errorMsg=x". The ", " is added only when something precedes it.
        if (errorCode != null) sb.append("errorCode=${getErrorName(errorCode)}")
        if (errorMsg != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorMsg=$errorMsg")
        }
        // With neither code nor message, the empty text becomes null, so log adds no extra part.
        log(PlayerType.SINGLE, FlowStep.LIVE_ERROR, deviceId, sb.toString().ifEmpty { null })
    }

    fun singleLiveRetry(deviceId: String?, reason: String? = null) {
        log(PlayerType.SINGLE, FlowStep.LIVE_RETRY, deviceId, if (reason != null) "reason=$reason" else null)
    }

    fun singlePlaybackStart(deviceId: String?, sourceTime: Long, isSDCard: Boolean) {
        // Shares the per-device timer with live start, so starting playback on a device that is
        // already live restarts its elapsed count.
        markPlayStart(deviceId)
        // sourceTime is printed raw as startTime; no unit conversion happens here.
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_START, deviceId, "startTime=$sourceTime, isSDCard=$isSDCard")
    }

    fun singlePlaybackPlaying(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_PLAYING, deviceId)
    }

    fun singlePlaybackStop(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_STOP, deviceId)
        // Same log-then-clear order as singleLiveStop, keeping the duration on the stop line.
        clearPlayStart(deviceId)
    }

    fun singlePlaybackError(deviceId: String?, errorCode: Int?, errorMsg: String? = null) {
        val sb = StringBuilder()
        if (errorCode != null) sb.append("errorCode=${getErrorName(errorCode)}")
        if (errorMsg != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorMsg=$errorMsg")
        }
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_ERROR, deviceId, sb.toString().ifEmpty { null })
    }

    fun singlePlaybackSeek(deviceId: String?, seekTime: Long) {
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_SEEK, deviceId, "seekTime=$seekTime")
    }

    fun singlePlaybackSpeedChange(deviceId: String?, speed: Float) {
        log(PlayerType.SINGLE, FlowStep.PLAYBACK_SPEED_CHANGE, deviceId, "speed=$speed")
    }

    fun singleTimelineInit(deviceId: String?) {
        log(PlayerType.SINGLE, FlowStep.TIMELINE_INIT, deviceId)
    }

    fun singleTimelineLoadStart(deviceId: String?, isSDCard: Boolean) {
        log(PlayerType.SINGLE, FlowStep.TIMELINE_LOAD_START, deviceId, "isSDCard=$isSDCard")
    }

    fun singleTimelineLoadComplete(deviceId: String?, isSDCard: Boolean) {
        log(PlayerType.SINGLE, FlowStep.TIMELINE_LOAD_COMPLETE, deviceId, "isSDCard=$isSDCard")
    }

    fun singleTimelineLoadError(deviceId: String?, isSDCard: Boolean, errorMsg: String? = null) {
        // The if-expression is the right operand of +, so the error part is appended only when
        // errorMsg is non-null, for example "isSDCard=true, error=timeout".
        log(PlayerType.SINGLE, FlowStep.TIMELINE_LOAD_ERROR, deviceId, "isSDCard=$isSDCard" + if (errorMsg != null) ", error=$errorMsg" else "")
    }

    fun singlePlayerRelease(deviceId: String?) {
        // Release only logs. The timer is cleared by the stop helpers alone, so a release without
        // a stop leaves elapsed on later lines for this device.
        log(PlayerType.SINGLE, FlowStep.PLAYER_RELEASE, deviceId)
    }

    // ============================================================================
    // 多画面 (PlayerType.MULTI) 相关日志方法
    // ============================================================================

    fun multiActivityCreate(deviceId: String?) {
        // The multi-view helpers mirror the single-view ones with MULTI as type. Most of them add
        // an optional "channel=" field in front of their extra.
        log(PlayerType.MULTI, FlowStep.ACTIVITY_CREATE, deviceId)
    }

    fun multiActivityResume(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.ACTIVITY_RESUME, deviceId)
    }

    fun multiActivityPause(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.ACTIVITY_PAUSE, deviceId)
    }

    fun multiActivityDestroy(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.ACTIVITY_DESTROY, deviceId)
    }

    fun multiFragmentCreate(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_CREATE, deviceId)
    }

    fun multiFragmentResume(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_RESUME, deviceId)
    }

    fun multiFragmentPause(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_PAUSE, deviceId)
    }

    fun multiFragmentDestroy(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_DESTROY, deviceId)
    }

    fun multiFragmentCreateView(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_CREATE_VIEW, deviceId)
    }

    fun multiFragmentCreateViewEnd(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.FRAGMENT_CREATE_VIEW_END, deviceId)
    }

    fun multiPlayerInitStart(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.PLAYER_INIT_START, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun multiPlayerInit(deviceId: String?, channel: String? = null, extra: String? = null) {
        val sb = StringBuilder()
        // Joins channel and extra with ", " only when both are present. For example, channel "2"
        // and extra "url=a" give "channel=2, url=a".
        if (channel != null) sb.append("channel=$channel")
        if (extra != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(extra)
        }
        log(PlayerType.MULTI, FlowStep.PLAYER_INIT, deviceId, sb.toString().ifEmpty { null })
    }

    fun multiPlayerInitEnd(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.PLAYER_INIT_END, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun multiWakeupStart(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.WAKEUP_START, deviceId)
    }

    fun multiWakeupComplete(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.WAKEUP_COMPLETE, deviceId)
    }

    fun multiWakeupTimeout(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.WAKEUP_TIMEOUT, deviceId)
    }

    fun multiWakeupFailed(deviceId: String?, reason: String? = null) {
        log(PlayerType.MULTI, FlowStep.WAKEUP_FAILED, deviceId, if (reason != null) "reason=$reason" else null)
    }

    fun multiLiveStart(deviceId: String?, channel: String? = null, extra: String? = null) {
        // Timing is per device, not per channel: starting channel 2 restarts the clock that
        // channel 1 of the same device was using.
        markPlayStart(deviceId)
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel")
        if (extra != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(extra)
        }
        log(PlayerType.MULTI, FlowStep.LIVE_START, deviceId, sb.toString().ifEmpty { null })
    }

    fun multiLivePlaying(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.LIVE_PLAYING, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun multiLiveStop(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.LIVE_STOP, deviceId, if (channel != null) "channel=$channel" else null)
        // Stopping any channel clears the shared device timer, so the other channels of that
        // device lose elapsed on later lines.
        clearPlayStart(deviceId)
    }

    /**
     * errorCode has no default but follows the defaulted channel, so a caller omitting channel
     * must pass errorCode by name.
     */
    fun multiLiveError(deviceId: String?, channel: String? = null, errorCode: Int?, errorMsg: String? = null) {
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel")
        if (errorCode != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorCode=${getErrorName(errorCode)}")
        }
        if (errorMsg != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorMsg=$errorMsg")
        }
        // For example, channel "1", code 300001 and no message give "channel=1,
        // errorCode=MEDIA_ERROR_START_EXCEPTION".
        log(PlayerType.MULTI, FlowStep.LIVE_ERROR, deviceId, sb.toString().ifEmpty { null })
    }

    fun multiLiveRetry(deviceId: String?, channel: String? = null, reason: String? = null) {
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel")
        if (reason != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("reason=$reason")
        }
        // Null channel and null reason leave the builder empty, and the line then has no extra
        // part.
        log(PlayerType.MULTI, FlowStep.LIVE_RETRY, deviceId, sb.toString().ifEmpty { null })
    }

    fun multiPlaybackStart(deviceId: String?, channel: String? = null, sourceTime: Long, isSDCard: Boolean) {
        markPlayStart(deviceId)
        val sb = StringBuilder()
        // The trailing ", " after channel is safe here because startTime is always appended next.
        if (channel != null) sb.append("channel=$channel, ")
        sb.append("startTime=$sourceTime, isSDCard=$isSDCard")
        log(PlayerType.MULTI, FlowStep.PLAYBACK_START, deviceId, sb.toString())
    }

    fun multiPlaybackPlaying(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.PLAYBACK_PLAYING, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun multiPlaybackStop(deviceId: String?, channel: String? = null) {
        log(PlayerType.MULTI, FlowStep.PLAYBACK_STOP, deviceId, if (channel != null) "channel=$channel" else null)
        // Same log-then-clear order as the other stop helpers, and with the same per-device scope
        // as multiLiveStop.
        clearPlayStart(deviceId)
    }

    fun multiPlaybackError(deviceId: String?, channel: String? = null, errorCode: Int?, errorMsg: String? = null) {
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel")
        if (errorCode != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorCode=${getErrorName(errorCode)}")
        }
        if (errorMsg != null) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append("errorMsg=$errorMsg")
        }
        log(PlayerType.MULTI, FlowStep.PLAYBACK_ERROR, deviceId, sb.toString().ifEmpty { null })
    }

    fun multiPlaybackSeek(deviceId: String?, channel: String? = null, seekTime: Long) {
        val sb = StringBuilder()
        // As in multiPlaybackStart, the channel's trailing separator is always followed by
        // seekTime.
        if (channel != null) sb.append("channel=$channel, ")
        sb.append("seekTime=$seekTime")
        log(PlayerType.MULTI, FlowStep.PLAYBACK_SEEK, deviceId, sb.toString())
    }

    fun multiPlaybackSpeedChange(deviceId: String?, channel: String? = null, speed: Float) {
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel, ")
        // speed is printed with Float's default toString, so 1 appears as "speed=1.0".
        sb.append("speed=$speed")
        log(PlayerType.MULTI, FlowStep.PLAYBACK_SPEED_CHANGE, deviceId, sb.toString())
    }

    fun multiTimelineInit(deviceId: String?) {
        log(PlayerType.MULTI, FlowStep.TIMELINE_INIT, deviceId)
    }

    fun multiTimelineLoadStart(deviceId: String?, isSDCard: Boolean) {
        log(PlayerType.MULTI, FlowStep.TIMELINE_LOAD_START, deviceId, "isSDCard=$isSDCard")
    }

    fun multiTimelineLoadComplete(deviceId: String?, isSDCard: Boolean) {
        log(PlayerType.MULTI, FlowStep.TIMELINE_LOAD_COMPLETE, deviceId, "isSDCard=$isSDCard")
    }

    fun multiTimelineLoadError(deviceId: String?, isSDCard: Boolean, errorMsg: String? = null) {
        // The multi timeline helpers take no channel, so their lines match the single-view text
        // apart from the type tag.
        log(PlayerType.MULTI, FlowStep.TIMELINE_LOAD_ERROR, deviceId, "isSDCard=$isSDCard" + if (errorMsg != null) ", error=$errorMsg" else "")
    }

    fun multiPlayerRelease(deviceId: String?, channel: String? = null) {
        // Like singlePlayerRelease, this does not clear the device timer.
        log(PlayerType.MULTI, FlowStep.PLAYER_RELEASE, deviceId, if (channel != null) "channel=$channel" else null)
    }

    // ============================================================================
    // 播放器状态日志
    // ============================================================================

    fun stateChanged(type: PlayerType, deviceId: String?, state: Int, channel: String? = null) {
        // For example, channel "1" and state 9 give "channel=1, state=STATE_PLAYING". An unknown
        // state such as 42 prints "state=UNKNOWN(42)".
        val sb = StringBuilder()
        if (channel != null) sb.append("channel=$channel, ")
        sb.append("state=${getStateName(state)}")
        log(type, FlowStep.STATE_CHANGED, deviceId, sb.toString())
    }

    fun stateBuffering(type: PlayerType, deviceId: String?, channel: String? = null) {
        // These state helpers take the PlayerType from the caller and add only an optional
        // channel, unlike stateChanged, which maps a numeric state.
        log(type, FlowStep.STATE_BUFFERING, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun stateRendering(type: PlayerType, deviceId: String?, channel: String? = null) {
        log(type, FlowStep.STATE_RENDERING, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun statePaused(type: PlayerType, deviceId: String?, channel: String? = null) {
        log(type, FlowStep.STATE_PAUSED, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun stateIdle(type: PlayerType, deviceId: String?, channel: String? = null) {
        log(type, FlowStep.STATE_IDLE, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun networkLost(type: PlayerType, deviceId: String?) {
        // The network helpers log with no extra, so only the device and any elapsed time follow
        // the step.
        log(type, FlowStep.NETWORK_LOST, deviceId)
    }

    fun networkReconnect(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.NETWORK_RECONNECT, deviceId)
    }

    // ============================================================================
    // 设备状态日志
    // ============================================================================

    fun deviceOnline(type: PlayerType, deviceId: String?, deviceType: String? = null) {
        // deviceType is printed as given, and only when it is non-null.
        log(type, FlowStep.DEVICE_ONLINE, deviceId, if (deviceType != null) "deviceType=$deviceType" else null)
    }

    fun deviceOffline(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.DEVICE_OFFLINE, deviceId)
    }

    fun deviceSleep(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.DEVICE_SLEEP, deviceId)
    }

    fun deviceTurnOn(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.DEVICE_TURN_ON, deviceId)
    }

    fun deviceTurnOff(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.DEVICE_TURN_OFF, deviceId)
    }

    // ============================================================================
    // 录制日志
    // ============================================================================

    fun recordStart(type: PlayerType, deviceId: String?, channel: String? = null) {
        // The recording helpers carry an optional channel and never start or stop the device
        // timer.
        log(type, FlowStep.RECORD_START, deviceId, if (channel != null) "channel=$channel" else null)
    }

    fun recordStop(type: PlayerType, deviceId: String?, channel: String? = null) {
        log(type, FlowStep.RECORD_STOP, deviceId, if (channel != null) "channel=$channel" else null)
    }

    // ============================================================================
    // 语音对讲日志
    // ============================================================================

    fun audioTalkStart(type: PlayerType, deviceId: String?) {
        // The audio talk helpers log only the step, with no extra and no change to timing.
        log(type, FlowStep.AUDIO_TALK_START, deviceId)
    }

    fun audioTalkStop(type: PlayerType, deviceId: String?) {
        log(type, FlowStep.AUDIO_TALK_STOP, deviceId)
    }

    // ============================================================================
    // 枚举定义
    // ============================================================================

    enum class PlayerType(val tag: String) {
        /**
         * tag becomes the first bracketed field of every line.
         */
        SINGLE("SINGLE"),
        MULTI("MULTI")
    }

    /**
     * desc becomes the second bracketed field, so editing a desc changes the exact text that
     * appears in every matching log line.
     */
    enum class FlowStep(val desc: String) {
        // Activity lifecycle
        ACTIVITY_CREATE("Activity onCreate"),
        ACTIVITY_RESUME("Activity onResume"),
        ACTIVITY_PAUSE("Activity onPause"),
        ACTIVITY_DESTROY("Activity onDestroy"),

        // Fragment lifecycle
        FRAGMENT_CREATE("Fragment onCreate"),
        FRAGMENT_CREATE_VIEW("Fragment onCreateView"),
        FRAGMENT_CREATE_VIEW_END("Fragment onCreateView end"),
        FRAGMENT_RESUME("Fragment onResume"),
        FRAGMENT_PAUSE("Fragment onPause"),
        FRAGMENT_DESTROY("Fragment onDestroy"),

        // View initialization
        VIEW_INFLATE("View inflate"),
        VIEW_INIT_TIMELINE("View initTimeline"),
        VIEW_INIT_TABS("View initTabs"),
        VIEW_INIT_VIEWS("View initViews"),
        VIEW_BIND_EVENTS("View bindEvents"),
        VIEW_INIT_CONTROLLER("View initController"),

        // Player initialization
        PLAYER_INIT("Player init"),
        PLAYER_INIT_START("Player init start"),
        PLAYER_INIT_END("Player init end"),
        PLAYER_PREPARE("Player prepare"),
        PLAYER_START("Player start"),
        PLAYER_RELEASE("Player release"),

        // Wakeup
        WAKEUP_START("Wakeup start"),
        WAKEUP_COMPLETE("Wakeup complete"),
        WAKEUP_TIMEOUT("Wakeup timeout"),
        WAKEUP_FAILED("Wakeup failed"),

        // Live
        LIVE_START("Live start"),
        LIVE_PLAYING("Live playing"),
        LIVE_STOP("Live stop"),
        LIVE_ERROR("Live error"),
        LIVE_RETRY("Live retry"),

        // Playback
        PLAYBACK_START("Playback start"),
        PLAYBACK_PLAYING("Playback playing"),
        PLAYBACK_STOP("Playback stop"),
        PLAYBACK_ERROR("Playback error"),
        PLAYBACK_SEEK("Playback seek"),
        PLAYBACK_SPEED_CHANGE("Playback speed change"),

        // Timeline
        TIMELINE_INIT("Timeline init"),
        TIMELINE_LOAD_START("Timeline load start"),
        TIMELINE_LOAD_COMPLETE("Timeline load complete"),
        TIMELINE_LOAD_ERROR("Timeline load error"),

        // Player state changes
        STATE_CHANGED("State changed"),
        STATE_BUFFERING("State buffering end"),
        STATE_RENDERING("State rendering"),
        STATE_PAUSED("State paused"),
        STATE_IDLE("State idle"),

        // Network
        NETWORK_LOST("Network lost"),
        NETWORK_RECONNECT("Network reconnect"),

        // Device status
        DEVICE_ONLINE("Device online"),
        DEVICE_OFFLINE("Device offline"),
        DEVICE_SLEEP("Device sleep"),
        DEVICE_TURN_ON("Device turn on"),
        DEVICE_TURN_OFF("Device turn off"),

        // Recording
        RECORD_START("Record start"),
        RECORD_STOP("Record stop"),

        // Audio talk
        AUDIO_TALK_START("Audio talk start"),
        AUDIO_TALK_STOP("Audio talk stop")
    }
}
