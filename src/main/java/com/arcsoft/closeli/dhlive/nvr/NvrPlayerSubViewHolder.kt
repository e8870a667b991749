package com.arcsoft.closeli.dhlive.nvr

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.timeline.IOnPlayModeListener
import com.privarex.devicecomponents.CameraInfo

/** One NVR channel's tile: its name, its play time and its player ([getLivePresenter]), made when the channel is bound. */
class NvrPlayerSubViewHolder(itemView: View) : RecyclerViewHolder<CameraInfo>(itemView) {
    private var cameraInfo: CameraInfo? = null
    private var playModeListener: IOnPlayModeListener? = null
    private var livePresenter: LivePresenterNvr? = null

    fun setOnPlayModeListener(listener: IOnPlayModeListener?) {
        playModeListener = listener
    }

    fun getLivePresenter(): ILivePresenterNvr.ILivePresenter? = livePresenter

    fun getChannelNo(): Int = cameraInfo?.channelNo ?: -1

    override fun onBind(position: Int, data: CameraInfo?) {
        data ?: return
        itemView.findViewById<TextView>(R.id.txtChannelName).text = data.name
        if (livePresenter == null || cameraInfo !== data) {
            livePresenter?.onDestroy()
            itemView.findViewById<ViewGroup>(R.id.layPlayer).removeAllViews()
            cameraInfo = data
            livePresenter = LivePresenterNvr(
                itemView.findViewById(R.id.layPlayer), itemView.findViewById(R.id.txtPlayTime),
                itemView.findViewById(R.id.layStatusContainer), data, playModeListener
            )
        }
    }

    /** A record picked on the timeline for [channelNo]; other channels' records are not this tile's. */
    fun onRecordSelected(record: ArchiveRecord?, time: Long, channelNo: Int) {
        if (channelNo == getChannelNo()) {
            livePresenter?.onRecordSelected(record, time)
        }
    }

    /** Frames the tile that plays when only one plays. */
    fun showPadding(show: Boolean) {
        val padding = if (show) itemView.resources.getDimensionPixelSize(R.dimen.nvr_tile_selected_padding) else 0
        itemView.setPadding(padding, padding, padding, padding)
        itemView.setBackgroundColor(if (show) itemView.resources.getColor(R.color.nvr_tile_selected) else Color.BLACK)
    }
}
