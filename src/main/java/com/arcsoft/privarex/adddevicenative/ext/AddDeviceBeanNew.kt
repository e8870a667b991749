/*
 * Has the same fields as AddDeviceBean, but itemType defaults to AddWayNew's ordinal and is val,
 * so an item's row kind is fixed when it is built.
 */
package com.arcsoft.privarex.adddevicenative.ext

import android.bluetooth.le.ScanResult
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The annotations target constructor parameters; reordering AddDeviceItemType shifts the ordinal,
 * changing which row kind each default item maps to.
 */
data class AddDeviceBeanNew(
    /**
     * 设备类型,用于区分是哪个设备
     * @see AddDeviceItemType
     */
    val type: String,

    /**
     * ui显示的支持的类型
     */
    @param:StringRes
    var typeTitleRes: Int,

    /**
     * 通用样式中的图片
     */
    @param:DrawableRes
    val imgRes: Int,

    /**
     * ui显示的类型描述
     */
    @param:StringRes
    val typeTitleDesc: Int? = null,

    /**是否推荐**/
    var recommended: Boolean = false,

    override val itemType: Int = AddDeviceItemType.AddWayNew.ordinal,
    /**
     * 蓝牙搜索到的设备
     */
    val bluetoothDevice: ScanResult? = null,

    /**
     *点击进入一个添加二维码及添加指引页面
     */
    val toAddGuide: Boolean = false

) : MultiItemEntity {

}
