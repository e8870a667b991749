/*
 * Binds the list data first, then starts the first-thumbnail fetch tasks and logs a timed
 * GetFirstThumbnail event.
 */
package com.arcsoft.closeli.dhmain

import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.thumbnail.FirstThumbnailManager

/**
 * 加载第一块缩略图
 */
fun DeviceListFragment.loadFirstThumbnail() {
    bindData()
    //开始获取第一块缩略图
    FirstThumbnailManager.startGetFirstThumbTasks()
    UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.GetFirstThumbnail)
}
