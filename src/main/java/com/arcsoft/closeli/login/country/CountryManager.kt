package com.arcsoft.closeli.login.country

import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.login.model.CountryModel
import com.arcsoft.closeli.utils.EncryptPreference

/**
 * The country chosen for phone login. The list comes from AppCountryManager's districts; the
 * choice is kept under ".selectCountry" in the "GeneralInfo" preferences.
 */
class CountryManager private constructor() {

    val countryModels: List<CountryModel>
        get() = AppCountryManager.countryList.map {
            CountryModel(it.districtName?.get("EN") ?: it.district, it.level.toIntOrNull() ?: -1, it.district)
        }

    private var currentModel: CountryModel? = null

    fun getCurrentModel(): CountryModel {
        return currentModel ?: (countryModels.find { it.mark.equals(AppCountryManager.currentCountry.district, true) }
            ?: countryModels.firstOrNull() ?: CountryModel(null, -1, "other")).also { currentModel = it }
    }

    fun setCurrentModel(model: CountryModel) {
        currentModel = model
    }

    val countryCode: Int
        get() = getCurrentModel().countryCode

    fun refreshCountryCodeFromSP() {
        val mark = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").getString(".selectCountry", "")
        countryModels.find { it.mark.equals(mark, true) }?.let { currentModel = it }
    }

    companion object {
        private val instance = CountryManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
