/*
 * Swaps which launcher entry is active, SplashActivity or the SplashActivityFlag alias, by
 * changing component enabled states without killing the app.
 */
package com.arcsoft.privarex.debug

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.arcsoft.closeli.SplashActivity

class LauncherUtil {

    companion object {

        private val icons = arrayOf(
            SplashActivity::class.java.name,
            "com.arcsoft.privarex.SplashActivityFlag"
        )

        /**
         * Toggles the two entries: if SplashActivity is active (index 0), it is disabled and the
         * alias enabled; otherwise the alias is disabled and SplashActivity enabled.
         */
        fun changeIcon(context: Context) {
            val index = if (isDefaultEnable(context)) {
                0
            } else {
                1
            }
            val enableAlias = icons[index]
            for (alias in icons) {
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, alias),
                    if (alias == enableAlias) {
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    } else {
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    },
                    PackageManager.DONT_KILL_APP
                )
            }
        }

        /**
         * Counts both the default and the explicitly enabled state as active; only an explicit
         * disable returns false.
         */
        fun isDefaultEnable(context: Context) = context.packageManager.getComponentEnabledSetting(
            ComponentName(context, SplashActivity::class.java)
        ) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    }
}
