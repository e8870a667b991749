package com.arcsoft.closeli.fulllink.model

/** Full-link log of a purchase-guide event on one camera: its id, and the package and days it tells of. */
class CLGPGuideProperty(var deviceId: String?, var uid: String?, var memo: String?) : CLGPBaseProperty()
