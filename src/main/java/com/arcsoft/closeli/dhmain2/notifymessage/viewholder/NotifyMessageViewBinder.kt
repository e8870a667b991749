package com.arcsoft.closeli.dhmain2.notifymessage.viewholder

import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.model.MessageTemplateBean
import com.v2.clhttpclient.api.model.NotifyMessageBean

/** A message row of the system message list, shown with its template. */
class NotifyMessageViewBinder(
    val messageBean: NotifyMessageBean,
    val template: MessageTemplateBean
) : INotifyMessageItem {
    override fun getBean(): NotifyMessageBean = messageBean

    override fun getGroupName(): String = SystemUtils.formatTime2Day(messageBean.getMsgTime())
}
