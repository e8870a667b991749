/*
 * Shows a QR code built from a URL in the fragment arguments, and lets the user save a snapshot of
 * the screen to the gallery or send it through a share chooser. Both buttons follow the same path
 * on the main thread: show a progress circle, capture the root view, write it to a file named by
 * the current epoch second, then either add it to the media store or wrap it in a FileProvider URI
 * for ACTION_SEND. Each button press and the first display send an analytics event. onCreateView
 * must set viewBinding before initView runs.
 */
package com.arcsoft.closeli.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.utils.createQRCodeBitmap
import com.arcsoft.closeli.databinding.FragShareToOthersBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.view2Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareToOthersFragment: HomeFragment() {
    private lateinit var viewBinding:FragShareToOthersBinding

    /**
     * Hides the share button and swaps the save label so neither appears in the capture. It waits
     * 100 ms with postDelayed so the view can redraw, then takes the snapshot. The controls are
     * restored and the coroutine resumes with the bitmap inside the same callback.
     */
    private suspend fun getViewBitmap(): Bitmap {
        return suspendCoroutine { continuation ->
            viewBinding.btnShare.visibility = View.GONE
            viewBinding.saveToLocal.setText(R.string.long_click_save_image)
            viewBinding.root.postDelayed({
                val bitmap = viewBinding.root.view2Bitmap()
                viewBinding.btnShare.visibility = View.VISIBLE
                viewBinding.saveToLocal.setText(R.string.save_to_album)
                continuation.resume(bitmap)
            }, 100)
        }
    }

    private fun initView() {
        viewBinding.shareTitle.text = getString(R.string.share_to_other_title, SystemUtils.getAppName(activity))
        viewBinding.saveToLocal.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        viewBinding.saveToLocal.onClick {
            CLGPManager.getInstance().send(
                "eventLog", CLGPBaseProperty(0), "Share", "QRCodeSharePictureSave", "Event"
            )
            // The launch switches to Main at once because the progress circle and getViewBitmap
            // touch views, so the file write also runs on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    SystemUtils.showProgressCircle(mActivity)
                    val bitmap = getViewBitmap()
                    // The name is whole seconds since the epoch, so two saves within the same
                    // second, such as 1700000000, pass the same name.
                    val file = SystemUtils.saveBitmap(bitmap, (System.currentTimeMillis() / 1000).toString())
                    SystemUtils.hideProgressCircle()
                    if (file != null) {
                        notifyAlbum(file)

                    }
                }
            }

           }
        viewBinding.btnShare.onClick {
            CLGPManager.getInstance().send(
                "eventLog", CLGPBaseProperty(0), "Share", "QRCodeShareTo", "Event"
            )
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    SystemUtils.showProgressCircle(mActivity)
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "image/*"
                    val bitmap = getViewBitmap()
                    val file = SystemUtils.saveBitmap(bitmap, (System.currentTimeMillis() / 1000).toString())
                    // uri stays null if saveBitmap returns null or the fragment has no context.
                    var uri:Uri? = null
                    file?.let {
                        context?.let {
                            uri = FileProvider.getUriForFile(it, it.packageName + ".fileProvider", file)
                        }
                    }

                    // The capture suspends for 100 ms, so the fragment may have been detached by
                    // now. getString and startActivity need it attached, so this exits after
                    // hiding the progress.
                    if (!isAdded) {
                        SystemUtils.hideProgressCircle()
                        return@withContext
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    val chooser = Intent.createChooser(shareIntent, getString(R.string.video_edit_share))
                    startActivity(chooser)
                    SystemUtils.hideProgressCircle()
                }
            }

         }
        // A missing argument gives an empty string.
        val shareUrl = arguments?.getString(".SHARE_URL", "") ?: ""
        // The URL is decoded twice to undo double encoding, for example "a%253Db" becomes "a%3Db"
        // and then "a=b". The QR bitmap is 200 dp in size.
        viewBinding.qrCode.setImageBitmap(
            createQRCodeBitmap(
                URLDecoder.decode(URLDecoder.decode(shareUrl.replace("+", "%20"), "utf-8"), "utf-8"),
                SystemUtils.dp2px(context, 200f)
            )
        )
        CLGPManager.getInstance().send(
            "eventLog", CLGPBaseProperty(0), "Share", "QRCodeSharePicture", "Event"
        )
    }

    /**
     * If insertImage returns null or the file is missing, this returns with no scan broadcast and
     * no toast. A success toast appears only after the scan broadcast is sent.
     */
    private suspend fun notifyAlbum(file: File) {
        withContext(GlobalDispatchers.Main) {
            //update gallery
            try {
                MediaStore.Images.Media.insertImage(
                    context?.contentResolver, file.absolutePath, file.name, null
                ) ?: return@withContext
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return@withContext
            }
            val intent =  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context?.sendBroadcast(intent)
            UIApiUtils.showNewStyleToast(
                mActivity,
                getString(R.string.setting_monitor_save_success),
                Toast.LENGTH_SHORT
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container. initView reads the binding, so it has to
        // run after this line.
        viewBinding = FragShareToOthersBinding.inflate(inflater, container, false)
        initView()
        return viewBinding.root
    }
}
