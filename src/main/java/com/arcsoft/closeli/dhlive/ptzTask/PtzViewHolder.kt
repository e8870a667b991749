/*
 * Binds one saved PTZ favorite to a list row: its name, a thumbnail, and click handlers for
 * selecting or deleting it. The ViewHolderListener supplies the camera used to pick the
 * placeholder image and extracts the token from a thumbnail URL. It also receives the select and
 * delete events. The thumbnail comes from a local file when one exists at picPath. Otherwise
 * picPath is treated as a URL that is either reused or rebuilt, depending on its token.
 */
package com.arcsoft.closeli.dhlive.ptzTask

import android.net.Uri
import android.text.TextUtils
import android.view.View
import cloud.CloudManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.data.PtzFavoriteInfo
import com.arcsoft.closeli.databinding.QuickLocationPtzItemBinding
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.privarex.devicecomponents.CameraInfo
import com.squareup.picasso.Picasso
import java.io.File
import java.util.HashMap

class PtzViewHolder(itemView: View, listener: ViewHolderListener) : RecyclerViewHolder<PtzFavoriteInfo>(itemView) {

    val viewBinding: QuickLocationPtzItemBinding = QuickLocationPtzItemBinding.bind(itemView)
    val mListener: ViewHolderListener = listener

    interface ViewHolderListener {
        fun onItemClicked(info: PtzFavoriteInfo)

        fun removePtz(position: Int, info: PtzFavoriteInfo)

        fun getUrlParamToken(url: String): String?

        val cameraInfo: CameraInfo?
    }

    /**
     * A null info leaves the row's views and click listeners as they were.
     */
    override fun onBind(position: Int, info: PtzFavoriteInfo?) {
        super.onBind(position, info)
        if (info == null) {
            return
        }
        viewBinding.txtName.text = info.name
        val res = mListener.cameraInfo?.getDeviceItemRes() ?: DeviceItemRes.IPC
        if (!TextUtils.isEmpty(info.picPath)) {
            val picFile = File(info.picPath)
            if (picFile.exists()) {
                Picasso.get().load(picFile)
                    .placeholder(res.defaultImg)
                    .into(viewBinding.ivQuickLocationPtz)
            } else {
                // The URL is reused only when its token equals the current cloud token, ignoring
                // case. Otherwise the token and sig parameters are dropped, the other parameters
                // are kept, and the part before the first '?' is rebuilt through
                // getFileUrlWithParams. Example: path?token=t1&sig=s&id=7 gives the base path and
                // the parameters {id=7}.
                val usedToken = mListener.getUrlParamToken(info.picPath)
                val path = if (usedToken != null && usedToken.equals(CloudManager.getInstance().getToken(), ignoreCase = true)) {
                    info.picPath
                } else {
                    val map = HashMap<String, String>()
                    val uri = Uri.parse(info.picPath)
                    for (param in uri.queryParameterNames) {
                        if (param.equals("token", ignoreCase = true)
                            || param.equals("sig", ignoreCase = true)) {
                            continue
                        }
                        map[param] = uri.getQueryParameter(param)
                    }
                    val baseUrl = info.picPath.split("\\?".toRegex()).toTypedArray()[0]
                    Privarex.getInstance().createDeviceData()
                        .getFileUrlWithParams(baseUrl, map)
                }
                Picasso.get()
                    .load(path)
                    .placeholder(res.defaultImg)
                    .error(res.defaultImg)
                    .into(viewBinding.ivQuickLocationPtz)
            }
        } else {
            // An empty picPath shows the default image for the device type.
            Picasso.get().load(res.defaultImg)
                .into(viewBinding.ivQuickLocationPtz)
        }
        viewBinding.ivQuickLocationPtz.setOnClickListener { mListener.onItemClicked(info) }
        // position is captured at bind time, so removePtz receives the index this row had when it
        // was bound.
        viewBinding.ivQuickLocationPtzDelete.setOnClickListener { mListener.removePtz(position, info) }
    }
}
