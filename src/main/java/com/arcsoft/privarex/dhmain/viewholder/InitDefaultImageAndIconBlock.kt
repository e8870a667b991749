package com.arcsoft.privarex.dhmain.viewholder

import android.widget.ImageView
import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the sub icon at [index] off the main thread and shows it,
 * falling back to the device's default image if loading fails.
 */
suspend fun InitDefaultImageAndIconBlock(
    icon:ImageView,binder: DeviceCommonImageViewBinder,
    index:Int
){
    try{
        // get() blocks until Glide finishes, so it runs on IO; the view is then set on the
        // caller's dispatcher.
        val result = withContext(Dispatchers.IO){
            Glide.with(icon.context)
                .asDrawable()
                .load(binder.deviceRes.subIcons[index])
                .submit()
                .get()
        }
        icon.setImageDrawable(result)
    }catch (e:Exception){
        if (e is CancellationException) throw e
        // Any other failure, including an index outside subIcons, shows defaultImg.
        icon.setImageResource(binder.deviceRes.defaultImg)
    }
}
