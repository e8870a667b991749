/*
 * Hosts the live-view PTZ controls as a two-page pager: a rocker page and a preset-list page, both
 * built from the same camera info, PTZ controller and shared listener. Page changes come from two
 * places. The listener's goToPtzList shows the list and the back button, and the back button
 * returns to the rocker and hides itself. The listener also forwards rocker moves, focus and zoom
 * to the function controller, with moves and focus gated by the PTZ availability check.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arcsoft.privarex.databinding.FragLivePtzBinding
import com.arcsoft.closeli.dhlive.BaseLiveFragment
import com.arcsoft.privarex.dhlive.adapter.ViewPager2Adapter
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionDelegate
import com.arcsoft.closeli.dhlive.presenter.LivePlayerPresent
import com.arcsoft.closeli.dhlive.ptzTask.OnPtzPresetnerListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhlive.ptzTask.PtzListFrag
import com.arcsoft.privarex.dhlive.ptzTask.PtzRockerFrag
import com.arcsoft.closeli.widget.RockerView
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController

class LivePtzFragment : BaseLiveFragment {
    private lateinit var viewBinding: FragLivePtzBinding
    private var liveFunctionDelegate: LiveFunctionDelegate? = null
    private var mPlayerFunctionController: PlayerFunctionController? = null
    private var playerPresent: LivePlayerPresent? = null
    private var mViewPager2Adapter: ViewPager2Adapter? = null
    private var mPtzListFrag: PtzListFrag? = null
    private var cameraInfo: CameraInfo? = null

    /**
     * This is the constructor used when the system recreates the fragment. Every dependency then
     * stays null, so controller-forwarding calls do nothing and the pages receive null camera info
     * and controller.
     */
    constructor()

    constructor(delegate: LiveFunctionDelegate, playerPresent: LivePlayerPresent) {
        this.playerPresent = playerPresent
        this.liveFunctionDelegate = delegate
        val controller = delegate.playerFunctionController
        // Registers this fragment for function callbacks before storing the controller. If the
        // delegate has no controller, nothing is registered.
        controller?.addPlayerFunctionCallback(this)
        mPlayerFunctionController = controller
        cameraInfo = liveFunctionDelegate?.cameraInfo
    }

    /**
     * Read through on each access, so it follows whatever PTZ controller the presenter currently
     * holds. It is null when the fragment was built without a presenter.
     */
    private val ptzController: PtzController?
        get() = playerPresent?.ptzController

    private fun initView() {
        // Swiping is disabled, so pages change only through goToPtzList and the back button.
        viewBinding.viewPager.isUserInputEnabled = false
        // Page order is rocker first (index 0), then list (index 1). mPresenterListener is a
        // property initialised at construction, so it is already set when onCreateView reaches
        // this point.
        val adapter = ViewPager2Adapter(requireActivity()).apply {
            addFragment(
                PtzRockerFrag(
                    cameraInfo,
                    playerPresent?.ptzController,
                    mPresenterListener
                )
            )
            mPtzListFrag = PtzListFrag(
                mPresenterListener,
                cameraInfo,
                playerPresent?.ptzController
            ).apply {
                addFragment(this)
            }
        }
        mViewPager2Adapter = adapter
        viewBinding.viewPager.adapter = adapter
        // With only two pages, a limit of 2 keeps both pages alive while off screen.
        viewBinding.viewPager.offscreenPageLimit = 2
        viewBinding.btnBack.setOnClickListener { view ->
            val index = mViewPager2Adapter?.fragments?.indexOfFirst { it is PtzRockerFrag }
            // A null index only means there is no adapter. A missing rocker page gives -1 from
            // indexOfFirst rather than null.
            index?.let {
                viewBinding.viewPager.setCurrentItem(it, false)
                viewBinding.btnBack.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be inflated before initView, which reads viewBinding. attachToParent is
        // false because the fragment manager attaches the returned root itself.
        viewBinding = FragLivePtzBinding.inflate(inflater, container, false)
        initView()
        return viewBinding.root
    }

    /**
     * This single object is handed to both pages, so each page's navigation, zoom and rocker
     * requests come back through this fragment.
     */
    private val mPresenterListener = object : OnPtzPresetnerListener {
        override fun goToPtzList() {
            val index = mViewPager2Adapter?.fragments?.indexOfFirst { it is PtzListFrag }
            index?.let {
                viewBinding.viewPager.setCurrentItem(it, false)
                viewBinding.btnBack.visibility = View.VISIBLE
            }
        }

        override fun getContext(): Context {
            return requireContext()
        }

        // True only while the fragment is attached to its activity.
        override val isShowing: Boolean
            get() = isAdded

        // Captures a new frame from the presenter on each read. It is null without a presenter.
        override val currentThumbnail: Bitmap?
            get() {
                Logger.d(TAG, "LivePtzFragment#getCurrentThumbnail")
                return playerPresent?.captureFrame()
            }

        // Builds a new wrapper on every read, or returns null when the function controller or its
        // rocker listener is absent. onStart always passes through. direction and onFinish reach
        // the controller only when ptzAvailable returns true; it is invoked with false for moves
        // and true for finish.
        override val onShakeListener: RockerView.OnShakeListener?
            get() {
                Logger.d(TAG, "LivePtzFragment#getOnShakeListener")
                val listener = mPlayerFunctionController?.rockerListener
                if (listener != null) {
                    return object : RockerView.OnShakeListener {

                        override fun onStart() {
                            listener.onStart()
                        }

                        override fun direction(direction: RockerView.Direction) {
                            if (ptzController?.ptzAvailable?.invoke(false) == true) {
                                listener.direction(direction)
                            }
                        }

                        override fun onFinish() {
                            if (ptzController?.ptzAvailable?.invoke(true) == true) {
                                listener.onFinish()
                            }
                        }
                    }
                }
                return null
            }

        // Only zoomSize is forwarded, as the focus status; position is not used here.
        override fun updateFocusAndZoom(zoomSize: Int, position: Int) {
            Logger.d(TAG, "LivePtzFragment#updateFocusAndZoom")
            if (ptzController?.ptzAvailable?.invoke(false) == true) {
                mPlayerFunctionController?.setFocusStatus(zoomSize)
            }
        }

        // Unlike rocker and focus calls, optical zoom steps are not gated by ptzAvailable.
        override fun zoomPlus() {
            mPlayerFunctionController?.opticalZoomPlus()
        }

        override fun zoomSubtract() {
            mPlayerFunctionController?.opticalZoomSubtract()
        }

        // Always null for this listener.
        override val controllerMap: Map<IMultiPlayerConfig, CLXPlayerController>?
            get() = null
    }

    companion object {
        private const val TAG = "LivePtzFragment"
    }
}
