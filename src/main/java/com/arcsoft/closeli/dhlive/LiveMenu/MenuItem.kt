/*
 * A draggable list item for one player function menu entry, bound through BindingAdapter. On each
 * bind it applies the entry's image, enabled, selected, label and WeChat-badge state. It wires a
 * long-click listener on the audio-talk image only while dragging is off. If the image's current
 * background frame is an animation, that animation is started.
 */
package com.arcsoft.closeli.dhlive.LiveMenu

import com.drake.brv.BindingAdapter
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.DrawableContainer
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import com.arcsoft.closeli.databinding.ItemPlayerFunctionMenuBinding
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick
import com.drake.brv.item.ItemBind
import com.drake.brv.item.ItemDrag

class MenuItem(
    var liveFunctionMenu: LiveFunctionMenu,
    override var itemOrientationDrag: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
) : ItemBind, ItemDrag {
    /**
     * Always 0, so every MenuItem shares a single view type.
     */
    val itemViewType: Int
        get() = 0
    /**
     * Replaced on every onBind, so it points at the view most recently bound.
     */
    var viewBinding: ItemPlayerFunctionMenuBinding? = null
    private var mLongClickLisenter: ImageViewWithLongClick.OnLongClickListenerEx? = null
    /**
     * Reads all of its state from liveFunctionMenu. Changing that object has no effect on screen
     * until the item is bound again.
     */
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        viewBinding = ItemPlayerFunctionMenuBinding.bind(holder.itemView)
        viewBinding?.apply {
            image.setBackgroundResource(liveFunctionMenu.picResId)
            // The level has to be set after setBackgroundResource, because it applies to the
            // drawable that call just created.
            image.background.apply {
                level = liveFunctionMenu.imgLevel
            }

            root.isEnabled = liveFunctionMenu.isEnable
            root.isSelected = liveFunctionMenu.isSelect
            // Selection chooses between two label strings, so one view shows both the on and off
            // states.
            txtName.setText(
                if (liveFunctionMenu.isSelect) {
                    liveFunctionMenu.strResIdSelected
                } else {
                    liveFunctionMenu.strResIdUnselected
                }
            )

            supportWx.isVisible = liveFunctionMenu.isSupportWx
            // Long-click wiring only changes when dragging is off (0). While dragging is on, the
            // image keeps whatever listener and clickability it had before.
            if (itemOrientationDrag == 0) {
                if (liveFunctionMenu.liveFunctionType == LiveFunctionType.MENU_AUDIOTALK) {
                    image.isClickable = true
                    image.setOnLongClickListener(mLongClickLisenter)
                } else {
                    image.isClickable = false
                    image.setOnLongClickListener(null)
                }
            }
            (image.background as? DrawableContainer)?.apply {
                current?.let {
                    (it as? AnimationDrawable)?.start()
                }
            }
        }
    }

    /**
     * Has to be called before onBind to take effect, because onBind reads this field when it
     * attaches the listener.
     */
    fun setItemOnLongClickListener(listenerEx: ImageViewWithLongClick.OnLongClickListenerEx) {
        mLongClickLisenter = listenerEx
    }
}
