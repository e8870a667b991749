/*
 * Pairs an Int title with a list of step items.
 */
package com.arcsoft.privarex.adddevicenative.ext

import java.util.ArrayList

data class AddDeviceResetTipBean(val resetTitle: Int, val steps: ArrayList<AddDeviceResetTipItemBean>)
