package com.arcsoft.closeli.widget

import android.content.Context
import android.view.View
import com.arcsoft.closeli.R

/** First-use guides: each shows once, until the user taps "Got it". */
class GuideViewPresenter private constructor() {
    companion object {
        private val INSTANCE = GuideViewPresenter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /** The NVR page's "swipe for more channels" guide. */
    fun showNvrPageGuide(guide: View) {
        val preferences = guide.context.getSharedPreferences("GuideView", Context.MODE_PRIVATE)
        if (preferences.getBoolean("NvrPageGuide", false)) return
        guide.visibility = View.VISIBLE
        guide.findViewById<View>(R.id.txtKnow).setOnClickListener {
            guide.visibility = View.GONE
            preferences.edit().putBoolean("NvrPageGuide", true).apply()
        }
    }
}
