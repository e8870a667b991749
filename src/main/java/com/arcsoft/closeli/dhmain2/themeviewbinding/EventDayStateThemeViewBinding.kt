/*
 * Binds a day's header row with its date and week text, plus separate loading, none, error and
 * complete layouts, all resolved eagerly from one inflated view in the constructor.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arcsoft.closeli.R

class EventDayStateThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val llDateTime: LinearLayout = view.findViewById(R.id.ll_dateTime)
    val tvDate: TextView = view.findViewById(R.id.tv_date)
    val tvWeek: TextView = view.findViewById(R.id.tv_week)
    /**
     * This binding sets no visibility; the loading, none, error and complete layouts are only held
     * as references for other code to switch.
     */
    val llLoading: LinearLayout = view.findViewById(R.id.ll_loading)
    val ivLoading: ImageView = view.findViewById(R.id.iv_loading)
    val llNone: LinearLayout = view.findViewById(R.id.ll_none)
    val llError: LinearLayout = view.findViewById(R.id.ll_error)
    val vline: View = view.findViewById(R.id.v_line)
    val llComplete: LinearLayout = view.findViewById(R.id.ll_complete)
    val tvFeedback: TextView = view.findViewById(R.id.tv_feedback)

}
