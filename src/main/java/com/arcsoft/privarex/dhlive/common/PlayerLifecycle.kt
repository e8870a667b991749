/*
 * Enumerates player lifecycle signals: resume and pause, online and offline, and on and off.
 */
package com.arcsoft.privarex.dhlive.common

/**
 * 播放器生命周期
 */
enum class PlayerLifecycle {
    OnResume, OnPause,

    /**
     * 服务器或设备在线
     */
    OnLine,

    /**
     * 服务器或设备离线
     */
    OffLine,

    /**
     * 设备开启
     */
    TurnOn,

    /**
     * 设备关闭
     */
    TurnOff,
}
