package com.arcsoft.closeli.dhmain2.notifymessage.viewholder

import com.v2.clhttpclient.api.model.NotifyMessageBean

/** A row of the system message list: a day header or a message, both under their day's name. */
interface INotifyMessageItem {
    fun getBean(): NotifyMessageBean?

    fun getGroupName(): String
}
