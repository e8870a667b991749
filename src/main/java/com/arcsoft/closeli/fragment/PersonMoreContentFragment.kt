package com.arcsoft.closeli.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The "more" page of a Mine section (its title comes in ".Title"): the tree holds only its name, so it is the plainest page; ContentActivity gives it its
 * title and closes it on back.
 */
class PersonMoreContentFragment : HomeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
