package com.arcsoft.closeli.fulllink.model

/** A device-share event: the server's result code and the scanned share address. */
class CLGPShareProperty(id: Int, var code: String?, var url: String?) : CLGPBaseProperty(id)
