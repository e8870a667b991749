/*
 * Shows a popup calendar for picking a day, with optional hour and minute wheels and an optional
 * confirm and cancel row, and passes the picked moment to the then callback as epoch milliseconds.
 * Construction inflates the layout, wires the calendar, the confirm row and the time wheels once,
 * and keeps a single popup window in mDateTimerPopupWindow. Each show call first recomputes the
 * selectable range from the cameras' recording days or creation time and loads event markers. In
 * confirm mode it then rewrites the constraint layout for landscape or portrait before displaying.
 * The layout passes edit the same layout params in place, so whichever pass ran last decides their
 * values, and the navigation bar pass must run after the portrait pass it adjusts.
 */
package com.arcsoft.closeli.utils

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.PopupwindowDatePickerBinding
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.ex.isCloudBaseServiceEnable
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
 * 日期（及可选时间）选择弹窗的辅助类，根据横竖屏和导航栏调整弹窗布局。
 */
class AIDateTimerPopupHelper(
    val activity: Activity?,
    val ownerCameraInfoList: ArrayList<CameraInfo>,
    var currentCameraPosition: Int = -1,
    val hasConfirm: Boolean = false,
    private val hasTimeSelector: Boolean = false,
    val then: (Long) -> Unit
) {
    /**
     * The first access is the init block's call to initViews, so the view tree exists before any
     * other method reads or changes it.
     */
    private val viewBinding: PopupwindowDatePickerBinding by lazy {
        PopupwindowDatePickerBinding.inflate(LayoutInflater.from(activity))
    }

    /**
     * Set once by initViews; show and showAsDropDown return without showing anything when it is
     * null or already showing.
     */
    private var mDateTimerPopupWindow: BasePopupWindow? = null
    /**
     * Both wheel adapters are created only when the time selector is enabled and stay null
     * otherwise.
     */
    private var hourAdapter: NumericWheelAdapter? = null
    private var minuteAdapter: NumericWheelAdapter? = null
    /**
     * Formats the current local time as two-digit hour and minute, which hasTimeSelector splits to
     * seed the wheels; for example 09:05 gives hour 9 and minute 5.
     */
    private val hourMinuteFormatter: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private var hasChooseChange: Boolean = false
    /**
     * Set only by the day click listener in confirm mode; the confirm button reports this bean and
     * falls back to the calendar's today bean when no day was clicked.
     */
    private var chooseDateBean: DateBean? = null

    /**
     * All wiring happens during construction, so hasConfirm and hasTimeSelector take effect only
     * through the values passed to the constructor.
     */
    init {
        initViews()
    }

    /**
     * 调整布局为横屏样式
     */
    private fun adjustLayoutForLandscape() {
        // Without an activity the layout is left exactly as it was.
        val activity = this.activity?: return
        Logger.info(TAG, "layout_debug adjustLayoutForLandscape: 调整为横屏布局")

        // 检测时间选择器是否需要显示
        val isTimeSelectorVisible = viewBinding.hoursMinutes.visibility == View.VISIBLE
        Logger.info(TAG, "layout_debug adjustLayoutForLandscape: isTimeSelectorVisible=$isTimeSelectorVisible")

        // 强制设置root布局的尺寸为当前屏幕尺寸
        val displayMetrics = android.util.DisplayMetrics()
        // Real metrics cover the whole display, including the system bar areas, so the width and
        // height match the physical screen in its current orientation.
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // The root is made as large as the screen to match the full-screen popup size set in
        // showPopupForLandscape, and the panel is then centred inside it.
        viewBinding.root.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
        Logger.info(TAG, "layout_debug viewBinding.root: 设置尺寸为 ${screenWidth}x${screenHeight}")

        // 调整child view的宽度和边距
        val vRootPadding = SystemUtils.dp2px(activity, 317f)
        val vRootParams = viewBinding.vRoot.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // The panel gets a fixed width of 317dp, and because all four sides are constrained to the
        // parent it is centred both ways.
        vRootParams.width = vRootPadding
        vRootParams.height = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT
        // 横屏模式下，四边都约束到父布局，居中显示
        vRootParams.startToStart = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.endToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.topToTop = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.bottomMargin = 0 // 横屏模式下取消底部边距
        Logger.info(TAG, "layout_debug v_root: 横屏模式，width=${vRootPadding}px(317dp), height=MATCH_PARENT, 居中显示")
        viewBinding.vRoot.layoutParams = vRootParams

        // ll_top
        val llTopLeftPadding = SystemUtils.dp2px(activity, 16f)
        val llTopParams = viewBinding.llTop.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // Landscape uses 16dp side margins, replacing the 30dp or 50dp that hasConfirm set up.
        llTopParams.leftMargin = llTopLeftPadding
        llTopParams.rightMargin = llTopLeftPadding
        viewBinding.llTop.layoutParams = llTopParams

        // wv
        val wvParams = viewBinding.wv.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        wvParams.leftMargin = llTopLeftPadding
        wvParams.rightMargin = llTopLeftPadding
        Logger.info(TAG, "layout_debug wv: 横屏模式，margin=${llTopLeftPadding}px(16dp)")
        viewBinding.wv.layoutParams = wvParams

        // 计算可用高度
        val llTopHeight = SystemUtils.dp2px(activity, 50f)
        val wvHeight = SystemUtils.dp2px(activity, 35f)
        val hoursMinutesHeight = if (isTimeSelectorVisible) SystemUtils.dp2px(activity, 80f) else 0
        val llConfirmHeight = SystemUtils.dp2px(activity, 70f)
        val paddingVertical = SystemUtils.dp2px(activity, 20f)

        // The calendar gets whatever height remains after the fixed rows. For example, if those
        // rows take 150, 105, 240, 210 and 60 px on a 1080 px tall screen, the result is 315 px.
        // The time row counts as zero when it is hidden.
        val calendarHeight = screenHeight - llTopHeight - wvHeight - hoursMinutesHeight - llConfirmHeight - paddingVertical
        Logger.info(TAG, "layout_debug 计算日历高度: screenHeight=$screenHeight, llTop=$llTopHeight, wv=$wvHeight, " +
                  "hoursMinutes=$hoursMinutesHeight, llConfirm=$llConfirmHeight, extra=$paddingVertical, result=$calendarHeight")

        // cv_timer
        val cvTimerParams = viewBinding.cvTimer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // When the remaining space is smaller than 200dp, the 200dp floor wins, and the column may
        // then be taller than the screen.
        cvTimerParams.height = Math.max(calendarHeight, SystemUtils.dp2px(activity, 200f)) // 至少200dp
        cvTimerParams.width = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT

        // 横屏：日历左右margin为16dp
        cvTimerParams.leftMargin = llTopLeftPadding
        cvTimerParams.rightMargin = llTopLeftPadding

        // 横屏：cv_timer紧接在wv下方，取消底部约束
        cvTimerParams.topToBottom = viewBinding.wv.id
        // -1 is ConstraintLayout's unset value; clearing both bottom constraints makes the
        // calendar hang below wv and keeps it at the explicit height instead of stretching.
        cvTimerParams.bottomToTop = -1
        cvTimerParams.bottomToBottom = -1

        Logger.info(TAG, "layout_debug cv_timer: 横屏模式，height=${cvTimerParams.height}px, topToBottom=wv")
        viewBinding.cvTimer.layoutParams = cvTimerParams

        // hours_minutes
        val hoursMinutesParams = viewBinding.hoursMinutes.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // The rows are stacked in order: wv, calendar, time row, confirm row.
        hoursMinutesParams.topToBottom = viewBinding.cvTimer.id
        hoursMinutesParams.bottomToTop = -1
        hoursMinutesParams.bottomToBottom = -1
        Logger.info(TAG, "layout_debug hours_minutes: 横屏模式，topToBottom=cv_timer")
        viewBinding.hoursMinutes.layoutParams = hoursMinutesParams

        // ll_confirm
        val llConfirmParams = viewBinding.llConfirm.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        llConfirmParams.topToBottom = viewBinding.hoursMinutes.id

        // 横屏模式靠父布局底部
        llConfirmParams.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        llConfirmParams.topMargin = 0
        Logger.info(TAG, "layout_debug ll_confirm: 横屏模式，topToBottom=hours_minutes, bottomToBottom=parent")
        viewBinding.llConfirm.layoutParams = llConfirmParams

        // 增加llConfirm的底部内边距，实现浮空效果
        val bottomPadding = SystemUtils.dp2px(activity, 14f)
        // The top padding is fixed at 8dp and the bottom padding at 14dp, replacing the 30dp
        // bottom padding the portrait pass sets.
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            SystemUtils.dp2px(activity, 8f), // 固定顶部内边距
            viewBinding.llConfirm.paddingRight,
            bottomPadding
        )
        Logger.info(TAG, "layout_debug adjustLayoutForLandscape: llConfirm.paddingBottom=${bottomPadding}px")

        // 强制重新测量和布局整个弹窗
        viewBinding.root.requestLayout()
        viewBinding.vRoot.requestLayout()
        viewBinding.cvTimer.requestLayout()
        Logger.info(TAG, "layout_debug adjustLayoutForLandscape: 已请求重新布局")

        // 在布局完成后再次检查
        viewBinding.root.post {
            Logger.info(TAG, "layout_debug adjustLayoutForLandscape POST测量:")
            Logger.info(TAG, "layout_debug   vRoot: ${viewBinding.vRoot.width}x${viewBinding.vRoot.height}")
            Logger.info(TAG, "layout_debug   wv: ${viewBinding.wv.width}x${viewBinding.wv.height}, marginLeft=${(viewBinding.wv.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)?.leftMargin}")
            Logger.info(TAG, "layout_debug   cvTimer: ${viewBinding.cvTimer.width}x${viewBinding.cvTimer.height}, marginLeft=${(viewBinding.cvTimer.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)?.leftMargin}")
            Logger.info(TAG, "layout_debug   hoursMinutes: ${viewBinding.hoursMinutes.width}x${viewBinding.hoursMinutes.height}, visible=${viewBinding.hoursMinutes.visibility == View.VISIBLE}")
            Logger.info(TAG, "layout_debug   llConfirm: ${viewBinding.llConfirm.width}x${viewBinding.llConfirm.height}")
        }
    }

    /**
     * 调整布局为竖屏样式
     */
    private fun adjustLayoutForPortrait() {
        // Without an activity the portrait layout is not applied, but show still goes on to
        // display the popup.
        val activity = this.activity?: return
        Logger.info(TAG, "layout_debug adjustLayoutForPortrait: 调整为竖屏布局")

        // 强制设置vRoot为竖屏样式：宽度MATCH_PARENT，高度WRAP_CONTENT，底部对齐
        val vRootParams = viewBinding.vRoot.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // The full width and wrapped height, together with clearing the landscape top constraint,
        // turn the panel back into a sheet anchored to the bottom edge. The root size and the 16dp
        // margins set by a landscape pass are not reset here.
        vRootParams.width = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_PARENT
        vRootParams.height = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT
        // 水平方向约束到父布局
        vRootParams.startToStart = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.endToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        // 竖屏模式：取消顶部约束，底部对齐，bottomMargin会在adjustLayoutForNavigationBar中设置
        vRootParams.topToTop = -1
        vRootParams.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.bottomMargin = 0 // 默认为0，后续由adjustLayoutForNavigationBar设置
        Logger.info(TAG, "layout_debug v_root: 竖屏模式，width=MATCH_PARENT, height=WRAP_CONTENT, 底部对齐")
        viewBinding.vRoot.layoutParams = vRootParams

        // cv_timer: 竖屏模式height固定220dp
        val cvTimerParams = viewBinding.cvTimer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // Portrait uses a fixed 220dp calendar height instead of the screen-derived height used in
        // landscape.
        cvTimerParams.height = SystemUtils.dp2px(activity, 220f)
        cvTimerParams.topToBottom = viewBinding.wv.id
        cvTimerParams.bottomToTop = -1
        cvTimerParams.bottomToBottom = -1
        Logger.info(TAG, "layout_debug cv_timer: 竖屏模式，height=220dp, topToBottom=wv")
        viewBinding.cvTimer.layoutParams = cvTimerParams

        // hours_minutes
        val hoursMinutesParams = viewBinding.hoursMinutes.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        hoursMinutesParams.topToBottom = viewBinding.cvTimer.id
        hoursMinutesParams.bottomToTop = -1
        hoursMinutesParams.bottomToBottom = -1
        Logger.info(TAG, "layout_debug hours_minutes: 竖屏模式，topToBottom=cv_timer")
        viewBinding.hoursMinutes.layoutParams = hoursMinutesParams

        // ll_confirm
        val llConfirmParams = viewBinding.llConfirm.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        llConfirmParams.topToBottom = viewBinding.hoursMinutes.id
        llConfirmParams.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        Logger.info(TAG, "layout_debug ll_confirm: 竖屏模式，topToBottom=hours_minutes, bottomToBottom=parent")
        viewBinding.llConfirm.layoutParams = llConfirmParams

        // 设置底部padding（有导航栏时会在adjustLayoutForNavigationBar中调整）
        val defaultBottomPadding = SystemUtils.dp2px(activity, 30f)
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            viewBinding.llConfirm.paddingTop,
            viewBinding.llConfirm.paddingRight,
            defaultBottomPadding
        )
        Logger.info(TAG, "layout_debug adjustLayoutForPortrait: llConfirm.paddingBottom=${defaultBottomPadding}px")
    }

    /**
     * 获取最早时间
     */
    private fun earliestTime(): Long {
        // With no camera selected, the result is the smallest positive earliest time across all
        // cameras, starting from now. If no camera gives a positive value, the result is the
        // current time.
        var cur = System.currentTimeMillis()
        if (currentCameraPosition < 0) {
            ownerCameraInfoList.forEach {
                val createTime = earliestTimeCamera(it)
                if (createTime > 0 && createTime < cur) {
                    cur = createTime
                }
            }
        } else {
            // The position must be a valid index into ownerCameraInfoList. The single-camera
            // result is returned as it is, even when it is not positive.
            cur = earliestTimeCamera(ownerCameraInfoList[currentCameraPosition])
        }
        Logger.debug(TAG, "earliestTime: $cur")
        return cur
    }

    /**
     * 获取单个摄像机的最早时间
     */
    private fun earliestTimeCamera(cameraInfo: CameraInfo?): Long {
        // A null camera returns -1, which callers treat as having no earliest time.
        if (cameraInfo == null) {
            return -1
        }

        val dayCount = getDvrDays(cameraInfo)
        var earliest = if (dayCount > 0) {
            // Recording days are converted to milliseconds; for example 7 days gives now minus
            // 604,800,000 ms.
            System.currentTimeMillis() - dayCount * 24 * 3600000L
        } else {
            -1L
        }

        //get by sv info
        if (earliest == -1L && isCloudBaseServiceEnable(cameraInfo)) {
            val cloudDvrDay = ServicePackageManager.getBaseCloudDvrDay(cameraInfo.getSrcId())
            Logger.debug(TAG, "earliestTimeCamera srcId=${cameraInfo.getSrcId()}, " + "isCloudBaseServiceEnable=${true}, baseCloudDvrDay=${cloudDvrDay}天")
            if (cloudDvrDay > 0) {
                earliest = System.currentTimeMillis() - cloudDvrDay * 24 * 3600000L
            }
        }

        //use device create time
        if (earliest == -1L) {
            // As a last resort the creation time is used. It is parsed as seconds and multiplied
            // by 1000, so a missing or unparsable value gives -1000.
            earliest =
                (cameraInfo.getCreateTime()?.toIntOrNull()
                    ?: -1) * 1000L
        }

        Logger.debug(TAG, "earliestTimeCamera srcId=" + cameraInfo.getSrcId() + ", dayCount=$dayCount" + " earliest: $earliest")
        return earliest
    }

    /**
     * 获取创建时间
     */
    private fun findCreateTime(): Long {
        // This sets the calendar's first month at construction. Across all cameras the smallest
        // converted creation time wins. The -1 start value only means nothing has been taken yet,
        // so the first camera's value is always accepted.
        val ret = if (currentCameraPosition < 0) {
            var ret: Long = -1
            ownerCameraInfoList.forEach {
                val createTime =
                    (it?.getCreateTime()?.toIntOrNull()
                        ?: -1) * 1000L
                Logger.debug(TAG, "forEach createTime: $createTime -- ${ret == -1L || createTime < ret} -- $ret")
                if (ret == -1L || createTime < ret) {
                    ret = createTime
                }
            }
            ret
        } else {
            val cameraInfo = ownerCameraInfoList[currentCameraPosition]
            val createTime =
                (cameraInfo?.getCreateTime()?.toIntOrNull()
                    ?: -1) * 1000L
            Logger.debug(TAG, "forEach createTime: $createTime")
            createTime
        }

        Logger.debug(TAG, "return createTime: $ret")
        return ret
    }

    /**
     * 获取导航栏高度
     */
    private fun getNavigationBarHeight(): Int {
        // If reading the navigation bar height throws, a 48dp default is used instead, or 0 when
        // there is no activity.
        return try {
            // 使用BarUtils工具类获取导航栏高度
            val navBarHeight = BarUtils.getNavBarHeight()
            Logger.info(TAG, "navigation_bar_height 成功获取导航栏高度: ${navBarHeight}px")
            Logger.debug(TAG, "navigation_bar_height 成功获取导航栏高度: ${navBarHeight}px")
            navBarHeight
        } catch (e: Exception) {
            Logger.error(TAG, "navigation_bar_height 获取导航栏高度失败: ${e.message}")
            // 降级使用默认高度48dp
            val defaultHeight = if (activity != null) SystemUtils.dp2px(activity, 48f) else 0
            Logger.info(TAG, "navigation_bar_height 使用默认高度: ${defaultHeight}px")
            defaultHeight
        }
    }

    /**
     * 调整虚拟导航栏适配
     */
    private fun adjustLayoutForNavigationBar(navigationBarHeight: Int, hasNavigationBar: Boolean) {
        val activity = this.activity?: return
        Logger.info(TAG, "layout_debug adjustLayoutForNavigationBar: 导航栏高度=${navigationBarHeight}px, hasVirtualNavBar=$hasNavigationBar")

        // 调整vRoot的底部margin，使其在导航栏上方
        val bottomMargin = navigationBarHeight + SystemUtils.dp2px(activity, 10f) // 添加10dp额外边距

        val vRootParams = viewBinding.vRoot.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // 取消顶部约束，设置ConstraintLayout的底部约束
        vRootParams.topToTop = -1
        vRootParams.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        vRootParams.bottomMargin = bottomMargin
        viewBinding.vRoot.layoutParams = vRootParams

        Logger.info(TAG, "layout_debug adjustLayoutForNavigationBar: vRoot.bottomMargin=${bottomMargin}px (导航栏${navigationBarHeight}px + 额外10dp)")

        // 调整llConfirm的底部padding，确保按钮完全显示
        val bottomPadding = navigationBarHeight / 2 + SystemUtils.dp2px(activity, 30f) // 30dp + 导航栏高度一半
        viewBinding.llConfirm.setPadding(
            viewBinding.llConfirm.paddingLeft,
            viewBinding.llConfirm.paddingTop,
            viewBinding.llConfirm.paddingRight,
            bottomPadding
        )
        Logger.info(TAG, "layout_debug adjustLayoutForNavigationBar: llConfirm.paddingBottom=${bottomPadding}px")
    }

    /**
     * 显示弹出窗口（横屏模式）
     */
    private fun showPopupForLandscape(popupWindow: BasePopupWindow, parentView: View) {
        // Without an activity the popup is not shown in landscape.
        val activity = this.activity?: return
        Logger.info(TAG, "layout_debug showPopupForLandscape: 横屏模式显示弹窗")

        // 1. 获取真实屏幕尺寸
        val displayMetrics = android.util.DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        Logger.info(TAG, "layout_debug showPopupForLandscape: screenWidth=$screenWidth, screenHeight=$screenHeight")

        // 2. 设置PopupWindow的width和height的尺寸
        popupWindow.width = screenWidth
        popupWindow.height = screenHeight
        Logger.info(TAG, "layout_debug showPopupForLandscape: 更新PopupWindow尺寸为 ${screenWidth}x${screenHeight}")

        // 3. 取消PopupWindow自带的动画
        popupWindow.animationStyle = -1

        // 4. 使用showAtLocation铺满屏幕显示，内容由约束居中
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)

        // 5. 布局后为vRoot添加弹入动画
        viewBinding.vRoot.post {
            val inAnimation = android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.bottom_in)
            viewBinding.vRoot.startAnimation(inAnimation)

            Logger.info(TAG, "layout_debug showPopupForLandscape POST: root.width=${viewBinding.root.width}, root.height=${viewBinding.root.height}")
            Logger.info(TAG, "layout_debug showPopupForLandscape POST: vRoot.width=${viewBinding.vRoot.width}, vRoot.height=${viewBinding.vRoot.height}")
            Logger.info(TAG, "layout_debug showPopupForLandscape POST: cvTimer.width=${viewBinding.cvTimer.width}, cvTimer.height=${viewBinding.cvTimer.height}")
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // This guard limits the wiring to one pass, which also keeps the popup window unique.
        if (mDateTimerPopupWindow == null) {

            viewBinding.ivLeft.setOnClickListener {
                viewBinding.cvTimer.lastMonth()
            }
            viewBinding.ivRight.setOnClickListener {
                viewBinding.cvTimer.nextMonth()
            }

            // The calendar range runs from the earliest creation time to now. Its callback updates
            // the month title and turns the arrow buttons on or off at the ends of the range.
            viewBinding.cvTimer.setup(findCreateTime(), System.currentTimeMillis()) { bean, canLeft, canRight ->
                if (bean != null) {
                    viewBinding.tvText.text = bean.monthStr
                }
                viewBinding.ivLeft.isEnabled = canLeft
                viewBinding.ivRight.isEnabled = canRight
            }

            // In confirm mode a click only records the day. Otherwise the popup closes and the
            // day's timestamp is reported at once, and a null bean reports nothing.
            viewBinding.cvTimer.setOnDayClickListener { hasChoose, dateBean ->
                if (hasConfirm) {
                    hasChooseChange = hasChoose
                    chooseDateBean = dateBean
                } else {
                    mDateTimerPopupWindow?.dismiss()

                    dateBean?.getTimestamp()?.let { dayTime ->
                        then(dayTime)
                    }
                }
            }

            // The confirm and cancel listeners read mDateTimerPopupWindow only when clicked, so
            // they can be wired before the window is created below.
            hasConfirm(hasConfirm)

            hasTimeSelector(hasTimeSelector)

            val popupWindow: BasePopupWindow = BasePopupWindow(activity)
            popupWindow.contentView = viewBinding.root
            // Closing the popup clears the event markers, and show loads them again each time.
            popupWindow.setOnDismissListener {
                viewBinding.cvTimer.setHasEventDates(null)
            }

            mDateTimerPopupWindow = popupWindow

            // A tap on the root backdrop dismisses the popup without reporting a date.
            viewBinding.root.setOnClickListener {
                mDateTimerPopupWindow?.dismiss()
            }
        }
    }

    /**
     * 显示选择确认框
     */
    private fun hasConfirm(hasConfirm: Boolean) {

        activity?.let { context ->
            viewBinding.vRoot.setBackgroundColor(context.resources.getColor(R.color.clr_white, null))
            var padding = SystemUtils.dp2px(context, 50f)
            if (hasConfirm) {
                viewBinding.vRoot.setBackgroundResource(R.drawable.shape_dialog_quick_reply_bg)
                // confirm: view_padding: 30dp
                padding = SystemUtils.dp2px(context, 30f)
            }

            var params = viewBinding.llTop.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params.leftMargin = padding
            params.rightMargin = padding
            viewBinding.llTop.layoutParams = params

            params = viewBinding.wv.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params.leftMargin = padding
            params.rightMargin = padding
            viewBinding.wv.layoutParams = params

            params = viewBinding.cvTimer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params.leftMargin = padding
            params.rightMargin = padding
            viewBinding.cvTimer.layoutParams = params

            viewBinding.llConfirm.visibility = if (hasConfirm) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (hasConfirm) {
                // The popup closes before the result is reported. The hour and minute are written
                // into the chosen or today bean in place, and wheel indexes equal the values
                // because both adapters start at 0. For example, wheels at 14 and 30 report 14:30
                // of that day, and with the time row hidden they report midnight.
                viewBinding.confirmButton.setOnClickListener {
                    mDateTimerPopupWindow?.dismiss()

                    val dateBean = chooseDateBean?: viewBinding.cvTimer.todayBean
                    if (dateBean != null) {

                        if (viewBinding.hoursMinutes.visibility == View.VISIBLE) {
                            dateBean.setHour(viewBinding.wlHour.currentItem)
                            dateBean.setMinute(viewBinding.wlMinute.currentItem)
                        } else {
                            dateBean.setHour(0)
                            dateBean.setMinute(0)
                        }
                        then(dateBean.getTimestamp())
                    }

                }

                // Cancel only dismisses the popup, so then is not called.
                viewBinding.cancelAction.setOnClickListener {
                    mDateTimerPopupWindow?.dismiss()
                }
            }
        }
    }

    /**
     * 显示时间选择器
     */
    private fun hasTimeSelector(hasTimeSelector: Boolean) {
        if (hasTimeSelector) {
            val curTime: String = hourMinuteFormatter.format(Date())
            var hour = 0
            var minutes = 0

            // If parsing fails, both wheels start at 0.
            try {
                // Splitting on the colon turns "09:05" into "09" and "05", which parse to 9 and 5.
                hour = curTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                minutes = curTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
            } catch (e: Exception) {
                e.message
            }

            // Making the time row visible is what the landscape height sum and the confirm button
            // check later, so this visibility decides both.
            viewBinding.hoursMinutes.visibility = View.VISIBLE
            viewBinding.divide.visibility = View.VISIBLE

            // The hour wheel covers 0 to 23 and the minute wheel 0 to 59, each shown as two digits
            // with three rows visible.
            hourAdapter = NumericWheelAdapter(activity, 0, 23, R.layout.iot_wheel_text_center, R.id.wheel_text_center, "%02d")
            viewBinding.wlHour.visibleItems = 3
            viewBinding.wlHour.viewAdapter = hourAdapter
            viewBinding.wlHour.currentItem = hour

            minuteAdapter = NumericWheelAdapter(activity, 0, 59, R.layout.iot_wheel_text_center, R.id.wheel_text_center, "%02d")
            viewBinding.wlMinute.visibleItems = 3
            viewBinding.wlMinute.viewAdapter = minuteAdapter
            viewBinding.wlMinute.currentItem = minutes
        }
    }

    /**
     * 显示日期对话框
     */
    fun show(parentView: View, eventDates: List<Long>? = null) {
        Logger.info(TAG, "layout_debug AIDateTimerPopupHelper.show() 方法被调用")
        Logger.debug(TAG, "layout_debug show参数: hasConfirm=$hasConfirm, hasTimeSelector=$hasTimeSelector")

        val popupWindow = mDateTimerPopupWindow
        // A second call while the popup is open is ignored.
        if (popupWindow == null || popupWindow.isShowing) {
            Logger.error(TAG, "layout_debug mDateTimerPopupWindow为null或已显示，无法显示弹窗")
            return
        }

        // The range and markers are refreshed on every show. A time of -1 makes setSingleDate
        // return at once, so the current selection is kept.
        setStartEndDate()
        setHasEventDates(eventDates)
        setSingleDate(-1)

        viewBinding.cvTimer.goToSelect()

        // 有确认按钮时进行横屏/竖屏检测和适配
        if (hasConfirm) {
            Logger.info(TAG, "layout_debug 有确认按钮，检查是否需要调整显示位置")

            // 1. 检测手机是横屏还是竖屏
            // 使用WindowManager获取真实屏幕尺寸来判断横竖屏
            val windowManager = activity?.windowManager
            // The screen is treated as landscape when the real width is greater than the height.
            // Without an activity the configuration check also gives false, so the portrait path
            // is taken.
            val isLandscape = if (windowManager != null) {
                val displayMetrics = android.util.DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                val screenWidth = displayMetrics.widthPixels
                val screenHeight = displayMetrics.heightPixels
                Logger.info(TAG, "layout_debug WindowManager屏幕尺寸: ${screenWidth}x${screenHeight}")
                screenWidth > screenHeight
            } else {
                // 降级方案：使用configuration.orientation
                val orientation = activity?.resources?.configuration?.orientation
                Logger.info(TAG, "layout_debug 使用configuration.orientation: $orientation")
                orientation == Configuration.ORIENTATION_LANDSCAPE
            }

            Logger.info(TAG, "layout_debug 判断为: ${if (isLandscape) "横屏" else "竖屏"}")

            // 2. 根据横竖屏调整布局样式并显示
            if (!isLandscape) {
                adjustLayoutForPortrait()

                // 竖屏只要适配虚拟导航栏
                // 3. 处理虚拟导航栏高度
                val navigationBarHeight = getNavigationBarHeight()
                Logger.info(TAG, "layout_debug 获取到导航栏高度: ${navigationBarHeight}px")

                // 导航栏高度超过10dp时才调整布局
                val navigationBarThreshold = activity?.let { SystemUtils.dp2px(it, 10f) } ?: return
                // Bars of 10dp or less, such as gesture handles, keep the portrait defaults.
                if (navigationBarHeight > navigationBarThreshold) {
                    Logger.info(TAG, "layout_debug 检测到导航栏高度=${navigationBarHeight}，调整布局避免遮挡")
                    adjustLayoutForNavigationBar(navigationBarHeight, false)
                }
                // 4. 显示底部弹出窗口
                popupWindow.animationStyle = -1 // 禁用PopupWindow的自动动画，使用自定义动画
                popupWindow.showAsDropUpWithAnimate(parentView, viewBinding.vRoot)
            } else {
                // The landscape layout must be applied before showing, because
                // showPopupForLandscape sizes the window to match the full-screen root.
                adjustLayoutForLandscape()
                showPopupForLandscape(popupWindow, parentView)
            }

        } else {
            // 无确认按钮：直接显示弹窗
            popupWindow.animationStyle = -1 // 禁用PopupWindow的自动动画，使用自定义动画
            popupWindow.showAsDropUpWithAnimate(parentView, viewBinding.vRoot)
        }
    }

    fun showAsDropDown(anchor: View, currentCameraPosition: Int, eventDates: List<Long>? = null) {
        // The new position changes the range computed by earliestTime. The calendar's setup range,
        // which findCreateTime computed at construction, stays the same.
        this.currentCameraPosition = currentCameraPosition
        Logger.info("DatePop", "show start:$currentCameraPosition")
        val popupWindow = mDateTimerPopupWindow
        // Unlike show, this path skips the selection reset and the orientation and navigation bar
        // adjustments, and anchors the popup below the view.
        if (popupWindow != null && !popupWindow.isShowing) {
            setStartEndDate()
            setHasEventDates(eventDates)

            viewBinding.cvTimer.goToSelect()

            popupWindow.showAsDropDown(anchor)
        }
        Logger.info("DatePop", "show end")
    }

    /**
     * 隐藏日期对话框
     */
    fun hideDateDialog() {
        mDateTimerPopupWindow?.dismiss()
    }

    /**
     * 设置开始和结束日期
     */
    private fun setStartEndDate() {
        // The range ends at the current time. When there is no camera selection and no camera
        // yields a positive time, the start also equals now.
        val start = earliestTime()
        if (start > 0) {
            System.currentTimeMillis()
        }
        viewBinding.cvTimer.setStartEndDate(start, System.currentTimeMillis())
    }

    /**
     * 设置事件日期
     */
    fun setHasEventDates(lists: List<Long>? = null) {
        // A null list gives an empty marker list, which clears any earlier markers.
        val dateBeans: ArrayList<DateBean> = ArrayList()
        lists?.forEach { t ->
            val dateBean = DateBean.parse(t, null)
            dateBeans.add(dateBean)
        }

        viewBinding.cvTimer.setHasEventDates(dateBeans)
    }

    /**
     * 设置单个日期
     */
    private fun setSingleDate(time: Long) {
        // Negative times leave both the calendar selection and the wheels as they are.
        if (time < 0) {
            return
        }

        viewBinding.cvTimer.setSelectTime(time)

        //time
        val date = Date(time)
        // The wheels are moved to the time's hour and minute, and the indexes match the values
        // because the adapters start at 0.
        viewBinding.wlHour.currentItem = DateUtil.getHourField(date)
        viewBinding.wlMinute.currentItem = DateUtil.getMinuteField(date)
    }

    /**
     * 更新选择时间
     */
    fun updateSelectTime(time: Long) {
        // Only the calendar's selection changes; the hour and minute wheels keep their positions.
        viewBinding.cvTimer.setSelectTime(time)
    }

    /**
     * 设置关闭监听
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        // The call has no effect if the popup window was never created.
        mDateTimerPopupWindow?.setOnDismissListener(listener)
    }

    /**
     * showAsDropDown logs under its own "DatePop" tag rather than this one.
     */
    companion object {
        /** 日志标签 */
        const val TAG = "AIDateTimerPopupHelper"
    }
}
