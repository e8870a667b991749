/*
 * Shows a bottom dialog listing the cameras that have an available time album service, marks the
 * one whose id matches the given id, and passes back the camera the user taps. onCreate first
 * fills deviceList from the device list manager, then binds it to the recycler view and wires the
 * click handlers. Tapping a row calls the callback and then cancels the dialog, while the cancel
 * button only closes it.
 */
package com.arcsoft.privarex.timealbum

import com.drake.brv.BindingAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.drake.brv.annotaion.DividerOrientation
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogTimeAlbumDeviceSelectBinding
import com.arcsoft.privarex.databinding.ItemTimeAlbumDialogItemTextBinding
import com.arcsoft.privarex.petfeeder.BottomInDialog
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ScreenUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import com.drake.brv.item.ItemBind
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

internal class TimeAlbumDeviceSelectDialog(
    context: Context,
    private val selectedDeviceId: String,
    private val onDeviceSelect: (CameraInfo) -> Unit
) : BottomInDialog(context) {

    /**
     * Row model for one camera; isSelected sets the row text's selected state so the current
     * device can be styled differently.
     */
    private data class DeviceItem(val cameraInfo: CameraInfo, val isSelected: Boolean) : ItemBind {
        override fun onBind(vh: BindingAdapter.BindingViewHolder) {
            val viewBinding = ItemTimeAlbumDialogItemTextBinding.bind(vh.itemView)
            viewBinding.tvItemName.text = cameraInfo.name
            viewBinding.tvItemName.isSelected = isSelected
        }
    }

    private val viewBinding: DialogTimeAlbumDeviceSelectBinding by DialogBinderLazy(
        DialogTimeAlbumDeviceSelectBinding::class.java,
        this
    )

    private val deviceList: MutableList<DeviceItem> = mutableListOf()

    private fun initData() {
        // Clearing first keeps rows from doubling if this runs again on the same dialog.
        deviceList.clear()
        val devices = DeviceListManager.getInstance().cameraInfos
        val devices2 = devices.filter {
            it.hasAvailableTimeAlbumService()
        }
        // A row is marked only when its srcId equals selectedDeviceId, so an unknown id leaves
        // every row unmarked.
        deviceList.addAll(
            devices2.map { device ->
                DeviceItem(device, device.srcId == selectedDeviceId)
            }
        )
        Logger.log(TAG, "TimeAlbumDeviceSelectDialog#initData- deviceList: ${deviceList.joinToString {
            "[${it.cameraInfo.name}]"
        }}")
    }

    private fun initView() {
        // The count is of filtered devices only, e.g. five cameras with three having the service
        // shows 3.
        viewBinding.tvDeviceCount.text = context.getString(
            R.string.time_album_device_count,
            deviceList.size.toString()
        )
        // List may take at most 60% of the screen height
        viewBinding.rvDeviceList.setMaxHeight((ScreenUtils.getScreenHeight() * 0.6f).toInt())

        // Thin dividers are drawn only between rows, with none above the first or below the last.
        viewBinding.rvDeviceList.linear().divider {
            orientation = DividerOrientation.HORIZONTAL
            startVisible = false
            endVisible = false
            setDivider(1, true)
            setColor(Color.parseColor("#FFF5F5F5"))
        }.setup {
            addType<DeviceItem>(R.layout.item_time_album_dialog_item_text)
            onClick(R.id.tv_item_name) {
                // A click at a position with no DeviceItem model does nothing; otherwise the
                // callback runs before the dialog is cancelled.
                getModelOrNull<DeviceItem>()?.let {
                    onDeviceSelect.invoke(it.cameraInfo)
                    cancel()
                }
            }
        }.models = deviceList

        viewBinding.tvCancel.onClick {
            cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run first because initView reads deviceList for both the count and the
        // adapter models.
        initData()
        initView()
    }

    companion object {
        private const val TAG = "TimeAlbumDeviceSelectDialog"
    }

}
