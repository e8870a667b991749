package com.arcsoft.privarex.dhlive.mulichannel

import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.R
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind

/**
 * A tab of the multi-channel page's tab strip: its icon (at the tab's image level), its title (the
 * selected title where it has one), selected and enabled as the tab is; with fewer than five tabs
 * each gets an equal share of the row (setWidth).
 */
class TabItem(val tabMenu: BottomTabMenu) : ItemBind {
    private var width = 0

    fun setWidth(width: Int) {
        this.width = width
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val root = holder.itemView
        if (width > 0) {
            root.layoutParams = root.layoutParams.apply { width = this@TabItem.width }
        }
        root.findViewById<ImageView>(R.id.iv_tab_icon).run {
            setImageResource(tabMenu.iconRes)
            setImageLevel(tabMenu.imageLevel)
        }
        root.findViewById<TextView>(R.id.tv_tab_name)
            .setText(tabMenu.titleResSelect?.takeIf { tabMenu.isSelected } ?: tabMenu.titleRes)
        root.isSelected = tabMenu.isSelected
        root.isEnabled = tabMenu.isEnabled
        root.alpha = if (tabMenu.isEnabled) 1f else 0.4f
    }
}
