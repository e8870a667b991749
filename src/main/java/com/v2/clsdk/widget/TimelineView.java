/*
 * Draws a scrollable, zoomable timeline that covers the last DAY_MAX_COUNT days up to the end of
 * the current day, showing recorded sections, coloured events, a time scale and a player-time
 * marker. Every conversion between time and x uses one strip, mFrameX and mFrameW, laid over the
 * range from dayStart to dayEnd, and that range is always derived from getCurrentTimestamp.
 * Touches go to a GestureDetector and then to a ScaleGestureDetector, whose listeners move or
 * resize the strip through the private action handler. Flings run through a Scroller that
 * computeScroll turns into small moves. Selections turn the view centre back into a time and
 * report it to an OnScrollListener.
 */
package com.v2.clsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.model.EventInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.arcsoft.closeli.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

public final class TimelineView extends View {

	private static final String VIEW_LOG_TAG = "Timeline";

	private static final long MILLIS_PER_SECOND = 1000L;

	private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

	private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

	private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	/**
	 * Extra day past the last one in drawScaleDays; since that loop also starts at -1, one day
	 * beyond each end of the range can get a scale.
	 */
	private static final int DAY_MARGIN = 1;

	/**
	 * Matched against the MotionEvent action codes of one gesture written as digits: down (0),
	 * then up to 100 moves (2), then up (1). A match marks the gesture as a tap, not a drag.
	 */
	private static final String mImaginaryMovePattern = "^02{0,100}1$";

	private static final int SEND_SELECT = 1;

	/**
	 * Delay in ms before a tap's selection runs through mHandler; onFling removes a pending one.
	 */
	private static final int SEND_SELECT_DELAY = 20;

	private static final int SEND_ENABLE_SCROLL = 2;

	/**
	 * computeScroll re-posts SEND_ENABLE_SCROLL with this delay on every fling frame, so the
	 * scrolling flag is cleared 5 s after the last frame even if the fling's end branch never
	 * runs.
	 */
	private static final int SEND_ENABLE_SCROLLDELAY = 5 * 1000;

	/**
	 * Duration in ms passed to Scroller.startScroll for every fling.
	 */
	private static final int AUTO_SCROLL_TIME = 3000;

	private static final int MAX_IMG_MOVE = 100;

	/**
	 * Font-scaled density from DisplayMetrics; multiplies every dp-like size: tick heights,
	 * insets, marker, text.
	 */
	private float mDensScaleFactor;

	private Paint mPaintBkg;

	private Paint mPaintScratch;

	private Paint mPaintSlider;

	private Paint mPaintCenterSlider;

	private Paint mPaintSection;

	/**
	 * Fill paint per event type. Types with no entry are logged and not drawn; setEventColor can
	 * add entries after init.
	 */
	private ConcurrentMap<EventInfo.EventType, Paint> mEventPaintMap = new ConcurrentHashMap<EventInfo.EventType, Paint>();

	private List<SectionInfo> mSectionList = new ArrayList<SectionInfo>();

	private List<EventInfo> mEventList = new ArrayList<EventInfo>();

	/**
	 * Left x of the whole strip in view pixels, usually negative. The strip is mFrameW wide, and a
	 * time t maps to mFrameX + mFrameW * (t - dayStart) / (dayEnd - dayStart), less the OFFSET
	 * insets.
	 */
	private float mFrameX;

	private float mFrameW;

	/**
	 * Number of days on the strip, today included; setDays sets it to days + 1.
	 */
	private int DAY_MAX_COUNT = 60;

	/**
	 * How many days on each side of mFocusDayIndex get a scale drawn; reComputeCache shrinks it as
	 * the zoom grows.
	 */
	private int DAY_CACHE = 2;

	/**
	 * Base date for getCurrentTimestamp; follows the camera time in live mode and carries
	 * mTimeZone.
	 */
	private GregorianCalendar mLimDate;

	/**
	 * Day offset added to mLimDate in getCurrentTimestamp; init sets it to 0.
	 */
	private int mDayIndex;

	private ScaleType mScaleType = ScaleType.Hour;

	private short mDisplayFlags = 0;

	private TimeZone mTimeZone = TimeZone.getDefault();

	/**
	 * Inset in unscaled units, multiplied by mDensScaleFactor and trimmed from both ends of the
	 * strip before time is mapped to x.
	 */
	private float OFFSET = 0;

	/**
	 * Height in unscaled units of the bottom band that holds the scale; records and sliders stop
	 * at mViewH minus this value times density.
	 */
	private float SCALE_BOTTOM = 20;

	private float VELOCITY_DEFAULT = 1000.0f;

	/**
	 * onFling ignores flings slower than this, in px/s.
	 */
	private float VELOCITY_THRESHOLD = 200.0f;

	private int mAlfpha = 255;

	/**
	 * Divisor for the remaining fling distance in computeScroll; init multiplies it by the scaled
	 * density.
	 */
	private int AUTO_SCROLL_STEP = 6;

	private int MIN_FLING_VELOCITY = 75;

	private int MAX_FLING_VELOCITY = 6000;

	private int mViewW;

	private int mViewH;

	private Scroller mScroller;

	private ScaleGestureDetector mScaleDetector;

	private GestureDetector mSwipeDetector;

	/**
	 * Day slot, 0 being the oldest, around which drawScaleDays draws scales; computerFocusDayIndex
	 * sets it from the selected time.
	 */
	private long mFocusDayIndex = DAY_MAX_COUNT - 1;

	/**
	 * Cached x of the player marker while no scroll runs; scrollTo moves a given time onto this x.
	 */
	private float mRefPos;

	/**
	 * Latest camera time seen in live mode; the scroll boundaries use the later of this value and
	 * the wall clock.
	 */
	private long mCameraTime;

	/**
	 * Player position shown by the marker; setPlayerCurrentTime sets it.
	 */
	private long mSliderTime;

	private SwipeListener mSwipeGestureListener;

	private ScaleListener mScaleGestureListener;

	/**
	 * Centre time captured at touch-down; onSelection sends COMPLETE only if the new selection
	 * differs from it by more than 500 ms.
	 */
	private long mPositionWhenOnTouchDown = 0;

	private boolean bDebug = false;

	private boolean mIsClosed = false;

	private boolean mIsEnabled = true;

	private boolean mIsExpired = false;

	private boolean bLiveMode = true;

	private boolean bPrepared = false;

	private boolean b24Hour = true;

	/**
	 * Action codes of the current gesture as digits, or null once the gesture can no longer count
	 * as a tap.
	 */
	private StringBuilder mImaginaryMoveSequence;

	private OnScrollListener mOnScrollListener;

	private TimelineActionHandler mActionHandler;

	/**
	 * Zoom limits in view widths per day: 1 fits a whole day in the view, 240 leaves 6 minutes
	 * across it.
	 */
	private double SCALE_RANGE_MAX = 240;

	private double SCALE_RANGE_MIN = 1;

	/**
	 * Zoom in view widths per day; reset and zooming keep mFrameW equal to mScaleFactor *
	 * DAY_MAX_COUNT * mViewW. Field initializers run in textual order, so mScaleType is already
	 * Hour here and the start value is 24.
	 */
	private double mScaleFactor = 1.0 * (mScaleType == ScaleType.Day ? 1 : 24);

	public enum ScaleType {
		Day, Hour
	}

	/**
	 * Receives gesture phases and the time under the view centre. START comes from onDown, END
	 * every time setScrolling(false) runs, and COMPLETE from onSelection.
	 */
	public interface OnScrollListener {
		public static final int SCROLL_STATE_START = 1;

		public static final int SCROLL_STATE_END = 2;

		public static final int SCROLL_STATE_COMPLETE = 3;

		public abstract void onScrollStateChanged(TimelineView timelineview,
				int i);

		public abstract void onScroll(TimelineView timelineview, long time);
	}

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * view. Messages that arrive after close() are dropped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (mIsClosed)
				return;
			switch (msg.what) {
			case SEND_SELECT:
				mActionHandler.onSelection(mViewW / 2, true);
				break;

			case SEND_ENABLE_SCROLL:
				mSwipeGestureListener.setScrolling(false);
				break;
			}
		}
	};

	/**
	 * Moves and resizes the strip; init implements it once. Both onScaling overloads keep the
	 * strip point under posX fixed and end with adjustFramePosition and invalidate.
	 */
	private interface TimelineActionHandler {
		public abstract void onScaling(float posX, float span);

		public abstract void onSwiping(float offsetX);

		public abstract void onSelection(float pos, boolean paramBoolean);

		public abstract void adjustFramePosition();

		public abstract void onInteractionFinished();

		public abstract void onScaling(float posX, double scale);
	}

	/**
	 * Tick layout for one zoom band: ticks per hour, which ticks are long, medium, short or
	 * labelled, and how many minutes the label clock advances per label.
	 */
	private class ScaleParams {
		public int longTickInterval;
		public int mediumTickInterval;
		public int smallTickInterval;
		public int minutesPerStep;
		public int scratchCount = 1;
		public int labelInterval;

		private ScaleParams() {
		}

	}

	/**
	 * Turns drags and flings into strip moves. The scrolling flag gates drags and is read by
	 * drawSlider and scrollTo; clearing it through setScrolling sends END.
	 */
	private class SwipeListener implements GestureDetector.OnGestureListener {
		private boolean scrolling;
		private float lastX;

		public boolean isScrolling2() {
			return scrolling;
		}

		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
			if (mOnScrollListener != null && scrolling == false) {
				mOnScrollListener.onScrollStateChanged(TimelineView.this,
						OnScrollListener.SCROLL_STATE_END);
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Logger.debug(VIEW_LOG_TAG, "timeline onDown....");
			// Keeps its own last x so that onSwiping gets the signed move since the previous
			// event, positive when the finger moves right.
			lastX = e.getX();
			scrolling = true;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(TimelineView.this,
						OnScrollListener.SCROLL_STATE_START);
			}
			updateDate(mViewW / 2);
			// Returning false makes the detector report the down as unconsumed, so onTouchEvent
			// also passes it to the scale detector.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (Math.abs(velocityX) > VELOCITY_THRESHOLD) {
				// Cancels a tap selection queued by onTouchEvent, so the fling sets the final
				// position.
				mHandler.removeMessages(SEND_SELECT);
				// Distance grows linearly with speed. Example: mViewW 1080, velocityX 3000,
				// MIN_FLING_VELOCITY 150 and VELOCITY_DEFAULT 4000 give 1080 * 2850 / 4000 = 769
				// px. A negative velocity gives a negative distance.
				int d = (int) (mViewW * (velocityX - MIN_FLING_VELOCITY) / VELOCITY_DEFAULT);
				Logger.debug(VIEW_LOG_TAG,
						"timeline onFling.... velocityX : " + velocityX
								+ " delta : " + d + " MIN_FLING_VELOCITY : "
								+ MIN_FLING_VELOCITY + " MAX_FLING_VELOCITY : "
								+ MAX_FLING_VELOCITY + " mDensScaleFactor : "
								+ mDensScaleFactor);

				mScroller.startScroll(getScrollX(), 0, d, 0, AUTO_SCROLL_TIME);
			}
			// Returning true makes the detector consume the event, so the scale detector does not
			// see it.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Logger.debug(VIEW_LOG_TAG, "timeline onScroll....");
			// A pinch start, a tap-up or the delayed handler message clears this flag, and drags
			// are then ignored until the next down.
			if (scrolling) {
				float offsetX = e2.getX() - lastX;
				lastX = e2.getX();
				mActionHandler.onSwiping(offsetX);
			}
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Logger.debug(VIEW_LOG_TAG, "timeline onShowPress....");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.debug(VIEW_LOG_TAG, "timeline onSingleTapUp....");
			// Ends the drag state directly, so no END notification is sent for a tap.
			scrolling = false;
			return false;
		}
	}

	/**
	 * Passes pinch span changes to onScaling, always zooming around the view centre rather than
	 * the pinch focus.
	 */
	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

		private boolean scaling;

		private float lastSpan;

		public boolean isScaling() {
			return scaling;
		}

		public void setScaling(boolean scaling) {
			this.scaling = scaling;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float span = detector.getCurrentSpan();
			// Change since the previous callback, so onScaling gets incremental steps; positive
			// when the fingers spread.
			float distance = span - lastSpan;
			lastSpan = span;
			float posX = mViewW / 2.0f;
			mActionHandler.onScaling(posX, distance);
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Logger.debug(VIEW_LOG_TAG, "Timeline scale begin!!!!!!!!!!!");
			lastSpan = detector.getCurrentSpan();

			// Stops drag handling, so a two-finger gesture zooms without also panning.
			mSwipeGestureListener.setScrolling(false);

			scaling = true;

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Logger.debug(VIEW_LOG_TAG, "Timeline scale end!!!!!!!!!!!");
			mSwipeGestureListener.setScrolling(false);
			scaling = false;
		}

	}

	public TimelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimelineView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Picks a tick layout from d, the zoom as a percentage of the scale range (0 at scale 1, 100
	 * at 240). In every band minutesPerStep equals labelInterval * 60 / scratchCount, for example
	 * 10 * 60 / 60 = 10, so advancing the clock once per label keeps each label on its tick. The
	 * Hour start scale 24 gives d = 23 / 239 * 100 ≈ 9.6: one tick per minute and a label every
	 * 10.
	 */
	private ScaleParams calcScaleParams(double d) {
		if (bDebug)
			Logger.debug(VIEW_LOG_TAG, "drawDayScale d : " + d + " mScaleFactor :"
					+ mScaleFactor);
		ScaleParams s = new ScaleParams();
		if (d >= 0 && d < 0.5) {
			s.scratchCount = 1;
			s.longTickInterval = 2;
			s.mediumTickInterval = 0;
			// -1 is never reached, because a zero medium interval already marks every tick that is
			// not long as medium.
			s.smallTickInterval = -1;
			s.minutesPerStep = 240;
			s.labelInterval = 4;
		} else if (d >= 0.5 && d < 1.5) {
			s.scratchCount = 2;
			s.longTickInterval = 4;
			s.mediumTickInterval = 2;
			s.smallTickInterval = 0;
			s.minutesPerStep = 120;
			s.labelInterval = 4;
		} else if (d >= 1.5 && d < 4) {
			s.scratchCount = 6;
			s.longTickInterval = 6;
			s.mediumTickInterval = 3;
			s.smallTickInterval = 0;
			s.minutesPerStep = 60;
			s.labelInterval = 6;
		} else if (d >= 4 && d < 8) {
			s.scratchCount = 12;
			s.longTickInterval = 6;
			s.mediumTickInterval = 3;
			s.smallTickInterval = 0;
			s.minutesPerStep = 30;
			s.labelInterval = 6;
		} else if (d >= 8 && d < 30) {
			s.scratchCount = 60;
			s.longTickInterval = 10;
			s.mediumTickInterval = 5;
			s.smallTickInterval = 0;
			s.minutesPerStep = 10;
			s.labelInterval = 10;
		} else if (d >= 30 && d < 75) {
			s.scratchCount = 120;
			s.longTickInterval = 10;
			s.mediumTickInterval = 2;
			s.smallTickInterval = 0;
			s.minutesPerStep = 5;
			s.labelInterval = 10;
		} else {
			s.scratchCount = 360;
			s.longTickInterval = 6;
			s.mediumTickInterval = 3;
			s.smallTickInterval = 0;
			s.minutesPerStep = 1;
			s.labelInterval = 6;
		}
		return s;
	}

	/**
	 * Maps a time to a day slot by its share of the range, using long integer division. Example
	 * with 60 days: the start of the last day lies 59 days in, so 60 * 59 days / about 60 days
	 * gives 59. Times outside the range are not clamped and give a slot below 0 or at least
	 * DAY_MAX_COUNT.
	 */
	private void computerFocusDayIndex(long selectTime) {
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		mFocusDayIndex = DAY_MAX_COUNT * (selectTime - dayStart)
				/ (dayEnd - dayStart);
		Logger.trace(VIEW_LOG_TAG, "computerFocusDayIndex : " + mFocusDayIndex);
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawPaint(mPaintBkg);
	}

	private void drawDayScale(float left, float right,
			double hourWidth, ScaleParams scaleParams, Canvas canvas) {
		// Tick heights: sl long, sm medium, sh short, each halved when drawn. st is the gap
		// between the label baseline and the bottom.
		int sh = (int) (6 * mDensScaleFactor);
		float s = (int) (SCALE_BOTTOM * mDensScaleFactor);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeZone(mTimeZone);
		calendar.setTimeInMillis(mCameraTime);
		// The label clock starts at midnight of the camera day in mTimeZone, so every day's scale
		// is labelled from 00:00.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		int sl = (int) (12 * mDensScaleFactor);
		int sm = (int) (9 * mDensScaleFactor);
		int st = (int) (2 * mDensScaleFactor);

		canvas.drawLine((float) (left - 0.5d * mScaleFactor),
				mViewH - s, (float) (0.5d * mScaleFactor + right), mViewH
						- s, mPaintScratch);
		// One hour spans hourWidth px, so ticks are scratchCount per hour.
		double x = hourWidth / scaleParams.scratchCount;
		int offset = 0;
		if (bDebug) {
			Logger.debug(VIEW_LOG_TAG, "drawDayScale left : " + left
					+ " right : " + right + " step : " + hourWidth
					+ " scaleStep : " + x);
			Logger.debug(VIEW_LOG_TAG, "drawDayScale scaledrawingparams sl : "
					+ scaleParams.longTickInterval + " sM : "
					+ scaleParams.mediumTickInterval + " sT : "
					+ scaleParams.labelInterval + " nScratch : "
					+ scaleParams.scratchCount);
		}
		// The 0.001 in b keeps a tick that falls exactly on the right edge despite rounding in the
		// repeated a += x.
		double a = left + OFFSET * mDensScaleFactor;
		double b = right - OFFSET * mDensScaleFactor + 0.001;
		for (int i = 0; a <= b; i++, a+=x) {
			// Ticks off screen are skipped but still counted, so i and the label clock stay in
			// step.
			if (a >= 0 && a <= mViewW){
				// The zero checks come first, so a zero interval never reaches the modulo. With
				// the bands from calcScaleParams one branch always matches.
				if (i == 0 || i % scaleParams.longTickInterval == 0) {
					offset = sl;
				} else if ((scaleParams.mediumTickInterval == 0)
						|| (i % scaleParams.mediumTickInterval == 0)) {
					offset = sm;
				} else if ((scaleParams.smallTickInterval == 0)
						|| (i % scaleParams.smallTickInterval == 0)) {
					offset = sh;
				}
				canvas.drawLine((float) (a), mViewH - s, (float) (a),
						mViewH - s + offset / 2, mPaintScratch);
				if (i % scaleParams.labelInterval == 0){
					String str = DateTimeHelper.formatTimeShort().format(
							calendar.getTime());
					// The label whose next tick would pass the day's right edge ends the day, and
					// in 24-hour mode it reads 00:00.
					if (((x + a) > (right - OFFSET * mDensScaleFactor))
							&& b24Hour) {
						str = "00:00";
					}
					// Turns the hour field into a 12-hour clock: 0 becomes 12 AM, 12 stays and
					// gets PM, 13 to 23 lose 12 and get PM, 24 becomes 12 AM, other hours get AM.
					// Example: 15:30 becomes 3:30 PM. A parse failure falls back to the
					// formatter's text.
					if (!b24Hour)
						try {
							String[] locals = str.split(":");
							int k = Integer.valueOf(locals[0]).intValue();
							if (k < 1) {
								k += 12;
								str = k + ":" + locals[1] + " AM";
							} else if ((k >= 13) && (k < 24)) {
								k -= 12;
								str = k + ":" + locals[1] + " PM";
							} else if (k == 12) {
								str = k + ":" + locals[1] + " PM";
							} else if (k == 24) {
								k -= 12;
								str = k + ":" + locals[1] + " AM";
							} else {
								str = k + ":" + locals[1] + " AM";
							}
						} catch (Exception e) {
							str = DateTimeHelper.formatTimeShort().format(
									calendar.getTime());
						}
					canvas.drawText(
							str,
							(float) a - mPaintScratch.measureText(str) / 2,
							mViewH - st, mPaintScratch);
				}
			}

			// Advances the clock after the label is drawn, so the label at tick i + labelInterval
			// reads minutesPerStep later.
			if (i % scaleParams.labelInterval == 0) {
				calendar.add(Calendar.MINUTE,
						scaleParams.minutesPerStep);
			}
		}
	}

	/**
	 * Draws each event as a bar from the top down to the scale band. Events that end before the
	 * cut-off are skipped, and earlier starts are clamped to it. Only bars that start or end
	 * inside the view, or span it, are drawn. Deleted and Updating use the background paint, so
	 * they cover sections drawn before them.
	 */
	private void drawEventInfo(Canvas canvas, List<EventInfo> infoList,
			double left, long leftTime, float s, double pixelsPerMs) {
		for (EventInfo info : infoList) {
			if (info != null && info.getEndTime() >= getCutOffTime()) {
				Paint paint = mEventPaintMap.get(info.getEventType());
				if (paint != null) {
					long start = info.getStartTime();
					if (start < getCutOffTime()) {
						start = getCutOffTime();
					}
					double startX = (start - leftTime) * pixelsPerMs
							+ left;
					double endX = (info.getEndTime() - leftTime)
							* pixelsPerMs + left;
					if (((startX >= 0) && (startX < mViewW))
							|| ((endX > 0) && (endX <= mViewW))
							|| ((startX <= 0) && (endX >= mViewW))) {
						// The left edge is rounded and the width truncated, so a bar narrower than
						// one pixel gets zero width.
						int m = (int) (0.5 + startX);
						int n = (int) (endX - startX);
						float eventRight = m + n;
						canvas.drawRect((float) m, 0, eventRight, mViewH - s, paint);
					}
				} else
					Logger.debug(
							VIEW_LOG_TAG,
							String.format("Unsupported event type: %s",
									new Object[] { info.getEventType().name() }));
			}
		}
	}

	/**
	 * Maps events onto the same inset strip as sections, and skips all the work for an empty list.
	 */
	private void drawEventRecords(float frameLeft, float frameRight,
			Canvas canvas) {
		float s = (int) (SCALE_BOTTOM * mDensScaleFactor);
		if (mEventList.size() > 0) {
			long current = getCurrentTimestamp();
			long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
			Long dayEndMark = DateTimeHelper.getDayEndMark(current);
			double left = frameLeft + OFFSET * mDensScaleFactor;
			double oa = frameRight - OFFSET * mDensScaleFactor;
			double pixelsPerMs = (oa - left)
					/ (dayEndMark - dayStart);
			drawEventInfo(canvas, mEventList, left, dayStart, s,
					pixelsPerMs);
		}
	}

	private void drawScaleDays(Canvas canvas) {
		// Runs from day -1 to day DAY_MAX_COUNT, one margin day beyond each end, but draws only
		// days within DAY_CACHE of the focus day.
		for (int i = -1; i < DAY_MAX_COUNT + DAY_MARGIN; i++) {
			long focusDay = mFocusDayIndex;
			if ((i > focusDay + DAY_CACHE) || (i < focusDay - DAY_CACHE))
				continue;
			// a is the pixel width of one hour of a day after the insets; d turns mScaleFactor
			// into the 0 to 100 input of calcScaleParams.
			double a = (mFrameW / DAY_MAX_COUNT - 2 * OFFSET * mDensScaleFactor) / 24;
			double d = (mScaleFactor - SCALE_RANGE_MIN) / (SCALE_RANGE_MAX - SCALE_RANGE_MIN) * 100.0d;
			ScaleParams s = calcScaleParams(d);
			// Day i covers mFrameX + i*w to mFrameX + (i+1)*w, where w = mFrameW / DAY_MAX_COUNT.
			float jia = mFrameX + (mFrameW / DAY_MAX_COUNT) * i;
			float zong = jia + mFrameW / DAY_MAX_COUNT;
			drawDayScale(jia, zong, a, s, canvas);
		}

	}

	/**
	 * Fills recorded sections on the strip, with the same cut-off clamp and visibility test as
	 * events.
	 */
	private void drawSectionRecords(float left, float right, Canvas canvas) {
		float s = (int) (SCALE_BOTTOM * mDensScaleFactor);
		int size = mSectionList.size();
		if (size > 0) {
			long current = getCurrentTimestamp();
			long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
			long dayEnd = DateTimeHelper.getDayEndMark(current);
			double oa = left + OFFSET * mDensScaleFactor;
			double right2 = right - OFFSET * mDensScaleFactor;
			double pixelsPerMs = (right2 - oa)
					/ (dayEnd - dayStart);
			for (int i = 0; i < size; i++) {
				SectionInfo info = mSectionList.get(i);
				if (info.getEndTime() >= getCutOffTime()) {
					long start = info.getStartTime();
					if (start < getCutOffTime()) {
						start = getCutOffTime();
					}
					double startX = (start - dayStart) * pixelsPerMs + oa;
					double end = (info.getEndTime() - dayStart) * pixelsPerMs + oa;
					if (((startX >= 0) && (startX < mViewW))
							|| ((end > 0) && (end <= mViewW))
							|| ((startX <= 0) && (end >= mViewW))) {
						// Sections narrower than one pixel are drawn as a line, so they stay
						// visible when zoomed out.
						if (end - startX >= SCALE_RANGE_MIN) {
							canvas.drawRect((int) startX, 0,
									(int) (0.5 + end), mViewH - s,
									mPaintSection);
						} else{
							float lineX = (int) startX;
							canvas.drawLine(lineX, 0, lineX, mViewH - s, mPaintSection);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws a fixed bar at the view centre, then the player marker: a triangle 2*sw wide and sl
	 * high standing on the scale band, plus a vertical line. If mSliderTime is outside the range,
	 * or its x is off screen, no marker is drawn.
	 */
	private void drawSlider(float left, float right, Canvas canvas) {
		if (bDebug)
			Logger.debug(VIEW_LOG_TAG, "drawSlider paramFloat1 : " + left
					+ " paramFloat2 : " + right);
		float s = (int) (SCALE_BOTTOM * mDensScaleFactor);
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		float sl = 10.0F * mDensScaleFactor;
		float sw = 10.0F * mDensScaleFactor;
		float halfLine = 1.0F * mDensScaleFactor;
		canvas.drawRect(mViewW / 2 - halfLine, 0, halfLine + (mViewW / 2), mViewH - s,
				mPaintSlider);
		if (!mIsExpired) {
			if (mSliderTime >= dayStart && mSliderTime <= dayEnd) {
				double startX = left + OFFSET * mDensScaleFactor;
				double endX = right - OFFSET * mDensScaleFactor;
				double sx;
				// While scrolling, the marker follows its time on the moving strip. Otherwise it
				// stays at the cached mRefPos, which updateRefPositon refreshes after each
				// interaction.
				if (mSwipeGestureListener == null
						|| mSwipeGestureListener.isScrolling2()) {
					sx = startX + (endX - startX)
							* (mSliderTime - dayStart) / (dayEnd - dayStart);
				} else {
					sx = mRefPos;
				}
				if ((sx >= 0) && (sx <= mViewW)) {
					Path path = new Path();
					path.moveTo((float) (sx - sw), mViewH - s);
					path.lineTo((float) (sx + sw), mViewH - s);
					path.lineTo((float) (sx), mViewH - s - sl);
					path.close();
					canvas.drawPath(path, mPaintCenterSlider);
					canvas.drawLine((float) (sx), 0f, (float) (sx), mViewH - s,
							mPaintCenterSlider);
				}
			}
		} else {
			// In the expired state the marker is drawn at the view centre and mSliderTime is
			// ignored.
			Path path = new Path();
			path.moveTo(mViewW / 2 - sw, mViewH - s);
			path.lineTo(mViewW / 2 + sw, mViewH - s);
			path.lineTo((mViewW / 2), mViewH - s - sl);
			path.close();
			canvas.drawPath(path, mPaintCenterSlider);
			canvas.drawRect(mViewW / 2, 0, (mViewW / 2), mViewH - s,
					mPaintCenterSlider);
		}
	}

	/**
	 * Wall-clock time DAY_MAX_COUNT - 1 days ago. Records ending earlier are not drawn, and
	 * selections at or before it send no COMPLETE.
	 */
	private long getCutOffTime() {
		return System.currentTimeMillis() - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
	}

	/**
	 * Same time-to-x mapping as drawSlider, for mSliderTime; the result can fall outside the view.
	 */
	private double getSliderX(float left, float right) {
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		Long dayEndMark = DateTimeHelper.getDayEndMark(current);
		double oa = left + OFFSET * mDensScaleFactor;
		double sx = right - OFFSET * mDensScaleFactor;
		return oa + (sx - oa) * (mSliderTime - dayStart)
				/ (dayEndMark - dayStart);
	}

	/**
	 * Times before the range are pinned to the strip's left edge and times after it to the right
	 * edge, so the boundary checks always get an x on the strip.
	 */
	private float getTimeLineX(long time) {
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		if (time >= dayStart && time <= dayEnd) {
			return (mFrameX + OFFSET * mDensScaleFactor + (mFrameX
					+ mFrameW - OFFSET * mDensScaleFactor - (mFrameX + OFFSET
					* mDensScaleFactor))
					* (time - dayStart) / (dayEnd - dayStart));
		} else if (time < dayStart) {
			return mFrameX;
		} else {
			return mFrameX + mFrameW;
		}
	}

	/**
	 * Order matters: initPainters needs mDensScaleFactor, and each detector needs the listener
	 * created just before it.
	 */
	private void init(Context context) {
		Logger.debug(VIEW_LOG_TAG, "timeline init");
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		mDensScaleFactor = d.scaledDensity;
		mLimDate = new GregorianCalendar(mTimeZone);
		mDayIndex = 0;
		mSliderTime = System.currentTimeMillis();
		mCameraTime = System.currentTimeMillis();
		mDisplayFlags = (short) (mDisplayFlags | 0x1);
		// Platform fling limits replace the defaults, and VELOCITY_DEFAULT scales with the
		// maximum. For example, a maximum of 24000 gives 1000 * 24000 / 6000 = 4000.
		MIN_FLING_VELOCITY = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
		MAX_FLING_VELOCITY = ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		VELOCITY_DEFAULT = VELOCITY_DEFAULT * MAX_FLING_VELOCITY / 6000.0f;
		// Example: density 3 gives a divisor of 18 in computeScroll.
		AUTO_SCROLL_STEP = (int) (AUTO_SCROLL_STEP * d.scaledDensity);
		initPainters();
		mScroller = new Scroller(context);
		mSwipeGestureListener = new SwipeListener();
		mSwipeDetector = new GestureDetector(context,
				mSwipeGestureListener);
		try {
			mScaleGestureListener = new ScaleListener();
			mScaleDetector = new ScaleGestureDetector(context,
					mScaleGestureListener);
			mActionHandler = new TimelineActionHandler() {

				public void updateRefPosition() {
					updateRefPositon();
				}

				public void adjustFramePosition() {
					// Keeps the view centre on the strip: the right edge may not sit left of the
					// centre, and the left edge may not sit right of it.
					if ((mFrameX + mFrameW) < (mViewW / 2.0f)) {
						mFrameX = mViewW / 2.0f - mFrameW;
					}
					if (mFrameX > mViewW / 2.0f) {
						mFrameX = (mViewW / 2.0f);
					}
				}

				// Refreshes the marker cache, clamps the strip and redraws; runs after taps, fling
				// ends and stopped flings.
				public void onInteractionFinished() {
					updateRefPositon();
					adjustFramePosition();
					invalidate();
				}

				public void onScaling(float posX, float span) {
					if (((span > 0) && (mScaleFactor < SCALE_RANGE_MAX))
							|| ((span < 0) && (mScaleFactor > SCALE_RANGE_MIN))) {
						// Spreading past the maximum or pinching below the minimum does nothing.
						// The gain i runs from 0 at minimum zoom to 4 at maximum, so the same
						// spread zooms faster when zoomed in. Example: scale 24, mViewW 1000, span
						// 50 give i ≈ 0.385 and j = 1 + 0.05 * 1.385 ≈ 1.069, so the scale becomes
						// about 25.7.
						double i = (mScaleFactor - SCALE_RANGE_MIN) * 4
								/ (SCALE_RANGE_MAX - SCALE_RANGE_MIN);
						double j = span / mViewW;
						j = SCALE_RANGE_MIN + j * (SCALE_RANGE_MIN + i);
						mScaleFactor *= j;
						// If the product overshoots a limit, j is cut by the same ratio, so the
						// strip width stays in proportion to the clamped scale.
						if (mScaleFactor > SCALE_RANGE_MAX) {
							j = j * SCALE_RANGE_MAX / mScaleFactor;
							mScaleFactor = SCALE_RANGE_MAX;
						} else if (mScaleFactor < SCALE_RANGE_MIN) {
							j = j * SCALE_RANGE_MIN / mScaleFactor;
							mScaleFactor = SCALE_RANGE_MIN;
						}
						reComputeCache();
						mFrameW = (float) (mFrameW * j);
						// Keeps the strip point under posX fixed. Example: posX 500, mFrameX -1000
						// and j 2 give 500 - 2 * 1500 = -2500; the point that was 1500 px into the
						// strip is now 3000 px in and still at x 500.
						mFrameX = (float) (posX - j * (posX - mFrameX));
						adjustFramePosition();
						updateRefPosition();
						invalidate();
					}
				}

				public void onSelection(float pos, boolean paramBoolean) {
					Logger.debug(VIEW_LOG_TAG, "onSelection pos : " + pos + " mFrameX : "
							+ mFrameX + " mFrameW : " + mFrameW
							+ " mDensScaleFactor : " + mDensScaleFactor);
					long current = getCurrentTimestamp();
					long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
					Long dayEndMark = DateTimeHelper.getDayEndMark(current);
					double left = mFrameX + OFFSET * mDensScaleFactor;
					double right = mFrameX + mFrameW - OFFSET * mDensScaleFactor;
					// Inverse of the time-to-x mapping: pos at left gives dayStart and pos at
					// right gives dayEnd.
					long selectTime = (long) (dayStart + (dayEndMark - dayStart)
							* (pos - left) / (right - left));
					notifyAfterDateChange(selectTime);
					Logger.debug(VIEW_LOG_TAG, "timeline onTouchEvent selection:" + selectTime);
					if (selectTime > getCutOffTime()
							&& Math.abs(selectTime - mPositionWhenOnTouchDown) > 500
							&& mOnScrollListener != null) {
						mOnScrollListener.onScrollStateChanged(TimelineView.this,
								OnScrollListener.SCROLL_STATE_COMPLETE);
					}
				}

				public void onSwiping(float offsetX) {
					// The first two tests reject a move that would push a strip edge past the
					// centre. The boundary checks run only when those tests pass. They snap the
					// strip and stop any fling themselves, so when one returns true, mFrameX is
					// already set. A negative offset moves toward later times and so checks the
					// right boundary.
					if (((mFrameX + offsetX) > (mViewW / 2.0f))
							|| ((mFrameX + mFrameW + offsetX) < (mViewW / 2.0f))
							|| ((offsetX < 0) && scrollToRightBoundary(offsetX))
							|| ((offsetX > 0) && scrollToLeftBoundary(offsetX))) {
						// out of range, or stopped at a boundary
					} else {
						mFrameX += offsetX;
						invalidate();
					}
				}

				@Override
				public void onScaling(float posX, double scale) {
					// Absolute zoom: j is the ratio to the old scale, then it is clamped and
					// applied as in the pinch overload.
					double j = scale / mScaleFactor;
					mScaleFactor = scale;
					if (mScaleFactor > SCALE_RANGE_MAX) {
						j = j * SCALE_RANGE_MAX / mScaleFactor;
						mScaleFactor = SCALE_RANGE_MAX;
					} else if (mScaleFactor < SCALE_RANGE_MIN) {
						j = j * SCALE_RANGE_MIN / mScaleFactor;
						mScaleFactor = SCALE_RANGE_MIN;
					}
					reComputeCache();
					mFrameW = (float) (mFrameW * j);
					mFrameX = (float) (posX - j * (posX - mFrameX));
					adjustFramePosition();
					updateRefPosition();
					invalidate();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one fill paint per event type plus the section, slider and scale paints.
	 * onSizeChanged rebuilds the background shader, because mViewH is still 0 when this runs from
	 * init.
	 */
	private void initPainters() {
		mPaintBkg = new Paint();
		mPaintBkg.setAntiAlias(true);
		Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, mViewH,
				-460551, -1, Shader.TileMode.REPEAT);
		mPaintBkg.setShader(shader);
		mPaintBkg.setAlpha(mAlfpha);

		Paint paint = new Paint();
		paint.setColor(-855934645);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0.0F);

		Paint paint2 = new Paint();
		paint2.setColor(-855911848);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setStrokeWidth(0.0F);

		Paint paint3 = new Paint();
		paint3.setColor(-862857511);
		paint3.setStyle(Paint.Style.FILL);
		paint3.setStrokeWidth(0.0F);

		Paint paint4 = new Paint();
		paint4.setColor(-870241617);
		paint4.setStyle(Paint.Style.FILL);
		paint4.setStrokeWidth(0.0F);

		Paint paint5 = new Paint();
		paint5.setColor(-870207683);
		paint5.setStyle(Paint.Style.FILL);
		paint5.setStrokeWidth(0.0F);

		Paint paint6 = new Paint();
		paint6.setColor(-858708171);
		paint6.setStyle(Paint.Style.FILL);
		paint6.setStrokeWidth(0.0F);

		mEventPaintMap.put(EventInfo.EventType.Motion, paint);
		mEventPaintMap.put(EventInfo.EventType.Face, paint2);
		mEventPaintMap.put(EventInfo.EventType.Sound, paint3);
		mEventPaintMap.put(EventInfo.EventType.MQRing, paint4);
		mEventPaintMap.put(EventInfo.EventType.MQManualRecord, paint5);
		mEventPaintMap.put(EventInfo.EventType.MQPIR, paint6);
		// Both types share the background paint object, so setEventColor on either one changes the
		// background paint itself.
		mEventPaintMap.put(EventInfo.EventType.Deleted, mPaintBkg);
		mEventPaintMap.put(EventInfo.EventType.Updating, mPaintBkg);

		mPaintSection = new Paint();
		mPaintSection.setColor(-5197648);
		mPaintSection.setStyle(Paint.Style.FILL);
		mPaintSection.setStrokeWidth(0.0F);

		mPaintSlider = new Paint();
		mPaintSlider.setColor(-13462017);
		mPaintSlider.setStyle(Paint.Style.FILL);
		mPaintSlider.setStrokeWidth(0.0F);

		mPaintCenterSlider = new Paint();
		mPaintCenterSlider.setColor(-16748824);
		mPaintCenterSlider.setStyle(Paint.Style.FILL);
		mPaintCenterSlider.setStrokeWidth(0.0F);

		mPaintScratch = new Paint();
		mPaintScratch.setColor(-9211021);
		mPaintScratch.setStyle(Paint.Style.FILL);
		mPaintScratch.setAntiAlias(true);
		mPaintScratch.setStrokeWidth(2.0F);
		mPaintScratch.setTextSize(mDensScaleFactor * 10.0F);
	}

	/**
	 * Zero is treated as no time. Otherwise the focus day is updated to the time before the
	 * listener hears of it.
	 */
	private void notifyAfterDateChange(long time) {
		if (time == 0)
			return;
		computerFocusDayIndex(time);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(this, time);
		}
	}

	private void onScrollToEnd(boolean paramBoolean) {
	}

	/**
	 * Example with 60 days: scale 1 gives (int) (2 + 23 * 60 / 24) = (int) 59.5 = 59 days on each
	 * side, and scale 24 gives 2.
	 */
	private void reComputeCache() {
		if (mScaleFactor > 100) {
			DAY_CACHE = 1;
		} else if (mScaleFactor > 24) {
			DAY_CACHE = 2;
		} else {
			DAY_CACHE = (int) (2 + ((24 - mScaleFactor) * DAY_MAX_COUNT / 24));
		}
		Logger.debug(VIEW_LOG_TAG, "recompute DAY_CACHE : " + DAY_CACHE);
	}

	/**
	 * oldw 0 means the first layout, so the strip is built for the scale type. Later resizes scale
	 * every x value by width / oldw; going from 540 to 1080 doubles them. setDays passes equal
	 * widths, which keeps the pixels but remaps the days.
	 */
	private void reset(int width, int oldw) {
		Logger.debug(VIEW_LOG_TAG, "timeline reset width : " + width + " oldw : "
				+ oldw);
		if (oldw == 0) {
			if (mScaleType == ScaleType.Hour) {
				long current = getCurrentTimestamp();
				long dayStart = DateTimeHelper.getDayStartMark(current)
						+ (-(DAY_MAX_COUNT - 1))
						* MILLIS_PER_DAY;
				long dayEnd = DateTimeHelper.getDayEndMark(current);
				// Hour mode: each day is 24 view widths, and mFrameX puts the instant 2100000 ms
				// before current at x 0.
				mFrameX = (mViewW * -24 * DAY_MAX_COUNT
						* (current - dayStart - 2100000L) / (dayEnd - dayStart));
				mFrameW = (mViewW * 24 * DAY_MAX_COUNT);
				mScaleFactor = 24;
			} else {
				// Day mode: each day is one view width, and the last day starts at x 0.
				mFrameX = ((1 - DAY_MAX_COUNT) * mViewW);
				mFrameW = (DAY_MAX_COUNT * mViewW);
				mScaleFactor = 1;
			}
			mRefPos = (mViewW / 2);
		} else {
			mFrameX = (mFrameX * width / oldw);
			mFrameW = (mFrameW * width / oldw);
			mRefPos = (mRefPos * width / oldw);
		}
		reComputeCache();
		mActionHandler.adjustFramePosition();
		invalidate();
	}

	/**
	 * The earliest reachable time is DAY_MAX_COUNT - 1 days before the later of the camera time
	 * and now. If this move would bring its x to the centre or past it, the strip is snapped so
	 * that time sits at the centre, and any fling stops.
	 */
	private boolean scrollToLeftBoundary(float offsetX) {
		boolean ret = false;
		long latest = Math.max(mCameraTime, System.currentTimeMillis());
		float timeX = getTimeLineX(latest - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY);
		if ((int) timeX >= (mViewW / 2 - offsetX)) {
			mFrameX += (mViewW / 2 - timeX);
			stopScrolling();
			onScrollToEnd(true);
			ret = true;
		}
		return ret;
	}

	/**
	 * The latest reachable time is the later of the camera time and now. If this move would bring
	 * its x to the centre or past it, the strip is snapped so that time sits at the centre, and
	 * any fling stops.
	 */
	private boolean scrollToRightBoundary(float offsetX) {
		boolean ret = false;
		long latest = Math.max(mCameraTime, System.currentTimeMillis());
		float timeX = getTimeLineX(latest);
		if ((int) timeX <= (mViewW / 2 - offsetX)) {
			mFrameX += (mViewW / 2 - timeX);
			stopScrolling();
			ret = true;
			onScrollToEnd(true);
		}
		return ret;
	}

	/**
	 * Does nothing unless a fling is running. Otherwise it ends the fling, finishes the
	 * interaction and clears scrolling, which sends END.
	 */
	private void stopScrolling() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			mActionHandler.onInteractionFinished();
			mSwipeGestureListener.setScrolling(false);
		}
	}

	/**
	 * Turns an x into a time on the strip and reports it through notifyAfterDateChange; it is
	 * called with the centre on down, on fling frames and from scrollTo.
	 */
	private void updateDate(float pos) {
		long current = getCurrentTimestamp();
		Long dayStart = DateTimeHelper.getDayStartMark(current)
				- (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		Long dayEnd = DateTimeHelper.getDayEndMark(current);
		double left = mFrameX + OFFSET * mDensScaleFactor;
		double right = mFrameX + mFrameW - OFFSET * mDensScaleFactor;
		long selectTime = (long) (dayStart + (dayEnd - dayStart)
				* (pos - left) / (right - left));
		Logger.trace(VIEW_LOG_TAG, "updateDate : current:" + current + " dayStart:"
				+ dayStart + " dayEnd:" + dayEnd);
		Logger.trace(VIEW_LOG_TAG, "updateDate : left:" + left + " right:" + right
				+ " selectTime:" + selectTime);
		notifyAfterDateChange(selectTime);
	}

	private void updateRefPositon() {
		mRefPos = (float) getSliderX(mFrameX, mFrameX + mFrameW);
	}

	public boolean ZoomInEnabled() {
		return (mScaleFactor < SCALE_RANGE_MAX);
	}

	public boolean ZoomOutEnabled() {
		return (mScaleFactor > SCALE_RANGE_MIN);
	}

	/**
	 * Appends without removing duplicates; a null or empty list changes nothing. No redraw is
	 * requested.
	 */
	public void addEventList(List<TimelineEventInfo> list) {
		synchronized (mEventList) {
			if ((list != null) && (list.size() > 0)) {
				mEventList.addAll(list);

			}
		}
	}

	public void addSectionList(List<TimelineSectionInfo> list) {
		synchronized (mSectionList) {
			if ((list != null) && (list.size() > 0)) {
				mSectionList.addAll(list);

			}
		}
	}

	/**
	 * Empties both lists; no redraw is requested.
	 */
	public void clear() {
		mEventList.clear();
		mSectionList.clear();
	}

	/**
	 * From here on, handler messages are dropped.
	 */
	public void close() {
		mIsClosed = true;
		clear();
	}

	/**
	 * Called by the framework while drawing. On each frame with an active Scroller it re-arms the
	 * delayed scroll reset, moves the strip one step and asks for another frame.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mHandler.removeMessages(SEND_ENABLE_SCROLL);
			mHandler.sendEmptyMessageDelayed(SEND_ENABLE_SCROLL,
					SEND_ENABLE_SCROLLDELAY);
			int a = mScroller.getFinalX() - mScroller.getStartX();
			// When the scroll starts at x 0, a minus currX is the distance still to go, and
			// dividing by AUTO_SCROLL_STEP makes the steps shrink as the fling slows. Example: a
			// 600, currX 300 and step 18 give 16.7 px.
			float swipe = (a - mScroller.getCurrX()) / AUTO_SCROLL_STEP;
			Logger.debug(VIEW_LOG_TAG, "computeScroll getFinalX() : "
					+ mScroller.getFinalX() + " getStartX() :  getCurrX() : "
					+ mScroller.getCurrX() + " totalX : " + a + " swipe : "
					+ swipe);
			// Once within about a pixel of the end, a fling still marked as scrolling selects the
			// centre time and ends, only once.
			if (Math.abs(mScroller.getCurrX() - mScroller.getFinalX()) > 1.1) {
				mActionHandler.onSwiping(swipe);
				mSwipeGestureListener.setScrolling(true);
			} else if (mSwipeGestureListener.isScrolling2()) {
				mActionHandler.onSelection(mViewW / 2, true);
				mActionHandler.onInteractionFinished();
				mSwipeGestureListener.setScrolling(false);
			}
			updateDate(mViewW / 2);
			postInvalidate();
		}
	}

	public long date() {
		return getCurrentTimestamp();
	}

	/**
	 * Returns the first section in list order whose range holds time, both ends included, or null.
	 */
	public SectionInfo findSection(long time) {
		synchronized (mSectionList) {
			Iterator<SectionInfo> iterator = mSectionList.iterator();
			SectionInfo info;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				info = iterator.next();
			} while ((info.getStartTime() > time)
					|| (info.getEndTime() < time));
			return info;
		}
	}

	public long getCameraTime() {
		return mCameraTime;
	}

	/**
	 * Time under the view centre, from the x-to-time mapping of the current strip.
	 */
	public long getCurrentPosition() {
		float pos = mViewW / 2;
		Logger.debug(VIEW_LOG_TAG, "getCenterTime pos : " + pos + " mFrameX : "
				+ mFrameX + " mFrameW : " + mFrameW + " mDensScaleFactor : "
				+ mDensScaleFactor);
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		double left = mFrameX + OFFSET * mDensScaleFactor;
		double right = mFrameX + mFrameW - OFFSET * mDensScaleFactor;
		return (long) (dayStart + (dayEnd - dayStart)
				* (pos - left) / (right - left));
	}

	public double getCurrentScale() {
		return mScaleFactor;
	}

	/**
	 * Clones mLimDate so adding mDayIndex days leaves the base date unchanged. Every dayStart and
	 * dayEnd in the view is derived from this value.
	 */
	public long getCurrentTimestamp() {
		Calendar calendar = (Calendar) mLimDate.clone();
		calendar.add(Calendar.DATE, mDayIndex);
		return calendar.getTimeInMillis();
	}

	public double getMaxZoomScale() {
		return SCALE_RANGE_MAX;
	}

	public double getMinZoomScale() {
		return SCALE_RANGE_MIN;
	}

	public long getPlayerCurrentTime() {
		return mSliderTime;
	}

	/**
	 * Looks in sections first and then in events, taking the first entry in each whose range holds
	 * time, both ends included; returns null when neither list has one. Locks mSectionList and
	 * then mEventList inside it.
	 */
	public String getSectionServer(long time) {
		synchronized (mSectionList) {
			Iterator<SectionInfo> iterator = mSectionList.iterator();
			SectionInfo info;
			do {
				if (!iterator.hasNext()) {
					synchronized (mEventList) {
						Iterator<EventInfo> eventIterator = mEventList
								.iterator();
						EventInfo info2;
						do {
							if (!eventIterator.hasNext()) {
								return null;
							}
							info2 = eventIterator.next();
						} while ((info2.getStartTime() > time)
								|| (info2.getEndTime() < time));
						return info2.getServer();
					}
				}
				info = iterator.next();
			} while ((info.getStartTime() > time)
					|| (info.getEndTime() < time));
			return info.getServer();
		}
	}

	public boolean isPrepared() {
		return bPrepared;
	}

	public boolean isScrolling() {
		if (mSwipeGestureListener != null) {
			return mSwipeGestureListener.isScrolling2();
		}
		return false;
	}

	/**
	 * Paint order sets stacking: background, sections, events over them, marker, then the scale on
	 * top.
	 */
	protected void onDraw(Canvas canvas) {
		if (bDebug == true)
			Logger.debug(VIEW_LOG_TAG, "onDraw!!!!!!!!!!!!!!!");
		super.onDraw(canvas);
		drawBackground(canvas);
		drawSectionRecords(mFrameX, mFrameX + mFrameW, canvas);
		drawEventRecords(mFrameX, mFrameX + mFrameW, canvas);
		drawSlider(mFrameX, mFrameX + mFrameW, canvas);
		drawScaleDays(canvas);

	}

	/**
	 * The background gradient is rebuilt for the new height, then reset builds or rescales the
	 * strip.
	 */
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.debug(VIEW_LOG_TAG, "timeline size changed width : " + w
				+ " oldwidth : " + oldw + " height : " + h);
		mViewW = w;
		mViewH = h;
		mPaintBkg.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, mViewH,
				-460551, -1, Shader.TileMode.REPEAT));
		reset(w, oldw);
	}

	/**
	 * When disabled, every event is consumed and ignored. Otherwise the tap tracker runs, then the
	 * gesture detector, and the scale detector only if the gesture detector did not consume the
	 * event. Exceptions are swallowed and the last flag is returned.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		if (mIsEnabled) {
			int i = event.getAction();
			flag = false;
			try {
				// a tap is recorded as down, at most 100 moves, then up
				if (i == 0) {
					// Captures the centre time before any move, so onSelection can tell a real
					// change from a tap in place.
					mPositionWhenOnTouchDown = getCurrentPosition();
					Logger.debug(VIEW_LOG_TAG, "timeline onTouchEvent down:"
							+ mPositionWhenOnTouchDown);
					// A finger on the strip stops a running fling.
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}
					if (mImaginaryMoveSequence == null) {
						mImaginaryMoveSequence = new StringBuilder(
								Integer.toString(i));
					}
				} else if (i == 1) {
					Logger.debug(VIEW_LOG_TAG, "timeline onTouchEvent up");
					if (mImaginaryMoveSequence != null) {
						mImaginaryMoveSequence.append(i);
						String str = mImaginaryMoveSequence.toString();
						// On a match the centre selection is queued, not run at once; a fling that
						// follows within 20 ms removes it.
						boolean matched = Pattern.matches(mImaginaryMovePattern, str);
						if (matched == true) {
							Logger.debug(VIEW_LOG_TAG,
									"timeline ontouchEvent x : "
											+ event.getX());
							this.mImaginaryMoveSequence = null;
							mHandler.sendEmptyMessageDelayed(SEND_SELECT,
									SEND_SELECT_DELAY);
							mActionHandler.onInteractionFinished();
						}
					}
					// Every up clears both flags, and clearing scrolling sends END.
					mSwipeGestureListener.setScrolling(false);
					mScaleGestureListener.setScaling(false);
				} else if (i == 2 && mImaginaryMoveSequence != null) {
					Logger.debug(VIEW_LOG_TAG, "timeline onTouchEvent move");
					// A move during a pinch, or past the length cap, drops the record, so the
					// gesture cannot count as a tap.
					if ((mScaleGestureListener != null)
							&& !mScaleGestureListener.isScaling()
							&& mImaginaryMoveSequence.toString().length() <= 100) {
						mImaginaryMoveSequence.append(i);
					} else {
						this.mImaginaryMoveSequence = null;
					}
				}

				Logger.debug(VIEW_LOG_TAG,
						"timeline onTouchEvent flag 11111 : " + flag);
				flag = mSwipeDetector.onTouchEvent(event);

				Logger.debug(VIEW_LOG_TAG, "onTouchEvent flag 22222 : " + flag);
				if (flag == false) {
					flag = mScaleDetector.onTouchEvent(event);
				}
				Logger.debug(VIEW_LOG_TAG, "onTouchEvent flag 33333 : " + flag);
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Ignored during a drag or a pinch. A time inside the range is moved onto the cached marker x
	 * through onSwiping, so the edge limits can refuse the move; the centre time is reported in
	 * every case.
	 */
	public void scrollTo(long time) {
		if (mSwipeGestureListener != null) {
			if (mSwipeGestureListener.isScrolling2()) {
				return;
			}
		}
		if (mScaleGestureListener != null) {
			if (mScaleGestureListener.isScaling())
				return;
		}
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current)
				- (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		if ((time >= dayStart) && (time <= dayEnd)) {
			double left = mFrameX + OFFSET * mDensScaleFactor;
			double right = mFrameX + mFrameW - OFFSET * mDensScaleFactor;
			left += (right - left) * (time - dayStart)
					/ (dayEnd - dayStart);
			// The frame shifts so time lands on the slider's cached x.
			mActionHandler.onSwiping((float) (mRefPos - (float) left));
		}
		updateDate(mViewW / 2);
	}

	/**
	 * Stops any fling, pins the marker cache to the centre and shifts the strip so mSliderTime
	 * sits there, then reports that time.
	 */
	public void scrollToPlayerTime() {
		stopScrolling();
		mRefPos = mViewW / 2;
		long current = getCurrentTimestamp();
		long dayStart = DateTimeHelper.getDayStartMark(current) - (DAY_MAX_COUNT - 1) * MILLIS_PER_DAY;
		long dayEnd = DateTimeHelper.getDayEndMark(current);
		if (mSliderTime >= dayStart && mSliderTime <= dayEnd) {
			double left = mFrameX + OFFSET * mDensScaleFactor;
			double right = mFrameX + mFrameW - OFFSET * mDensScaleFactor;
			left += (right - left) * (mSliderTime - dayStart)
					/ (dayEnd - dayStart);
			mActionHandler
					.onSwiping((float) (mViewW / 2 - (float) left));
		}
		notifyAfterDateChange(mSliderTime);
	}

	/**
	 * Negative counts become 0, which gives a one-day range. The focus moves to the newest day
	 * and, once the view is laid out, the strip is recomputed at the same width.
	 */
	public void setDays(int days) {
		Logger.debug(VIEW_LOG_TAG, "timeline initScaleDays mViewW : " + mViewW
				+ " days : " + days);
		if (days <= 0) {
			days = 0;
		}
		DAY_MAX_COUNT = days + 1;
		mFocusDayIndex = (days);
		if (mViewW > 0)

		reset(mViewW, mViewW);
	}

	public void setEnabled(boolean enabled) {
		mIsEnabled = enabled;
	}

	/**
	 * Creates a paint for a type that has none, so events of that type start being drawn.
	 */
	public void setEventColor(EventInfo.EventType eventType, int color) {
		Paint paint = mEventPaintMap.get(eventType);
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0.0F);
			mEventPaintMap.put(eventType, paint);
		}
		paint.setColor(color);
	}

	public void setEventList(List<TimelineEventInfo> infoList) {
		synchronized (mEventList) {
			mEventList.clear();
			if (infoList != null) {
				mEventList.addAll(infoList);
			}
		}
	}

	public void setIs24Hour(boolean is24Hour) {
		b24Hour = is24Hour;
	}

	public void setIsScaling(boolean scaling) {
		if (mScaleGestureListener != null) {
			mScaleGestureListener.setScaling(scaling);
		}
	}

	public void setLiveMode(boolean bool) {
		if (bLiveMode != bool) {
			bLiveMode = bool;
		}
	}

	public void setOnDoubleTapListener(
			GestureDetector.OnDoubleTapListener listener) {
		mSwipeDetector.setOnDoubleTapListener(listener);
	}

	public void setOnScrollListener(
			OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * In live mode a positive time also becomes the camera time and base date, which shifts the
	 * whole range, and marks the view prepared. Outside live mode only the marker moves.
	 */
	public void setPlayerCurrentTime(long playerCurrentTime) {
		mSliderTime = playerCurrentTime;
		if (bLiveMode && playerCurrentTime > 0) {
			mCameraTime = playerCurrentTime;
			mLimDate.setTimeInMillis(mCameraTime);
			bPrepared = true;
		}
		invalidate();
	}

	public void setSectionColor(int color) {
		mPaintSection.setColor(color);
	}

	/**
	 * Replaces the list; null or empty input leaves it empty.
	 */
	public void setSectionList(List<TimelineSectionInfo> infoList) {
		synchronized (mSectionList) {
			mSectionList.clear();
			if ((infoList != null) && (infoList.size() > 0)) {
				mSectionList.addAll(infoList);
				return;
			}
		}
	}

	/**
	 * A null zone or one with the same ID changes nothing. The new zone reaches mLimDate and the
	 * scale clock; no redraw is requested.
	 */
	public void setTimeZone(TimeZone timeZone) {
		if (timeZone == null) {
			return;
		}
		if (timeZone.getID().equals(mTimeZone.getID())) {
			return;
		}
		mTimeZone = timeZone;
		mLimDate.setTimeZone(mTimeZone);
	}

	/**
	 * Zooms around the view centre to an absolute scale, clamped to the range; ignored when
	 * disabled.
	 */
	public void zoomTo(double scale) {
		if (mIsEnabled) {
			float posX = mViewW / 2.0f;
			mActionHandler.onScaling(posX, scale);
		}
	}
}
