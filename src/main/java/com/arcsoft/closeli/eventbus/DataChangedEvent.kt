package com.arcsoft.closeli.eventbus

/**
 * An EventBus message that some data changed: [eventType] says what (10 closes the players, 12
 * a gateway's arming state), [data] which item.
 */
class DataChangedEvent @JvmOverloads constructor(val eventType: Int, val data: Any? = null)
