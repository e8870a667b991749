/*
 * Shows a ready-made ad view as a footer item in a list. onBind moves that single view into the
 * footer's container. equals and hashCode both depend only on the wrapped view, so binders that
 * wrap the same view instance count as the same item.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.Footer
import com.drake.brv.BindingAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arcsoft.privarex.databinding.FooterEmptyContainerBinding
import com.v2.clsdk.common.Logger
import com.drake.brv.item.ItemBind

class FooterInformationFlowAdViewBinder(private val adView: View) : Footer,
    ItemBind {
    override fun equals(other: Any?): Boolean {
        // Logs the two views before comparing them; otherView is null when other is not this type.
        val otherView = (other as? FooterInformationFlowAdViewBinder)?.adView
        Logger.log(
            TAG,
            "FooterInformationFlowAdViewBinder#equals- $adView : $otherView"
        )
        // Compares the wrapped views with ==, and hashCode uses the same view, so the two stay
        // consistent.
        return other is FooterInformationFlowAdViewBinder && other.adView == adView
    }

    override fun hashCode(): Int {
        return adView.hashCode()
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // Reuses the binding stored on the view holder. A new binding is made and stored only on
        // the holder's first bind.
        val binding = vh.viewBinding as FooterEmptyContainerBinding? ?: FooterEmptyContainerBinding.bind(vh.itemView).apply {
            vh.viewBinding = this
        }

        binding.run {
            cvEmptyContainer.removeAllViews()
            // A view can be attached to only one parent. Emptying whichever container holds the ad
            // now lets addView below succeed on a rebind.
            adView.parent?.let { parent ->
                (parent as? ViewGroup)?.removeAllViews()
            }
            // Uses the ad's own layout height if it is positive and otherwise WRAP_CONTENT. For
            // example, 300 gives 300, and a MATCH_PARENT (-1) or missing layoutParams gives wrap.
            val height = adView.layoutParams.takeIf { it != null && it.height > 0 }?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            cvEmptyContainer.addView(
                adView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height,
                    Gravity.CENTER
                )
            )
            // The container gets the same height, so the footer row is sized to match the ad.
            cvEmptyContainer.apply {
                val lp = layoutParams
                lp.height = height
                layoutParams = lp
            }
            Logger.log(
                "SplashAds",
                "FooterInformationFlowAdViewBinder#onBind- ad view height=${adView.measuredHeight}"
            )
        }
    }

    companion object {
        private const val TAG = "FooterInformationFlowAdViewBinder"
    }
}
