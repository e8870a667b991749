/*
 * Wraps one encrypted preference file, PREFERENCE_RN_INFO, behind typed get and put helpers, with
 * one shared instance per process obtained through getInstance. The preference object is opened
 * lazily on first use and uses the application context, so the manager never holds an Activity.
 * Every mutator ends with commit(), so nothing here batches changes.
 */
package com.arcsoft.closeli.rn.utils

import android.content.Context
import com.arcsoft.closeli.utils.EncryptPreference

/**
 * RN 相关数据存储
 */
class RnPreferencesManager private constructor(context: Context) {

    private val applicationContext: Context = context.applicationContext

    val preferences: EncryptPreference by lazy {
        EncryptPreference.getInstance(applicationContext, PREFERENCE_RN_INFO)
    }

    /**
     * Removes every key in this one preference file and commits.
     */
    fun clear() {
        preferences.clear().commit()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.putBoolean(key, value).commit()
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float =
        preferences.getFloat(key, defaultValue)

    fun putFloat(key: String, value: Float) {
        preferences.putFloat(key, value).commit()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.putInt(key, value).commit()
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        preferences.putLong(key, value).commit()
    }

    /**
     * The default fallback is "", not null.
     */
    fun getString(key: String, defaultValue: String = ""): String = preferences.getString(key, defaultValue)

    fun putString(key: String, value: String) {
        preferences.putString(key, value).commit()
    }

    fun remove(key: String) {
        preferences.remove(key).commit()
    }

    /**
     * Zeroes only the two start-count keys and leaves every other key in the file as it is.
     */
    fun reset() = run {
        putInt(KEY_RN_STARTTIMES_AIHELPER, 0)
        putInt(KEY_RN_STARTTIMES_FEEDING_RECORD, 0)
    }

    companion object {
        const val PREFERENCE_RN_INFO = "preference_rn_info"
        const val KEY_RN_STARTTIMES_AIHELPER = "key_rn_starttimes_aihelper"
        const val KEY_RN_STARTTIMES_FEEDING_RECORD = "key_rn_starttimes_feeding_record"

        @Volatile
        private var instance: RnPreferencesManager? = null

        /**
         * Double-checked locking: the volatile field gives a lock-free fast path. The re-check
         * under the lock stops two first callers from creating two managers. Once the instance
         * exists, the context passed by later calls is ignored.
         */
        fun getInstance(context: Context): RnPreferencesManager = instance ?: synchronized(this) {
            instance ?: RnPreferencesManager(context.applicationContext).also { instance = it }
        }
    }
}
