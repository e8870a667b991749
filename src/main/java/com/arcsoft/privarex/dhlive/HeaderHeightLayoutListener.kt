/*
 * Handles the first global layout of the live fragment's root, then recomputes the portrait view
 * height twice: once right after that layout pass and again half a second later.
 */
package com.arcsoft.privarex.dhlive

import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

import com.arcsoft.closeli.dhlive.LiveFragment
import com.v2.clsdk.common.Logger

internal class HeaderHeightLayoutListener(private val fragment: LiveFragment, private val isLand: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Only handle the first layout pass
        fragment.viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this@HeaderHeightLayoutListener)

        val headerHeight = fragment.viewBinding.liveHeader.height
        Logger.log(fragment.TAG, "Final layout - Header height: $headerHeight")

        // Posting through ivBack queues the update behind the current layout work, so it can read
        // final sizes; the delayed call repeats it.
        fragment.viewBinding.ivBack.post {
            fragment.updatePortraitViewHeight(isLand)
        }

        // Update again after 500 ms
        Handler(Looper.getMainLooper()).postDelayed({
            fragment.updatePortraitViewHeight(isLand)
        }, 500)
    }
}
