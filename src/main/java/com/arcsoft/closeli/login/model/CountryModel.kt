package com.arcsoft.closeli.login.model

/**
 * One entry of the country list used by phone login: display name, dialling code and the
 * district mark that AppCountryManager uses.
 */
class CountryModel(var name: String?, var countryCode: Int, var mark: String) {
    var country: String? = null
}
