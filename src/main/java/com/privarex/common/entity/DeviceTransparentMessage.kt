package com.privarex.common.entity

/**
 * 透传消息体
 */

data class DeviceTransparentMessage(
    val msgCategory: String,        //消息类别
    val msgContent: MsgContent? = null,        //消息内容
    val msgSequence: Int,       //消息序列
    val msgSession: Int         //会话标识
)
