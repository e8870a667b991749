package json

import android.util.Pair
import bridge.BridgeMessage
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * JSON helpers for the data the app hands to its web pages: the post data a page is opened with
 * (with the values every page gets, see [putValue]) and the messages sent to a page.
 */
object JsonUtils {

    private val defaults = LinkedHashMap<String, Any?>()

    /** The post data of a web page: the JSON text of the object. */
    @JvmStatic
    fun toJson(jsonObject: JSONObject): String = jsonObject.toString()

    @JvmStatic
    fun toPostData(jsonObject: JSONObject): String = toJson(jsonObject)

    @JvmStatic
    fun toJsonString(jsonObject: JSONObject): String = toJson(jsonObject)

    /** Remembers a value that every page's default post data carries (e.g. the user name). */
    @JvmStatic
    @Synchronized
    fun putValue(key: String, value: Any?) {
        defaults[key] = value
    }

    /** The post data of a page: the object plus the remembered values it does not set itself. */
    @JvmStatic
    @Synchronized
    fun generatePostDataDefault(jsonObject: JSONObject): String {
        val data = JSONObject(jsonObject.toString())
        for ((key, value) in defaults) {
            if (!data.has(key)) {
                data.put(key, value ?: JSONObject.NULL)
            }
        }
        return data.toString()
    }

    /** The post data of the page shown after a payment: the default post data of every page. */
    @JvmStatic
    fun getPayTag(): String = generatePostDataDefault(JSONObject())

    /** A message to a page: its type and the object as data. */
    @JvmStatic
    fun wrapJson(messageType: String, data: Any?): String {
        val message = JSONObject()
        message.put("messageType", messageType)
        message.put("data", if (data == null) JSONObject.NULL else JSONObject(Gson().toJson(data)))
        return message.toString()
    }

    @JvmStatic
    fun toJson(messageType: String, data: Any?): String = wrapJson(messageType, data)

    @JvmStatic
    fun toMessage(messageType: String, data: Any?): String = wrapJson(messageType, data)

    @JvmStatic
    fun buildMessage(messageType: String, data: Any?): String = wrapJson(messageType, data)

    @JvmStatic
    fun stringify(jsonObject: JSONObject): String = jsonObject.toString()

    /** An object of name/value pairs; a pair with no value is left out. */
    @JvmStatic
    fun toJsonObject(pairs: Array<Pair<String, String?>?>): JSONObject {
        val jsonObject = JSONObject()
        for (pair in pairs) {
            if (pair?.first != null && pair.second != null) {
                jsonObject.put(pair.first, pair.second)
            }
        }
        return jsonObject
    }

    /**
     * A message a page sent: {"messageType", "data", "url", "title", "extra", "theme"}; null when it
     * is not a JSON object.
     */
    @JvmStatic
    fun parse(text: String?): BridgeMessage? {
        if (text == null) return null
        return try {
            val message = JSONObject(text)
            val data = message.optJSONObject("data") ?: JSONObject()
            BridgeMessage(
                message.optString("messageType"), data,
                message.optString("url").ifEmpty { null },
                message.optString("title").ifEmpty { null },
                message.optString("extra").ifEmpty { null },
                message.optJSONObject("theme")
            )
        } catch (e: JSONException) {
            null
        }
    }
}

/** The object as JSON text (Gson). */
fun Any.toJson(): String = Gson().toJson(this)
