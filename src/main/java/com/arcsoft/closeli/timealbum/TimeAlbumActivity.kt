/*
 * Shows one camera's time album. onCreate resolves the camera from the "srcId" extra, wires the
 * buttons and the horizontal day strip, and collects the view model's refresh flows before it
 * calls load. load waits for the view model's initData, then picks a day: the parsed "clipDate" or
 * a default. showClip draws the picked day's clip label and thumbnail. The day adapter keeps no
 * copy of the days; it reads viewModel.dayList live and redraws only when a refresh event arrives.
 * Picking another device resets the view model and runs load again with no date.
 */
package com.arcsoft.closeli.timealbum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.timealbum.TimeAlbumDeviceSelectDialog
import com.arcsoft.privarex.timealbum.TimeAlbumSpeedSelectDialog
import com.arcsoft.privarex.utils.ex.collect
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The time album of a camera (extras "srcId" and, optionally, the "clipDate" to show): one row a day back to the
 * cloud package's storage days, the picked day's highlight, its speed, download and share, and the
 * device picker. Host page around TimeAlbumViewModel; the clip shows its picture until the player joins.
 */
class TimeAlbumActivity : BaseFragmentActivity() {

    private val viewModel by viewModels<TimeAlbumViewModel>()
    private lateinit var cameraInfo: CameraInfo
    /**
     * The view model's speedIndex indexes this list: the picker gets the list and the current
     * index, and the label shows that entry, so index 2 shows "2" and index 0 shows "0.5".
     */
    private val speedList = listOf(0.5, 1, 2, 4)
    private val adapter = DayAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_album)
        // A missing "srcId" or an unknown camera finishes the page before any listener or
        // collector is set up, so no later code runs with cameraInfo unset.
        cameraInfo = DeviceListManager.getInstance().findCamera(intent.getStringExtra("srcId"), Int.MIN_VALUE) ?: run {
            finish()
            return
        }
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_days).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        findViewById<View>(R.id.tv_device_name).setOnClickListener {
            // The dialog gets the current srcId; the picked camera's load passes no date, so the
            // default day is chosen for it after the view model's reset clears the old camera's
            // state.
            TimeAlbumDeviceSelectDialog(this, cameraInfo.srcId) { camera ->
                viewModel.reset()
                load(camera, null)
            }.show()
        }
        findViewById<View>(R.id.tv_speed).setOnClickListener {
            TimeAlbumSpeedSelectDialog(this, speedList, viewModel.speedIndex.value) { viewModel.speedIndex.value = it }.show()
        }
        findViewById<View>(R.id.tv_download).setOnClickListener { v ->
            viewModel.getCurrentEvent()?.let { viewModel.download(v.context, it) }
        }
        findViewById<View>(R.id.tv_share).setOnClickListener { viewModel.tryToShareCurrentEvent(it.context) }

        viewModel.dayListRefreshEvent.collect(lifecycleScope) { adapter.notifyDataSetChanged() }
        // Changed rows are redrawn by index, and the clip is refreshed because a selection change
        // can alter the current event.
        viewModel.dayListItemRefreshEvent.collect(lifecycleScope) { (indexes, _) ->
            indexes.forEach { adapter.notifyItemChanged(it) }
            showClip()
        }
        viewModel.speedIndex.collect(lifecycleScope) {
            findViewById<TextView>(R.id.tv_speed).text = getString(R.string.time_album_speed, speedList[it].toString())
        }
        load(cameraInfo, intent.getStringExtra("clipDate"))
    }

    private fun load(camera: CameraInfo, clipDate: String?) {
        // Set before the coroutine starts, so a device pick made while loading already passes the
        // new srcId to the dialog.
        cameraInfo = camera
        findViewById<TextView>(R.id.tv_device_name).text = camera.name
        lifecycleScope.launch {
            // join waits for the initial load, so dayList is filled before a day is selected by
            // date or by index.
            viewModel.initData(camera).join()
            // A clipDate not in "yyyy.MM.dd" form makes parse throw; runCatching turns that into
            // null, and the default day is used instead.
            val date = clipDate?.let { runCatching { SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).parse(it) }.getOrNull() }
            if (date != null) {
                viewModel.onDaySelect(date.time)
            } else {
                // yesterday, or today when the list has only today
                viewModel.onDayIndexSelect(if (viewModel.dayList.size > 1) 1 else 0)
            }
            showClip()
        }
    }

    private fun showClip() {
        val event = viewModel.getCurrentEvent()
        val image = findViewById<ImageView>(R.id.iv_clip)
        findViewById<TextView>(R.id.tv_clip).text = event?.clipDate ?: getString(R.string.time_album_no_clip)
        // With no event, the image is cleared so the previous day's thumbnail is not left on
        // screen.
        if (event == null) {
            image.setImageDrawable(null)
        } else {
            Glide.with(image).load(event.thumbnailUrl).placeholder(R.mipmap.time_album_placeholder).into(image)
        }
    }

    private inner class DayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = viewModel.dayList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_time_album_day, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = viewModel.dayList[position]
            (holder.itemView as TextView).apply {
                text = if (item.isToday) getString(R.string.time_album_today) else "${item.month} ${item.day}"
                isSelected = item.isSelected
                // Days without a clip are dimmed to 0.4 but remain clickable.
                alpha = if (item.event != null) 1f else 0.4f
                // The position is read at click time, so it is still right after rows have shifted
                // since binding.
                setOnClickListener { viewModel.onDayIndexSelect(holder.bindingAdapterPosition) }
            }
        }
    }
}
