/*
 * Builds a dialog from plain TextViews made in code: one row per action, then a cancel row, all
 * anchored to the bottom at full screen width. The companion's show creates and displays it. The
 * caller then sets the listener through the chaining setter. Rows read the listener when tapped,
 * so setting it after show still takes effect.
 */
package com.arcsoft.closeli.aplink

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.arcsoft.closeli.R

/**
 * A sheet at the bottom of the screen listing actions, the selected one marked, with a cancel row; a
 * tap on an action closes it and hands the action's position to the listener.
 */
class MoreActionSheet private constructor(activity: Activity, actions: List<String>, selected: Int) :
    Dialog(activity) {
    /**
     * Null until set; a tap on an action then only dismisses the sheet.
     */
    private var listener: ((Int) -> Unit)? = null

    init {
        val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val colors = ContextCompat.getColorStateList(activity, R.color.main_tab_text)
        actions.forEachIndexed { index, action ->
            rows.addView(row(activity, action).apply {
                setTextColor(colors)
                // Only the row whose index equals selected is marked, so a value such as -1 marks
                // none; the mark picks the color from the state list.
                isSelected = index == selected
                setOnClickListener {
                    // The sheet closes before the listener gets the action's zero-based position.
                    dismiss()
                    listener?.invoke(index)
                }
            })
        }
        // The cancel row only dismisses; it neither reaches the listener nor takes the selection
        // color.
        rows.addView(row(activity, activity.getString(R.string.common_btn_cancel)).apply {
            setOnClickListener { dismiss() }
        })
        setContentView(rows)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun row(activity: Activity, text: String) = TextView(activity).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        // Converts 48 dp to pixels; at density 2.0 the minimum height is 96 px.
        minHeight = (48 * activity.resources.displayMetrics.density).toInt()
    }

    /**
     * Returns the sheet so the call chains after show().
     */
    fun setOnActionClickListener(listener: (Int) -> Unit): MoreActionSheet {
        this.listener = listener
        return this
    }

    companion object {
        /**
         * Lets Java call show on the class; a null activity fails in requireNotNull before any
         * dialog is built.
         */
        @JvmStatic
        fun show(activity: Activity?, actions: List<String>, selected: Int): MoreActionSheet =
            MoreActionSheet(requireNotNull(activity), actions, selected).apply { show() }
    }
}
