/*
 * Extends AddDeviceListAdapter with one more row type, AddNetWay, that shows a network setup
 * option with a title, optional description, icon and recommended badge; every other type is bound
 * by the parent.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import android.view.View
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.widget.TextViewSupportRtl
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddDeviceNetWayListAdapter(list: MutableList<AddDeviceBean>?, gotoFragment: (AddDeviceFragment<*>) -> Unit) :
    AddDeviceListAdapter(list, gotoFragment) {
    companion object {
        private const val TAG = "AddDeviceNetWayListAdapter"
    }


    /**
     * The parent's init block runs first, so this adds an eighth type to the seven it registered.
     */
    init {
        addItemType(AddDeviceItemType.AddNetWay.ordinal, R.layout.item_add_device_netway)
    }

    override fun convert(holder: BaseViewHolder, item: AddDeviceBean) {
        when (holder.itemViewType) {
            AddDeviceItemType.AddNetWay.ordinal -> {
                this.initAddNetWayView(holder, item)
            }
            else -> super.convert(holder, item)
        }
    }

    private fun initAddNetWayView(holder: BaseViewHolder, item: AddDeviceBean) {
        holder.setText(R.id.tvTypeTitle, item.typeTitleRes)
        // The description is optional and is cleared when the bean has none.
        item.typeTitleDesc?.let { holder.setText(R.id.tvTypeTitleDesc, it) } ?: holder.setText(R.id.tvTypeTitleDesc, "")
        holder.setImageResource(R.id.ivType, item.imgRes)
        holder.setVisible(R.id.recommended, item.recommended)

        // The badge is shown or hidden from item.recommended, and its background is swapped for a
        // mirrored drawable when the layout direction is right-to-left.
        val isRtl : Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        holder.getView<TextViewSupportRtl>(R.id.recommended).setBackgroundResource(if (isRtl) R.drawable.add_device_recommend_rtl_bg else R.drawable.add_device_recommend_bg)

    }
}
