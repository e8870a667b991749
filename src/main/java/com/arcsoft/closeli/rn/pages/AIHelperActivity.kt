package com.arcsoft.closeli.rn.pages

import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.arcsoft.privarex.rn.RNBaseActivity

/**
 * The React Native AI helper (chat about a camera's events): the "AIHelper" bundle; the camera
 * comes in ".KEY_AI_HELPER_SELECT_DEVICEID", which RNBaseActivity hands on as "deviceId".
 */
class AIHelperActivity : RNBaseActivity() {
    override val MainComponentName: String = JSBundleFileManager.AiHelper_Component_Name
    override val StartComponentTimes: String = "key_rn_starttimes_aihelper"
    override val bid: String = JSBundleFileManager.AiHelper_Api_Type
    override val bidEntry: String = "main"
    override val MainComponentMetaJsonName: String = JSBundleFileManager.AiHelper_Meta_Json
}
