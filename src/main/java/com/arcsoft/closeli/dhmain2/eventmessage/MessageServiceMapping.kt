/*
 * Groups event message type codes from EventTypeManager by service package. allMessage merges all
 * four code sets into one set, so a code found in several sets appears once. mapping ties only
 * three package types to their sets, so the AI filtering codes can be reached only through
 * allMessage.
 */
package com.arcsoft.closeli.dhmain2.eventmessage

import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType

object MessageServiceMapping  {

    private val cloudServiceMessage = EventTypeManager.cloudServiceMessage
    private val videoDetectServiceMessage = EventTypeManager.videoDetectServiceMessage
    private val smartFilteringMessage = EventTypeManager.smartFilteringMessage
    private val aiFilteringMessage = EventTypeManager.aiFilteringMessage


    val allMessage = hashSetOf<Int>().apply {
        addAll(cloudServiceMessage)
        addAll(videoDetectServiceMessage)
        addAll(smartFilteringMessage)
        addAll(aiFilteringMessage)
    }

    val mapping = hashMapOf<ServicePackageType, HashSet<Int>>(
        ServicePackageType.Cloud to cloudServiceMessage,
        ServicePackageType.VideoDetect to videoDetectServiceMessage,
        ServicePackageType.SmartFiltering to smartFilteringMessage,
    )

}
