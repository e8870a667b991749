package com.arcsoft.closeli.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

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

    /** Adds the fragment over the whole page, with no transition, and puts it on the back stack under its tag. */
    @JvmStatic
    fun addFragmentToActivityWithoutAnim(fragmentManager: FragmentManager, fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_NONE)
            .add(android.R.id.content, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }
}
