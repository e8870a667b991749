/*
 * Collects the views of an event message screen from its root view: filter rows for device,
 * channel, event type and time, a paging refresh layout with its event list, a channel list,
 * controls for choosing and deleting events, a banner close button and an embedded ad block. Every
 * lookup runs in the constructor, so the inflated layout must contain each id with a matching view
 * type.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.FragLiveMessagesAdsBinding
import com.drake.brv.PageRefreshLayout

class MessageThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val tvDeviceList: TextView = view.findViewById(R.id.tv_device_list)
    val tvDeviceChannel: TextView = view.findViewById(R.id.tv_device_channel)
    val tvEventType: TextView = view.findViewById(R.id.tv_event_type)
    val tvTimer: TextView = view.findViewById(R.id.tv_timer)
    val srlEvents: PageRefreshLayout = view.findViewById(R.id.srl_events)
    val recyclerViewChannel: RecyclerView =
        view.findViewById(R.id.recyclerViewChannel)
    val cbChooseAll: CheckBox = view.findViewById(R.id.cb_choose_all)
    val tvDeleteEvent: TextView = view.findViewById(R.id.tv_delete_event)
    val rlDeviceList: RelativeLayout = view.findViewById(R.id.rl_device_list)
    val rlDeviceChannel: RelativeLayout = view.findViewById(R.id.rl_device_channel)
    val rlEventType: RelativeLayout = view.findViewById(R.id.rl_event_type)
    val rlTimer: RelativeLayout = view.findViewById(R.id.rl_timer)
    val rvEvents: RecyclerView = view.findViewById(R.id.rv_events)
    val btnBannerClose: ImageView = view.findViewById(R.id.btnBannerClose)
    val editEventLayout: ConstraintLayout = view.findViewById(R.id.edit_event_layout)
    /**
     * The ad block is an included layout; the generated bind builds its binding from that subtree,
     * so the child ids that binding requires must exist too, and a missing layAd view makes bind
     * fail.
     */
    val layAd: FragLiveMessagesAdsBinding = FragLiveMessagesAdsBinding.bind(view.findViewById(R.id.layAd))

    val divider: View = view.findViewById(R.id.divider)
    val tvTips: TextView = view.findViewById(R.id.tv_tips)
}
