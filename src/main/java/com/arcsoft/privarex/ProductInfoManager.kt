package com.arcsoft.privarex

/**
 * Product switches the cloud hands out for this app. Until they are fetched (and after a zone
 * switch resets them) every switch is off.
 */
class ProductInfoManager private constructor() {

    /** 1 when the product uploads full-link event logs, 0 when it does not. */
    var supportUploadFullLinkLog: Int = 0

    fun reset() {
        supportUploadFullLinkLog = 0
    }

    companion object {
        private val instance = ProductInfoManager()

        @JvmStatic
        fun getInstance(): ProductInfoManager = instance
    }
}
