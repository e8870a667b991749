package com.arcsoft.privarex.adddevice.utils

import com.arcsoft.closeli.login.country.CountryManager

/** The region prefix put before the account the camera is to join. */
object CountryPrefixUtil {
    @JvmStatic
    fun getPrefix(): String = CountryManager.getInstance().countryCode.toString() + "-"
}
