/*
 * A zero-argument function that always returns the fragment it was built with.
 */
package com.arcsoft.closeli.dhmain

import androidx.fragment.app.Fragment

internal class DeviceListFragmentViewModelFragment(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
