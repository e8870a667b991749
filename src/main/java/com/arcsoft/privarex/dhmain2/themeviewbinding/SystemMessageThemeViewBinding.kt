/*
 * Looks up, once at construction, the views of a message screen that has pull-to-refresh, a list,
 * bulk select-and-delete controls and an empty-state placeholder, so callers reach them as typed
 * properties.
 */
package com.arcsoft.privarex.dhmain2.themeviewbinding

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arcsoft.privarex.R
import com.arcsoft.closeli.dhmain2.themeviewbinding.BaseThemeViewBinding

class SystemMessageThemeViewBinding(view: View) : BaseThemeViewBinding(view) {
    /**
     * The properties are non-null, so construction fails with a NullPointerException if any of
     * these ids is missing from the view.
     */
    val prlRefresh: SwipeRefreshLayout = view.findViewById(R.id.prl_refresh)
    val recycler: RecyclerView = view.findViewById(R.id.recycler)
    val cbChooseAll: CheckBox = view.findViewById(R.id.cb_choose_all)
    val tvDeleteMessage: TextView = view.findViewById(R.id.tv_delete_message)
    val layEmpty:FrameLayout=view.findViewById(R.id.layEmpty)
    val editMessageLayout: ConstraintLayout = view.findViewById(R.id.edit_message_layout)
}
