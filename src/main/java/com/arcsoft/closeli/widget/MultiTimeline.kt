package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import java.util.TimeZone

/**
 * The NVR page's timeline: one row of recorded sections for each channel of the page shown, a
 * ruler of an hour across, and the play position in the middle. At the right edge (now) it is
 * live; dragging it back picks a time, and on release each channel hears its record there.
 */
class MultiTimeline @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface TimelineDelegate {
        fun onRecordSelected(record: ArchiveRecord?, leftTime: Long, channelNo: Int)
        fun onReset()
        fun onDateChanged(time: Long, isBorder: Boolean)
        fun onScrollToEnd(isEnd: Boolean)

        /** [NewTimeline.SCROLL_STATE_START], [NewTimeline.SCROLL_STATE_SCROLLING] or [NewTimeline.SCROLL_STATE_END]. */
        fun onScrollStateChanged(state: Int)
    }

    private val millisPerScreen = DateUtils.HOUR_IN_MILLIS
    private val recordPaint = Paint().apply { color = Color.rgb(0x3D, 0x8B, 0xFF) }
    private val cursorPaint = Paint().apply { color = Color.RED; strokeWidth = 3f }
    private var delegate: TimelineDelegate? = null
    private var channels = IntArray(0)
    private var scaleDays = NewTimeline.DAY_MAX_COUNT
    private var timeZone: TimeZone = TimeZone.getDefault()
    private var is24Hour = true
    private var sdCard = false
    private var liveMode = true
    private var scrolling = false
    private var centerTime = System.currentTimeMillis()
    private var lastX = 0f

    fun initScaleDays(days: Int) { scaleDays = days }
    fun setTimeZone(zone: TimeZone) { timeZone = zone }
    fun setIs24Hour(is24: Boolean) { is24Hour = is24 }
    fun setDelegate(delegate: TimelineDelegate?) { this.delegate = delegate }
    fun setSDCard(sdCard: Boolean) { this.sdCard = sdCard }
    fun isbLiveMode() = liveMode
    fun isScrolling() = scrolling
    fun stopScrolling() { scrolling = false }
    fun getCenterTime() = if (liveMode) System.currentTimeMillis() else centerTime

    /** The channels of the page shown, one row each (0 in an unused slot of a short page). */
    fun setCurrentChannels(channels: IntArray) {
        this.channels = channels
        invalidate()
    }

    /** Newer sections came: while live, the ruler follows now. */
    fun appendRightArea() {
        if (liveMode) centerTime = System.currentTimeMillis()
        invalidate()
    }

    fun gotoRightEdge() {
        liveMode = true
        centerTime = System.currentTimeMillis()
        invalidate()
    }

    /** Moves to [time] (a day picked); with [notify] the channels hear their records there. */
    fun scrollToDay(time: Long, notify: Boolean) {
        centerTime = time.coerceIn(System.currentTimeMillis() - scaleDays * DateUtils.DAY_IN_MILLIS, System.currentTimeMillis())
        liveMode = false
        invalidate()
        if (notify) selectTime()
    }

    private fun records(channelNo: Int): List<ArchiveRecord> =
        TimelineDataManager.getTimelineData(channelNo)?.getSectionList(sdCard).orEmpty()

    private fun selectTime() {
        delegate?.onDateChanged(centerTime, false)
        channels.forEach { channelNo ->
            delegate?.onRecordSelected(records(channelNo).firstOrNull { centerTime >= it.startsAt() && centerTime < it.endsAt() }, centerTime, channelNo)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (channels.isEmpty()) return
        val msPerPx = millisPerScreen.toFloat() / width.coerceAtLeast(1)
        val left = getCenterTime() - (width / 2f * msPerPx).toLong()
        val rowHeight = height.toFloat() / channels.size
        channels.forEachIndexed { row, channelNo ->
            records(channelNo).forEach {
                canvas.drawRect((it.startsAt() - left) / msPerPx, row * rowHeight + 2, (it.endsAt() - left) / msPerPx, (row + 1) * rowHeight - 2, recordPaint)
            }
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val msPerPx = millisPerScreen.toFloat() / width.coerceAtLeast(1)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                centerTime = getCenterTime()
                scrolling = true
                delegate?.onScrollStateChanged(NewTimeline.SCROLL_STATE_START)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging right goes back in time, no further than the scale's days; never past now.
                val now = System.currentTimeMillis()
                centerTime = (centerTime - ((event.x - lastX) * msPerPx).toLong()).coerceIn(now - scaleDays * DateUtils.DAY_IN_MILLIS, now)
                liveMode = false
                lastX = event.x
                invalidate()
                delegate?.onScrollStateChanged(NewTimeline.SCROLL_STATE_SCROLLING)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scrolling = false
                delegate?.onScrollStateChanged(NewTimeline.SCROLL_STATE_END)
                val atEnd = centerTime >= System.currentTimeMillis() - DateUtils.SECOND_IN_MILLIS * 10
                if (atEnd) {
                    gotoRightEdge()
                    delegate?.onScrollToEnd(true)
                } else {
                    delegate?.onScrollToEnd(false)
                    selectTime()
                }
            }
        }
        return true
    }
}
