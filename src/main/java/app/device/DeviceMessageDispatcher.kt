/*
 * Turns DeviceManager listener callbacks into shared flows and builds filtered, parsed views of
 * the raw message stream. Once register attaches the listener, each onMessage callback is logged
 * and pushed into a shared raw flow. specificTypeMessage chains a type filter, a
 * JSON-to-DeviceMessage mapper and a device id filter over that flow. playerFrameMessage adds a
 * tag filter and a PlayerFrame mapper on top of the type-21 stream. The wrapper flows are cold, so
 * every collect subscribes anew to the hot raw flow and sees only messages emitted after it
 * starts.
 */
package app.device

import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONObject
import sdk.DeviceManager

object DeviceMessageDispatcher {

    /**
     * Created with no replay and no extra buffer, so a message emitted while nobody collects is
     * not kept for later collectors.
     */
    private val messageChannel: MutableSharedFlow<RawDeviceMessage> = MutableSharedFlow()

    val messageFlow: Flow<RawDeviceMessage> = messageChannel

    // Common Message
    private val commonChannel: MutableSharedFlow<String> = MutableSharedFlow()

    val commonFlow: Flow<String> = commonChannel

    private val audioTalkChannel : MutableSharedFlow<Pair<String, Int>> = MutableSharedFlow()
    private val audioTalkFlow: Flow<Pair<String, Int>> = audioTalkChannel

    /**
     * One instance is reused so register and unregister pass the same object.
     */
    private val callbackListener = object : DeviceManager.Listener {
        override fun onAudioTalkStatusChanged(deviceId: String, state: Int) {
            audioTalkChannel.emitBy(Pair(deviceId, state))
        }

        override fun onCommon(common: String) {
            commonChannel.emitBy(common)
        }

        override fun onMessage(type: Int, channel: Int, msg: String, msgBytes: ByteArray) {
            Logger.info(
                "DeviceMessageDispatcher",
                "DeviceMessageDispatcher#onMessage- $type, $channel, $msg"
            )
            messageChannel.emitBy(RawDeviceMessage(type, channel, msg, msgBytes))
        }
    }

    /**
     * Until this runs, no DeviceManager callbacks reach the flows above.
     */
    fun register() {
        DeviceManager.getInstance().addListener(callbackListener)
    }

    fun unregister() {
        DeviceManager.getInstance().removeListener(callbackListener)
    }

    /**
     * Type 21 messages for one device, or for all devices when deviceId is null.
     */
    fun cameraFrameMessage(deviceId: String?): Flow<DeviceMessage> {
        return specificTypeMessage(21, deviceId)
    }

    /**
     * Type filtering runs before parsing, so only matching messages are decoded. The device filter
     * must run after parsing, because deviceid is only known once the JSON is read. filterNotNull
     * drops messages whose parsing failed.
     */
    fun specificTypeMessage(type: Int, deviceId: String?): Flow<DeviceMessage> {
        val wrappedTransparentMessageFlow = SpecificTypeMapFlow(
            SpecificTypeFilterFlow(messageFlow, type)
        ).filterNotNull()
        return SpecificTypeNameFilterFlow(wrappedTransparentMessageFlow, deviceId)
    }

    private class SpecificTypeFilterFlow(
        private val upstream: Flow<RawDeviceMessage>,
        private val type: Int
    ) : Flow<RawDeviceMessage> {
        override suspend fun collect(collector: FlowCollector<RawDeviceMessage>) {
            upstream.collect(SpecificTypeFilterCollector(collector, type))
        }

        class SpecificTypeFilterCollector(
            private val downstream: FlowCollector<RawDeviceMessage>,
            private val type: Int
        ) : FlowCollector<RawDeviceMessage> {
            override suspend fun emit(value: RawDeviceMessage) {
                if (value.type == type) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class SpecificTypeMapFlow(
        private val upstream: Flow<RawDeviceMessage>
    ) : Flow<DeviceMessage?> {
        override suspend fun collect(collector: FlowCollector<DeviceMessage?>) {
            upstream.collect(SpecificTypeMapCollector(collector))
        }

        class SpecificTypeMapCollector(
            private val downstream: FlowCollector<DeviceMessage?>
        ) : FlowCollector<RawDeviceMessage> {
            /**
             * Expects msg to be a JSON object with channelno, deviceid and a msg field that holds
             * a second JSON object encoded as a string, which is parsed again.
             */
            override suspend fun emit(value: RawDeviceMessage) {
                // A null msg, a missing key or malformed JSON at either level throws inside
                // runCatching, is logged, and yields null instead of ending the flow.
                val message = runCatching {
                    val json = JSONObject(value.msg!!)
                    val channel = json.getInt("channelno")
                    val deviceId = json.getString("deviceid")
                    val msg = json.getString("msg")
                    val msgJson = JSONObject(msg)
                    DeviceMessage(channel, deviceId, msgJson)
                }.onFailure {
                    Logger.error(
                        "DeviceMessageDispatcher",
                        "DeviceMessageDispatcher#transparentMessage- map fail",
                        it
                    )
                }.getOrNull()
                // Null is still emitted here; filterNotNull in specificTypeMessage removes it.
                downstream.emit(message)
            }
        }
    }

    private class SpecificTypeNameFilterFlow(
        private val upstream: Flow<DeviceMessage>,
        private val deviceId: String?
    ) : Flow<DeviceMessage> {
        override suspend fun collect(collector: FlowCollector<DeviceMessage>) {
            upstream.collect(SpecificTypeNameFilterCollector(collector, deviceId))
        }

        class SpecificTypeNameFilterCollector(
            private val downstream: FlowCollector<DeviceMessage>,
            private val deviceId: String?
        ) : FlowCollector<DeviceMessage> {
            override suspend fun emit(value: DeviceMessage) {
                // A null deviceId disables this filter and passes every device's messages.
                if (deviceId == null || value.deviceId == deviceId) {
                    downstream.emit(value)
                }
            }
        }
    }

    /**
     * Keeps only type-21 messages whose inner JSON tag is net_check and turns them into
     * PlayerFrame values.
     */
    fun playerFrameMessage(deviceId: String?): Flow<PlayerFrame> {
        return PlayerFrameMapFlow(
            PlayerFrameFilterFlow(
                cameraFrameMessage(deviceId)
            )
        ).filterNotNull()
    }

    private class PlayerFrameMapFlow(
        private val upstream: Flow<DeviceMessage>
    ) : Flow<PlayerFrame?> {
        override suspend fun collect(collector: FlowCollector<PlayerFrame?>) {
            upstream.collect(PlayerFrameMapCollector(collector))
        }

        class PlayerFrameMapCollector(
            private val downstream: FlowCollector<PlayerFrame?>
        ) : FlowCollector<DeviceMessage> {
            override suspend fun emit(value: DeviceMessage) {
                // Unlike the DeviceMessage mapper, failures here are dropped without logging. The
                // opt getters return 0 or an empty string for missing keys instead of throwing.
                val playerFrame = runCatching {
                    val json = value.msg
                    val camera = json.optLong("camera")
                    val server = json.optLong("server")
                    val cId = json.optString("cId")
                    // An absent or non-numeric cId falls back to channel 2. With no cId, optString
                    // gives an empty string and toIntOrNull gives null, so channel is 2; cId "3"
                    // gives 3.
                    val channel = cId.toIntOrNull() ?: 2
                    PlayerFrame(value.deviceId, camera, server, channel)
                }.getOrNull()
                downstream.emit(playerFrame)
            }
        }
    }

    private class PlayerFrameFilterFlow(
        private val upstream: Flow<DeviceMessage>
    ) : Flow<DeviceMessage> {
        override suspend fun collect(collector: FlowCollector<DeviceMessage>) {
            upstream.collect(PlayerFrameFilterCollector(collector))
        }

        class PlayerFrameFilterCollector(
            private val downstream: FlowCollector<DeviceMessage>
        ) : FlowCollector<DeviceMessage> {
            override suspend fun emit(value: DeviceMessage) {
                if (value.msg.optString("tag") == "net_check") {
                    downstream.emit(value)
                }
            }
        }
    }

}
