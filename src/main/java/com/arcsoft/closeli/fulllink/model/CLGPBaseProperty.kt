package com.arcsoft.closeli.fulllink.model

/**
 * The properties of one full-link event: an optional id (a type or mode id of the event) and a
 * message. Events with more fields extend it.
 */
open class CLGPBaseProperty @JvmOverloads constructor(var id: Int = 0) {
    var message: String? = null
    /** A value the event reports (an answer's 1 or 0). */
    var value: Int? = null
}
