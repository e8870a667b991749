package com.arcsoft.privarex.doorbell.quickreply

import a9.e_2
import android.graphics.drawable.AnimationDrawable
import androidx.core.content.res.ResourcesCompat
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemQuickReplyBinding
import com.arcsoft.privarex.serverfilestorage.bean.ServerFileData
import d9.b_2

class QuickReplyItemData(val data: ServerFileData) : b_2 {

    /**
     * Binding from the latest onBind; null until bound, so startLoading and stopLoading do nothing
     * before then.
     */
    private var viewBinding: ItemQuickReplyBinding? = null
    override fun onBind(holder: e_2.a_2) {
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
            // Restores the selector icon that the loading animation replaced.
            ivIcon.setImageResource(R.drawable.selector_item_quick_reply_icon)
        }
    }


}
