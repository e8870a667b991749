package com.arcsoft.closeli.fulllink.model

/** An event type picked in an event list's filter. */
class CLGPSelectedEventProperty(id: Int, var eventType: String?) : CLGPBaseProperty(id)
