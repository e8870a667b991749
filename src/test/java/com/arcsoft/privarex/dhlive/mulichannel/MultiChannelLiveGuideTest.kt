/*
 * A Robolectric test of the multi-channel page's first-use guide chain. The tab guide's confirm
 * callback opens the linkage zoom guide, the same popup window shows both guides in turn, and the
 * last confirm closes it.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.arcsoft.privarex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first-use guides of the multi-channel live page; each confirm closes its guide and opens the next. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiChannelLiveGuideTest {

    @Test
    fun tabGuideConfirmLeadsToTheLinkageZoomGuide() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabs = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(tabs, 400, 120) })
        // Idling lets the 400×120 anchor view be laid out before the guide reads its size.
        shadowOf(Looper.getMainLooper()).idle()
        val presenter = MultiChannelLiveGuidePresenter(activity)
        val shown = mutableListOf<String>()

        presenter.showTabTipsGuide(tabs) {
            shown += "tabs"
            presenter.showLinkageZoomGuide(tabs) { shown += "zoom" }
        }
        // Robolectric's shadow application records the last popup window shown.
        val tabsPopup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(tabsPopup.isShowing)
        // The guide's tabs view copies the anchor's 120 px height.
        assertEquals(120, tabsPopup.contentView.findViewById<View>(R.id.tabs).layoutParams.height)

        tabsPopup.contentView.findViewById<TextView>(R.id.confirm).performClick()
        // the same popup shows again, now with the linkage zoom guide
        assertEquals(listOf("tabs"), shown)
        // After the first confirm the same popup keeps showing, with its content replaced by the
        // zoom guide.
        assertTrue(tabsPopup.isShowing)
        val zoomConfirm = tabsPopup.contentView.findViewById<TextView>(R.id.confirm)
        assertTrue(tabsPopup.contentView.findViewById<View>(R.id.linkage_zoom) != null)

        zoomConfirm.performClick()
        assertEquals(listOf("tabs", "zoom"), shown)
        // The second confirm runs only the zoom callback, then closes the popup.
        assertFalse(tabsPopup.isShowing)
    }
}
