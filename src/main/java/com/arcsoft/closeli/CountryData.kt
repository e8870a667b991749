package com.arcsoft.closeli

/**
 * One country or region of the app's list (asset district_code.json): its two-letter district
 * code, its level (the phone code) and its names by language key.
 */
data class CountryData(
    val district: String,
    val level: String,
    val districtName: HashMap<String, String>?,
)

/** The whole list as the asset holds it. */
class CountryDataList : ArrayList<CountryData>()
