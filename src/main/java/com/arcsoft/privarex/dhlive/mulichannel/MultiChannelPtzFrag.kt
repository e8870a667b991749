/*
 * Hosts the PTZ controls of the multi-channel live page in a ViewPager2 whose pages change only
 * through code. onCreateView builds the pages from the constructor's camera, controllers and flag,
 * and wires the back button to return to the rocker page. It also subscribes to the activity's
 * view model, so a request from elsewhere switches to the list page. The listener object carries
 * the page-switch logic and supplies the PTZ pages with thumbnails, shake handling and the
 * non-null controller map.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.device.isGunBall
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.ptzTask.OnPtzPresetnerListener
import com.arcsoft.closeli.dhlive.ptzTask.PlayerPtzOnShakeListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhlive.ptzTask.PtzListFrag
import com.arcsoft.closeli.widget.RockerView
import com.arcsoft.privarex.databinding.FragLivePtzBinding
import com.arcsoft.privarex.dhlive.adapter.ViewPager2Adapter
import com.arcsoft.privarex.dhlive.ptzTask.GunBallPtzRockerFrag
import com.arcsoft.privarex.dhlive.ptzTask.PtzRockerFrag
import com.arcsoft.privarex.utils.ex.collect
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerController

/**
 * The PTZ tab of the multi-channel live page: the rocker and the preset list of the player whose lens
 * turns, in a pager; [setOnlyPtzList] opens it on the list alone (the PTZ list tab). A gun-ball camera
 * gets its own rocker (GunBallPtzRockerFrag, which asks for the list through the page's view model).
 */
class MultiChannelPtzFrag(
    private val cameraInfo: CameraInfo? = null,
    private val playerController: CLXPlayerController? = null,
    private val playerControllers: Map<IMultiPlayerConfig, CLXPlayerController?>? = null,
    private val ptzController: PtzController? = null,
) : Fragment() {
    private lateinit var viewBinding: FragLivePtzBinding
    private var pagerAdapter: ViewPager2Adapter? = null
    /**
     * Read once, when onCreateView builds the pages, so it must be set before the view is created.
     * After that it only changes whether goToPtzList shows the back button.
     */
    private var onlyPtzList = false

    fun setOnlyPtzList(only: Boolean) {
        onlyPtzList = only
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragLivePtzBinding.inflate(inflater, container, false)
        viewBinding.viewPager.isUserInputEnabled = false
        // Page order is rocker then list, or the list alone. With onlyPtzList false the list sits
        // at index 1; with it true the list is at index 0 and no rocker exists. A null cameraInfo
        // is not a gun-ball, so it gets PtzRockerFrag.
        val adapter = ViewPager2Adapter(requireActivity()).apply {
            if (!onlyPtzList) {
                addFragment(
                    if (cameraInfo?.isGunBall == true) GunBallPtzRockerFrag(cameraInfo, playerController, ptzController)
                    else PtzRockerFrag(cameraInfo, ptzController, listener)
                )
            }
            addFragment(PtzListFrag(listener, cameraInfo, ptzController))
        }
        pagerAdapter = adapter
        viewBinding.viewPager.adapter = adapter
        // With at most two pages, a limit of 2 keeps both created while the other is shown.
        viewBinding.viewPager.offscreenPageLimit = 2
        viewBinding.btnBack.visibility = View.INVISIBLE
        viewBinding.btnBack.setOnClickListener {
            // indexOfFirst gives -1 when no rocker page exists, and takeIf discards it, so in
            // list-only mode the button does nothing.
            pagerAdapter?.fragments?.indexOfFirst { it is PtzRockerFrag || it is GunBallPtzRockerFrag }?.takeIf { it >= 0 }?.let {
                viewBinding.viewPager.setCurrentItem(it, false)
                viewBinding.btnBack.visibility = View.INVISIBLE
            }
        }
        activityViewModels<MultiChannelLiveViewModel>().value.goToPtzList.collect(viewLifecycleOwner) { listener.goToPtzList() }
        return viewBinding.root
    }

    /**
     * Initialized during construction, before onCreateView reads it to build the pages.
     * goToPtzList does nothing while pagerAdapter is null, so calling it before the view exists
     * never touches the unset viewBinding.
     */
    private val listener = object : OnPtzPresetnerListener {
        override fun goToPtzList() {
            pagerAdapter?.fragments?.indexOfFirst { it is PtzListFrag }?.takeIf { it >= 0 }?.let {
                viewBinding.viewPager.setCurrentItem(it, false)
                viewBinding.btnBack.visibility = if (onlyPtzList) View.INVISIBLE else View.VISIBLE
            }
        }

        override fun getContext(): Context = requireContext()

        override val isShowing: Boolean
            get() = isAdded

        override val currentThumbnail: Bitmap?
            get() = playerController?.captureFrame()

        override val onShakeListener: RockerView.OnShakeListener?
            get() = ptzController?.let { PlayerPtzOnShakeListener(it) }

        override fun updateFocusAndZoom(zoomSize: Int, position: Int) {}

        override fun zoomPlus() {}

        override fun zoomSubtract() {}

        // Drops entries whose controller is null, which makes the unchecked cast hold. For
        // example, {A: c1, B: null} becomes {A: c1}, and a null map stays null.
        @Suppress("UNCHECKED_CAST")
        override val controllerMap: Map<IMultiPlayerConfig, CLXPlayerController>?
            get() = playerControllers?.filterValues { it != null } as Map<IMultiPlayerConfig, CLXPlayerController>?
    }
}
