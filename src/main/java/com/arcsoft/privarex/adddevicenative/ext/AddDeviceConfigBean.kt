/*
 * Holds one nullable string list per device category plus a sort list; any of them may be null, so
 * readers must check first.
 */
package com.arcsoft.privarex.adddevicenative.ext

data class AddDeviceConfigBean(val G4: List<String>?,
                               val LPCCam: List<String>?,
                               val NVR: List<String>?,
                               val doorbell: List<String>?,
                               val ipc: List<String>?,
                               val ThermalImaging: List<String>?,
                               val sort: List<String>?)
