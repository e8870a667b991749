package com.arcsoft.privarex.dhlive.mulichannel

import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.R
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind
import com.drake.brv.item.ItemDrag
import androidx.recyclerview.widget.ItemTouchHelper

/** One row of TabSortDialog: a bottom tab shown by its icon and title, dragged to reorder. */
class MultiChannelTabSortItem(val tab: BottomTabMenu) : ItemBind, ItemDrag {
    override var itemOrientationDrag: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        holder.itemView.findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(tab.iconRes)
        holder.itemView.findViewById<TextView>(R.id.tv_tab_name).setText(tab.titleRes)
    }
}
