/*
 * Represents one country row. Binding fills in the localized name and code, and shows the check
 * mark only when the row's code equals the current country's code from AppCountryManager. search
 * decides whether the row matches a typed key.
 */
package com.arcsoft.privarex.dhmain2.country.vh

import adapter.BindingAdapter
import android.view.View
import com.arcsoft.privarex.AppCountryManager
import com.arcsoft.privarex.CountryData
import com.arcsoft.privarex.databinding.ItemCountryListCountryBinding
import binder.ItemBinder

data class ItemCountry(val countryData: CountryData) : ItemBinder {
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        val binding = ItemCountryListCountryBinding.bind(vh.itemView)
        binding.tvCountryName.text = countryData.localizedDistrictName
        binding.tvCountryCode.text = countryData.districtCode
        binding.ivSelected.visibility =
            if (AppCountryManager.getCurrentCountry().districtCode == countryData.districtCode)
                View.VISIBLE else View.INVISIBLE
    }

    /**
     * An empty key matches every row, because every string contains the empty string.
     */
    fun search(key: String): Boolean {
        if (countryData.district.contains(key, true)) {
            return true
        }
        // This code check is case-sensitive, unlike the district and name checks.
        if (countryData.districtCode.contains(key)) {
            return true
        }
        countryData.districtName.values.forEach {
            if (it.contains(key, true)) {
                return true
            }
            // The reverse check also matches when the key contains a whole name. For example, the
            // key "France Paris" matches the name "France".
            if (key.contains(it, true)) {
                return true
            }
        }
        return false
    }
}
