/*
 * Maps the wake-up names WAKE_A to WAKE_F to the string codes held in the TYPE_ constants, and
 * getTypeByName returns null for any name not in that map.
 */
package com.arcsoft.privarex.purchase

object WakeUpType {

    const val TYPE_TIMELINE = "9"
    const val TYPE_SETTING = "10"
    const val TYPE_FULL = "11"
    const val TYPE_LINK = "12"
    const val TYPE_CMD = "13"
    const val TYPE_RAWDATA = "14"

    val map: Map<String, String> = mapOf(
        "WAKE_A" to TYPE_TIMELINE,
        "WAKE_B" to TYPE_SETTING,
        "WAKE_C" to TYPE_FULL,
        "WAKE_D" to TYPE_LINK,
        "WAKE_E" to TYPE_CMD,
        "WAKE_F" to TYPE_RAWDATA,
    )

    fun getTypeByName(name: String): String?  = map[name]

}
