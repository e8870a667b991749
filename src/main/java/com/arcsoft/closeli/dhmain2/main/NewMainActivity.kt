package com.arcsoft.closeli.dhmain2.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain.DeviceListFragment
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.person.MineFragment
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhmain2.main.RateAppHelper
import com.arcsoft.privarex.languageswitch.LanguageManager

/**
 * The main screen after sign-in: the device list and "mine" tabs, and the message-centre tab,
 * which opens the event notification page.
 */
class NewMainActivity : AppCompatActivity() {

    private var current: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device list of a new sign-in reports to the app's device events.
        DeviceEventDispatcher.initDeviceEventCallBack()
        setContentView(R.layout.activity_new_main)
        findViewById<View>(R.id.tab_device_list).setOnClickListener { showTab(TAG_DEVICE_LIST) }
        findViewById<View>(R.id.tab_messages).setOnClickListener { showSystemMessageFragment() }
        findViewById<View>(R.id.tab_mine).setOnClickListener { showTab(TAG_MINE) }
        showTab(TAG_DEVICE_LIST)
        // once a month the signed-in user is asked to rate the app (where the store is there to rate in)
        RateAppHelper.remindUsersToRate(this)
    }

    private fun showTab(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: if (tag == TAG_DEVICE_LIST) DeviceListFragment() else MineFragment()
        if (fragment === current) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag(if (tag == TAG_DEVICE_LIST) TAG_MINE else TAG_DEVICE_LIST)?.let { transaction.hide(it) }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.main_fragment_container, fragment, tag)
        }
        transaction.commitNow()
        current = fragment
        findViewById<View>(R.id.tab_device_list).isSelected = tag == TAG_DEVICE_LIST
        findViewById<View>(R.id.tab_mine).isSelected = tag == TAG_MINE
    }

    /**
     * Opens the message centre (the event notification page).
     */
    fun showSystemMessageFragment() {
        startActivity(Intent(this, ContentActivity::class.java).putExtra(".fragmentType", ContentActivity.TYPE_EVENT_NOTIFY))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val page = current as? HomeFragment
        if (page != null && page.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        (current as? DeviceListFragment)?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /** The screen shows the language chosen in the app (LanguageManager), as the Application does. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(newBase))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // a language switch brings the main screen back: it is built again in the new language
        if (intent?.getBooleanExtra(".UPDATE_LANGUAGE", false) == true) {
            recreate()
            return
        }
        (current as? HomeFragment)?.onNewIntent(intent)
    }

    /** The list's header and popup start the share-code scanner from this screen; its code goes back to the list. */
    @Deprecated("The list reads the scanner's result in onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentByTag(TAG_DEVICE_LIST)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG_DEVICE_LIST = "device_list"
        private val TAG_MINE: String = MineFragment::class.java.name
    }
}
