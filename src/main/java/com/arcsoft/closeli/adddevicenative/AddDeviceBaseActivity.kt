/*
 * Base activity for the add-device screens: it holds the current step fragment and routes the Back
 * key between the soft keyboard, the fragment back stack and that fragment.
 */
package com.arcsoft.closeli.adddevicenative

import android.view.KeyEvent
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.closeli.utils.SoftKeyBoardListener

open class AddDeviceBaseActivity : CLDeviceBaseActivity() {

    var mCurrentFragment: AddDeviceFragment<*>? = null
    private val softKeyBoardListener: SoftKeyBoardListener by lazy {
        SoftKeyBoardListener(this)
    }

    override fun getSrcId(): String? {
        return null
    }

    /**
     * Back is swallowed while the keyboard is shown. With zero or one back-stack entry it finishes
     * the activity. Otherwise the current fragment decides, and with no fragment set the key falls
     * through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (softKeyBoardListener.isShow()) {
                return true
            }
            val count = supportFragmentManager.backStackEntryCount
            if (count <= 1) {
                finish()
                return true
            } else {
                mCurrentFragment?.let { return it.onKeyDown(keyCode, event) }
            }
        }
        return super.onKeyDown(keyCode, event)

    }
}
