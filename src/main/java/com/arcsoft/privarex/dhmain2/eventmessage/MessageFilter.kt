/*
 * Selects which EventInfoV7 events are shown. filterMessageList keeps only events from the chosen
 * channel, drops PTF events, and then keeps events whose start time falls within an inclusive
 * range and whose type is in MessageServiceMapping.allMessage. isValidEvent applies the same time
 * and type checks to a single event, but it rejects image events instead of PTF events and ignores
 * the channel. processSSEClientEventBodyList turns SSE event bodies into EventInfoV7 objects and
 * sets their gateway from RegionConfigManager.
 */
package com.arcsoft.privarex.dhmain2.eventmessage

import cloud.RegionConfigManager
import com.arcsoft.privarex.dhmain2.eventmessage.client.SSEClient
import com.arcsoft.closeli.dhmain2.eventmessage.MessageServiceMapping
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.privarex.devicebase.entity.DeviceChannelInfo
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clsdk.common.Logger
import util.DomainListUtils

/**
 * Filters event messages by channel, time range and supported event types.
 */
object MessageFilter {
    private const val TAG = "MessageLogic"
    /**
     * Mixes types from ServicePackageType and UserServicePackageType, which is why the element
     * type is Any.
     */
    private val valueAddedServiceTypeSet: Set<Any> = setOf(
        ServicePackageType.SmartFiltering,
        ServicePackageType.OnlineDuty,
        UserServicePackageType.PhoneAlert,
        UserServicePackageType.AI,
    )

    // Exclude PTF
    fun filterMessageList(
        eventList: List<EventInfoV7>,
        cameraInfo: CameraInfo,
        fromTime: Long,
        toTime: Long,
        selectedChannelInfo: DeviceChannelInfo?
    ): List<EventInfoV7> {
        Logger.log(TAG, "MessageFilter#filterMessageList- eventList=${DomainListUtils.toLogString(eventList)}")
        val filteredList = ArrayList<EventInfoV7>()
        for (messageData in eventList) {
            // filter by channelId
            if (selectedChannelInfo != null) {
                if (selectedChannelInfo.channelId != messageData.channelId) {
                    continue
                }
            }

            // Exclude PTF
            if (messageData.hasPtf()) {
                continue
            }

            // Both ends of the range are inclusive. With fromTime 100 and toTime 200, start times
            // 100 and 200 are kept and 201 is dropped.
            if (messageData.startTime in fromTime..toTime && MessageServiceMapping.allMessage.contains(messageData.eventType)) {
                filteredList.add(messageData)
            }
        }
        return filteredList
    }

    fun isValidEvent(event: EventInfoV7, fromTime: Long, toTime: Long): Boolean {
        return !event.isImageEvent
                && event.startTime in fromTime..toTime
                && MessageServiceMapping.allMessage.contains(event.eventType)
    }

    /**
     * convert [SSEClient.EventBody] to [EventInfoV7]
     */
    fun processSSEClientEventBodyList(bodyList: List<SSEClient.EventBody>): List<EventInfoV7> {
        // The result has one event for each body, in the same order as the input.
        return bodyList.map {
            EventInfoV7().apply {
                eventId = it.eventId
                deviceId = it.deviceId
                startTime = it.startTime
                endTime = it.endTime
                eventType = it.eventType
                picUrl = it.picUrl
                extraField = it.extraField
                channelId = it.channelId
                linkGateway = RegionConfigManager.getInstance().getGatewayUrl(it.region)
                // When the event's region yields a null or empty gateway, the first configured
                // region's gateway is used instead. If the region list is empty, linkGateway keeps
                // the value getGatewayUrl returned.
                if (linkGateway.isNullOrEmpty() && RegionConfigManager.getInstance().getRegionList().size > 0) {
                    linkGateway = RegionConfigManager.getInstance().getRegionList()[0].link_gateway
                }
            }
        }
    }
}
