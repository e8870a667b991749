/*
 * Builds a binder callback for an NVR device row that shows its channel count and keeps it
 * current. On each bind it takes the cached ItemDeviceListNvrBinding, or creates one, and writes
 * the count once. It then collects updateSubDeviceCountEvent in the holder's scope and rewrites
 * the count whenever an event's first element equals this item's srcId.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder

import com.drake.brv.BindingAdapter
import android.annotation.SuppressLint
import android.view.View
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemDeviceListNvrBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.utils.ex.collect
import kotlinx.coroutines.flow.filter

private const val TAG = "DeviceNVRViewBinder"

@SuppressLint("NonConstantResourceId")
internal fun deviceNVRViewBinder(): BindingAdapter.BindingViewHolder.(DeviceCommonViewBinder) -> Unit = {
    //首次绑定时通过反射调用 bind 并缓存 ViewBinding
    val deviceBinding = if (viewBinding == null) {
        (ItemDeviceListNvrBinding::class.java.getMethod("bind", View::class.java)
            .invoke(null, itemView) as ItemDeviceListNvrBinding).also {
            viewBinding = it
        }
    } else {
        viewBinding as ItemDeviceListNvrBinding
    }
    val deviceItem = model as DeviceItem
    val context = itemView.context

    val updateSubDeviceCount = {
        val resources = context.resources
        runCatching {
            val nvrChannelCount = deviceItem.cameraInfo.nvrChannelCount
            // A null nvrChannelCount is shown as 0. Any exception thrown while reading the count
            // or setting the text is swallowed by runCatching, which leaves the previous text in
            // place.
            val text = resources.getString(R.string.nvr_count_tip, nvrChannelCount ?: 0)
            deviceBinding.tvChildDeviceNumber.text = text
        }
    }
    updateSubDeviceCount.invoke()

    DeviceEventDispatcher.updateSubDeviceCountEvent.filter {
        it.first == deviceItem.cameraInfo.srcId
    }.collect(scope) {
        updateSubDeviceCount.invoke()
    }
}
