package com.arcsoft.privarex.petfeeder

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R

/** The warnings a pet feeder's page rotates through: the feeder is offline, out of food, or stuck; message is the shown text. */
enum class PetFeederEvent(private val messageRes: Int) {
    DEVICE_OFFLINE(R.string.pet_feeder_event_offline),
    FOOD_SHORTAGE(R.string.pet_feeder_event_food_shortage),
    FOOD_STUCK(R.string.pet_feeder_event_food_stuck);

    val message: String
        get() = IPCamApplication.getContext().getString(messageRes)
}
