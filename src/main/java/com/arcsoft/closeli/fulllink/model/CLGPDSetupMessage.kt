package com.arcsoft.closeli.fulllink.model

/** Names of the add-device (setup) event log. */
object CLGPDSetupMessage {
    /** The preference key of the request id that ties one add-device run's events together. */
    const val requestId = ".CLGP_SETUP_REQUEST_ID"
}
