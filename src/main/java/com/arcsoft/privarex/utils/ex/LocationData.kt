package com.arcsoft.privarex.utils.ex

/**
 * A dash camera's GPS fix: dimension is the latitude ("w" in the camera's GPS event), longitude
 * the longitude ("j"). 0,0 means no fix.
 */
data class LocationData(val dimension: Double, val longitude: Double)
