/*
 * Binds each FreeServicePackage to one row of the layout given at construction, filling the icon,
 * name and description views from the package, so that layout must contain all three view ids.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import com.arcsoft.privarex.R
import com.arcsoft.privarex.purchase.FreeServicePackage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddDeviceFreeServiceListAdapter(layoutResId: Int, list: MutableList<FreeServicePackage>?) :
    BaseQuickAdapter<FreeServicePackage, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: FreeServicePackage) {
        holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setText(R.id.tv_service_name, item.name)
        holder.setText(R.id.tv_service_desc, item.desc)
    }
}
