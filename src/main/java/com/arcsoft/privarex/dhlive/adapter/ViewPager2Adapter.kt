/*
 * Supplies ViewPager2 pages from a list of prebuilt fragments, where each position maps directly
 * to the fragment at that index. Fragments must be added before the pager reads the count.
 */
package com.arcsoft.privarex.dhlive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class ViewPager2Adapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    var fragments: ArrayList<Fragment> = arrayListOf()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
