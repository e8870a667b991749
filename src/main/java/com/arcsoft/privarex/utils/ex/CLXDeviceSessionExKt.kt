package com.arcsoft.privarex.utils.ex

import com.privarex.devicecomponents.model.CLXDeviceSession

/**
 * busy时使用busy连接 其他时候使用正常连接
 */
fun CLXDeviceSession.getSession(busy: Boolean) = (if (busy) busyStream else cmdSession)
