/*
 * Opens a system settings screen for mobile data and picks the intent by manufacturer or brand.
 * OPPO and VIVO are checked first, then Xiaomi. Other devices try the data roaming screen before
 * the general wireless settings. Each branch ends, when its first choice fails, in
 * tryFallbackIntent. If even that cannot be resolved, nothing opens, and the caller gets no sign
 * of this.
 */
package com.arcsoft.closeli.adddevicenative.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

object NetworkSettingsNavigator {
    
    /**
     * Returns nothing, and no exception from the intent attempts reaches the caller, because every
     * attempt is wrapped.
     */
    fun navigateToMobileDataSettings(context: Context) {
        when {
            isOppoOrVivoDevice() -> {
                tryOppoVivoIntent(context)
            }

            isXiaomiDevice() -> {
                tryXiaomiIntent(context)
            }
 
            else -> {
                // 对于其他品牌，尝试多个意图
                if (tryStandardIntent(context)) return
                
                tryFallbackIntent(context)
            }
        }
    }

    private fun isOppoOrVivoDevice(): Boolean {
        // Matches are case-insensitive and succeed when either the manufacturer or the brand names
        // the vendor.
        return Build.MANUFACTURER.equals("OPPO", true) ||
               Build.BRAND.equals("OPPO", true) ||
               Build.MANUFACTURER.equals("VIVO", true) ||
               Build.BRAND.equals("VIVO", true)
    }
    
    private fun tryOppoVivoIntent(context: Context) {
        try {
            // Not checked with resolveActivity, so the fallback runs only if startActivity throws.
            val intent = Intent("android.settings.SETTINGS")
            intent.putExtra(":settings:fragment_args_key", "mobile_data_settings")
            // NEW_TASK lets a non-Activity context, such as an application context, start the
            // settings activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            tryFallbackIntent(context)
        }
    }

    private fun isXiaomiDevice(): Boolean {
        // REDMI is compared against the manufacturer only, not the brand.
        return Build.MANUFACTURER.equals("XIAOMI", true) ||
               Build.BRAND.equals("XIAOMI", true) ||
               Build.MANUFACTURER.equals("REDMI", true)
    }
    
    private fun tryXiaomiIntent(context: Context) {
        try {
            val intent = Intent("miui.intent.action.NETWORK_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Throwing here sends an unresolved MIUI action into the same catch path as a
            // startActivity failure.
            if (intent.resolveActivity(context.packageManager) == null) {
                throw Exception("MIUI intent not resolved")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // 回退到一般的网络设置
            try {
                // This second choice is not resolve-checked, so only an exception leads to the
                // final fallback.
                val fallbackIntent = Intent("android.settings.NETWORK_OPERATOR_SETTINGS")
                fallbackIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(fallbackIntent)
            } catch (e: Exception) {
                // 最后的回退
                tryFallbackIntent(context)
            }
        }
    }

    /**
     * Returns true only when the roaming screen was resolved and started. The else branch uses
     * false to decide whether to try the wireless settings.
     */
    private fun tryStandardIntent(context: Context): Boolean {
        return try {
            val intent = Intent("android.settings.DATA_ROAMING_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Every caller in this object ignores the Boolean it returns.
     */
    private fun tryFallbackIntent(context: Context): Boolean {
        return try {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
