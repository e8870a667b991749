/*
 * Binds one channel tab from a CameraInfo. The label comes from getName with the NVR channel title
 * resource, and the tab is selected when its channelNo matches the listener's current channel. A
 * null CameraInfo leaves the recycled view unchanged.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.privarex.databinding.ItemEventChannelBinding
import com.privarex.devicecomponents.CameraInfo

class ChannelViewHolder(itemView: View, listener: ViewHolderListener) :
    RecyclerViewHolder<CameraInfo>(itemView) {

    val viewBinding: ItemEventChannelBinding = ItemEventChannelBinding.bind(itemView)
    val listener = listener

    override fun onBind(position: Int, data: CameraInfo?) {
        super.onBind(position, data)
        if(data == null) return
        viewBinding.run {
            mainContainer.run {
                text = data.getName(context, R.string.nvr_channel_title)
                isSelected = listener.getCurrentChannelNo() == data.channelNo
            }
        }
    }

    interface ViewHolderListener{
        fun getCurrentChannelNo(): Int
    }
}
