/*
 * Decides when to ask the user to rate the app and shows the asking dialog. remindUsersToRate
 * stops early unless the settings flag is on and Google Play services are available. It then reads
 * "RateTimestamp" from encrypted preferences, where -1 means nothing is stored yet, 0 means never
 * ask again, and any other value is the time of the last reminder or first check.
 * showDialogToRemind builds RemindRateDialog, whose initializer lambda registers the button
 * handlers; the dialog copies them in onCreate.
 */
package com.arcsoft.privarex.dhmain2.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogRemindRateAppBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.setGravityCenter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.v2.clsdk.common.Logger

object RateAppHelper {
    /**
     * 距离上次提醒，多久之后再次提醒，目前是 30 天。 per month
     */
    private const val TIME_SHOW_REMIND_DIALOG = 86_400_000L * 30

    /**
     * 用户点击过评分后设置为 [TIME_NEVER_SHOW]，之后不再提醒。
     */
    private const val TIME_NEVER_SHOW = 0L

    /**
     * 是否从未提醒过，如果是第一次登陆，设置为 [TIME_FIRST_LOGIN] 。提醒完成后，保存时间戳。
     */
    private const val TIME_FIRST_LOGIN = -1L

    private const val TAG = "RateAppHelper"

    /**
     * 提醒用户来评分。
     *
     * 仅支持获取 Google Play Service 的 App。
     */
    fun remindUsersToRate(context: Context) {
        if (!AppSetting.SUPPORTRATE) return

        // 目前只有 Google Play Market 才支持 RateApp
        val connectResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (connectResult != ConnectionResult.SUCCESS) {
            val message = "Connect Google play service failed: %s, skip to check rate app"
            Logger.log(TAG, message.format(connectResult))
            return
        }

        val preferences = EncryptPreference.getInstance(
            context.applicationContext, "GeneralInfo"
        )
        // A missing key yields TIME_FIRST_LOGIN, so the first call on a fresh install lands in the
        // first branch.
        val timeCache = preferences.getLong("RateTimestamp", TIME_FIRST_LOGIN)

        val currentTimeStamp = System.currentTimeMillis()
        // The first call only records the time, so the earliest reminder comes 30 days later.
        if (timeCache == TIME_FIRST_LOGIN) {
            preferences.putLong("RateTimestamp", currentTimeStamp).commit()
        } else if (timeCache != TIME_NEVER_SHOW) {
            // Example: stored at T, a call at T + 29 days gives a difference below the interval
            // and shows nothing; at T + 30 days the difference equals it and the dialog shows.
            if (currentTimeStamp - timeCache >= TIME_SHOW_REMIND_DIALOG) {
                showDialogToRemind(context, preferences)
            }
        }
    }

    fun showDialogToRemind(
        context: Context,
        preferences: EncryptPreference,
    ): Boolean {
        // The lambda only stores handlers; they run later, when a button is tapped.
        RemindRateDialog(context) { tools ->
            // 点击评分：打开应用市场，之后不再提醒
            tools.onRateClick {
                it?.dismiss()
                val uri = Uri.parse("market://details?id=" + context.applicationContext.packageName)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                // Taps come after show() returns and after the timestamp write below, so this 0
                // replaces that timestamp and stops later reminders.
                preferences.putLong("RateTimestamp", TIME_NEVER_SHOW).commit()
            }

            // 点击取消
            tools.onCancelClick { it?.dismiss() ?: Unit }
        }.show()

        // 为防频繁弹窗，写入时间戳
        val timeStamp = System.currentTimeMillis()
        // The write happens as soon as the dialog is shown, whatever the user then picks, and the
        // result of commit is returned.
        return preferences.putLong("RateTimestamp", timeStamp).commit()
    }

    /**
     * “提醒用户来评分” 的弹窗
     */
    class RemindRateDialog(
        context: Context,
        val initializer: (RemindRateDialogInitializer) -> Unit,
    ) : LifecycleDialog(context, R.style.LifecycleDialogStyle) {
        private val viewBinding: DialogRemindRateAppBinding by DialogBinderLazy(DialogRemindRateAppBinding::class.java, this)

        /**
         * These stay null until onCreate copies them from the initializer; a tap while one is null
         * does nothing.
         */
        private var onRateClick: ((DialogInterface?) -> Unit)? = null
        private var onCancelClick: ((DialogInterface?) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val res = context.resources
            val dialogWidth = res.getDimension(R.dimen.dialog_remind_rate_app_width).toInt()
            val dialogHeight = res.getDimension(R.dimen.dialog_remind_rate_app_height).toInt()
            setGravityCenter(dialogWidth, dialogHeight)
            // Back presses and outside touches cannot close the dialog, so it closes only through
            // a handler that dismisses it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            viewBinding.cvRateNow.setOnClickListener {
                onRateClick?.invoke(this@RemindRateDialog)
            }

            viewBinding.tvCancel.setOnClickListener {
                onCancelClick?.invoke(this@RemindRateDialog)
            }

            // The click listeners above read these fields when tapped, so assigning them after the
            // listeners are set still takes effect.
            RemindRateDialogInitializer().also(initializer).let {
                onRateClick = it.onRateClick
                onCancelClick = it.onCancelClick
            }
        }

        /**
         * Receiver for the builder lambda; it holds the handlers until the dialog copies them.
         */
        class RemindRateDialogInitializer {
            internal var onRateClick: ((DialogInterface?) -> Unit)? = null
            internal var onCancelClick: ((DialogInterface?) -> Unit)? = null

            fun onRateClick(listener: (DialogInterface?) -> Unit) {
                this.onRateClick = listener
            }

            fun onCancelClick(listener: (DialogInterface?) -> Unit) {
                this.onCancelClick = listener
            }
        }
    }
}
