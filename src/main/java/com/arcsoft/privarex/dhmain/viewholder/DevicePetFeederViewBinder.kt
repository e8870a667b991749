/*
 * Builds a binder callback for a pet feeder row that shows the feeder's event count with a
 * bracketed serving label. It takes the cached ItemDeviceListPetFeederBinding, or creates one, and
 * renders a count of 0 first. It then observes getPetFeederEventCount() with the holder as
 * lifecycle owner and re-renders on each value. refreshFeedServing writes the same label into both
 * the Chinese and the other-language text views, and the locale check decides which one is
 * visible.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder

import com.drake.brv.BindingAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemDeviceListPetFeederBinding
import device.getPetFeederEventCount

private const val TAG = "DevicePetFeederViewBinder"

@SuppressLint("NonConstantResourceId")
fun devicePetFeederViewBinder(): BindingAdapter.BindingViewHolder.(DeviceCommonViewBinder) -> Unit = {
    val ctx = itemView.context
    //首次绑定时通过反射调用 bind 并缓存 ViewBinding
    val deviceBinding = if (viewBinding == null) {
        (ItemDeviceListPetFeederBinding::class.java.getMethod("bind", View::class.java)
            .invoke(null, itemView) as ItemDeviceListPetFeederBinding).also {
            viewBinding = it
        }
    } else {
        viewBinding as ItemDeviceListPetFeederBinding
    }
    val deviceInfo = (model as DeviceItem).cameraInfo
    refreshFeedServing(ctx, 0, deviceBinding)
    deviceInfo.getPetFeederEventCount().observe(this) {
        refreshFeedServing(ctx, it, deviceBinding)
    }
    if (ctx.isZh()) {
        deviceBinding.tvFeedServingsCn.visibility = View.VISIBLE
        deviceBinding.tvFeedServingsOther.visibility = View.GONE
    } else {
        deviceBinding.tvFeedServingsCn.visibility = View.GONE
        deviceBinding.tvFeedServingsOther.visibility = View.VISIBLE
    }
}

private fun Context.isZh(): Boolean {
    // Only the configuration's single locale is checked, and any language code that starts with
    // "zh" counts as Chinese.
    return resources.configuration.locale.language.startsWith("zh")
}

private fun getFeedServing(context: Context, feedCount: Int): String {
    val feedServingPrefix = "("
    val feedServingSuffix = ")"
    // Only counts above 1 take the plural string, so 0 and 1 both use feed_servings. For example,
    // 2 gives "(" + feed_servings_plural + ")".
    return if (feedCount > 1) {
        "$feedServingPrefix${context.resources.getString(R.string.feed_servings_plural)}$feedServingSuffix"
    } else {
        "$feedServingPrefix${context.resources.getString(R.string.feed_servings)}$feedServingSuffix"
    }
}

private fun refreshFeedServing(context: Context, feedCount: Int, deviceBinding: ItemDeviceListPetFeederBinding) {
    // The number and its label go in separate views, and both label views get identical text, so
    // changing locale only needs a visibility change.
    deviceBinding.tvFeedCountContainer.text = feedCount.toString()
    val feedServing = getFeedServing(context, feedCount)
    deviceBinding.tvFeedServingsCn.text = feedServing
    deviceBinding.tvFeedServingsOther.text = feedServing
}
