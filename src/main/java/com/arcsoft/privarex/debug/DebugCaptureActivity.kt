/*
 * Reuses the base QR capture screen with the ActivityScanShareCodeBinding layout, a transparent
 * finder border, white corners, and its own title and hint. When a code is read, jumpToResultPage
 * either hands it to the base flow or, for the open-web target, starts the web activity with the
 * code as its url and then calls finishDirect. getViewBinder tells the base class which views of
 * the layout fill which of its slots.
 */
package com.arcsoft.privarex.debug

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.BaseCaptureActivity
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.CaptureViewBinder
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView
import com.arcsoft.closeli.databinding.ActivityScanShareCodeBinding
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy

/**
 * The toolbox's QR scanner ("Scan and open web"): with scanTarget "scanTargetOpenWeb" the code it
 * reads opens in the app's web page, which reloads on resume when "..OnResumeNeedUpdate" is set.
 */
class DebugCaptureActivity : BaseCaptureActivity() {

    private val viewBinding: ActivityScanShareCodeBinding by ActivityBinderLazy(
        ActivityScanShareCodeBinding::class.java, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // a tester's scan sets nothing up, so leaving it needs no confirmation
        needExitDialog = false
        super.onCreate(savedInstanceState)
    }

    override fun jumpToResultPage(qrCode: String) {
        // A missing scanTarget extra gives null, which does not equal the target. So the base
        // result page handles every scan not launched for the open-web target.
        if (intent.getStringExtra("scanTarget") != "scanTargetOpenWeb") {
            super.jumpToResultPage(qrCode)
            return
        }
        // The update flag is copied from this activity's own intent and is false when absent.
        startActivity(
            Intent(this, DHWebActivity::class.java).putExtra("..url", qrCode)
                .putExtra("..OnResumeNeedUpdate", intent.getBooleanExtra("..OnResumeNeedUpdate", false))
        )
        finishDirect()
    }

    /**
     * Each getter reads viewBinding at the moment it is called rather than caching the view.
     */
    override fun getViewBinder(): CaptureViewBinder = object : CaptureViewBinder() {
        override fun getRootView(): View = viewBinding.root
        override fun getHeadLayout(): View = viewBinding.header.rlTitle
        override fun getLeftAction(): ImageView = viewBinding.header.leftActionIv
        override fun getTitleView(): TextView = viewBinding.header.centerTitleTv
        override fun getPreviewView(): SurfaceView = viewBinding.previewView
        override fun getViewfinderView(): ViewfinderView = viewBinding.viewfinderView
        override fun getPhotoAlbum(): View = viewBinding.ivPhotoAlbum
    }

    override fun getViewFinderBorderColor(): Int = R.color.transparent

    override fun getViewFinderCornerColor(): Int = R.color.clr_white

    override fun getScanHintRes(): Int = R.string.debug_scan_open_web_hint

    override fun getTitileRes(): Int = R.string.scan_qr_code

    override fun isHeadTrans(): Boolean = true

    override fun notFindClickable(): Boolean = false
}
