/*
 * Lists each kind of row the device list can show and how that row is set up. Every entry names
 * the class it binds to and a layout resource name; layoutId looks that name up through
 * getThemeResourceId on each call. Each entry also records whether DeviceItem.onBind runs
 * DeviceCommonViewBinder.bind first, and holds an optional extra binder that runs afterwards.
 * Headers and footers point at their own binder classes. All device entries point at DeviceItem
 * and differ only in layout and binding steps, and DeviceItem.itemViewType decides which device
 * entry a camera gets.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderAddNewViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderBannerViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderFunctionsViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderGuideViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderNetworkErrorViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderTopViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderWeatherViewBinder

import com.drake.brv.BindingAdapter

import android.annotation.SuppressLint

import com.arcsoft.closeli.getThemeResourceId

/**
 * By default the common bind runs first and there is no extra binder. Only DEVICE_LOW_POWER,
 * DEVICE_NVR and DEVICE_GUN_BALL_LOW_POWER set a viewBinder, and only DEVICE_LOW_POWER turns the
 * common bind off.
 */
@SuppressLint("NonConstantResourceId")
enum class DeviceListViewHolderType constructor(
    /**
     * 绑定对应Item类型
     * */
    val modelClass: Class<*>,
    /**
     * 布局名称
     * */
    val layoutName: String,
    /**
     * 是否需要在viewHolder绑定viewBinder前，先绑定commonBinderBefore
     * */
    val commonViewBinderBefore: Boolean = true,
    /**
     * 用于绑定ViewHolder
     * */
    val viewBinder: ((vh: BindingAdapter.BindingViewHolder, binder: DeviceCommonViewBinder) -> Unit)? = null
) {
    /**
     * 设备列表顶部天气header
     * */
    HEADER_TOP_WEATHER(
        modelClass = HeaderWeatherViewBinder::class.java,
        layoutName = "header_device_list_top_weather"
    ),

    /**
     * 设备列表顶部header
     * */
    HEADER_TOP(
        modelClass = HeaderTopViewBinder::class.java,
        layoutName = "header_device_list_top"
    ),

    /**
     * 设备列表顶部FUNCTION
     * */
    HEADER_FUNCTIONS(
        modelClass = HeaderFunctionsViewBinder::class.java,
        layoutName = "header_device_list_functions"
    ),

    /**
     * 首页Banner
     * */
    HEADER_BANNER(
        modelClass = HeaderBannerViewBinder::class.java,
        layoutName = "header_device_list_banner"
    ),

    /**
     * 网络
     * */
    HEADER_NETWORK_ERROR(
        modelClass = HeaderNetworkErrorViewBinder::class.java,
        layoutName = "header_device_list_network_error"
    ),

    /**
     * 首页Guide
     * */
    HEADER_GUIDE(
        modelClass = HeaderGuideViewBinder::class.java,
        layoutName = "header_device_list_guide"
    ),

    /**
     * “新增设备”卡片
     * */
    HEADER_ADD_NEW(
        modelClass = HeaderAddNewViewBinder::class.java,
        layoutName = "header_device_list_add_new"
    ),

    /**
     * 底部添加入口
     * */
    FOOTER_EMPTY(
        modelClass = FooterEmptyViewBinder::class.java,
        layoutName = "footer_device_list_empty"
    ),

    /**
     * 底部相册入口
     * */
    FOOTER_TIME_ALBUM(
        modelClass = FooterTimeAlbumViewBinder::class.java,
        layoutName = "footer_time_album"
    ),

    /**
     * 底部信息流广告
     * */
    FOOTER_INFORMATION_FLOW_AD(
        modelClass = FooterInformationFlowAdViewBinder::class.java,
        layoutName = "footer_empty_container"
    ),

    /**
     * IPC
     * */
    DEVICE_IPC(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_ipc"
    ),

    /**
     * LowPower备电摄像头
     * */
    DEVICE_LOW_POWER(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_low_power",
        commonViewBinderBefore = false,
        viewBinder = deviceLowPowerViewBinder()
    ),

    /**
     * NVR
     * */
    DEVICE_NVR(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_nvr",
        commonViewBinderBefore = true,
        viewBinder = deviceNVRViewBinder()
    ),

    /**
     * GunBall枪球
     * */
    DEVICE_GUN_BALL(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_gun_ball"
    ),

    /**
     * GunBall标准备电枪球
     * */
    DEVICE_GUN_BALL_LOW_POWER(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_gun_ball",
        commonViewBinderBefore = true,
        viewBinder = deviceLowPowerViewBinder()
    ),

    /**
     * Pet feeder rows reuse the gun-ball layout with only the common bind. itemViewType picks this
     * entry only for PetFeeder2Model cameras where supportsPetFeederMultiTmrg is true.
     */
    DEVICE_PET_FEEDER(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_gun_ball"
    ),

    /**
     * Shares the IPC layout and the default binding with DEVICE_IPC, but stays a distinct
     * DeviceListViewHolderType value.
     */
    DEVICE_DRIVING_RECORDER(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_ipc",
    ),

    /**
     * All four three-channel models map here in itemViewType, and they are drawn with the IPC
     * layout.
     */
    DEVICE_THREE_CHANNEL_CAMERA(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_ipc",
    ),

    /**
     * Used for FourChannelCameraModel and FourChannelLpcCamModel, which are also drawn with the
     * IPC layout.
     */
    DEVICE_FOUR_CHANNEL_CAMERA(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_ipc",
    ),

    /**
     * Used for both five-channel models; the semicolon closes the entry list before layoutId.
     */
    DEVICE_FIVE_CHANNEL_CAMERA(
        modelClass = DeviceItem::class.java,
        layoutName = "item_device_list_ipc",
    );

    /**
     * 获取该类型布局id
     * */
    fun layoutId() = getThemeResourceId(layoutName, "layout")
}
