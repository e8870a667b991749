package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import java.util.Calendar
import java.util.TimeZone

/**
 * The playback timeline under the live view: a ruler of time with the recorded pieces drawn on it
 * and the play position in the middle; dragging it scrolls the time, and the delegate hears of the
 * time, the record under it and the scroll state.
 */
class NewTimeline @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class InitScale(val millisPerScreen: Long) { TenMinutes(10 * 60_000L), Hour(60 * 60_000L) }

    /** A clip chosen on the timeline: its start (ms) and length (s). */
    class ClipDragInfo(@JvmField val startTime: Long, @JvmField var during: Long)

    interface TimelineDelegate {
        fun doForwardRequestTrigger() {}
        fun onDateChanged(datetime: Long, isTimeWithinPartialSection: Boolean)
        fun onRecordSelected(timeline: NewTimeline, record: ArchiveRecord?, curTime: Long)
        fun onRefPosChanged(lastRecord: Boolean)
        fun onReset()
        fun onScaleCompleted()
        fun onScrollStateChanged(status: Int)
        fun onScrollToEnd(isScrollEnd: Boolean)
        fun onSelectedTimeChanged(info: ClipDragInfo)
        fun onTouchState(event: MotionEvent?)
    }

    companion object {
        const val DAY_MAX_COUNT = 7
        const val SCROLL_STATE_SCROLLING = 1
        const val SCROLL_STATE_START = 2
        const val SCROLL_STATE_END = 3
    }

    /** The sections the timeline data holds for the source shown (SD card or cloud), newest first. */
    private val records: List<ArchiveRecord>
        get() = TimelineDataManager.getTimelineData()?.getSectionList(sdCard).orEmpty()
    /** The event parts the filter's types let through, over the sections. */
    private val events: List<ArchiveRecord>
        get() = TimelineDataManager.getTimelineData()?.getEventList(sdCard).orEmpty()
            .filter { TimelineDataManager.shownTypes(it, filterTypes).isNotEmpty() }
    private val recordPaint = Paint().apply { color = Color.rgb(0x3D, 0x8B, 0xFF) }
    private val eventPaint = Paint().apply { color = Color.rgb(0xFF, 0x95, 0x00) }
    private val cursorPaint = Paint().apply { color = Color.RED; strokeWidth = 3f }
    private var delegate: TimelineDelegate? = null
    private var scale = InitScale.Hour
    private var scaleDays = DAY_MAX_COUNT
    private var timeZone: TimeZone = TimeZone.getDefault()
    private var is24Hour = true
    private var sdCard = false
    private var liveMode = true
    private var playTime = System.currentTimeMillis()
    /** A time of the last day whose recordings the delegate was asked to load. */
    private var dayAskedFor = playTime
    private var lastX = 0f
    private var scrolling = false
    private var managerMode = false
    private var selectedStart = 0L
    private var selectedEnd = 0L
    private var filterTypes: List<EventType>? = null
    private val selectedPaint = Paint().apply { color = Color.argb(0x66, 0xFF, 0x95, 0x00) }

    /** A drag moves the ruler now. */
    val isScrolling: Boolean
        get() = scrolling

    /** The clip frame is shown: a range of time is chosen on the ruler. */
    val isManagerMode: Boolean
        get() = managerMode

    /** The event types the timeline shows, null for all. */
    val filterEventTypes: List<EventType>?
        get() = filterTypes

    /** The event types looked for under the play position: those the filter lets through. */
    val availableEventTypes: List<EventType>?
        get() = filterTypes

    fun setFilterEventTypes(types: List<EventType>?) {
        filterTypes = types
        invalidate()
    }

    /** Ends a drag where it is. */
    fun stopScrolling() {
        if (!scrolling) return
        scrolling = false
        delegate?.onScrollStateChanged(SCROLL_STATE_END)
    }

    /** Shows or hides the clip frame; it opens one minute long from the play position. */
    fun setManagerMode(on: Boolean) {
        managerMode = on
        invalidate()
    }

    fun setSelectedStartTime(time: Long) {
        selectedStart = time
        selectedEnd = minOf(System.currentTimeMillis(), time + 60_000L).coerceAtLeast(time)
        notifySelected()
    }

    fun setSelectedEndTime(time: Long) {
        selectedEnd = time
        notifySelected()
    }

    /** The clip's start chosen in the dialog: the frame moves there and keeps its length. */
    fun updateSelectedTimeByChoose(start: Long) {
        val length = selectedEnd - selectedStart
        selectedStart = start
        selectedEnd = start + length
        scrollTo(start)
        notifySelected()
    }

    private fun notifySelected() {
        invalidate()
        delegate?.onSelectedTimeChanged(ClipDragInfo(selectedStart, (selectedEnd - selectedStart) / 1000))
    }

    /** Moves the ruler to [time] of the chosen day; the day's recordings are asked for. */
    fun scrollToDay(time: Long, isAnim: Boolean) {
        scrollTo(time)
        dayAskedFor = time
        delegate?.onDateChanged(time, findRecordByTime(time) != null)
        delegate?.onRecordSelected(this, findRecordByTime(time), time)
    }

    fun initScaleType(type: InitScale) { scale = type }
    fun initScaleDays(days: Int) { scaleDays = days }
    fun setTimeZone(zone: TimeZone) { timeZone = zone }
    fun setIs24Hour(is24: Boolean) { is24Hour = is24 }
    fun setDelegate(delegate: TimelineDelegate?) { this.delegate = delegate }
    fun setSDCard(sdCard: Boolean) { this.sdCard = sdCard }
    fun isSDCard() = sdCard

    fun setLiveMode(live: Boolean) { liveMode = live }
    fun isbLiveMode() = liveMode

    fun getCurrentPlayTime() = playTime
    val centerTime: Long
        get() = playTime

    fun updSliderTimestamp(time: Long) {
        playTime = time
        invalidate()
    }

    /** Moves the ruler back to now. */
    fun gotoNowPlaying() = scrollTo(System.currentTimeMillis())

    fun scrollTo(time: Long) {
        playTime = time
        invalidate()
    }

    fun findRecordByTime(time: Long): ArchiveRecord? = records.firstOrNull { time >= it.startsAt() && time < it.endsAt() }

    /** The first record that begins within [start, end). */
    fun getSelectRecord(start: Long, end: Long): ArchiveRecord? = records.firstOrNull { it.startsAt() in start until end }

    fun scrollToRightNearestSection(time: Long, channelNo: Int) {
        records.filter { it.startsAt() >= time }.minByOrNull { it.startsAt() }?.let { scrollTo(it.startsAt()) }
    }

    private fun dayOf(time: Long) = Calendar.getInstance(timeZone).apply { timeInMillis = time }.let { it.get(Calendar.YEAR) * 400 + it.get(Calendar.DAY_OF_YEAR) }

    override fun onDraw(canvas: Canvas) {
        val msPerPx = scale.millisPerScreen.toFloat() / width.coerceAtLeast(1)
        val left = playTime - (width / 2f * msPerPx).toLong()
        records.forEach {
            canvas.drawRect((it.startsAt() - left) / msPerPx, 0f, (it.endsAt() - left) / msPerPx, height.toFloat(), recordPaint)
        }
        // an event part is at least a pixel wide
        events.forEach {
            canvas.drawRect((it.startsAt() - left) / msPerPx, 0f, maxOf((it.endsAt() - left) / msPerPx, (it.startsAt() - left) / msPerPx + 1), height.toFloat(), eventPaint)
        }
        if (managerMode) {
            canvas.drawRect((selectedStart - left) / msPerPx, 0f, (selectedEnd - left) / msPerPx, height.toFloat(), selectedPaint)
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        delegate?.onTouchState(event)
        val msPerPx = scale.millisPerScreen.toFloat() / width.coerceAtLeast(1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                scrolling = true
                delegate?.onScrollStateChanged(SCROLL_STATE_START)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging right goes back in time; the ruler never passes now.
                playTime = minOf(System.currentTimeMillis(), playTime - ((event.x - lastX) * msPerPx).toLong())
                lastX = event.x
                invalidate()
                delegate?.onScrollStateChanged(SCROLL_STATE_SCROLLING)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap or drag leaves live for the time under the cursor; a new day's recordings are asked for.
                scrolling = false
                liveMode = false
                delegate?.onScrollStateChanged(SCROLL_STATE_END)
                if (dayOf(playTime) != dayOf(dayAskedFor)) {
                    dayAskedFor = playTime
                    delegate?.onDateChanged(playTime, findRecordByTime(playTime) != null)
                }
                delegate?.onRecordSelected(this, findRecordByTime(playTime), playTime)
            }
        }
        return true
    }
}
