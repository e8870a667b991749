/*
 * Hosts the quick-entrance screen opened through the "/universal/moreFunction" route. onCreate
 * creates a QuickEntranceFragment and places it as the activity's whole content.
 */
package com.arcsoft.closeli.dhmain2.quickentrance

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.utils.BaseFragmentActivity

@Route(path = "/universal/moreFunction")
class QuickEntranceActivety : BaseFragmentActivity() {
    companion object {
        private const val TAG = "QuickEntranceActivety"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment: HomeFragment = QuickEntranceFragment()
        // The activity's intent extras become the fragment's arguments, so the route parameters
        // reach the fragment.
        fragment.arguments = intent.extras
        // Replacing into android.R.id.content puts the fragment directly in the window's content
        // area, so the activity inflates no layout of its own.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
    }
}
