package common

import com.v2.clhttpclient.utils.GsonUtils

/** This value as JSON text. */
fun Any?.parseToJson(): String = GsonUtils.toJson(this)
