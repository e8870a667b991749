/*
 * Binds an expandable province header whose children are city rows, exposed to the adapter's
 * expand support through itemSublist and itemExpand. Bind sets the name and fold icon from
 * itemExpand. It also keeps the binding, so onExpandOrCollapse can swap the icon without a full
 * rebind.
 */
package com.arcsoft.privarex.map.viewholder

import app.map.OfflineMapCityEntity
import com.arcsoft.privarex.R
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemExpand
import com.arcsoft.privarex.databinding.ItemOfflineMapProvinceBinding
import com.v2.clsdk.common.Logger

class OfflineMapProvinceViewBinder(
    val cityEntity: OfflineMapCityEntity,
    override var itemExpand: Boolean = false
) : IOfflineMapItem, ItemExpand {
    companion object {
        private const val TAG = "OfflineMapProvinceViewBinder"
    }

    var childList: MutableList<OfflineMapCityViewBinder> = mutableListOf()
    /**
     * Returns the live childList, so later additions to it appear in the sublist.
     */
    override val itemSublist: List<Any> get() = childList
    override var itemGroupPosition: Int = 0

    /**
     * Null until the first bind; until then onExpandOrCollapse changes nothing.
     */
    var viewBinding: ItemOfflineMapProvinceBinding? = null

    private fun initView(binding: ItemOfflineMapProvinceBinding) {
        binding.tvName.text = cityEntity.cityName
        binding.ivIconFold.setImageResource(
            if (itemExpand) R.mipmap.map_icn_fold
            else R.mipmap.map_icn_unfold
        )
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        Logger.debug(TAG, "OfflineMapProvinceViewBinder#onBind- ${cityEntity.cityName} - itemExpand=${itemExpand}")
        val binding = ItemOfflineMapProvinceBinding.bind(holder.itemView)
        initView(binding = binding)
        viewBinding = binding
    }

    /**
     * The icon follows the expand argument, not itemExpand.
     */
    fun onExpandOrCollapse(expand: Boolean) {
        Logger.debug(TAG, "OfflineMapProvinceViewBinder#onExpandOrCollapse- ${cityEntity.cityName} - itemExpand=${itemExpand}")
        viewBinding?.ivIconFold?.setImageResource(
            if (expand) R.mipmap.map_icn_fold
            else R.mipmap.map_icn_unfold
        )
    }

}
