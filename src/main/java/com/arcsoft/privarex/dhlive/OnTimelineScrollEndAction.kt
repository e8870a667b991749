/*
 * Hides the live fragment's smart filtering guide, using GONE so it also gives up its layout
 * space.
 */
package com.arcsoft.privarex.dhlive

import android.view.View
import com.arcsoft.closeli.dhlive.LiveFragment

internal class OnTimelineScrollEndAction(private val fragment: LiveFragment) {
    fun run() {
        fragment.viewBinding.smartFilteringGuide.visibility = View.GONE
    }
}
