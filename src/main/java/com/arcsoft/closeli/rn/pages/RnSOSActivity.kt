package com.arcsoft.closeli.rn.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.arcsoft.privarex.rn.RNBaseActivity

/**
 * The React Native SOS (emergency service) settings of one camera: the "Sos" bundle, given the
 * camera in the "deviceId" initial prop.
 */
class RnSOSActivity : RNBaseActivity() {
    override val MainComponentName: String = JSBundleFileManager.RnSOS_Component_Name
    override val StartComponentTimes: String = "RnSOSStartTimes"
    override val bid: String = JSBundleFileManager.RnSOS_Api_Type
    override val bidEntry: String = ""
    override val MainComponentMetaJsonName: String = JSBundleFileManager.RnSOS_Meta_Json
    override val extraBundle: Bundle?
        get() = Bundle().apply { putString("deviceId", intent.getStringExtra(".src")) }

    companion object {
        fun openPage(context: Context?, deviceId: String?) = openDevicePage(context, RnSOSActivity::class.java, deviceId)
    }
}

/** Opens a React Native page about one camera (".src"), from an activity or, in a new task, from elsewhere. */
internal fun openDevicePage(context: Context?, page: Class<out Activity>, srcId: String?) {
    val starter = context ?: IPCamApplication.getContext()
    val intent = Intent(starter, page).putExtra(".src", srcId)
    if (starter !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    starter.startActivity(intent)
}
