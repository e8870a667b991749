package com.arcsoft.closeli.fulllink.model

/** An activity-page event of a web page, with the activity id. */
class CLGPActProperty(id: Int, var actId: String?) : CLGPBaseProperty(id)
