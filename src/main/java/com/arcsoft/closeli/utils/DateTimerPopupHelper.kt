/*
 * Shows a calendar popup, with optional hour and minute wheels and a confirm/cancel row, and
 * reports the picked moment as a millisecond timestamp through the `then` callback. The binding
 * and popup are built once during construction: initViews wires the month arrows and day clicks,
 * then the confirm row and the time wheels. Each show call marks event days and sets the earliest
 * selectable date with setHasEventDates. It then preselects a date, and in confirm mode chooses a
 * portrait or landscape layout by comparing real screen width and height before displaying. A
 * tapped day waits in chooseDateBean until confirm reads it, and dismissing the popup clears the
 * event markers.
 */
package com.arcsoft.closeli.utils

import android.app.Activity
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible

import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.PopupwindowDatePickerBinding
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.privarex.utils.ex.parseDate
import com.arcsoft.privarex.widget.calendar.CalendarUtils
import com.arcsoft.privarex.widget.calendar.DateBean
import com.arcsoft.closeli.widget.spinerpopwindow.BasePopupWindow
import com.arcsoft.closeli.widget.wheel.adapter.NumericWheelAdapter
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity is nullable, and most layout helpers return early without it. cameraInfo is a var
 * because showAsDropDown can swap in another camera before the event dates are rebuilt.
 */
class DateTimerPopupHelper(
    val activity: Activity?,
    var cameraInfo: CameraInfo?,
    val hasConfirm:Boolean = false,
    private val hasTimeSelector : Boolean = false,
    val then : (Long) -> Unit
) {

    companion object {
        const val TAG = "DateTimerPopupHelper"
    }

    /**
     * Assigned once during construction. Every show path skips the call while this popup is
     * already showing, so a visible popup is never shown twice.
     */
    private var mDateTimerPopupWindow: BasePopupWindow? = null

    /**
     * Records the day tapped while a confirm row exists. Confirm falls back to the calendar's
     * todayBean when no day was tapped, and it writes hour and minute into whichever bean it uses.
     */
    private var chooseDateBean : DateBean? = null
    private var hasChooseChange : Boolean = false

    /**
     * Formats the current time so hasTimeSelector can split it into starting wheel positions.
     */
    private val hourMinuteFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * The wheel adapters run 0..23 and 0..59, so a wheel's currentItem index equals the hour or
     * minute value itself.
     */
    private var hourAdapter: NumericWheelAdapter? = null
    private var minuteAdapter: NumericWheelAdapter? = null

    private val viewBinding by lazy { PopupwindowDatePickerBinding.inflate(LayoutInflater.from(activity)) }

    init {
        initViews()
    }


    /**
     * Returns the navigation bar height in px from BarUtils. If that throws, it returns 48dp
     * converted by SystemUtils, or 0 when there is no activity. Only the portrait confirm path
     * calls this, and it compares the result to a 10dp threshold.
     */
    private fun getNavigationBarHeight(): Int {
        return try {
            val height = BarUtils.getNavBarHeight()
            Logger.d(TAG, "navigation_bar_height 成功获取导航栏高度: ${height}px")
            Logger.i(TAG, "navigation_bar_height 成功获取导航栏高度: ${height}px")
            height
        } catch (e: Exception) {
            Logger.w(TAG, "navigation_bar_height 获取导航栏高度失败: ${e.message}")
            // Fallback: 使用默认值 48dp
            val defaultHeight = activity?.run { SystemUtils.dp2px(this, 48f) } ?: 0
            Logger.d(TAG, "navigation_bar_height 使用默认高度: ${defaultHeight}px")
            defaultHeight
        }
    }

    /**
     * Applies confirm-mode styling and listeners. The top banner, weekday row and calendar all get
     * the same side margin: 50dp by default, or 30dp with a confirm row. The confirm row also
     * replaces the white background with the rounded drawable. Without hasConfirm, no listeners
     * are attached and the row is hidden.
     */
    private fun hasConfirm(hasConfirm: Boolean){
        activity?.let {
            var hMargin = SystemUtils.dp2px(it, 50f)
            viewBinding.vRoot.setBackgroundColor(it.resources.getColor(R.color.clr_white,null))
            // The background resource set here replaces the plain white color set just above.
            if(hasConfirm) {
                viewBinding.vRoot.setBackgroundResource(R.drawable.shape_dialog_quick_reply_bg)
                hMargin = SystemUtils.dp2px(it, 30f)
            }
            //top info banner
            val lpLlTop = viewBinding.llTop.layoutParams as ConstraintLayout.LayoutParams
            lpLlTop.leftMargin = hMargin
            lpLlTop.rightMargin = hMargin
            viewBinding.llTop.layoutParams = lpLlTop
            //weekdays
            val lpWv = viewBinding.wv.layoutParams as ConstraintLayout.LayoutParams
            lpWv.leftMargin = hMargin
            lpWv.rightMargin = hMargin
            viewBinding.wv.layoutParams = lpWv
            //cv_timer
            val lpCvTimer = viewBinding.cvTimer.layoutParams as ConstraintLayout.LayoutParams
            lpCvTimer.leftMargin = hMargin
            lpCvTimer.rightMargin = hMargin
            viewBinding.cvTimer.layoutParams = lpCvTimer

            // GONE rather than INVISIBLE, so the row takes no space in the chain that the layout
            // adjusters build below the wheels.
            viewBinding.llConfirm.visibility = if (hasConfirm) View.VISIBLE else View.GONE
            if(hasConfirm) {
                viewBinding.confirmButton.setOnClickListener {
                    mDateTimerPopupWindow?.dismiss()
                    // The popup is dismissed before the callback runs. Falling back to todayBean
                    // means pressing confirm without tapping a day still reports today.
                    val date = chooseDateBean ?: viewBinding.cvTimer.todayBean
                    date?.let {
                        // Without a time selector the hours_minutes row is hidden, and the chosen
                        // day is reported at 00:00 instead of at the wheel values.
                        if(viewBinding.hoursMinutes.isVisible) {
                            // Example: with the wheels at 14 and 5, the bean becomes 14:05 on the
                            // chosen day before its timestamp is read.
                            it.setHour(viewBinding.wlHour.currentItem)
                            it.setMinute(viewBinding.wlMinute.currentItem)
                        }else {
                            it.setHour(0)
                            it.setMinute(0)
                        }
                        then(it.getTimestamp())
                    }

                }
                viewBinding.cancelAction.setOnClickListener {
                    mDateTimerPopupWindow?.dismiss()
                }
            }

        }
    }

    /**
     * When enabled, shows the wheel row and divider and starts both wheels at the current time.
     * Otherwise hours_minutes keeps the visibility it has in the layout, and the confirm handler
     * checks that visibility when deciding between wheel values and midnight.
     */
    private fun hasTimeSelector(hasTimeSelector: Boolean){
        if(hasTimeSelector) {
            var hour = 0
            var minute = 0
            try {
                // Example: "09:07" splits into "09" and "07", giving hour 9 and minute 7. These
                // are used directly as wheel indices because both adapters start at 0. If parsing
                // fails, both wheels start at 0.
                val nowStringHH = hourMinuteFormatter.format(Date())
                hour = nowStringHH.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                minute = nowStringHH.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
            }catch (ignore: Exception){
                ignore.message
            }
            viewBinding.hoursMinutes.isVisible = true
            viewBinding.divide.isVisible = true

            hourAdapter = NumericWheelAdapter(activity, 0, 23, R.layout.iot_wheel_text_center, R.id.wheel_text_center,  "%02d")
            viewBinding.wlHour.visibleItems = 3
            viewBinding.wlHour.viewAdapter = hourAdapter

            viewBinding.wlHour.currentItem = hour
            minuteAdapter = NumericWheelAdapter(activity, 0, 59, R.layout.iot_wheel_text_center, R.id.wheel_text_center, "%02d")
            viewBinding.wlMinute.visibleItems = 3
            viewBinding.wlMinute.viewAdapter = minuteAdapter

            viewBinding.wlMinute.currentItem = minute
        }

    }

    /**
     * Runs once, from init. The calendar range ends now and starts at the camera createTime, read
     * as seconds and multiplied by 1000. A missing or non-numeric createTime gives -1 * 1000 =
     * -1000 ms. Example: "1600000000" becomes 1600000000000 ms.
     */
    private fun initViews() {
        if (mDateTimerPopupWindow == null) {
            viewBinding.ivLeft.setOnClickListener { viewBinding.cvTimer.lastMonth() }
            viewBinding.ivRight.setOnClickListener { viewBinding.cvTimer.nextMonth() }
            viewBinding.cvTimer.setup(
                (cameraInfo?.createTime?.toIntOrNull() ?: -1) * 1000L,
                System.currentTimeMillis()
            ) { d, left, right ->
                d?.also {
                    // The calendar's range callback updates the month label and enables each arrow
                    // according to the left and right flags it passes.
                    viewBinding.tvText.text = it.monthStr
                }
                viewBinding.ivLeft.isEnabled = left
                viewBinding.ivRight.isEnabled = right
            }

            // With a confirm row, a tap only records the day. Without one, every tap dismisses the
            // popup, but `then` fires only when the calendar reports hasChange and a non-null
            // date.
            viewBinding.cvTimer.setOnDayClickListener { hasChange, date ->
                if(hasConfirm) {
                    hasChooseChange = hasChange
                    chooseDateBean = date
                }else {
                    mDateTimerPopupWindow?.dismiss()
                    if (hasChange) {
                        date?.also {
                            then(it.getTimestamp())
                        }
                    }
                }
            }

            // Both configure the shared binding before it becomes the popup's content view.
            hasConfirm(hasConfirm)
            hasTimeSelector(hasTimeSelector)

            mDateTimerPopupWindow = BasePopupWindow(activity)
            mDateTimerPopupWindow?.also {
                it.contentView = viewBinding.root
                // Clearing the event markers on dismiss means the next show must supply them
                // again, and every show path does so through setHasEventDates.
                it.setOnDismissListener {
                    viewBinding.cvTimer.setHasEventDates(null)
                }
            }

            // Clicks on the full-size root, the area around the vRoot panel, close the popup.
            // Child views that have their own click listeners handle their clicks themselves.
            viewBinding.root.setOnClickListener {
                mDateTimerPopupWindow?.dismiss()
            }

        }
    }


    /**
     * 根据时间戳列表、日期字符串或摄像机录像天数设置有事件的日期及起始日期
     */
    private fun setHasEventDates(
        isSlcDate: Boolean,
        hasEventDatesStr: String?,
        notes: List<Long>? = null
    ) {
        // pmin tracks the earliest known millisecond timestamp, with -1 meaning none yet. The
        // sources are checked in order: notes first, then the comma-separated yyyy-MM-dd string,
        // then the fallback branch. Example: notes [500, 200] set pmin to 200.
        var pmin: Long = -1
        val ds = if(notes != null) {
            mutableListOf<DateBean>().also {
                notes.forEach { note ->
                     val item = note.toLong()
                     if(-1L == pmin || item < pmin) pmin = item
                     it.add(DateBean.parse(item, null))
                }
            }
        } else hasEventDatesStr?.let { eds ->
            mutableListOf<DateBean>().also {
                // An empty string becomes null, so nothing is split. The let still yields an empty
                // list, so an empty string gives no markers and does not reach the camera
                // fallback.
                val edsStrs = if(eds.isEmpty()) null else eds
                edsStrs?.split(",")?.forEach { str ->
                    try {
                        val item = str.parseDate("yyyy-MM-dd")
                        if(-1L == pmin || item < pmin) pmin = item
                        it.add(DateBean.parse(item, null))
                    }catch (ex: IllegalArgumentException) {
                        Logger.i(TAG, "IllegalArgumentException: ${ex.message}")
                    }
                }
            }
        } ?: run {
            // Reached only when both notes and the string are null. The isSlcDate case produces no
            // markers and leaves pmin at -1.
            if (isSlcDate) {
                mutableListOf<DateBean>()
            } else {
                // Here createTime is a day count: getDvrDays plus one, or -1 without a camera.
                // tmpPmin goes back that many days from now. Example: getDvrDays = 6 gives 7, so
                // the start is now - 7 * 86400000 ms.
                val createTime = cameraInfo?.let { i -> getDvrDays(i) + 1 } ?: -1
                val tmpPmin = cameraInfo?.let { System.currentTimeMillis() - createTime * 24 * 3600000L } ?: -1L
                pmin = tmpPmin
                CalendarUtils.getPreDays(System.currentTimeMillis(), createTime, null)
            }
        }
        // The camera createTime, in seconds, can move pmin earlier still. The smaller of the two
        // values wins. Example: "100" becomes 100000 ms and replaces a larger pmin.
        cameraInfo?.let { i ->
            i.createTime?.toIntOrNull()?.let { time ->
                if (-1L == pmin || time * 1000L < pmin) pmin = time * 1000L
            }
        }
        // The range bounds are set before the markers. The end is always the current time.
        viewBinding.cvTimer.setStartEndDate(pmin, System.currentTimeMillis())
        viewBinding.cvTimer.setHasEventDates(ds)
    }

    /**
     * A negative value, including the default -1, leaves both the calendar selection and the
     * wheels untouched. Otherwise the wheels take the timestamp's hour and minute even when the
     * time row is hidden.
     */
    private fun setSingleDate(suppostedDate: Long) {
        if (suppostedDate < 0) return
        viewBinding.cvTimer.let{
            it.setSelectTime(suppostedDate)
        }

        val date = Date(suppostedDate)
        viewBinding.wlHour.currentItem = DateUtil.getHourField(date)
        viewBinding.wlMinute.currentItem = DateUtil.getMinuteField(date)
    }


    /**
     * 横屏模式下显示PopupWindow（全屏样式）
     */
    private fun showPopupForLandscape(popupWindow: BasePopupWindow, parent: View) {
        // Sizes the popup to the real display pixels, which include the system bars, and places it
        // at 0,0 with no window animation. The panel's own entry animation is posted so that it
        // starts after the popup has been attached and shown.
        val ctx = activity ?: return

        Logger.d(TAG, "layout_debug showPopupForLandscape: 横屏模式显示弹窗")

        // 获取屏幕尺寸
        val metrics = DisplayMetrics()
        ctx.windowManager.defaultDisplay.getRealMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        Logger.d(TAG, "layout_debug showPopupForLandscape: screenWidth=$screenWidth, screenHeight=$screenHeight")

        // 设置PopupWindow尺寸
        popupWindow.width = screenWidth
        popupWindow.height = screenHeight
        Logger.d(TAG, "layout_debug showPopupForLandscape: 更新PopupWindow尺寸为 ${screenWidth}x${screenHeight}")

        // 清除动画
        popupWindow.animationStyle = -1

        // 显示PopupWindow
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)

        // 在PopupWindow显示后播放vRoot动画
        viewBinding.vRoot.post {
            // 重新加载动画
            val animationBottomIn = AnimationUtils.loadAnimation(ctx, R.anim.bottom_in)
            // Only vRoot animates, so the full-screen backdrop appears at once and the panel
            // slides in.
            viewBinding.vRoot.startAnimation(animationBottomIn)

            // 打印尺寸
            Logger.d(TAG, "layout_debug showPopupForLandscape POST: root.width=${viewBinding.root.width}, root.height=${viewBinding.root.height}")
            Logger.d(TAG, "layout_debug showPopupForLandscape POST: vRoot.width=${viewBinding.vRoot.width}, vRoot.height=${viewBinding.vRoot.height}")
            Logger.d(TAG, "layout_debug showPopupForLandscape POST: cvTimer.width=${viewBinding.cvTimer.width}, cvTimer.height=${viewBinding.cvTimer.height}")
        }
    }

    /**
     * 调整为竖屏布局（v_root宽度MATCH_PARENT，高度WRAP_CONTENT，底部对齐）
     */
    private fun adjustLayoutForPortrait() {
        // The binding is shared between shows, so this resets everything the landscape path may
        // have changed: width, the top constraint, bottomMargin and the calendar height. A show
        // after an orientation change therefore carries no leftover values.
        val ctx = activity ?: return

        Logger.d(TAG, "layout_debug adjustLayoutForPortrait: 调整为竖屏布局")

        // 1. v_root: 宽度MATCH_PARENT，高度WRAP_CONTENT，底部对齐
        val vRootLp = viewBinding.vRoot.layoutParams as ConstraintLayout.LayoutParams
        vRootLp.width = ViewGroup.LayoutParams.MATCH_PARENT
        vRootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        vRootLp.startToStart = ConstraintSet.PARENT_ID
        vRootLp.endToEnd = ConstraintSet.PARENT_ID
        vRootLp.topToTop = ConstraintSet.UNSET
        vRootLp.bottomToBottom = ConstraintSet.PARENT_ID
        vRootLp.bottomMargin = 0
        viewBinding.vRoot.layoutParams = vRootLp
        Logger.d(TAG, "layout_debug v_root: 竖屏模式，width=MATCH_PARENT, height=WRAP_CONTENT, 底部对齐")

        // 2. cv_timer: 竖屏固定高度220dp
        val cvTimerLp = viewBinding.cvTimer.layoutParams as ConstraintLayout.LayoutParams
        // A fixed 220dp, unlike landscape, where the calendar height is computed from the screen.
        cvTimerLp.height = SystemUtils.dp2px(ctx, 220f)
        cvTimerLp.topToBottom = viewBinding.wv.id
        cvTimerLp.bottomToTop = ConstraintSet.UNSET
        cvTimerLp.bottomToBottom = ConstraintSet.UNSET
        Logger.d(TAG, "layout_debug cv_timer: 竖屏模式，height=220dp, topToBottom=wv")
        viewBinding.cvTimer.layoutParams = cvTimerLp

        // 3. hours_minutes: 连接到cv_timer
        val hoursMinutesLp = viewBinding.hoursMinutes.layoutParams as ConstraintLayout.LayoutParams
        hoursMinutesLp.topToBottom = viewBinding.cvTimer.id
        hoursMinutesLp.bottomToTop = ConstraintSet.UNSET
        hoursMinutesLp.bottomToBottom = ConstraintSet.UNSET
        Logger.d(TAG, "layout_debug hours_minutes: 竖屏模式，topToBottom=cv_timer")
        viewBinding.hoursMinutes.layoutParams = hoursMinutesLp

        // 4. ll_confirm: 连接到hours_minutes
        val llConfirmLp = viewBinding.llConfirm.layoutParams as ConstraintLayout.LayoutParams
        // Completes the chain wv → cvTimer → hoursMinutes → llConfirm → parent bottom, so the
        // bottom-aligned panel wraps its content.
        llConfirmLp.topToBottom = viewBinding.hoursMinutes.id
        llConfirmLp.bottomToBottom = ConstraintSet.PARENT_ID
        Logger.d(TAG, "layout_debug ll_confirm: 竖屏模式，topToBottom=hours_minutes, bottomToBottom=parent")
        viewBinding.llConfirm.layoutParams = llConfirmLp

        // 5. 设置确认按钮底部padding（仅底部）
        val paddingBottom = SystemUtils.dp2px(ctx, 30f)

        // adjustLayoutForNavigationBar may replace this 30dp bottom padding afterwards, so it has
        // to run after this method.
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            viewBinding.llConfirm.paddingTop,
            viewBinding.llConfirm.paddingRight,
            paddingBottom
        )
        Logger.d(TAG, "layout_debug adjustLayoutForPortrait: llConfirm.paddingBottom=${paddingBottom}px")
    }

    /**
     * 调整为横屏布局
     */
    private fun adjustLayoutForLandscape() {
        val ctx = activity ?: return

        Logger.d(TAG, "layout_debug adjustLayoutForLandscape: 调整为横屏布局")
        // Read from the current visibility, which decides whether 80dp is reserved for the wheels
        // in the height budget below.
        val isTimeSelectorVisible = viewBinding.hoursMinutes.visibility == View.VISIBLE
        Logger.d(TAG, "layout_debug adjustLayoutForLandscape: isTimeSelectorVisible=$isTimeSelectorVisible")

        // 获取屏幕尺寸
        val metrics = DisplayMetrics()
        // The root gets exactly the real display size, so the 317dp panel centres within the whole
        // screen.
        ctx.windowManager.defaultDisplay.getRealMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        // 1. root: 明确设置宽高避免使用MATCH_PARENT
        viewBinding.root.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
        Logger.d(TAG, "layout_debug viewBinding.root: 设置尺寸为 ${screenWidth}x${screenHeight}")

        // 2. v_root: 水平居中，宽度317dp
       val width = SystemUtils.dp2px(ctx, 317f)
        // Constraining all four sides to the parent, with MATCH_PARENT height, centres the panel
        // and lets it fill the screen height.
        viewBinding.vRoot.layoutParams = viewBinding.vRoot.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                this.width = width
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                bottomMargin = 0
            }
            Logger.d(TAG, "layout_debug v_root: 横屏模式，width=${width}px(317dp), height=MATCH_PARENT, 居中显示")
        }

        // 3. ll_top, wv: 设置左右margin相同（16dp）
        val horizontalMargin = SystemUtils.dp2px(ctx, 16f)
        viewBinding.llTop.layoutParams = viewBinding.llTop.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
            }
        }
        viewBinding.wv.layoutParams = viewBinding.wv.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
            }
        }
        Logger.d(TAG, "layout_debug wv: 横屏模式，margin=${horizontalMargin}px(16dp)")

        // 4. 动态计算cv_timer高度，充满屏幕
        val checkDay = SystemUtils.dp2px(ctx, 50f)
        val dayOfWeek = SystemUtils.dp2px(ctx, 35f)
        val timeSelector = if (isTimeSelectorVisible) SystemUtils.dp2px(ctx, 80f) else 0
        val buttons = SystemUtils.dp2px(ctx, 70f)
        val padding = SystemUtils.dp2px(ctx, 20f)
        val calculatedHeight = screenHeight - checkDay - dayOfWeek - timeSelector - buttons - padding
        Logger.d(TAG, "layout_debug 计算日历高度: screenHeight=$screenHeight, llTop=$checkDay, wv=$dayOfWeek, hoursMinutes=$timeSelector, llConfirm=$buttons, extra=$padding, result=$calculatedHeight")

        viewBinding.cvTimer.layoutParams = viewBinding.cvTimer.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                // The 200dp floor wins on short screens. In that case the chained content can be
                // taller than the panel.
                height = Math.max(calculatedHeight, SystemUtils.dp2px(ctx, 200f)) // 最小200dp
                this.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                leftMargin = horizontalMargin
                rightMargin = horizontalMargin
                topToBottom = viewBinding.wv.id
                bottomToTop = ConstraintSet.UNSET
                bottomToBottom = ConstraintSet.UNSET
            }
            Logger.d(TAG, "layout_debug cv_timer: 横屏模式，height=${height}px, topToBottom=wv")
        }

        // 5. hours_minutes: 连接到cv_timer
        viewBinding.hoursMinutes.layoutParams = viewBinding.hoursMinutes.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                // The same chaining as portrait. Unsetting the bottom constraints stops them from
                // stretching between the calendar and the parent.
                topToBottom = viewBinding.cvTimer.id
                bottomToTop = ConstraintSet.UNSET
                bottomToBottom = ConstraintSet.UNSET
            }
        }
        Logger.d(TAG, "layout_debug hours_minutes: 横屏模式，topToBottom=cv_timer")

        // 6. ll_confirm: 连接到hours_minutes
        viewBinding.llConfirm.layoutParams = viewBinding.llConfirm.layoutParams.apply {
            (this as ConstraintLayout.LayoutParams).apply {
                // topMargin is zeroed so the buttons sit directly under the wheels or the
                // calendar.
                topToBottom = viewBinding.hoursMinutes.id
                bottomToBottom = ConstraintSet.PARENT_ID
                topMargin = 0
            }
        }
        Logger.d(TAG, "layout_debug ll_confirm: 横屏模式，topToBottom=hours_minutes, bottomToBottom=parent")

        // 7. 设置确认按钮上下padding
        val paddingTop = SystemUtils.dp2px(ctx, 8f)
        // Unlike portrait, both the top and bottom padding are replaced here.
        val paddingBottom = SystemUtils.dp2px(ctx, 14f)
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            paddingTop,
            viewBinding.llConfirm.paddingRight,
            paddingBottom
        )
        Logger.d(TAG, "layout_debug adjustLayoutForLandscape: llConfirm.paddingBottom=${paddingBottom}px")

        // 8. 强制重新布局
        viewBinding.root.requestLayout()
        // Layout params were replaced on several views, so a new layout pass is requested on the
        // root and the resized children.
        viewBinding.vRoot.requestLayout()
        viewBinding.cvTimer.requestLayout()
        Logger.d(TAG, "layout_debug adjustLayoutForLandscape: 已请求重新布局")

        // 9. 打印关键View尺寸（post确保布局完成后）
        viewBinding.root.post {
            // Runs after the next layout pass and only logs the measured sizes.
            Logger.d(TAG, "layout_debug adjustLayoutForLandscape POST测量:")
            Logger.d(TAG, "layout_debug   vRoot: ${viewBinding.vRoot.width}x${viewBinding.vRoot.height}")
            Logger.d(TAG, "layout_debug   wv: ${viewBinding.wv.width}x${viewBinding.wv.height}, marginLeft=${(viewBinding.wv.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin}")
            Logger.d(TAG, "layout_debug   cvTimer: ${viewBinding.cvTimer.width}x${viewBinding.cvTimer.height}, marginLeft=${(viewBinding.cvTimer.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin}")
            Logger.d(TAG, "layout_debug   hoursMinutes: ${viewBinding.hoursMinutes.width}x${viewBinding.hoursMinutes.height}, visible=${viewBinding.hoursMinutes.visibility == View.VISIBLE}")
            Logger.d(TAG, "layout_debug   llConfirm: ${viewBinding.llConfirm.width}x${viewBinding.llConfirm.height}")
        }
    }

    /**
     * 调整vRoot底部避开导航栏（仅竖屏模式）
     * @param navigationBarHeight 导航栏高度（px）
     */
    private fun adjustLayoutForNavigationBar(navigationBarHeight: Int) {
        // Must run after adjustLayoutForPortrait, whose bottomMargin and llConfirm padding it
        // overwrites. Example in dp: a 48dp bar gives a bottomMargin of 58 and a bottom padding of
        // 30 + 24 = 54.
        val ctx = activity ?: return

        // 使用bottomMargin避开导航栏遮挡
        val vRootLp = viewBinding.vRoot.layoutParams as ConstraintLayout.LayoutParams

        vRootLp.topToTop = ConstraintSet.UNSET
        vRootLp.bottomToBottom = ConstraintSet.PARENT_ID
        vRootLp.bottomMargin = navigationBarHeight + SystemUtils.dp2px(ctx, 10f)  // 导航栏高度 + 10dp额外间距

        viewBinding.vRoot.layoutParams = vRootLp

        // 增加ll_confirm的底部padding确保按钮不贴底

        val newPaddingBottom = SystemUtils.dp2px(ctx, 30f) + (navigationBarHeight / 2)
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            viewBinding.llConfirm.paddingTop,
            viewBinding.llConfirm.paddingRight,
            newPaddingBottom
        )

        Logger.d(TAG, "layout_debug adjustLayoutForNavigationBar: 导航栏=${navigationBarHeight}px, vRoot.bottomMargin=${navigationBarHeight + SystemUtils.dp2px(ctx, 10f)}px, llConfirm.paddingBottom=${newPaddingBottom}px")
    }

    fun showAtBottom(
        parentView: View,
        suppostedDate: Long = -1L,
        isSlcDate: Boolean = false,
        hasEventDatesStr: String? = null,
        notes : List<Long>? = null
    ){
        // 设置cvTimer底部对齐
        val vRootLp = viewBinding.cvTimer.layoutParams as ConstraintLayout.LayoutParams
        // These settings go on cvTimer's params and persist on the shared binding. In confirm mode
        // the layout adjusters later unset bottomToBottom, so the bottom anchoring only lasts on
        // the path without a confirm row.
        vRootLp.topToTop = ConstraintSet.UNSET
        vRootLp.bottomToBottom = ConstraintSet.PARENT_ID
        viewBinding.cvTimer.layoutParams = vRootLp

        // hasEventDatesStr only has an effect when isSlcDate is true, because show drops it
        // otherwise.
        show(parentView, suppostedDate, isSlcDate, hasEventDatesStr, notes)
        }

    fun show(parentView: View, suppostedDate: Long = -1L) {
        // Without notes or a date string, setHasEventDates falls back to the camera's DVR day
        // count and createTime.
        show(parentView, suppostedDate, false, null, null)
    }

    fun show(
        parentView: View,
        suppostedDate: Long = -1L,
        isSlcDate: Boolean,
        hasEventDatesStr: String?,
        notes : List<Long>? = null
    ) {
        Logger.d(TAG, "layout_debug DateTimerPopupHelper.show() 方法被调用")
        Logger.i(TAG, "layout_debug show参数: hasConfirm=$hasConfirm, hasTimeSelector=$hasTimeSelector")

        // Does nothing except log a warning if the popup is already showing. The steps run in
        // order: event dates, preselected date, scrolling the calendar to the selection, then
        // layout and display.
        mDateTimerPopupWindow?.takeUnless { it.isShowing }?.apply {
            setHasEventDates(isSlcDate, if(isSlcDate) hasEventDatesStr else null, notes)
            setSingleDate(suppostedDate)
            viewBinding.cvTimer.goToSelect()

            if (hasConfirm) {
                Logger.d(TAG, "layout_debug 有确认按钮，检查是否需要调整显示位置")

                // 检测是否为横屏
                val isLandscape = run {

                    // 使用WindowManager获取真实屏幕尺寸
                    val windowManager = activity?.windowManager
                    // Landscape means the real pixel width is strictly greater than the height, so
                    // a square screen counts as portrait. The configuration orientation is used
                    // only when no window manager is available.
                    if (windowManager != null) {
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getRealMetrics(metrics)
                        val screenWidth = metrics.widthPixels
                        val screenHeight = metrics.heightPixels
                        Logger.d(TAG, "layout_debug WindowManager屏幕尺寸: ${screenWidth}x${screenHeight}")
                        return@run screenWidth > screenHeight
                    }

                    // 无WindowManager时使用configuration.orientation作为fallback
                    val fallbackOrientation = activity?.resources?.configuration?.orientation
                    Logger.d(TAG, "layout_debug 使用configuration.orientation: $fallbackOrientation")
                    return@run fallbackOrientation == Configuration.ORIENTATION_LANDSCAPE
                }
                Logger.d(TAG, "layout_debug 判断为: ${if (isLandscape) "横屏" else "竖屏"}")

                if (!isLandscape) {
                    // 竖屏模式：强制调整为竖屏布局
                    adjustLayoutForPortrait()

                    // 竖屏模式：检测导航栏并调整布局
                    val navBarHeight = getNavigationBarHeight()
                    Logger.d(TAG, "layout_debug 获取到导航栏高度: ${navBarHeight}px")

                    // Without an activity, show returns here before the popup is displayed.
                    val ctx = activity ?: return
                    // 如果导航栏高度 > 10dp，调整布局避免遮挡
                    if (navBarHeight > SystemUtils.dp2px(ctx, 10f)) {
                        Logger.d(TAG, "layout_debug 检测到导航栏高度=${navBarHeight}，调整布局避免遮挡")
                        adjustLayoutForNavigationBar(navBarHeight)
                    }

                    animationStyle = -1  // 清除动画,手动加载实现重跑效果,
                    showAsDropUpWithAnimate(parentView, viewBinding.vRoot)
                } else {
                    // 横屏模式：根据isTimeSelectorVisible计算高度并调整
                    adjustLayoutForLandscape()

                    // 横屏模式：使用PopupWindow覆盖全屏
                    showPopupForLandscape(this, parentView)
                }


            }else{
                // The path without a confirm row applies no orientation layout. It uses the layout
                // as inflated, plus any constraint change from showAtBottom.
                animationStyle = -1 // 清除动画,手动加载实现重跑效果
                showAsDropUpWithAnimate(parentView, viewBinding.vRoot)
            }
        } ?: run {
            Logger.w(TAG, "layout_debug mDateTimerPopupWindow为null或已显示，无法显示弹窗")
        }
    }

    /**
     * Sets the listener on the same popup that initViews gave a listener for clearing event
     * markers.
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener){
        mDateTimerPopupWindow?.setOnDismissListener(listener)
    }

    fun hideDateDialog() {
        mDateTimerPopupWindow?.dismiss()
    }


    /**
     * A non-null cam replaces cameraInfo before setHasEventDates runs, so the DVR-day fallback and
     * createTime bound use the new camera. No date string is passed, so the dates come from that
     * camera fallback or, when isSlcDate is true, an empty list. The existing selection is kept
     * and no layout adjustment is made.
     */
    fun showAsDropDown(
        anchor: View,
        cam: CameraInfo? = null,
        isSlcDate: Boolean,
    ) {
        cam?.also { cameraInfo = it }
        Logger.d("DatePop", "show start:${cam?.srcId}")
        mDateTimerPopupWindow?.takeUnless { it.isShowing }?.let { popWindow ->
            setHasEventDates(isSlcDate, null, null)
            viewBinding.cvTimer.goToSelect()
            popWindow.showAsDropDown(anchor)
        }
        Logger.d("DatePop", "show end")
    }

    fun updateSelectTime(startTime: Long) {
        // Updates only the calendar selection. Unlike setSingleDate, it leaves the hour and minute
        // wheels unchanged.
        viewBinding.cvTimer.setSelectTime(startTime)
    }
}
