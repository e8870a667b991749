package h5params

import android.os.Build
import cloud.CloudManager
import com.arcsoft.privarex.BuildConfig
import org.json.JSONObject
import java.util.Locale

/**
 * The fields every H5 page receives with its post data: the account token, the app version and the
 * phone (system 1 = Android, maker, model, language). Returns the post data as JSON text.
 */
fun addCommonH5RequestDeviceInfo(json: JSONObject): String {
    json.put("token", CloudManager.getInstance().token)
    json.put("appVersion", BuildConfig.VERSION_NAME)
    json.put("os", 1)
    json.put("dve", Build.MANUFACTURER)
    json.put("dmo", Build.MODEL)
    json.put("language", Locale.getDefault().language)
    return json.toString()
}
