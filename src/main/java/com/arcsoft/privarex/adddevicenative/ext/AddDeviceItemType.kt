package com.arcsoft.privarex.adddevicenative.ext

/**
 * 用于区分添加那一步的item的类型
 **/
enum class AddDeviceItemType{
    /**
     * Ordinals serve as item types, so keep this order stable.
     */
    ScanningDevice,/*正在扫描设备*/
    EnableBluetooth,/*启用蓝牙*/
    Title,
    AddWay,/*添加设备 item*/
    AddWayNew, /*添加设备 item*/
    AddNetWay,
    BluetoothDevice,
    BluetoothDeviceNew
}
