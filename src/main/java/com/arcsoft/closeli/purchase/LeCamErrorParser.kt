package com.arcsoft.closeli.purchase

import android.content.Context
import com.arcsoft.closeli.R

/**
 * The message for an error code of the account service; an empty string when the code has none,
 * so the caller shows its own fallback.
 */
object LeCamErrorParser {
    @JvmStatic
    fun errorCodeParse(context: Context, code: Int): String = when (code) {
        10005, 11008, 11009, 11010, 11003, 11011, 210, 205, 206 -> context.getString(R.string.change_pw_pw_incorrect_ed)
        11604, 11205, 11310 -> context.getString(R.string.login_user_not_exist_ed)
        else -> ""
    }
}
