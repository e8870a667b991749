/*
 * Shows whether the user follows the official account and, when not, offers to save the displayed
 * image to the device's picture library and then open a messaging app. onCreateView only inflates
 * the layout, and onResume calls initView. As a result, the status is fetched again and the save
 * button's click listener is set again on every resume. The status callback hides the progress
 * circle and then updates the views on the UI thread.
 */
package com.arcsoft.closeli.fragment

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.graphics.drawable.toBitmap

import com.arcsoft.closeli.R
import com.arcsoft.privarex.account.ThirdPartyAccountManager
import com.arcsoft.closeli.databinding.FragWxOfficialAccountBinding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils

class WxOfficialAccountFragment : HomeFragment() {

    /**
     * Set in onCreateView and read inside initView's callback, which relies on onCreateView having
     * run before onResume.
     */
    private lateinit var viewBinding: FragWxOfficialAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragWxOfficialAccountBinding.inflate(inflater, container, false).also {
            viewBinding = it
        }.root
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        SystemUtils.showProgressCircle(activity)
        // The Boolean result selects the title text and the image's selected state; true hides the
        // save button and false shows it.
        ThirdPartyAccountManager.getOfficialAccountStatus {
            SystemUtils.hideProgressCircle()
            // If the fragment is detached, activity is null and the views are left unchanged.
            activity?.runOnUiThread {
                viewBinding.followTitle.setText(if (it) R.string.followed_official_account else R.string.not_follow_official_account)
                viewBinding.officeAccount.isSelected = it
                if (it) {
                    viewBinding.saveToLocal.visibility = View.GONE
                } else {
                    viewBinding.saveToLocal.visibility = View.VISIBLE
                }
                viewBinding.saveToLocal.setOnClickListener {
                    // The image's current drawable is rendered to a bitmap and written to a file
                    // named by the current time in whole seconds; for example, 12345678 ms gives
                    // the name 12345.
                    val bitmap = viewBinding.officeAccount.drawable.toBitmap()
                    val file = SystemUtils.saveBitmap(bitmap, (System.currentTimeMillis() / 1000).toString())
                    var errorStr: String? = null
                    var saved = false
                    try {
                        // insertImage copies the file into the shared image store. A null file
                        // from saveBitmap throws here and is caught below, which leaves saved
                        // false.
                        val inserted = MediaStore.Images.Media.insertImage(context?.contentResolver, file!!.absolutePath, file.name, null)
                        // Saved counts as true once insertImage returns a non-null result, even
                        // if the scan broadcast then fails.
                        saved = inserted != null
                        val uri = Uri.fromFile(file)
                        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        mediaScanIntent.data = uri
                        context?.sendBroadcast(mediaScanIntent)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // The app's launcher activity is tried only after a save succeeds. An empty
                    // string marks success, while a missing app or a failed save yields a message.
                    errorStr = if (saved) {
                        try {
                            val intent = Intent(Intent.ACTION_MAIN)
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                            startActivity(intent)
                            ""
                        } catch (e: ActivityNotFoundException) {
                            getString(R.string.not_install_wx)
                        }
                    } else {
                        getString(R.string.ios_save_failed)
                    }
                    // An empty result means the app was opened, so no toast is shown.
                    if (!errorStr.isNullOrEmpty()) {
                        UIApiUtils.showNewStyleToast(activity, errorStr, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

}
