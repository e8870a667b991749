package com.arcsoft.privarex.timealbum

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import adapter.BindingAdapter
import orientation.DividerOrientation
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogTimeAlbumSpeedSelectBinding
import com.arcsoft.privarex.databinding.ItemTimeAlbumDialogItemTextBinding
import com.arcsoft.privarex.petfeeder.BottomInDialog
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.v2.clsdk.common.Logger
import item.ItemBinder
import recycler.divider
import recycler.linear
import recycler.setup

/**
 * Bottom sheet listing playback speeds; onSpeedSelect receives the tapped row's index, which
 * matches its index in speedList.
 */
internal class TimeAlbumSpeedSelectDialog(
    context: Context,
    private val speedList: List<Any>,
    private val selectedIndex: Int,
    private val onSpeedSelect: (index: Int) -> Unit
) : BottomInDialog(context) {

    companion object {
        private const val TAG = "TimeAlbumSpeedSelectDialog"
    }

    private val viewBinding by DialogBinderLazy(DialogTimeAlbumSpeedSelectBinding::class.java, this)
    private val deviceList = arrayListOf<SpeedItem>()

    private fun initData() {
        // Cleared first so a repeated onCreate does not duplicate rows.
        deviceList.clear()
        // One row per speedList entry in the same order, e.g. 1.5 becomes "1.5x"; an out-of-range
        // selectedIndex leaves no row selected.
        deviceList.addAll(speedList.mapIndexed { index, item ->
            SpeedItem(
                text = String.format("%sx", item.toString()),
                isSelected = index == selectedIndex,
            )
        })
        Logger.d(TAG, "$TAG#initData- deviceList: ${deviceList.joinToString { "[${it.text}]" }}")
    }

    private fun initView() {
        viewBinding.apply {
            rvSpeedList.linear().divider {
                this.orientation = DividerOrientation.HORIZONTAL
                showFirstDivider = false
                showLastDivider = false
                setSize(1, true)
                color = Color.parseColor("#FFF5F5F5")
            }.setup {
                addType<SpeedItem>(R.layout.item_time_album_dialog_item_text)
                onClick(R.id.tv_item_name) {
                    // Valid as a speedList index only because rows keep speedList's order.
                    onSpeedSelect(bindingAdapterPosition)
                    cancel()
                }
            }.models = deviceList
            tvCancel.onClick {
                cancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rows are built before the adapter is given deviceList.
        initData()
        initView()
    }

    private data class SpeedItem(
        val text: String,
        val isSelected: Boolean
    ) : ItemBinder {
        override fun BindingAdapter.BindingViewHolder.onBind() {
            ItemTimeAlbumDialogItemTextBinding.bind(itemView).apply {
                val speedItem = getModel<SpeedItem>()
                tvItemName.text = speedItem.text
                tvItemName.isSelected = speedItem.isSelected
            }
        }
    }
}
