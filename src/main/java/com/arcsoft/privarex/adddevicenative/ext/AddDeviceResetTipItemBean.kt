/*
 * One step with Int content and image values, and optional strings.
 */
package com.arcsoft.privarex.adddevicenative.ext

import java.util.ArrayList

data class AddDeviceResetTipItemBean(val stepContent: Int, val stepImsRes: Int, val specialString: ArrayList<String>? = null)
