package com.arcsoft.closeli.account

import android.content.Context
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.Constant

/**
 * Switch between the production and the stg account servers, kept in the "GeneralInfo"
 * preferences; a stg channel build is always stg.
 */
object ProStgSwitcher {
    private const val KEY_STG = ".useStgServer"

    fun isStg(context: Context): Boolean =
        Constant.isSTGEnv() || EncryptPreference.getInstance(context, "GeneralInfo").getBoolean(KEY_STG, false)

    fun switch(context: Context) {
        val preferences = EncryptPreference.getInstance(context, "GeneralInfo")
        preferences.putBoolean(KEY_STG, !preferences.getBoolean(KEY_STG, false)).commit()
    }
}
