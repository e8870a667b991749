/*
 * Hosts a floating ad panel inside the given container. On construction it binds a panel already
 * in rootView or inflates and attaches a new one, then wires its close button to close. Callers
 * put an ad into the panel's inner container with onBind and adjust its look with setBackGround
 * and setFillWidth. close empties the ad container, detaches the panel from rootView and then
 * calls the optional closed callback.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FloatAdDeviceBottomBinding
import com.v2.clsdk.common.Logger

class FloatAdViewBinder(
    val rootView: ViewGroup,
    val closed: (() -> Unit)? = null
) {
    companion object {
        private const val TAG = "FloatAdViewBinder"
    }

    /**
     * Reusing a panel already present in rootView avoids adding a second one, while inflate with
     * attachToRoot set to true appends a new panel to rootView.
     */
    val viewBinding = rootView.findViewById<View>(R.id.layFloatAd).let {
        if (it != null) {
            FloatAdDeviceBottomBinding.bind(it)
        } else {
            FloatAdDeviceBottomBinding.inflate(LayoutInflater.from(rootView.context), rootView, true)
        }
    }.apply {
        btnClose.setOnClickListener {
            close()
        }
    }


    fun close() {
        viewBinding.cvEmptyContainer.removeAllViews()
        // The panel is looked up again rather than taken from the binding, so if it is already
        // gone nothing is removed, yet closed is still invoked.
        rootView.findViewById<View?>(R.id.layFloatAd)?.let(rootView::removeView)
        closed?.invoke()
    }

    fun onBind(adView: View) {
        viewBinding.cvEmptyContainer.removeAllViews()
        // A view may have only one parent and addView throws otherwise, so the group holding
        // adView is emptied first, which also removes that group's other children.
        adView.parent?.let {
            (it as? ViewGroup)?.removeAllViews()
        }
        viewBinding.cvEmptyContainer.addView(adView)

        Logger.log(TAG, "FooterInformationFlowAdViewBinder#onBind- ad view height=${adView.measuredHeight}")
    }

    fun setBackGround(hasBg: Boolean) {
        if (hasBg) {
            viewBinding.layFloatAd.setBackgroundColor(rootView.resources.getColor(R.color.color_d8d8d8, rootView.context.theme))
            viewBinding.cvEmptyContainer.setBackgroundColor(rootView.resources.getColor(R.color.white, rootView.context.theme))
            viewBinding.btnClose.visibility = View.VISIBLE
        } else {
            viewBinding.layFloatAd.background = null
            viewBinding.cvEmptyContainer.background = null
            // GONE removes the close button from layout, so the user has no way to close a panel
            // shown without a background.
            viewBinding.btnClose.visibility = View.GONE
        }
    }

    fun setFillWidth(isFillParent: Boolean) {
        viewBinding.cvEmptyContainer.apply {
            // Reassigning layoutParams instead of only changing width makes the container request
            // a new layout.
            layoutParams = layoutParams.apply {
                width = if (isFillParent) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }
}
