/*
 * Shows a bottom dialog that lists playback speeds as text rows, one per speedList entry, with the
 * entry at selectedIndex marked as selected. onCreate first builds the row models and then binds
 * them to the list. Tapping a row passes its position to onSpeedSelect and closes the dialog; the
 * cancel text only closes it.
 */
package com.arcsoft.privarex.timealbum

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogTimeAlbumSpeedSelectBinding
import com.arcsoft.privarex.databinding.ItemTimeAlbumDialogItemTextBinding
import com.arcsoft.privarex.petfeeder.BottomInDialog
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.v2.clsdk.common.Logger
import com.drake.brv.item.ItemBind
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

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
        deviceList.clear()
        // Order and indices are kept, so row positions match speedList positions. A selectedIndex
        // outside 0 until speedList.size leaves no row selected. For example, an item 2 becomes
        // "2x" and 0.5 becomes "0.5x".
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
                startVisible = false
                endVisible = false
                // Draws a 1 dp line only between rows, because the start and end dividers are
                // turned off above.
                setDivider(1, true)
                setColor(Color.parseColor("#FFF5F5F5"))
            }.setup {
                addType<SpeedItem>(R.layout.item_time_album_dialog_item_text)
                onClick(R.id.tv_item_name) {
                    // bindingAdapterPosition is the tapped row's index, which equals its speedList
                    // index because initData builds the rows in the same order.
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
        // initData must run first so that deviceList is filled before initView hands it to the
        // adapter as its models.
        initData()
        initView()
    }

    /**
     * Row model that binds itself, setting the label text and the label view's selected state.
     */
    private data class SpeedItem(
        val text: String,
        val isSelected: Boolean
    ) : ItemBind {
        override fun onBind(vh: BindingAdapter.BindingViewHolder) {
            ItemTimeAlbumDialogItemTextBinding.bind(vh.itemView).apply {
                tvItemName.text = text
                tvItemName.isSelected = isSelected
            }
        }
    }
}
