/*
 * Maps the slot's adverts into pages and, when the indicator is a LinearLayout, adds one dot per
 * page. It then gives FlyBanner a factory that makes an image view for each page. Call initData
 * before start; start and pause only forward to the banner.
 */
package com.arcsoft.closeli.bannercircle

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.flybanner.FlyBanner
import com.bumptech.glide.Glide

/**
 * Fills a banner carousel with the adverts of one slot; a tap opens the advert's target, and the
 * indicator marks the page shown.
 */
class BannerManager(
    private val activity: Activity,
    private val banner: FlyBanner<BannerDataIml>,
    private val indicator: View
) {

    fun initData(type: String) {
        // A null list gives no pages and so no dots.
        val pages = AdsManager.getAdsContents(type).orEmpty().map { BannerDataIml(it) }
        (indicator as? LinearLayout)?.let { dots ->
            dots.removeAllViews()
            // Clearing first keeps one dot per page when initData runs again; the dot size is 16
            // by 16 pixels, not dp.
            pages.forEach { _ -> dots.addView(View(activity).apply { setBackgroundResource(R.drawable.banner_indicator) }, LinearLayout.LayoutParams(16, 16)) }
            // Selects only the dot at the shown index: page 2 selects the third dot.
            banner.setOnPageChangeListener { page ->
                for (i in 0 until dots.childCount) dots.getChildAt(i).isSelected = i == page
            }
        }
        banner.setData(pages) { page ->
            ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Skips the load on a destroyed activity, since Glide.with throws there.
                if (!activity.isDestroyed) Glide.with(activity).load(page.imageUrl).into(this)
                setOnClickListener { SystemUtils.goToTargetActivityWithAds(activity, page.adsBean) }
            }
        }
    }

    fun start() = banner.start()

    fun pause() = banner.pause()
}
