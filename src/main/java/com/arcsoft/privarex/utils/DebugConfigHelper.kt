/*
 * Loads a debug settings map from the "config" query parameter of a URI, or from the encrypted
 * "GeneralInfo" preferences when the URI lacks one. The result is kept in the shared companion
 * map. A config received by URI is cached under ".DEBUG_CONFIG" only after it parses.
 */
package com.arcsoft.privarex.utils

import android.net.Uri
import android.util.Log
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.utils.EncryptPreference
import com.google.gson.Gson

class DebugConfigHelper {

    companion object {
        const val TAG = "DebugConfigHelper"
        var map: Map<String, String>? = null
        val instance = DebugConfigHelper()
    }

    private val sp by lazy { EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo") }

    private fun getCache(): String? {
        return sp.getString(".DEBUG_CONFIG",null)
    }

    fun parse(uri: Uri?): Map<String, String>? {
        Log.i(TAG, "scheme data: $uri")
        kotlin.run {
            var data: String? = null
            var save = false
            // save is set only when the parameter exists; otherwise the cached string is used and
            // not rewritten.
            uri?.getQueryParameter("config")?.also {
                data = it
                save = true
            } ?: run { data = getCache() }
            data?.let {
                try {
                    if (it.isEmpty()) {
                        return@let
                    }
                    Log.i(TAG, "config data: $it")
                    map = Gson().fromJson(it, Map::class.java) as Map<String, String>
                    if (save) {
                        sp.putString(".DEBUG_CONFIG", it)
                        sp.commit()
                    }
                } catch (e: Exception) {
                    e.message?.let { msg -> Log.e(TAG, msg) }
                }
            }
        }
        // Empty or unparsable data leaves the map at its previous value.
        return map
    }
}
