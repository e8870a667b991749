/*
 * Opens the React Native login at the entry page taken from the "page" extra, passing on the
 * caller's bundle from "extraBundle". The companion keeps a weak reference to the newest login
 * page, and a page clears it on destroy only if the reference still points to that page. openPage
 * builds the intent, including the caller's origin under "from", and starts it from any context.
 */
package com.arcsoft.closeli.rn.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.arcsoft.privarex.rn.RNBaseActivity
import java.lang.ref.WeakReference

/**
 * The React Native login: the "Login" bundle opened at the page the caller names. The JS page
 * hands the login result to RNActionModule.saveUserInfo and then calls navigateToHome.
 */
class RnLoginActivity : RNBaseActivity() {
    override val MainComponentName: String = JSBundleFileManager.RnLogin_Component_Name
    override val StartComponentTimes: String = "RnLoginStartTimes"
    override val bid: String = JSBundleFileManager.RnLogin_Api_Type
    /**
     * Read from the intent on each access; without a "page" extra the entry is "selectLoginWay".
     */
    override val bidEntry: String
        get() = intent.getStringExtra(EXTRA_PAGE) ?: PAGE_SELECT_LOGIN_WAY
    override val MainComponentMetaJsonName: String = JSBundleFileManager.RnLogin_Meta_Json
    override val extraBundle: Bundle?
        get() = intent.getBundleExtra(EXTRA_BUNDLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so anything the base creation triggers already finds this
        // page.
        activity = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If login page A is followed by page B, B holds the reference; A's later destroy leaves
        // it in place.
        if (activity?.get() === this) {
            activity = null
        }
    }

    companion object {
        private const val EXTRA_PAGE = "page"
        private const val EXTRA_BUNDLE = "extraBundle"
        private const val PAGE_SELECT_LOGIN_WAY = "selectLoginWay"

        /** The login page on screen, for the bridge calls that act on it. */
        var activity: WeakReference<RnLoginActivity>? = null

        fun openPage(context: Context?, page: String, from: String, extra: (() -> Bundle)? = null) {
            // A null context falls back to the application context.
            val starter = context ?: IPCamApplication.getContext()
            val intent = Intent(starter, RnLoginActivity::class.java)
                .putExtra(EXTRA_PAGE, page)
                .putExtra("from", from)
            // The bundle lambda is called once here, and only when given.
            extra?.let { intent.putExtra(EXTRA_BUNDLE, it()) }
            // A context that is not an activity can start an activity only with
            // FLAG_ACTIVITY_NEW_TASK.
            if (starter !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.startActivity(intent)
        }
    }
}
