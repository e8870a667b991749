package com.arcsoft.closeli.adddevice.QRCodeScanner.android

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView
import com.arcsoft.closeli.databinding.ActivityScanShareCodeBinding
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy

/**
 * Scans the share code another account shows for a camera (from a phone or a picture in the album);
 * the code goes back to the device list, which offers to accept the share.
 */
class ScanShareCodeActivity : BaseCaptureActivity() {

    private val viewBinding: ActivityScanShareCodeBinding by ActivityBinderLazy(
        ActivityScanShareCodeBinding::class.java, this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Leaving a share-code scan needs no confirmation: nothing is being set up.
        needExitDialog = false
        super.onCreate(savedInstanceState)
    }

    override fun getViewBinder(): CaptureViewBinder = object : CaptureViewBinder() {
        override fun getRootView(): View = viewBinding.root
        override fun getHeadLayout(): View = viewBinding.header.rlTitle
        override fun getLeftAction(): ImageView = viewBinding.header.leftActionIv
        override fun getTitleView(): TextView = viewBinding.header.centerTitleTv
        override fun getPreviewView(): SurfaceView = viewBinding.previewView
        override fun getViewfinderView(): ViewfinderView = viewBinding.viewfinderView
        override fun getNotFindCodeView(): View = viewBinding.tvCannotFindQrCodeHint
        override fun getPhotoAlbum(): View = viewBinding.ivPhotoAlbum
    }

    override fun getViewFinderBorderColor(): Int = R.color.transparent

    override fun getViewFinderCornerColor(): Int = R.color.clr_white

    override fun getScanHintRes(): Int = R.string.scan_share_code_hint

    override fun getTitileRes(): Int = R.string.scan_share_code_title

    override fun isHeadTrans(): Boolean = true

    override fun notFindClickable(): Boolean = false
}
