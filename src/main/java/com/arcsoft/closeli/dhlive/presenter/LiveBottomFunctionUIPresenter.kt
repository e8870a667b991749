/*
 * Inflates the tab row and pager into parent, then registers each supported tab with its fragment.
 * A tab's position in tabs therefore matches its page index in the adapter. The first tab opens at
 * start. Afterwards a tab is picked only by a tap or by the controller's goPtzTab flow, which
 * selects the PTZ tab each time it emits true.
 */
package com.arcsoft.closeli.dhlive.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.device.supportPtz
import com.arcsoft.closeli.databinding.LayoutLiveBottomFunctionGroupBinding
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhlive.functionfrag.LiveMessageFrag
import com.arcsoft.closeli.dhlive.functionfrag.LivePlayBackFrag
import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.arcsoft.privarex.dhlive.adapter.ViewPager2Adapter
import com.arcsoft.privarex.dhlive.functionfrag.LivePtzFragment
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.launch

/**
 * The area under the player: its tabs (the function grid, playback, messages, PTZ) over a pager of
 * their fragments, each made with this presenter as its [LiveFunctionDelegate]. A tab whose page the
 * camera does not support stays hidden; the tabs hide while a page edits.
 */
class LiveBottomFunctionUIPresenter(
    val activity: FragmentActivity,
    val viewModel: LivePreviewViewModel,
    cameraInfo: CameraInfo,
    val parent: ViewGroup,
    val livePlayerPresenter: LivePlayerPresent,
    val controller: PlayerFunctionController?,
) : LiveFunctionDelegate {
    private val TAG = "LiveBottomFunctionUIPresenter"
    private val camera = cameraInfo
    private val viewBinding = LayoutLiveBottomFunctionGroupBinding.inflate(activity.layoutInflater, parent, true)
    private val adapter = ViewPager2Adapter(activity)
    private val tabs = mutableListOf<TextView>()

    init {
        viewBinding.apply {
            // All four tabs start hidden. addTab shows only those it registers, so unsupported
            // tabs stay gone.
            listOf(tvOperate, tvPlayback, tvMessage, tvPtz).forEach { it.visibility = View.GONE }
            // The order of addTab calls fixes the page indexes: operate is 0 and playback is 1.
            // Message and PTZ take the next free indexes, so PTZ is 2 when messages are
            // unsupported.
            addTab(tvOperate, LivePlayerFunctionFrag(this@LiveBottomFunctionUIPresenter))
            addTab(tvPlayback, LivePlayBackFrag(this@LiveBottomFunctionUIPresenter))
            if (BottomTabMenu.Message.supportChecker(camera)) {
                addTab(tvMessage, LiveMessageFrag(this@LiveBottomFunctionUIPresenter))
            }
            if (supportPtz(camera)) {
                addTab(tvPtz, LivePtzFragment(this@LiveBottomFunctionUIPresenter, livePlayerPresenter))
            }
            // Pages change by their tabs only: the playback timeline and the PTZ rocker take the swipes.
            viewPager.isUserInputEnabled = false
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = adapter
            // Index 0 is the function grid tab, always added first.
            selectTab(0)
        }
        controller?.goPtzTab?.let { goPtzTab ->
            activity.lifecycleScope.launch {
                // indexOf gives -1 when the PTZ tab was never added, and selectTab ignores it.
                // Collection runs in the activity's lifecycleScope, so it stops when the activity
                // is destroyed.
                goPtzTab.collect { if (it) selectTab(tabs.indexOf(viewBinding.tvPtz)) }
            }
        }
    }

    private fun addTab(tab: TextView, page: Fragment?) {
        // A null page leaves the tab hidden and takes no index.
        page ?: return
        // The index is read before adding, so it equals the fragment's position in the adapter and
        // the tab's click always opens its own page.
        val index = tabs.size
        tabs.add(tab)
        adapter.addFragment(page)
        tab.visibility = View.VISIBLE
        tab.setOnClickListener { selectTab(index) }
    }

    private fun selectTab(index: Int) {
        // Out-of-range indexes, such as -1, change nothing.
        if (index !in tabs.indices) return
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        // Passing false switches pages without the scroll animation.
        viewBinding.viewPager.setCurrentItem(index, false)
    }

    override fun getPlayerFunctionController(): PlayerFunctionController? = controller

    override fun getCameraInfo(): CameraInfo = camera

    override fun inEditMode(inEdit: Boolean) {
        // Only the shadow is toggled here; the tab views keep their visibility.
        viewBinding.bottomTabsShadow.visibility = if (inEdit) View.GONE else View.VISIBLE
    }
}
