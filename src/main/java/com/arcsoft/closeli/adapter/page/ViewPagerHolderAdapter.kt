/*
 * Feeds a ViewPager from datas: each page shown gets a fresh holder from createViewHolder, bound
 * to its item, and the holder's root view is both added to the pager and returned as the page's
 * key object.
 */
package com.arcsoft.closeli.adapter.page

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A ViewPager adapter whose pages are view holders made by [createViewHolder], one per item. */
abstract class ViewPagerHolderAdapter<T, VH : IViewHolder<T>> : PagerAdapter() {

    var datas: List<T> = emptyList()

    abstract fun createViewHolder(): VH

    override fun getCount(): Int = datas.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = createViewHolder()
        holder.onBind(position, datas[position])
        container.addView(holder.getRootView())
        return holder.getRootView()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
     * newly set datas list shows at once.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
