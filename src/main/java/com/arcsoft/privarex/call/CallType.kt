/*
 * Ties each call kind to its screen class, which CallRingManager checks against the top activity.
 */
package com.arcsoft.privarex.call

import com.arcsoft.privarex.doorbell.DoorbellCallActivity
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallActivity

enum class CallType(val callActivity: Class<out Any>) {
    DoorbellCall(DoorbellCallActivity::class.java),
    OneClickCallV2(OneClickCallActivity::class.java),
}
