/*
 * Keeps the inflated root view that every theme binding wraps.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View

/**
 * 和xml对应
 */
open class BaseThemeViewBinding(view: View) {
    open val root: View = view
}
