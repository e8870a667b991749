package com.arcsoft.privarex.utils.ble

/**
 * Splits data into packets that fit one GATT write (a two-byte header: the packet's index and the
 * packet count, then the payload), and joins the packets of a notification back into one message.
 */
class GattSender {

    private val received = ArrayList<ByteArray>()

    fun getSend(data: ByteArray, mtuLimit: Int): List<ByteArray> {
        val payload = (mtuLimit - 2).coerceAtLeast(1)
        val count = ((data.size + payload - 1) / payload).coerceAtLeast(1)
        return (0 until count).map { i ->
            val part = data.copyOfRange(i * payload, minOf(data.size, (i + 1) * payload))
            byteArrayOf(i.toByte(), count.toByte()) + part
        }
    }

    /** The whole message once its last packet is in, else null. */
    fun dealReceive(value: ByteArray): List<ByteArray>? {
        if (value.size < 2) return null
        val index = value[0].toInt() and 0xFF
        val count = value[1].toInt() and 0xFF
        if (index == 0) received.clear()
        received.add(value.copyOfRange(2, value.size))
        if (index + 1 < count) return null
        val message = received.fold(ByteArray(0)) { acc, part -> acc + part }
        received.clear()
        return listOf(message)
    }
}
