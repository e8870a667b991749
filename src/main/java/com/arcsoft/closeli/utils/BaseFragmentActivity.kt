package com.arcsoft.closeli.utils

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens (splash, splash ad, content pages, device pages): an AppCompat
 * FragmentActivity, so pages host fragments, use lifecycleScope and the app's AppCompat themes.
 */
open class BaseFragmentActivity : AppCompatActivity()
