package com.arcsoft.closeli.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    /**
     * Adds the fragment over the container and puts the step on the back stack under its tag, so
     * the back key returns to the page below.
     */
    @JvmStatic
    fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int, tag: String) {
        fragmentManager.beginTransaction()
            .add(frameId, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }
}
