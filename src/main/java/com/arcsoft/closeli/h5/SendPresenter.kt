package com.arcsoft.closeli.h5

import org.json.JSONObject

/**
 * Builds a message from the app to a web page: type "message", whose data names the page's
 * activity (what the message is about) and carries the added values.
 */
class SendPresenter private constructor(activity: String) {

    private val content = JSONObject().put("activity", activity)

    fun addSubJson(key: String, value: Any?): SendPresenter {
        content.put(key, value ?: JSONObject.NULL)
        return this
    }

    fun getContentJson(): JSONObject = content

    fun getSendData(): String {
        return JSONObject().put("messageType", "message").put("data", content).toString()
    }

    companion object {
        @JvmStatic
        fun create(activity: String) = SendPresenter(activity)
    }
}
