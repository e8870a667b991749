package com.arcsoft.privarex

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * A stable id of this phone for the ad requests ("mouid"): made once from the system's Android id
 * (a random one when there is none), then kept in the app's preferences.
 */
class DeviceUuidFactory(context: Context) {

    val deviceUuid: UUID

    init {
        val preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        val saved = preferences.getString(PREFS_DEVICE_ID, null)
        deviceUuid = if (saved != null) {
            UUID.fromString(saved)
        } else {
            @SuppressLint("HardwareIds")
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val uuid = if (androidId.isNullOrEmpty()) UUID.randomUUID()
            else UUID.nameUUIDFromBytes(androidId.toByteArray(Charsets.UTF_8))
            preferences.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply()
            uuid
        }
    }

    companion object {
        private const val PREFS_FILE = "device_id"
        private const val PREFS_DEVICE_ID = "device_id"
    }
}
