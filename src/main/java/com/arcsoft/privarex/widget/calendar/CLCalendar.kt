/*
 * Shows a range of months as pages of a horizontally mirrored ViewPager2, each page holding a
 * seven-column RecyclerView grid of days. A caller first supplies the range through setup or
 * setStartEndDate, which builds the month list, picks a default selection and reports it to the
 * month-change listener. Each page bind builds and caches its month's day list, then sets each
 * day's enabled, selected, background and tag state from the shared startBean, endBean,
 * selectBean, todayBean and hasEventDates fields. Day clicks and setSelectTime move the selection
 * and ask the affected month pages to rebind, while the navigation methods move the pager index.
 */
package com.arcsoft.privarex.widget.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DateClcalendarDayBinding
import com.arcsoft.privarex.databinding.DateClcalendarMonthBinding
import com.v2.clsdk.common.Logger
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import java.util.TimeZone

class CLCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Inclusive bounds of the selectable range, set by setStartEndDate; while either is null,
     * isDayValid treats that bound as 0.
     */
    private var startBean: DateBean? = null
    private var endBean: DateBean? = null
    /**
     * Currently selected day, read by every month page's bind and click handlers; it defaults to
     * endBean when the first range is set.
     */
    private var selectBean: DateBean? = null
    private val viewPager2: ViewPager2 = ViewPager2(context)
    /**
     * Day lists keyed by monthStr, so a revisited page does not rebuild its month through
     * CalendarUtils.
     */
    private val mapList = mutableMapOf<String, List<DateBean>>()
    /**
     * Receives the shown month and whether a higher (hasNextMonth) or lower (hasLastMonth) pager
     * index exists.
     */
    private var onMonthChangeListener: ((dateBean: DateBean?, hasNextMonth: Boolean, hasLastMonth: Boolean) -> Unit)? =
        null
    private var timeZone: TimeZone? = null



    /**
     * Refreshed from the current clock on each setStartEndDate; it can be read from outside but is
     * assigned only in this class.
     */
    var todayBean: DateBean? = null
        private set
    /**
     * Days that get the tag icon, matched through DateBean equality.
     */
    private var hasEventDates: List<DateBean>? = null


    private var onDayClickListener: ((isArrived: Boolean, dateBean: DateBean) -> Unit)? = null

    init {
        addView(viewPager2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Mirroring the pager reverses its swipe direction; each page is mirrored back in onBind
        // so its content reads normally.
        viewPager2.rotationY = 180F
        viewPager2.setup {
            // Registers the month layout for DateBean items
            addType<DateBean>(R.layout.date_clcalendar_month)
            onBind {
                // Binds the item view reflectively on first use and caches it on the holder
                val binding = if (viewBinding == null) {
                    val newBinding = DateClcalendarMonthBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, itemView) as DateClcalendarMonthBinding
                    viewBinding = newBinding
                    newBinding
                } else {
                    viewBinding as DateClcalendarMonthBinding
                }
                // The tag marks a page root that is already flipped back, so a recycled page is
                // not rotated again.
                if (binding.root.tag == null) {
                    binding.root.tag = "180"
                    binding.root.rotationY = 180F
                }
                val dateBean = model as DateBean
                var list = mapList[dateBean.monthStr]
                if (list == null) {
                    list = CalendarUtils.getMonthDate(dateBean.year, dateBean.month)
                    mapList[dateBean.monthStr] = list
                }
                Logger.log("DatePicker", "setupMonth:${dateBean.monthStr}, size=${list.size}")
                setupMonth(binding.recyclerView,dateBean.fullMoth, list)
            }
        }
        // Reports each settled page: with 12 months, position 0 gives hasNextMonth true and
        // hasLastMonth false, and position 11 gives the reverse.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewPager2.models?.let { models ->
                    (models[position] as? DateBean)?.let { dateBean ->
                        onMonthChangeListener?.invoke(
                            dateBean,
                            position < models.size - 1,
                            position > 0
                        )
                    }
                }
            }
        })
    }
    /**
     * Compares fullDay values against both bounds, inclusive at each end.
     */
    private fun isDayValid(fullDay: Int): Boolean {
        return (startBean?.fullDay ?: 0) <= fullDay && fullDay <= (endBean?.fullDay ?: 0)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupMonth(view: RecyclerView,fullMonth:Int, list: List<DateBean>) {
        val recyclerView = view.grid(7)
        // Month pages are recycled and rebound, so the spacing decoration is added only once per
        // grid; otherwise every bind would stack another decoration.
        if (recyclerView.itemDecorationCount == 0) {
            val manager = recyclerView.layoutManager as? GridLayoutManager
            if (manager != null) {
                recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        manager
                    )
                )
            }
        }
        recyclerView.setup {
            // Registers the day layout for DateBean items
            addType<DateBean>(R.layout.date_clcalendar_day)
            onBind {
                // Binds the item view reflectively on first use and caches it on the holder
                val binding = if (viewBinding == null) {
                    val newBinding = DateClcalendarDayBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, itemView) as DateClcalendarDayBinding
                    viewBinding = newBinding
                    newBinding
                } else {
                    viewBinding as DateClcalendarDayBinding
                }
                val dateBean = model as DateBean
                // Days outside this page's month are INVISIBLE rather than GONE, so they still
                // take up their grid cells.
                binding.root.visibility = if(dateBean.fullMoth == fullMonth)View.VISIBLE else View.INVISIBLE
                if (binding.root.visibility != View.VISIBLE) {
                    return@onBind
                }
                binding.solarDay.text = "${dateBean.day}"
                binding.solarDay.run {
                    val fullDay = dateBean.fullDay
                    // Elvis binds tighter than ==, so with no selection fullDay is compared with
                    // 0. The selected day is shown selected but disabled, today is selected but
                    // enabled, and any other day is enabled only inside the range.
                    if (fullDay == selectBean?.fullDay ?: 0) {
                        isEnabled = false
                        isSelected = true
                    } else if (fullDay == todayBean?.fullDay ?:0 ) {
                        isEnabled = true
                        isSelected = true
                    } else {
                        isEnabled = isDayValid(dateBean.fullDay)
                        isSelected = false
                    }
                }
                binding.imgBg.visibility = if(selectBean!=null && dateBean.fullDay == selectBean?.fullDay)View.VISIBLE else View.INVISIBLE

                binding.imgTag.visibility = if(hasEventDates?.contains(dateBean) == true)View.VISIBLE else View.INVISIBLE
            }
            onClick(R.id.layDay) {
                val dateBean = model as DateBean
                // Clicks on days outside the range are ignored.
                if (!isDayValid(dateBean.fullDay)) {
                    return@onClick
                }
                // isArrived is false when the already selected day is clicked again; that case
                // skips the refresh but still reaches the listener.
                var isArrived = selectBean?.fullDay != dateBean.fullDay
                if (isArrived) {
                    // When the new day is in another month, the old selection's page is rebound so
                    // its highlight clears.
                    if (selectBean?.fullMoth != dateBean.fullMoth) {
                        selectBean?.let {
                            updateMonthUI(it.year, it.month)
                        }
                    }
                    // The rebind happens on a later layout pass, after selectBean is replaced
                    // below, so the new day draws as selected.
                    this@setup.notifyDataSetChanged()
                }
                selectBean = dateBean
                onDayClickListener?.invoke(isArrived,dateBean)
            }
        }.models = list
    }

    fun setHasEventDates(hasEventDates: List<DateBean>?) {
        this.hasEventDates = hasEventDates
    }

    fun setOnDayClickListener(onDayClickListener: ((isArrived: Boolean, dateBean: DateBean) -> Unit)? = null) {
        this.onDayClickListener = onDayClickListener
    }

    /**
     * 显示选定日期
     */
    fun goToSelect() {
        // Does nothing without a selection; the month page is found by equality with a day-1
        // DateBean, and an index of -1 leaves the pager where it is.
        selectBean?.let {
            viewPager2.models?.let { list ->
                val indexOf = list.indexOf(DateBean(it.year, it.month, 1))
                Logger.log("DatePicker", "goToSelect: day=[$it], position=[$indexOf]")
                if (indexOf >= 0 && indexOf != viewPager2.currentItem) {
                    viewPager2.setCurrentItem(indexOf, false)
                }
            }
        }
    }

    /**
     * 显示今天
     */
    fun goToToday() {
        // Index 0 is the first entry of the months list built in setStartEndDate.
        viewPager2.setCurrentItem(0, false)
    }

    /**
     * 上个月
     */
    fun lastMonth() {
        // Moves one page toward a higher index, stopping at the last page.
        if (viewPager2.currentItem < (viewPager2.adapter?.itemCount ?: 0) - 1) {
            viewPager2.currentItem++
            viewPager2.setCurrentItem(viewPager2.currentItem, false)
        }
    }

    /**
     * 下个月
     */
    fun nextMonth() {
        // Moves one page toward index 0, stopping there.
        if (viewPager2.currentItem > 0) {
            viewPager2.currentItem--
            viewPager2.setCurrentItem(viewPager2.currentItem, false)
        }
    }

    /**
     * 设置选中的时间
     */
    fun setSelectTime(time: Long) {
        // Parsed without the view's timeZone. The old and new months are both notified, and their
        // rebinds run on a later layout pass, after selectBean is assigned.
        val dateBean = DateBean.parse(time, null)
        selectBean?.let {
            if (it.fullMoth != dateBean.fullMoth) {
                updateMonthUI(it.year, it.month)
            }
        }
        updateMonthUI(dateBean.year, dateBean.month)
        this.selectBean = dateBean
    }

    fun setStartEndDate(startDataMillis: Long, endDateMillis: Long) {
        // A non-positive start means a 365-day span ending at the end date: an end of
        // 1,000,000,000,000 ms gives a start of 968,464,000,000 ms.
        val startData = if (startDataMillis > 0L) {
            startDataMillis
        } else {
            endDateMillis - (365L * 24 * 60 * 60 * 1000)//365*24小时 单位毫秒
        }
        val startDate = DateBean.parse(startData, timeZone)
        val endDate = DateBean.parse(endDateMillis, null)
        // True when both the start and end months are unchanged; in that case the pages are only
        // rebound and the month list is kept.
        val equals =
            startBean != null && startDate.fullMoth == startBean?.fullMoth && endBean != null && endDate.fullMoth == endBean?.fullMoth

        startBean = startDate
        endBean = DateBean.parse(endDateMillis, timeZone)
        // Only the first range fills a missing selection; a later range keeps the old selection,
        // even one that falls outside the new range.
        if (selectBean == null) {
            selectBean = endBean
        }
        todayBean = DateBean.parse(System.currentTimeMillis(), timeZone)
        // Runs before the early return, so the pages redraw with the new bounds and today in
        // either case.
        updateAll()
        if (equals) {
            return
        }

        val months = CalendarUtils.getMonths(startBean!!, endBean!!, true)
        var dateBean: DateBean? = null
        // A selection outside the range is reported to the listener as null.
        selectBean?.let {
            if (isDayValid(it.fullDay)) {
                dateBean = it
            }
        }
        // The new list opens on index 0, so hasLastMonth is false and hasNextMonth needs at least
        // two months.
        onMonthChangeListener?.invoke(dateBean, months.size > 1, false)
        viewPager2.setModels(months)
    }

    /**
     * 设置起止日期及月份切换监听
     *
     * @param startDataMillis Long
     * @param endDateMillis Long
     * @param onMonthChangeListener Function3<DateBean?, Boolean, Boolean, Unit>
     */
    fun setup(
        startDataMillis: Long,
        endDateMillis: Long,
        onMonthChangeListener: (dateBean: DateBean?, hasNextMonth: Boolean, hasLastMonth: Boolean) -> Unit
    ) {

        // Stored before the range is applied, so the first month report from setStartEndDate
        // reaches it.
        this.onMonthChangeListener = onMonthChangeListener

        setStartEndDate(startDataMillis, endDateMillis)
    }

    /**
     * 更新指定月份UI
     *
     * @param year Int
     * @param month Int
     */
    fun updateMonthUI(year: Int, month: Int) {
        viewPager2.models?.let { models ->
            val indexOf = models.indexOf(DateBean(year, month, 1))
            Logger.log("DatePicker", "updateMonthUI: month=[$month], position=[$indexOf]")
            viewPager2.adapter?.notifyItemChanged(indexOf)
        }
    }

    private fun updateAll() {
        // Re-setting the same adapter makes the pager drop its bound pages and bind every month
        // again.
        viewPager2.adapter?.let {
            viewPager2.setAdapter(it)
        }

    }
}
