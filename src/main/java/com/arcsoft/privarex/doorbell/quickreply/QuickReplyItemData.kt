/*
 * Wraps a ServerFileData as a list row model and keeps the binding of the row it was last bound
 * to. startLoading and stopLoading then change that row's selected state and icon directly.
 */
package com.arcsoft.privarex.doorbell.quickreply

import android.graphics.drawable.AnimationDrawable
import androidx.core.content.res.ResourcesCompat
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemQuickReplyBinding
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind

class QuickReplyItemData(val data: ServerFileData) : ItemBind {

    /**
     * Null until onBind runs, and the loading calls do nothing while it is null. After recycling
     * it points at whichever view last bound this item.
     */
    private var viewBinding: ItemQuickReplyBinding? = null
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val viewBinding = ItemQuickReplyBinding.bind(holder.itemView)
        this.viewBinding = viewBinding
        viewBinding.tvName.text = data.name
    }

    fun startLoading() {
        viewBinding?.apply {
            root.isSelected = true
            val animDrawable =
                ResourcesCompat.getDrawable(root.resources, R.drawable.anim_pull_refreshing, null)
            (animDrawable as? AnimationDrawable)?.start()
            ivIcon.setImageDrawable(animDrawable)
        }
    }

    fun stopLoading() {
        viewBinding?.apply {
            root.isSelected = false
            // Restores the static selector icon that replaced the loading animation.
            ivIcon.setImageResource(R.drawable.selector_item_quick_reply_icon)
        }
    }


}
