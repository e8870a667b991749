/*
 * Compares two DeviceItem lists by position for DiffUtil. Items match by deviceSrcId and contents
 * by contentEquals. A changed item yields a map holding only the differing online, name and sleep
 * values, keyed by the companion constants that DeviceItemDiffCallback also uses.
 */
package com.arcsoft.privarex.dhmain

import androidx.recyclerview.widget.DiffUtil
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem

/**
 * @property oldList MutableList<[DeviceItem]>
 * @property newList MutableList<[DeviceItem]>
 */
class DeviceListDiffCallback(
    private val oldList: MutableList<DeviceItem>,
    private val newList: MutableList<DeviceItem>,
) : DiffUtil.Callback() {


    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A position outside either list gives false instead of throwing, so that pair counts as
        // different items.
        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
        val newItem = newList.getOrNull(newItemPosition) ?: return false

        return oldItem.deviceSrcId == newItem.deviceSrcId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Out-of-range positions count as changed contents.
        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
        val newItem = newList.getOrNull(newItemPosition) ?: return false

        return oldItem.contentEquals(newItem)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Out-of-range positions give no payload, the same as a change with nothing to report.
        val oldItem = oldList.getOrNull(oldItemPosition) ?: return null
        val newItem = newList.getOrNull(newItemPosition) ?: return null

        val diffBundle = mutableMapOf<String, Any?>()
        if (oldItem.cameraInfo.isOnline != newItem.cameraInfo.isOnline) {
            diffBundle[PAYLOAD_ONLINE_STATUS] = newItem.cameraInfo.isOnline
        }
        if (oldItem.deviceName != newItem.deviceName) {
            diffBundle[PAYLOAD_NAME] = newItem.deviceName
        }

        if (oldItem.cameraInfo.isSleepOn != newItem.cameraInfo.isSleepOn) {
            diffBundle[PAYLOAD_SLEEP_STATUS] = newItem.cameraInfo.isSleepOn
        }

        // An empty map becomes null, e.g. when contentEquals found a difference outside these
        // three fields, so the change is reported without a payload.
        return diffBundle.takeIf { it.isNotEmpty() }
    }

    companion object {
        /**
         * 在线状态
         */
        const val PAYLOAD_ONLINE_STATUS = "online"

        /**
         * 名字
         */
        const val PAYLOAD_NAME = "name"

        /**
         * 设备升级
         */
        const val PAYLOAD_UPDATE_STATUS = "update"

        /**
         *睡眠状态
         */
        const val PAYLOAD_SLEEP_STATUS = "sleep"
    }
}
