/*
 * Hides the smart filtering guide on the live fragment; GONE removes it from layout, not just from
 * sight.
 */
package com.arcsoft.privarex.dhlive

import android.view.View
import com.arcsoft.closeli.dhlive.LiveFragment

internal class OnTimelineScrollingAction(private val fragment: LiveFragment) {
    fun run() {
        fragment.viewBinding.smartFilteringGuide.visibility = View.GONE
    }
}
