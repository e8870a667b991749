package com.arcsoft.closeli.dhmain2.person.model

import com.v2.clhttpclient.api.model.ListByLocaleInfo

/**
 * One row of the "mine" page or the live page's service list, from a configuration cluster entry;
 * rows sort by the entry's order.
 */
open class PersonItemInfo(val clusterInfo: ListByLocaleInfo.Cluster) : Comparable<PersonItemInfo> {
    val id: String? = clusterInfo.id
    val title: String? = clusterInfo.title
    val imageUrl: String? = clusterInfo.imageUrl
    val eventName: String? = clusterInfo.eventName
    var serviceKey: String? = clusterInfo.serviceKey

    override fun compareTo(other: PersonItemInfo): Int = clusterInfo.sort.compareTo(other.clusterInfo.sort)
}
