package com.arcsoft.closeli.aplink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arcsoft.closeli.fragment.HomeFragment

/**
 * The page changing an AP camera's hotspot password: the tree holds only its name, so it is the plainest page; ContentActivity gives it its
 * title and the camera in its arguments, and closes it on back.
 */
class APModifyPwdFrag : HomeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
