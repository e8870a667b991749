package com.arcsoft.closeli.h5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.privarex.cljsbridge.P2PConnector
import org.json.JSONObject

/**
 * The app's web page screen: hosts a [BaseH5Fragment], which reads the page extras
 * ("..url", "..title", "..WebViewPostData", "..WebViewIsFromPayResult", ...) as its arguments.
 * A page's "openPage" opens the next page in a new screen, "closePage" closes this one, and the
 * ".closeAllWeb" broadcast closes every web screen.
 */
open class DHWebActivity : BaseFragmentActivity() {

    private val closeAllReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = BaseH5Fragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(closeAllReceiver, IntentFilter(".closeAllWeb"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAllReceiver)
        super.onDestroy()
    }

    /** The page protocol of a device page; a plain web page has none. */
    open fun getProtocolIml(): Any? = null

    open fun needCheckNetWork(): Boolean = true

    open fun openPage(url: String?, type: String?, extra: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        startActivity(Intent(this, DHWebActivity::class.java).putExtra("..url", url))
        return true
    }

    open fun closePage() {
        finish()
    }

    /** The page lays itself out in the fragment's own view (the web page layout). */
    open fun useParentView(): Boolean = true

    /** The device the page is about, from the ".src" extra. */
    open fun getCameraDeviceId(): String? = intent.getStringExtra(".src")

    /** A page message the screen handles itself; a plain web screen handles none. */
    open fun handleH5Message(jsonObject: JSONObject, callback: P2PConnector?): Boolean = false

    /** The page is loaded again from its extras. */
    open fun reloadPage() {}
}
