/*
 * Runs the account screen of the personal center: it shows the signed-in identifier, the
 * third-party binding icons and the cache size, and it handles password change, logout, cache
 * clearing and navigation to other account pages. onCreateView builds the binding, and initView
 * wires the click handlers and registers a local broadcast receiver. onResume fills in the account
 * name and then asks for third-party binding status asynchronously. The binding flags set in that
 * callback are later read by the change-password and account-row clicks. Logout goes from a
 * confirm dialog to UPNS unregister, then to p2pLogout on a background executor, which clears
 * login state, opens a login page and finishes the activity. mbUnRegisterFlag makes onHide and
 * onDestroyView share one receiver unregistration.
 */
package com.arcsoft.closeli.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.BuildConfig
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.privarex.account.ThirdPartyAccountManager
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.data.AccountBean
import com.arcsoft.closeli.database.db.CacheDataHelper
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.dhmain2.themeviewbinding.AccountThemeViewBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.h5.offline.UrlCachePresenter
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.permission.PermissionUtils
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.closeli.setting.AccountChangePasswordActivity
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.CommonConfirmDialog
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.StringUtils
import com.v2.clsdk.common.BaseAsyncTask
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.SMBRequestResult
import com.v2.clhttpclient.api.model.UpnsRequestResult
import com.v2.clhttpclient.api.protocol.smb.ISmb
import com.v2.clsdk.common.Logger
import com.v3.clsdk.console.CLXSessionConsole
import stats.UsageTracker
import util.DomainListUtils
import executor.ExecutorHolder
import router.RouteNavigator
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.AppUtils
import cloud.CloudManager
import java.util.Locale

/**
 * Hosted as a HomeFragment, so hiding and back handling go through onHide and the activity's
 * ContentChangedListener rather than through the fragment back stack.
 */
class AccountFragment : HomeFragment() {
    /**
     * Assigned in onCreateView before initView runs; the receiver, onResume and the cache task all
     * dereference it, so none of them may run before onCreateView.
     */
    lateinit var viewBinding: AccountThemeViewBinding
    /**
     * Set to true once onHide has unregistered logoutReceiver. onDestroyView then skips its own
     * unregister and clears the flag, so each registration is removed once.
     */
    private var mbUnRegisterFlag = false
    /**
     * Pairs showProgressCircle with hideProgressCircle; because show increments only from zero and
     * hide clamps at zero, the value stays 0 or 1.
     */
    private var waitProcessCount = 0
    /**
     * Email or mobile reported by the binding-status callback; once set, it takes priority over
     * ASCManager's user name in the email row.
     */
    private var emailOrPhoneFromNet: String? = null
    /**
     * Becomes true when any status entry has type "1". Nothing shown here sets it back to false,
     * and it stays false until the first status callback arrives.
     */
    private var emailOrPhoneBinded = false
    /**
     * Set together with a non-empty mobile. It makes the change-password bundle use idp "phone"
     * instead of "email".
     */
    private var phoneBinded = false

    /**
     * Both the action and each literal are lowercased with Locale.ROOT, so matching ignores case;
     * for example, ".closE.Activities" still finishes the activity. Actions not listed fall
     * through with no effect.
     */
    private val logoutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action?.lowercase(Locale.ROOT) == ".logoutcompleted".lowercase(Locale.ROOT)) {
                Logger.info(TAG, "receiver P2PLogout broadcast")
            } else if (action?.lowercase(Locale.ROOT) == ".close.activities".lowercase(Locale.ROOT)) {
                activity?.finish()
            } else if (action?.lowercase(Locale.ROOT) == ".UpnsLogoutCompleted".lowercase(Locale.ROOT)) {
                Logger.info(TAG, "receiver upns Logout broadcast")
            } else if (action?.lowercase(Locale.ROOT) == ".NetworkStateChanged".lowercase(Locale.ROOT)) {
                // This branch needs a non-null action, so intent is non-null here. A missing extra
                // reads as false and disables both rows.
                val isOnline = intent!!.getBooleanExtra(".NetworkCurrentState", false)
                viewBinding.accountEmail.setEnabled(isOnline)
                viewBinding.accountChangePassword.setEnabled(isOnline)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view = inflater.inflate(
            getThemeResourceId("account", "layout"), container, false
        )
        // The binding must exist before initView, which attaches listeners to its views.
        viewBinding = AccountThemeViewBinding(view)
        initView()
        // Reset the currently selected country
        CountryManager.getInstance().getCurrentModel().country = null
        return viewBinding.root
    }

    /**
     * Wires every click handler and registers logoutReceiver for four actions. The filter it
     * returns is the same object passed to registerReceiver.
     */
    private fun initView(): IntentFilter {
        viewBinding.clearCache.setOnClickListener { v: View? -> showDeleteCacheDialog() }
        viewBinding.switchLanguage.setOnClickListener { v: View? ->
            startActivity(
                Intent(activity, ContentActivity::class.java).putExtra(
                    ".fragmentType", 13
                )
            )
        }
        // onResume's status callback sets this same title again using the same flag.
        if (AppSetting.SUPPORTREGISTERPHONE) {
            viewBinding.emailTitle.setText(R.string.login_phone_number)
        } else {
            viewBinding.emailTitle.setText(R.string.left_drawer_account)
        }
        // Sends the analytics event before opening the third-party binding page, so the click is
        // logged even if navigation fails.
        viewBinding.bindThirdAccount.setOnClickListener { v: View? ->
            CLGPManager.getInstance().send(
                "eventLog",
                CLGPBaseProperty(0),
                "PersonalCenter",
                "PersonalCenterThirdClick", "Event"
            )
            startActivity(
                Intent(activity, ContentActivity::class.java).putExtra(
                    ".fragmentType", 17
                )
            )
        }
        viewBinding.officialAccount.setVisibility(View.GONE)
        // In RN login mode, the page opens only when emailOrPhoneBinded is true. That flag is
        // filled by onResume's async callback, so a tap before the callback returns shows the
        // not-bound toast instead. Outside RN mode, the native change-password activity opens
        // without that check.
        viewBinding.accountChangePassword.setOnClickListener { v: View? ->
            UsageTracker.getInstance().onEvent(
                mActivity,
                "1_Main_Menu_CHPWD"
            )

           EncryptPreference.getInstance(
                IPCamApplication.getContext(), "AccountConfig"
            ).getString("idp", null)


            if (RnBizManager.useRnLoginMode()) {
                if (emailOrPhoneBinded) {
                    RnLoginActivity.openPage(context,
                        "forgetPassword",
                        "app_changePassword",
                        {
                            // Phone takes precedence: phoneBinded gives idp "phone". Otherwise
                            // this path is reached only with emailOrPhoneBinded true, so idp
                            // becomes "email".
                            val clbundle = Bundle()
                            if (phoneBinded) {
                                clbundle.putString("idp", "phone")
                            } else if (emailOrPhoneBinded) {
                                clbundle.putString("idp", "email")
                            }
                            clbundle.putString("fromModifyPwd", "idp")
                            clbundle
                        })
                } else {
                    // The tip string depends on BuildConfig.defaultOem.id: ids above 1 use the
                    // plain prefix and other ids use the _cn variant.
                    val toast =
                        Toast.makeText(context,
                            StringUtils.getString(if (BuildConfig.defaultOem.id > 1) R.string.account_not_bind_tips_prefix else R.string.account_not_bind_tips_prefix_cn),
                            Toast.LENGTH_SHORT)
                    // The toast is centered vertically instead of using the default bottom
                    // position.
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()
                }
            } else {
                startActivity(
                    Intent(
                        activity,
                        AccountChangePasswordActivity::class.java
                    )
                )
            }
        }
        viewBinding.settingBtnLoglout.setOnClickListener { v: View? ->
            UsageTracker.getInstance().onEvent(mActivity, "1_Main_Menu_Logout")
            logout()
        }

        viewBinding.permissionManage.onClick {
            PermissionUtils.launchPermissionPage(mContext)
        }

        viewBinding.deleteAccount.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    activity,
                    ContentActivity::class.java
                ).putExtra(".fragmentType", 16)
            )
        }
        // These action strings must match the literals compared in logoutReceiver, apart from
        // letter case.
        val filter = IntentFilter()
        filter.addAction(".logoutcompleted")
        filter.addAction(".UpnsLogoutCompleted")
        filter.addAction(".close.activities")
        filter.addAction(".NetworkStateChanged")

        // The receiver is registered only when an activity is attached. onHide or onDestroyView
        // removes it later.
        if (activity != null) {
            (LocalBroadcastManager.getInstance(activity!!)).registerReceiver(logoutReceiver, filter)
        }
        // The logout button is hidden whenever SystemUtils.isPhone reports false for this
        // activity.
        if (!SystemUtils.isPhone(activity)) {
            viewBinding.settingBtnLoglout.setVisibility(View.GONE)
        }
        return filter
    }

    /**
     * Does nothing without a context. When offline, it shows an information dialog and does not
     * log out. When online, the confirm dialog's OK button deletes the URL cache, shows progress
     * if the fragment is attached, disconnects the session and unregisters UPNS. p2pLogout runs
     * only from that unregister callback, so if the callback is never invoked, the rest of logout
     * does not happen.
     */
    private fun logout() {
        val context = getContext()
        if (context == null) {
            return
        }
        if (!NetworkManager.isNetworkConnected()) {
            CommonConfirmDialog(context) {
                setTitle(
                    this@AccountFragment.getString(
                        R.string.common_wifi_3g_invalid, SystemUtils.getAppName(context)
                    )
                )
                setButtonText(R.string.common_btn_ok)
            }.show()
        } else {
            val alertDialog = CommonAlertDialog(context) {
                setTitle(R.string.common_uh_oh)
                setMessage(R.string.account_confirm_exit)
                setPositiveButtonText(R.string.common_btn_ok)
                setNegativeButtonText(R.string.motion_region_cancel)
                setOnPositiveClickListener { view: View ->
                    UrlCachePresenter.deleteCache()
                    this@CommonAlertDialog.dismiss()
                    if (this@AccountFragment.isAdded) {
                        SystemUtils.showProgressCircle(
                            this@AccountFragment.activity, this@AccountFragment.getString(R.string.account_logging_out)
                        )
                    }
                    //info:  退出账号时断开 连接
                    CLXSessionConsole.disconnect()
                    //info:  退出账号
                    UPNSManager.unregister(this@CommonAlertDialog.context, object : CLCallback<UpnsRequestResult> {
                        override fun onResponse(result: UpnsRequestResult?) {
                            this@AccountFragment.p2pLogout()
                        }
                    })
                }
            }

            // Without this, a back press or an outside tap could dismiss the dialog, and the user
            // would leave with neither choice made.
            alertDialog.setCancelable(false)
            alertDialog.show()
        }
    }

    /**
     * Runs the sign-out steps on an ExecutorHolder thread. An exception is logged and stops the
     * remaining try steps. The finally block always runs, so a partial failure still leads to the
     * login page and finishes the activity. clearLoginCache runs before the UPNS and ASC logouts.
     * The SMB logout in business builds starts last, and its result is ignored.
     */
    private fun p2pLogout() {
        ExecutorHolder.getInstance().execute {
            try {
                // In oemLocation builds, subscribeAll is called first with this device's id and
                // the fixed arguments shown, before any local state is cleared.
                if (AppSetting.oemLocation) {
                    Privarex.getInstance().subscribeAll<UpnsRequestResult>(
                        "",
                        "",
                        AppUtils.getDeviceId(context),
                        2,
                        "com.cloud365.aws",
                        true,
                        null
                    )
                }

                clearLoginCache()
                UPNSManager.logout()
                ASCManager.logout()
                DeviceListManager.getInstance().release()
                if (AppSetting.IS_BUSINESS_VERSION) {
                    val smb: ISmb = Privarex.getInstance()
                    smb.smbLogout(CloudManager.getInstance().account, object : CLCallback<SMBRequestResult> {
                        override fun onResponse(result: SMBRequestResult?) {
                            // The logout result is ignored
                        }
                    })
                }
            } catch (e: Exception) {
                Logger.error(TAG, "AccountFragment#p2pLogout error", e)
            } finally {
                AdsManager.setResult(null)
                // onHide unregisters this fragment's receiver before the close broadcast below.
                // Because of that, the broadcast reaches other listeners, and this activity is
                // finished explicitly instead of through its own receiver.
                onHide()
                if (this.isAdded) {
                    SystemUtils.hideProgressCircle()

                    // The login page matches the login mode used elsewhere: the RN
                    // region-selection page or the native DHLoginActivity.
                    if (RnBizManager.useRnLoginMode()) {
                        RnLoginActivity.openPage(context,
                            "pleaseSelectRegion",
                            "app_logout")
                    } else {
                        startActivity(Intent(activity, DHLoginActivity::class.java))
                    }
                }
                // The activity is read once into a local, so the null check and both later uses
                // refer to the same instance.
                val activity = activity
                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(".close.activities"))
                    activity.finish()
                }
            }
        }
    }

    /**
     * When SUPPORTREGISTERPHONE is set, the name shown comes first from AccountBean, built from
     * the cached account info. The async status callback later overwrites the row text. The cache
     * size is read on every resume, so it reflects clears made elsewhere.
     */
    override fun onResume() {
        var userName: String?
        if (AppSetting.SUPPORTREGISTERPHONE) {
            userName = AccountBean(
                CloudManager.getInstance().accountInfo,
                CloudManager.getInstance().accountInfo.password
            ).userName
            // An empty name is treated as null, so neither case writes to the views.
            if (userName == null || userName.length == 0) {
                userName = null
            }
            if (userName != null) {
                viewBinding.emailContent.setText(userName)
                // Identifiers ending in "@empty.com" are hidden instead of displayed.
                if (viewBinding.emailContent.getText().endsWith("@empty.com")) {
                    viewBinding.emailContent.setVisibility(View.GONE)
                }
                viewBinding.accountEmail.setClickable(false)
                viewBinding.headerAccount?.setText(userName)
            }
        }

        viewBinding.tvCacheSize.setText(CacheDataHelper.getTotalCacheSize(context))
        super.onResume()
        // These are the defaults before status arrives: WeChat hidden, Facebook and Google
        // visible.
        viewBinding.thirdAccountIconWeixin?.setVisibility(View.GONE)
        viewBinding.thirdAccountIconFacebook?.setVisibility(View.VISIBLE)
        viewBinding.thirdAccountIconGoogle?.setVisibility(View.VISIBLE)
        // First unselects all three icons, then selects each icon whose idp appears in the list; a
        // null list leaves all three unselected. For example, entries [idp google, type "1" with
        // an email] select only Google and set emailOrPhoneBinded. The row text is then chosen in
        // order: ASCManager name, then the network value, then the please-bind text when nothing
        // is bound.
        ThirdPartyAccountManager.getAccountStatus { info ->
                Logger.debug("ThirdPartyAccountManager", "批量获取三方登陆状态：" + DomainListUtils.toLogString(info))
                viewBinding.thirdAccountIconWeixin?.setSelected(false)
                viewBinding.thirdAccountIconFacebook?.setSelected(false)
                viewBinding.thirdAccountIconGoogle?.setSelected(false)
                info?.forEach { status ->
                    if ("wechat" == status.idp) {
                        viewBinding.thirdAccountIconWeixin?.setSelected(true)
                    }
                    if ("facebook" == status.idp) {
                        viewBinding.thirdAccountIconFacebook?.setSelected(true)
                    }
                    if ("google" == status.idp) {
                        viewBinding.thirdAccountIconGoogle?.setSelected(true)
                    }
                    if ("1" == status.type) {
                        emailOrPhoneBinded = true
                        if (!status.email.isNullOrEmpty()) {
                            emailOrPhoneFromNet = status.email
                        }
                        // A mobile replaces the email only when phone registration is supported or
                        // the OEM id is above 1. With the flag off and oem id 1, the email stays
                        // and phoneBinded remains false.
                        if ((AppSetting.SUPPORTREGISTERPHONE || Constant.oem.id > 1) && !status.mobile.isNullOrEmpty()) {
                            emailOrPhoneFromNet = status.mobile
                            phoneBinded = true
                        }
                    }
                }
                viewBinding.emailContent.setText(ASCManager.getUserName())
                if (null != this@AccountFragment.emailOrPhoneFromNet) {
                    viewBinding.emailContent.setText(this@AccountFragment.emailOrPhoneFromNet)
                }
                if (viewBinding.emailContent.getText().endsWith("@empty.com")) {
                    viewBinding.emailContent.setVisibility(View.GONE)
                }
                viewBinding.headerAccount?.setText(ASCManager.getUserName())
                viewBinding.accountEmail.setClickable(false)
                if (AppSetting.SUPPORTREGISTERPHONE) {
                    viewBinding.emailTitle.setText(R.string.login_phone_number)
                } else {
                    viewBinding.emailTitle.setText(R.string.left_drawer_account)
                }
                // The arrow is visible only while unbound, which matches accountItemClickReset
                // opening the link page only in that state.
                viewBinding.accountRightArrow?.setVisibility(if (emailOrPhoneBinded) View.GONE else View.VISIBLE)
                if (!emailOrPhoneBinded) {
                    viewBinding.emailContent.setText(R.string.account_plase_bind)
                }
                // Final visibility is recomputed from the final text, so a name hidden earlier
                // becomes visible again once it is replaced by the please-bind text.
                viewBinding.emailContent.setVisibility(if (viewBinding.emailContent.getText().endsWith("@empty.com")) View.GONE else View.VISIBLE)
                // The listener is reattached after each status result; it reads emailOrPhoneBinded
                // at click time.
                this@AccountFragment.accountItemClickReset()
        }
    }


    /**
     * Logs the WeChat official-account click event, then navigates through RouteNavigator to the
     * route path given.
     */
    private fun onWechatOfficialAccountClick(view: View?) {
        CLGPManager.getInstance().send(
            "eventLog",
            CLGPBaseProperty(0),
            "PersonalCenter",
            "WechatpublicnumberClick", "Event"
        )
        RouteNavigator.getInstance()
            .build("/personalCenter/wxOfficialAccount")
            .navigation()
    }

            /**
             * Returning true consumes the back press; the fragment is hidden through the hosting
             * activity, which is cast to ContentChangedListener.
             */
            override fun onBackPressed(): Boolean {
                hide(activity as HomeFragment.ContentChangedListener, true)
                return true
            }

            /**
             * Unregisters the receiver unless onHide already did. In that case it only clears the
             * flag, so a later registration starts from a clean state.
             */
            override fun onDestroyView() {
                val activity = activity
                if (activity != null) {
                    if (!mbUnRegisterFlag) {
                        (LocalBroadcastManager.getInstance(activity)).unregisterReceiver(logoutReceiver)
                    } else {
                        mbUnRegisterFlag = false
                    }
                }
                super.onDestroyView()
            }

            /**
             * Idempotent: repeated calls unregister once until onDestroyView resets the flag.
             */
            override fun onHide() {
                if (!mbUnRegisterFlag) {
                    val activity = activity
                    if (activity != null) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver)
                    }
                    mbUnRegisterFlag = true
                }
            }

            /**
             * Shows the indicator only on the first request; later calls while the count is 1 do
             * nothing.
             */
            private fun showProgressCircle() {
                if (waitProcessCount == 0) {
                    SystemUtils.showProgressCircle(activity)
                    waitProcessCount++
                }
            }

            /**
             * Decrements and clamps at zero, then hides. For example, count 1 goes to 0 and hides;
             * another call goes to -1, is reset to 0 and hides again.
             */
            private fun hideProgressCircle() {
                if (--waitProcessCount <= 0) {
                    waitProcessCount = 0
                    SystemUtils.hideProgressCircle()
                }
            }

            /**
             * Called from p2pLogout's background thread. It resets RateTimestamp to -1 and commits
             * synchronously, then clears the in-memory password and ASCManager's local data.
             */
            private fun clearLoginCache() {
                val editor =
                    EncryptPreference.getInstance(activity, "GeneralInfo")
                editor.putLong("RateTimestamp", -1L)
                editor.commit()
                CloudManager.getInstance().accountInfo.setPassword(null)
                ASCManager.clearLocal()
                Logger.info(TAG, "clearCache, editor token null")
            }

            /**
             * Returns immediately if the fragment is detached. Otherwise it shows progress, waits
             * 1000 ms on the calling thread's Handler, then clears all cache in a background task.
             */
            private fun cleanAppCache() {
                if (!isAdded) {
                    return
                }
                SystemUtils.showProgressCircle(
                    activity,
                    this@AccountFragment.getString(R.string.cleaning_cache)
                )
                Handler().postDelayed(Runnable {
                    val task: BaseAsyncTask<Void?, Void?, Void?> =
                        object : BaseAsyncTask<Void?, Void?, Void?>() {
                            override fun doInBackground(vararg params: Void?): Void? {
                                CacheDataHelper.clearAllCache(activity)
                                return null
                            }

                            override fun onPostExecute(result: Void?) {
                                super.onPostExecute(result)
                                // The fragment can be detached during the delay or while the task
                                // runs. This check stops the code from touching views or the
                                // activity after that.
                                if (!isAdded) {
                                    return
                                }
                                SystemUtils.hideProgressCircle()
                                // The displayed size is read again after clearing, not set to a
                                // fixed zero.
                                viewBinding.tvCacheSize.setText(CacheDataHelper.getTotalCacheSize(activity))
                                // The confirmation toast uses the custom cache_toast_layout,
                                // centered on screen.
                                activity?.let { act ->
                                    val toast = Toast(act)
                                    val inflater = LayoutInflater.from(act)
                                    val layoutView = inflater.inflate(
                                        R.layout.cache_toast_layout,
                                        act.window.decorView as ViewGroup,
                                        false
                                    )
                                    toast.view = layoutView
                                    toast.setGravity(Gravity.CENTER, 0, 0)
                                    toast.duration = Toast.LENGTH_SHORT
                                    toast.show()
                                }
                            }
                        }
                    task.execute()
                }, 1000)
            }

            /**
             * OK starts cleanAppCache and then dismisses; Cancel only dismisses. The cache is
             * touched only after confirmation.
             */
            private fun showDeleteCacheDialog() {
                val dialog = UIApiUtils.createAlertBuilder(activity)
                    .setMessage(R.string.confirm_clean_cache_content)
                    .setPositiveButton(R.string.common_btn_ok,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                            cleanAppCache()
                            dialogInterface!!.dismiss()
                        })
                    .setNegativeButton(R.string.motion_region_cancel,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                            dialogInterface!!.dismiss()
                        })
                    .create()
                dialog.show()
            }

    /**
     * Tapping the account row opens the RN link-account page only while no email or phone is
     * bound; a bound account ignores the tap.
     */
    private fun accountItemClickReset() {
        viewBinding.accountEmail.onClick {
            if (!emailOrPhoneBinded) {
                RnLoginActivity.openPage(
                    context,
                    "linkAccount",
                    "app_bindAccount"
                )
            }
        }
    }


    /**
     * Tag used for this class's Logger output.
     */
    companion object {
        const val TAG: String = "AccountFragment"
    }
}
