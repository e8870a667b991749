package h5params

import android.os.Build
import com.arcsoft.privarex.BuildConfig
import json.JsonUtils
import org.json.JSONObject

/**
 * The post data of a web page opened from the app, with the phone's model, system version and
 * the app's version added.
 */
fun addCommonH5RequestDeviceInfo(jsonObject: JSONObject): String {
    jsonObject.put("phoneModel", Build.MODEL)
    jsonObject.put("osVersion", Build.VERSION.RELEASE)
    jsonObject.put("appVersion", BuildConfig.VERSION_NAME)
    return JsonUtils.generatePostDataDefault(jsonObject)
}
