package json

import org.json.JSONObject

/** JSON helpers for the data the app hands to its web pages. */
object JsonUtils {

    /** The post data of a web page: the JSON text of the object. */
    @JvmStatic
    fun toJson(jsonObject: JSONObject): String = jsonObject.toString()

    @JvmStatic
    fun toPostData(jsonObject: JSONObject): String = toJson(jsonObject)
}
