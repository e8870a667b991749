/*
 * Handles a tap on an OPPO push notification by reading the launching intent, logging it, and then
 * either passing its extras to NotificationUtils.analysisNotifyClick or falling back to opening
 * the app. parseNotify chooses the route, and launchApp does the fallback, first through
 * SplashActivity and then, if that throws, through the package's default launch intent.
 * NotificationUtils is given this activity as its context before any extras are analysed. onCreate
 * finishes the activity right after parsing, and an intent delivered later through onNewIntent
 * takes the same parseNotify path.
 */
package com.arcsoft.closeli

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import com.arcsoft.closeli.utils.NotificationUtils
import com.v2.clsdk.common.Logger

/**
 * 处理OPPO推送消息的Activity
 */
class OppoPushActivity : Activity() {
    companion object {
        private const val TAG = "[OppoPush]"
    }
    
    /**
     * 直接启动应用主界面的辅助方法
     */
    private fun launchApp() {
        try {
            Logger.info(TAG, "push_handle Launching app main page")
            
            // 使用 SplashActivity 启动主界面
            val intent = Intent(this, SplashActivity::class.java)
            // With these flags an existing SplashActivity in the task is brought to the top and
            // receives the intent instead of a second copy being stacked, and activities above it
            // are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(".startresult", 1)
            
            startActivity(intent)
            Logger.info(TAG, "push_handle App launched successfully via SplashActivity")
        } catch (e: Exception) {
            // This fallback runs only when starting SplashActivity throws, for example when the
            // activity cannot be resolved.
            Logger.exception(TAG, "push_handle Failed to launch SplashActivity, trying package launch intent", e)
            try {
                // 备选方案：使用默认的启动逻辑
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then only an error is logged and nothing opens.
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(launchIntent)
                    Logger.info(TAG, "push_handle App launched successfully")
                } else {
                    Logger.error(TAG, "push_handle Failed to get launch intent")
                }
            } catch (ex: Exception) {
                // Any failure of the fallback is logged and swallowed, so launchApp never throws
                // to parseNotify.
                Logger.exception(TAG, "push_handle Failed to launch app", ex)
            }
        }
    }

    /**
     * 解析OPPO推送通知的intent数据
     */
    private fun parseNotify(intent: Intent?) {
        // URI_INTENT_SCHEME serialises the action, data and extras into one "intent:" string, and
        // a null intent logs as "null".
        Logger.debug(TAG, "Activity parseNotify: ${intent?.toUri(Intent.URI_INTENT_SCHEME)}")

        // 打印完整的 intent 信息用于调试
        Logger.debug(TAG, "push_handle Intent action: ${intent?.action}")
        Logger.debug(TAG, "push_handle Intent data: ${intent?.data}")

        // Only onCreate can pass a null intent here, because onNewIntent filters null out before
        // calling.
        if (intent == null) {
            Logger.warn(TAG, "Activity parseNotify: intent is null, launching app")
            launchApp()
            return
        }

        // 为通知工具设置上下文
        NotificationUtils.setContext(this)

        // 打印 intent extras 用于调试
        val extras = intent.extras
        if (extras == null) {
            Logger.warn(TAG, "Activity parseNotify: no extras and no Deep Link data, launching app")
            launchApp()
            return
        }

        Logger.debug(TAG, "push_handle OPPO push extras:")
        // Every extra is dumped with its untyped value, so the log shows exactly what the push
        // carried.
        for (key in extras.keySet()) {
            val value = extras.get(key)
            Logger.debug(TAG, "push_handle   $key = $value")
        }

        // 尝试直接从 extras 中获取 DeviceID
        val deviceId = extras.getString("DeviceID")
            ?: extras.getString("DeviceId")
            ?: extras.getString("deviceID")

        // The route depends only on whether the bundle has any entry, not on whether a DeviceID
        // key was found, so a bundle holding only unrelated keys still goes to analysisNotifyClick
        // and deviceId logs as null.
        if (!extras.isEmpty) {
            Logger.info(TAG, "push_handle Found DeviceID directly in extras: $deviceId")
            // 调用分析方法处理
            NotificationUtils.analysisNotifyClick(extras)
        } else {
            // extras 为空时跳转到 app 主界面
            Logger.warn(TAG, "push_handle No device info found in extras, launching app main page")
            launchApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every SDK level except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Any launch starts before finish, so this activity never shows a screen of its own.
        parseNotify(intent)
        finish()
    }
    
    /**
     * The activity is not finished here and setIntent is not called, so getIntent keeps returning
     * the first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            parseNotify(intent)
        }
    }
}
