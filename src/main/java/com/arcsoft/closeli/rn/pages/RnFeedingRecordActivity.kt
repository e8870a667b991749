package com.arcsoft.closeli.rn.pages

import android.content.Context
import android.os.Bundle
import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.arcsoft.privarex.rn.RNBaseActivity

/**
 * The React Native feeding records of a pet feeder: the "petfeeder" bundle, given the feeder in
 * the "deviceId" initial prop.
 */
class RnFeedingRecordActivity : RNBaseActivity() {
    override val MainComponentName: String = JSBundleFileManager.RnFeedingRecord_Component_Name
    override val StartComponentTimes: String = "RnFeedingRecordStartTimes"
    override val bid: String = JSBundleFileManager.RnFeedingRecord_Api_Type
    override val bidEntry: String = ""
    override val MainComponentMetaJsonName: String = JSBundleFileManager.RnFeedingRecord_Meta_Json
    override val extraBundle: Bundle?
        get() = Bundle().apply { putString("deviceId", intent.getStringExtra(".src")) }

    companion object {
        fun openPage(context: Context?, srcId: String) = openDevicePage(context, RnFeedingRecordActivity::class.java, srcId)
    }
}
