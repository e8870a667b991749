package com.arcsoft.closeli.utils

/** Base of the older single-page screens (change password, album share). */
open class BaseActivity : BaseFragmentActivity()
