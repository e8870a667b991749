/*
 * Requires implementers to expose one read-only View.
 */
package com.arcsoft.ads_base

import android.view.View

interface ViewProvider {
    val view: View
}
