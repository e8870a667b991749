/*
 * Opens the event list of the camera named by the ".src" extra, or closes at once when the device
 * list has no such camera. The screen shows the camera's name, a back button and a Live button,
 * above a list fed by an AIMessageViewModel built over this one camera. The adapter makes an event
 * row for view type 5 and a day row for any other type. Each finished refresh hands the view
 * model's whole list to the adapter again and starts the loads of the days that are still empty.
 */
package com.arcsoft.closeli.lowpower

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.model.AIMessageViewModel
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.AIMessageViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.DayStateViewHolder
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.closeli.utils.ex.goToPlay
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager

/**
 * The events of a low-power camera whose power-saving mode is off (".src"), which the device list
 * opens instead of its live page: the camera's name, its events a day at a time as the event
 * pages list them, and Live, which opens the live page.
 */
class LowPowerEventListActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val camera = DeviceListManager.getInstance().findCamera(intent.getStringExtra(".src"), Int.MIN_VALUE)
        // With no matching camera the activity finishes before setContentView, so nothing below
        // ever runs with a null camera.
        if (camera == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_low_power_event_list)
        findViewById<TextView>(R.id.center_title_tv).text = camera.name
        findViewById<View>(R.id.left_action_iv).onClick { finish() }
        findViewById<View>(R.id.tv_live).onClick { camera.goToPlay(this) }

        val viewModel = AIMessageViewModel(arrayListOf(camera), -1)
        // The event rows only display: edit mode is off, the chosen list stays empty, and the
        // collect, delete, detail, long-click and delete-button hooks do nothing.
        val events = object : AIMessageViewHolder.ViewHolderListener {
            override val isEdit: Boolean = false
            override val chooseEventList: MutableList<AppEventInfo> = ArrayList()
            // Only this camera is known here: a device ID equal to its srcId, ignoring case,
            // returns it, and any other ID returns null.
            override fun getCameraInfo(deviceID: String): CameraInfo? = camera.takeIf { it.srcId.equals(deviceID, true) }
            override fun getChannelName(deviceID: String, channelID: String?): String? = null
            override fun isPrivateShare(deviceID: String): Boolean = camera.isPrivateShare
            override fun onCollectEvent(event: AppEventInfo) {}
            override fun onDeleteEvent(event: AppEventInfo) {}
            override fun toDetailPage(event: AppEventInfo) {}
            override fun updateDeleteBtnStatus() {}
            override fun onLongClickEvent(event: AppEventInfo) {}
        }
        val rows: OnViewHolderListener<AppEventInfo, RecyclerViewHolder<AppEventInfo>> = OnViewHolderListener { parent, viewType ->
            val inflater = LayoutInflater.from(parent.context)
            // View type 5 gets an event row; every other view type falls through to a day row.
            if (viewType == 5) {
                return@OnViewHolderListener AIMessageViewHolder(inflater.inflate(R.layout.item_message_event, parent, false), events)
            }
            DayStateViewHolder(inflater.inflate(R.layout.item_event_day_state, parent, false), object : DayStateViewHolder.ViewHolderListener {
                override fun feedback() {}
                override fun reload(typeParam: Long) {
                    // A day row's reload requests that day again with true as the last argument,
                    // where the automatic load after a refresh passes false.
                    viewModel.refreshHttpEventData(typeParam, "", true)
                }
            })
        }
        val adapter = AIMessageAdapter<AppEventInfo, RecyclerViewHolder<AppEventInfo>>(this, viewHolderListener = rows)
        findViewById<RecyclerView>(R.id.rv_events).apply {
            layoutManager = LinearLayoutManager(this@LowPowerEventListActivity)
            this.adapter = adapter
        }
        // Each completed refresh resets the adapter's load state before the new list is set.
        viewModel.mEventListRefreshComplete.observe(this) {
            adapter.setLoadState(AIMessageAdapter.STATE_INIT)
            adapter.setEventList(viewModel.getEventDataList())
            // a day not loaded yet (type 0) is loaded once it is listed
            viewModel.getEventDataList().filter { it.itemType == 0 }.forEach {
                viewModel.refreshHttpEventData(it.startTime, "", false)
            }
        }
        // Starts the first load; its completion reaches the observer above.
        viewModel.initEventDataList()
    }
}
