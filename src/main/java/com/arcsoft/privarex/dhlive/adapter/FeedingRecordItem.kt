/*
 * Carries one feeding record row: display text, an event code, a count, a time and a pet image
 * that has a default.
 */
package com.arcsoft.privarex.dhlive.adapter

data class FeedingRecordItem(
    val timeText: String,
    val statusText: String,
    val eventType: Int = 0,
    val feedNum: Int = 0,
    val timestamp: Long = 0L,
    val petImageRes: Int = com.arcsoft.privarex.R.mipmap.pet_feeding_image_hava_food
)
