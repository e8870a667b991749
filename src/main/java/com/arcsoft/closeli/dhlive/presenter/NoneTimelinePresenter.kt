package com.arcsoft.closeli.dhlive.presenter

import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.privarex.databinding.DhRefPlayerTimelineUnusableBinding

/**
 * The tip over a timeline that has nothing to show: no usable SD card, or no cloud package, with
 * a button to buy one (a free trial where the camera has one).
 */
class NoneTimelinePresenter(root: View) {
    private val binding = DhRefPlayerTimelineUnusableBinding.bind(root)

    fun setOnPurchaseClickListener(listener: View.OnClickListener?) {
        binding.btnTimelinePurchase.setOnClickListener(listener)
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }

    /** The SD card can't be played; with [showPurchase] the cloud is offered instead. */
    fun showSDCardTip(showPurchase: Boolean, isCloudFree: Boolean) {
        show(R.string.nvr_timeline_sdcard_unusable, showPurchase, isCloudFree)
    }

    fun showCloudTip(isCloudFree: Boolean) {
        show(R.string.nvr_timeline_no_cloud_service, true, isCloudFree)
    }

    private fun show(tip: Int, showPurchase: Boolean, isCloudFree: Boolean) {
        binding.txtTimelineTip.setText(tip)
        binding.btnTimelinePurchase.visibility = if (showPurchase) View.VISIBLE else View.GONE
        binding.btnTimelinePurchase.setText(if (isCloudFree) R.string.nvr_timeline_free_trial else R.string.album_buy)
        binding.root.visibility = View.VISIBLE
    }
}
