package com.arcsoft.closeli.fulllink.model

/**
 * A third-party binding event: which account type and whether it was a bind (0) or an unbind (1).
 */
class CLGPBindThirdPartyProperty(var type: String?, var status: String?) : CLGPBaseProperty()
