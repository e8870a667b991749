package com.arcsoft.closeli.dhmain2.notifymessage.viewholder

import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.model.NotifyMessageBean

/** The header row of one day of the system message list. */
class DataGroupViewBinder(private val msgTime: Long) : INotifyMessageItem {
    override fun getBean(): NotifyMessageBean? = null

    override fun getGroupName(): String = SystemUtils.formatTime2Day(msgTime)
}
