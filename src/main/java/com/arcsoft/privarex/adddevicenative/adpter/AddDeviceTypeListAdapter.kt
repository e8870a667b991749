/*
 * Binds each AddDeviceBean to one row of a single-layout list, setting only the title from its
 * string resource id and the icon from its image resource, with no item types or clicks.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddDeviceTypeListAdapter(layoutResId: Int, list: MutableList<AddDeviceBean>?) :
    BaseQuickAdapter<AddDeviceBean, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: AddDeviceBean) {
        holder.setText(R.id.tvTypeTitle, item.typeTitleRes)
        holder.setImageResource(R.id.ivType, item.imgRes)
    }
}
