package com.arcsoft.privarex.petfeeder

/** The warnings a pet feeder's page rotates through: the feeder is offline, out of food, or stuck. */
enum class PetFeederEvent {
    DEVICE_OFFLINE,
    FOOD_SHORTAGE,
    FOOD_STUCK
}
