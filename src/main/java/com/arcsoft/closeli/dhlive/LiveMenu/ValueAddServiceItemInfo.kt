/*
 * Turns a locale cluster entry into a value-added service item. On creation it copies the image
 * URL and link from the cluster, and builds selected and unselected keys from the service key,
 * sort and cluster version. For example, serviceKey "A", sort 2 and version 3 give
 * "A_2_3_selected".
 */
package com.arcsoft.closeli.dhlive.LiveMenu

import com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo
import com.v2.clhttpclient.api.model.ListByLocaleInfo

class ValueAddServiceItemInfo(tabInfo: ListByLocaleInfo.Cluster) : PersonItemInfo(tabInfo) {

    var imageSelectedUrl: String? = null
    var selectedKey: String? = null
    var unSelectedKey: String? = null
    var linkUrl: String? = null

    init {
        imageSelectedUrl = tabInfo.extension
        // The inherited serviceKey has to be assigned here first, because the two keys below are
        // built from it.
        serviceKey = clusterInfo.serviceKey
        selectedKey = serviceKey + "_" + tabInfo.sort + "_" + tabInfo.clusterVersion + "_selected"
        unSelectedKey = serviceKey + "_" + tabInfo.sort + "_" + tabInfo.clusterVersion + "_unselected"
        linkUrl = clusterInfo.linkUrl
    }

    companion object {
        val SERVICE_KEY_MORE_SERVICE = "MoreService"
    }


}
