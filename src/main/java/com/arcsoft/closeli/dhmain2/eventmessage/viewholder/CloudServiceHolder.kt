/*
 * Binds the cloud-service prompt row and forwards its taps to the listener. The purchase button,
 * description and help link are shown or hidden together, according to AppSetting.hideCloud.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.view.View
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.themeviewbinding.EventCloudServiceThemeViewBinding
import com.v2.clhttpclient.api.model.EventInfo

class CloudServiceHolder(itemView: View, listener: ViewHolderListener) :
    RecyclerViewHolder<EventInfo>(itemView) {

    val viewBinding = EventCloudServiceThemeViewBinding(itemView)
    val listener: ViewHolderListener = listener

    override fun onBind(position: Int, data: EventInfo?, isScrolling: Boolean) {
        super.onBind(position, data)
        viewBinding.run {
            val visibility = if (AppSetting.hideCloud()) View.GONE else View.VISIBLE
            buyService.visibility = visibility
            serviceDesc.visibility = visibility
            cloudHelp.visibility = visibility
            // Listeners are attached on every bind, whether or not the controls are visible, and
            // replace those of the previous binding.
            buyService.setOnClickListener {
                listener.clickToPurchase()
            }
            cloudHelp.setOnClickListener {
                listener.clickToHelp()
            }
        }
    }

    interface ViewHolderListener {
        fun clickToPurchase()

        fun clickToHelp()
    }
}
