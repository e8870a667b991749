/*
 * Tells DiffUtil how to compare DeviceItem entries. Items are matched by deviceSrcId and their
 * contents are compared with contentEquals. When contents differ, it reports which of online
 * status, name and sleep status changed, using the payload keys defined in DeviceListDiffCallback.
 */
package com.arcsoft.privarex.dhmain

import androidx.recyclerview.widget.DiffUtil
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem

class DeviceItemDiffCallback :
    DiffUtil.ItemCallback<DeviceItem>() {
  /** 是否展示同一项数据 */
  override fun areItemsTheSame(oldItem: DeviceItem, newItem: DeviceItem): Boolean =
      oldItem.deviceSrcId == newItem.deviceSrcId

  /** 是否展示内容相同 */
  override fun areContentsTheSame(oldItem: DeviceItem, newItem: DeviceItem): Boolean {
    return oldItem.contentEquals(newItem)
  }

  /** 局部刷新的payload */
  override fun getChangePayload(oldItem: DeviceItem, newItem: DeviceItem): Any? {
    val diffBundle = mutableMapOf<String, Any?>()
    if (oldItem.cameraInfo.isOnline != newItem.cameraInfo.isOnline) {
      diffBundle[DeviceListDiffCallback.PAYLOAD_ONLINE_STATUS] = newItem.cameraInfo.isOnline
    }
    if (oldItem.deviceName != newItem.deviceName) {
      diffBundle[DeviceListDiffCallback.PAYLOAD_NAME] = newItem.deviceName
    }

    if (oldItem.cameraInfo.isSleepOn != newItem.cameraInfo.isSleepOn) {
      diffBundle[DeviceListDiffCallback.PAYLOAD_SLEEP_STATUS] = newItem.cameraInfo.isSleepOn
    }

    // Only fields that differ go into the map. If none of the three changed, null is returned, so
    // the change is reported without a payload.
    return diffBundle.takeIf { it.isNotEmpty() }
  }
}
