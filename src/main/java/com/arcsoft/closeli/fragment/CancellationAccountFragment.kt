/*
 * Runs the account-cancellation agreement screen: ticking the confirmation checkbox enables the
 * confirm button, and confirming starts a chain that ends in logout. The chain first deletes or
 * unshares every camera in turn on an IO thread. Only if all of them succeed does it ask the
 * server to delete the user. After that it unregisters push, clears local account state and
 * service sessions on a background executor, and opens a login screen. The account info read in
 * onCreateView is the one piece of state the server calls need later.
 */
package com.arcsoft.closeli.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.databinding.CancellationAccountAgreementLayoutBinding
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.h5.offline.UrlCachePresenter
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clhttpclient.api.model.UpnsRequestResult
import com.v2.clsdk.common.Logger
import com.v3.clsdk.console.CLXSessionConsole
import executor.ExecutorHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cloud.CloudManager
import util.AppUtils

class CancellationAccountFragment : HomeFragment() {


    private lateinit var viewBinding: CancellationAccountAgreementLayoutBinding
    /**
     * Set once in iniData; cancellationAccount dereferences it with !!, so it must be non-null by
     * the time the confirm chain reaches that call.
     */
    private var mAccountInfo: AccountInfo? = null

    companion object {
        private const val TAG = "CancellationAccountFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = CancellationAccountAgreementLayoutBinding.inflate(inflater, container, false)
        // Loads the account info before initView wires the buttons, so no click handler can run
        // before mAccountInfo is set.
        iniData()
        initView()
        return viewBinding.root
    }

    private fun iniData(){
        mAccountInfo = CloudManager.getInstance().accountInfo
    }

    private fun initView() {
        viewBinding.cbConfirm.setOnCheckedChangeListener { _, isChecked ->
            viewBinding.btnConfirm.isEnabled = isChecked
        }
        // Tapping the whole row flips the checkbox, which reaches the confirm button through the
        // listener above.
        viewBinding.cbConfirmGroup.setOnClickListener {
            viewBinding.cbConfirm.isChecked = !viewBinding.cbConfirm.isChecked
        }
        viewBinding.btnCancel.setOnClickListener {
            // Finishes only while attached and not already finishing, so a repeated tap does
            // nothing.
            activity?.takeIf { isAdded && !it.isFinishing }?.finish()
        }
        viewBinding.btnConfirm.onClick {
            deleteDevicesAndCancellationAccount()
        }
    }

    /**
     * Runs on the main thread only after every device is gone. A response code of 0 counts as
     * success, and the progress circle then stays up until logoutFinish hides it. p2pLogout starts
     * from the push-unregister callback whatever that call returns. Any other code, including a
     * null response, hides the progress circle and shows a failure toast.
     */
    fun cancellationAccount() {
        Logger.debug(TAG, "CancellationAccountFragment#cancellationAccount")
        showProgressCircle(R.string.account_removing_account)
        Privarex.getInstance()
            .deleteUserByUnifiedId(mAccountInfo!!.token, mAccountInfo!!.unifiedId, CLCallback {
                if (it?.code == 0) {
                    CLGPManager.getInstance().send(
                        "eventLog",
                        CLGPBaseProperty(),
                        "PersonalCenter",
                        "AccountCancelEnd",
                        "Event"
                    )
                    UrlCachePresenter.deleteCache()
                    CLXSessionConsole.disconnect()
                    UPNSManager.unregister(activity, CLCallback {
                        p2pLogout()
                    })
                } else {
                    hideProgressCircle()
                    SystemUtils.showLongToast(
                        activity, getString(R.string.account_cancelation_account_fail)
                    )
                }
            })
    }

    // Suspends until the server answers the delete (or share cancel) request for this camera.
    private suspend fun deleteDevice(cameraInfo: CameraInfo): Boolean = suspendCoroutine {
        Logger.debug(
            TAG,
            "CancellationAccountFragment#deleteDevice- ${cameraInfo.name} - isPrivateShare=${cameraInfo.isPrivateShare}"
        )
        // Shared cameras are unshared by srcId and shareId, and owned cameras are deleted by did,
        // srcId and channelNo. In both branches a null result counts as failure, because null == 0
        // is false.
        if (cameraInfo.isPrivateShare) {
            Privarex.getInstance()
                .cancelDeviceShare(cameraInfo.srcId, cameraInfo.shareId, 5, CLCallback { result ->
                    val success = result?.failflag == 0
                    Logger.debug(
                        TAG,
                        "CancellationAccountFragment#deleteDevice- cancelDeviceShare $success"
                    )
                    // Each branch resumes the coroutine exactly once; if the callback never fires,
                    // deleteDevices stays suspended.
                    it.resume(success)
                })
        } else {
            Privarex.getInstance()
                .deleteDevice(
                    cameraInfo.did,
                    cameraInfo.srcId,
                    cameraInfo.channelNo,
                    CLCallback { result ->
                        val success = result?.failflag == 0
                        Logger.debug(
                            TAG, "CancellationAccountFragment#deleteDevice- deleteDevice $success"
                        )
                        it.resume(success)
                    })
        }
    }

    /**
     * Iterates over a copy so that removeDevice2 inside the loop does not change the collection
     * being walked. It stops at the first failure, and devices already deleted stay removed. With
     * three cameras where the second fails, only the first is removed and the result is false. An
     * empty list returns true.
     */
    suspend fun deleteDevices(): Boolean {
        Logger.debug(TAG, "CancellationAccountFragment#deleteDevices")
        var success = true
        val cameraList = DeviceListManager.getInstance().copyDevices()
        for (camera in cameraList) {
            if (!deleteDevice(camera)) {
                success = false
                break
            } else {
                success = true
                // The local list drops a camera only after the server confirms its deletion.
                DeviceListManager.getInstance().removeDevice2(camera.srcId)
            }
        }
        return success
    }

    private fun deleteDevicesAndCancellationAccount() {
        CLGPManager.getInstance().send(
            "eventLog",
            CLGPBaseProperty(),
            "PersonalCenter",
            "AccountCancelStart",
            "Event"
        )
        // lifecycleScope cancels this work when the fragment's lifecycle is destroyed; its default
        // dispatcher is the main thread, so code between the withContext blocks runs there.
        lifecycleScope.launch(GlobalCoroutineExceptionHandler) {
            withContext(Dispatchers.Main.immediate) {
                showProgressCircle(R.string.account_deleting_devices)
            }
            // deleteDevices suspends once per camera, so the whole loop stays off the main thread.
            val success = withContext(Dispatchers.IO) {
                return@withContext deleteDevices()
            }
            withContext(Dispatchers.Main.immediate) {
                hideProgressCircle()
            }
            Logger.debug(
                TAG, "CancellationAccountFragment#deleteDevicesAndCancellationAccount- deleteDevicesResult=$success"
            )
            // cancellationAccount shows UI, so it is called on the main dispatcher; a failure only
            // shows a toast and leaves the account untouched.
            if (success) {
                withContext(Dispatchers.Main.immediate) {
                    cancellationAccount()
                }
            } else {
                context?.let {
                    Toast.makeText(it, R.string.account_delete_device_fail, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Runs on the executor thread from p2pLogout and does nothing once the activity is gone or
     * finishing. commit writes the preference before the cached password and ASCManager local data
     * are cleared.
     */
    private fun clearCache() {
        val activityTmp = activity ?: return
        if (activityTmp.isFinishing) {
            return
        }
        val editor = EncryptPreference.getInstance(activityTmp, "GeneralInfo")
        editor.putLong("RateTimestamp", -1L)
        editor.commit()
        CloudManager.getInstance().accountInfo.password = null
        ASCManager.clearLocal()
        Logger.warn(TAG, "clearCache, editor token null")
    }

    /**
     * Server callbacks can arrive after detach, so both progress helpers check isAdded first;
     * getString would fail on a detached fragment.
     */
    fun hideProgressCircle() {
        if (!isAdded) {
            return
        }
        SystemUtils.hideProgressCircle()
    }

    fun showProgressCircle(resId: Int) {
        if (isAdded) {
            SystemUtils.showProgressCircle(mActivity, getString(resId))
        }
    }

    private fun p2pLogout() {
        // Captured up front because the executor block below runs later and reads the device id
        // from it.
        val activityTmp = activity

        // The login screen depends on RnBizManager.useRnLoginMode, and the RN variant also gets
        // the "from" extra. startActivity needs an attached fragment, while finish and the
        // ".close.activities" local broadcast run either way.
        fun logoutFinish() {
            AdsManager.setResult(null)
            hideProgressCircle()
            onHide()
            val backoutIntent = Intent()
            if (RnBizManager.useRnLoginMode()) {
                backoutIntent.setClass(IPCamApplication.getContext(), RnLoginActivity::class.java)
                backoutIntent.putExtra("from", "app_login")
            } else {
                backoutIntent.setClass(IPCamApplication.getContext(), DHLoginActivity::class.java)
            }
            if (isAdded) {
                startActivity(backoutIntent)
            }

            activity?.finish()
            LocalBroadcastManager.getInstance(IPCamApplication.getContext())
                .sendBroadcast(Intent(".close.activities"))
        }
        // Logout steps run off the main thread. The finally block makes logoutFinish run even when
        // one of them throws, so the user always leaves this screen.
        ExecutorHolder.getInstance().execute {
            try {
                // This push subscription call is made only when AppSetting.oemLocation is set.
                if (AppSetting.oemLocation) {
                    Privarex.getInstance().subscribeAll<UpnsRequestResult>(
                        "", "", AppUtils.getDeviceId(activityTmp), 2, "com.cloud365.aws", true, null
                    )
                }
                clearCache()
                UPNSManager.logout()
                ASCManager.logout()
                DeviceListManager.getInstance().release()
                // Business builds also end the smb session; the callback ignores its result.
                if (AppSetting.IS_BUSINESS_VERSION) {
                    Privarex.getInstance()
                        .smbLogout(CloudManager.getInstance().account, CLCallback {})
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                logoutFinish()
            }
        }
    }

}
