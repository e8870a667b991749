package com.arcsoft.closeli.utils

import android.content.Context

/** Base of the older single-page screens (change password, album share). */
open class BaseActivity : BaseFragmentActivity() {
    /** The screen itself, as the pages' listeners and dialogs ask for it. */
    fun getContext(): Context = this
}
