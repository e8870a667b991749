/*
 * Enumerates debug data tabs, each with a Chinese description in desc.
 */
package com.arcsoft.privarex.debug

enum class TabType(
    val desc: String
) {

    CopyCurrentData("复制当前数据"),
    DeviceDataSample("简略设备数据"),
    DeviceAbilityCommon("常用设备能力集"),
    DeviceDataFull("完整设备数据"),
    DeviceServiceData("设备套餐数据"),
    AdData("广告数据")
}
