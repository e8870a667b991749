/*
 * Decides whether a View should show a bootstrap ad and then shows or hides it. The live-online
 * and message entry points each take the first ad of their own content key and compute a show flag
 * from the camera's traits, its service packages and AdsManager's type and rule check. Both hand
 * that flag to showAdsWithImg. On false it slides the view away. On true it loads the ad image on
 * the IO dispatcher with Picasso, then sets the image and slides the view in on Main.
 */
package com.arcsoft.privarex.dhmain2.ads

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.device.isQuanZhi872
import app.device.isSleepDevice
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.servicepackage.hasServicePackage
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.format
import com.arcsoft.privarex.utils.ex.hideToBottom
import com.arcsoft.privarex.utils.ex.showFromBottom
import com.privarex.devicecomponents.CameraInfo
import com.squareup.picasso.Picasso
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun View.showAdLiveOnline(
    cameraInfo: CameraInfo?,
    img: ImageView,
    clickView: View?,
    lifecycleScope: CoroutineScope?
) {
    val ads = AdsManager.getAdsContents("111")
    if (ads.isNullOrEmpty()) return
    // Only the first ad is used. A null first element skips everything, so the view is neither
    // shown nor hidden.
    ads[0]?.apply {
        val showAd: Boolean = if (cameraInfo != null) {
            // Only shown at night: before 06:00 or from 21:00 on
            val inAds =
                System.currentTimeMillis().format("HH").toIntOrNull()?.let {
                    // Hour 21 or hour 3 gives true, hour 6 or hour 20 gives false, and an
                    // unparsable hour gives false.
                    !(it < 21 && it > 5)
                } ?: false
            if (inAds && !cameraInfo.isSleepDevice && !cameraInfo.isQuanZhi872
                && !cameraInfo.hasServicePackage(ServicePackageType.OnlineDuty)
            )
                AdsManager.shouldShowAds(type, showRule) else false
        } else {
            false
        }
        this@showAdLiveOnline.showAdsWithImg(showAd, img, lifecycleScope, this)
        // The close action is wired only when the ad is shown and nothing else already handles
        // clicks, so an existing listener is never replaced.
        if (showAd && clickView != null && !clickView.hasOnClickListeners())
            clickView.setOnClickListener {
                this@showAdLiveOnline.hideToBottom()
            }
    }
}

fun View.showAdMessage(
    cameraInfo: CameraInfo?,
    showAd: Boolean,
    img: ImageView,
    lifecycleScope: CoroutineScope?
) {
    val ads = AdsManager.getAdsContents("110")
    if (ads.isNullOrEmpty()) return
    ads[0]?.apply {
        // The caller's flag gates everything, so passing false always hides the view.
        val showAdResult: Boolean = if (showAd && cameraInfo != null) {
            cameraInfo.let {
                if (!it.isSleepDevice && !it.isQuanZhi872
                    && !it.hasServicePackage(ServicePackageType.SmartFiltering)
                )
                    AdsManager.shouldShowAds(type, showRule) else false
            }
        } else false
        this@showAdMessage.showAdsWithImg(showAdResult, img, lifecycleScope, this)
    }
}

fun View.showAdsWithImg(
    showAd: Boolean,
    img: ImageView,
    lifecycleScope: CoroutineScope?,
    adBean: GetBootStrapAdvertResult.AdsBean
) {
    if (!showAd) {
        hideToBottom()
        return
    }

    // A null scope skips the image load and the view is not shown, but the click listener below is
    // still installed.
    lifecycleScope?.launch(Dispatchers.IO) {
        try {
            // Picasso's get() blocks until the image loads, which is why this runs on the IO
            // dispatcher.
            val bitmap: Bitmap = Picasso.get().load(adBean.imageUrl).get()
            launch(Dispatchers.Main.immediate) {
                img.setImageBitmap(bitmap)
                this@showAdsWithImg.showFromBottom(lifecycleScope, adBean.duration)
            }
        } catch (error: Exception) {
            Logger.log("AdsManager", "ads_error 加载广告图片失败: ${error.message}")
        }
    }

    // The listener is installed only once, so later calls with a different ad keep opening the
    // first ad's target.
    if (!hasOnClickListeners())
        setOnClickListener {
            this@showAdsWithImg.hideToBottom()
            (this@showAdsWithImg.context as? Activity)?.let { activity ->
                SystemUtils.goToTargetActivityWithAds(activity, adBean)
            }
        }
}
