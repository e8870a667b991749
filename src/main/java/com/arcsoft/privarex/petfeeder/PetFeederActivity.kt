/*
 * Shows the control screen for one pet feeder device. On create it looks up the device from the
 * ".src" extra and hands it to PetFeederViewModel, then wires the click handlers and binds the
 * view model's LiveData to the views. Device callbacks from the base activity (online, offline,
 * firmware update, removal, list change) turn into status codes or fresh device info in the view
 * model, and its observers then enable or disable buttons. A local firmware-update broadcast or a
 * countdown dialog closes the screen. Most handlers read the view model's cameraInfo, and touches
 * are swallowed while it reports loading.
 */
package com.arcsoft.privarex.petfeeder

import analytics.EventTracker
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import cloud.CloudManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ActivityPetFeederBinding
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.closeli.petfeeder.VoiceRecorderDialog
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.bindLiveText
import com.arcsoft.privarex.utils.ex.bindLiveTextRes
import com.arcsoft.privarex.utils.ex.bindLiveViewVisible
import com.arcsoft.privarex.widget.RecyclerViewFlipper
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.XmppUpdateResponse
import device.CameraListener
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PetFeederActivity : CLDeviceBaseActivity() {
    private val viewModel: PetFeederViewModel by viewModels()
    private val viewBinding: ActivityPetFeederBinding by ActivityBinderLazy(ActivityPetFeederBinding::class.java, this)
    /**
     * Kept so that showUpdatingDialog does not stack a second dialog over a visible one, and so
     * the countdown coroutine can reach its positive button.
     */
    private var alertUpdatingDialog: ThemeAlertDialog? = null
    /**
     * Kept so that a confirmation dialog that is still showing gets dismissed before a new one
     * replaces it.
     */
    private var cancelSharedDialog: Dialog? = null

    /**
     * Connects view model LiveData to views, with this activity as lifecycle owner. onCreate calls
     * it after initView, once initDeviceInfo has seeded the view model.
     */
    private fun bindData() {
        val viewModel = viewModel
        val vb = viewBinding
        Logger.d(TAG, "PetFeederActivity#initView- ${viewModel.deviceName.value}")
        bindLiveText(viewModel.deviceName, vb.tvDeviceName)
        bindLiveViewVisible(viewModel.showSettingButton, vb.ivSetting)
        bindLiveViewVisible(viewModel.showRemoveDeviceButton, vb.ivRemoveDevice)
        bindLiveViewVisible(viewModel.cloudServiceVisible, vb.btnCloudCare)
        bindLiveText(viewModel.todayFeedCount, vb.tvTodayFeedCount)
        bindLiveTextRes(viewModel.todayFeedWeight, vb.tvTodayFeedWeight, R.string.weighs_about)
        // Maps the loading flag to a visibility constant: true gives View.VISIBLE and false gives
        // View.GONE for the progress overlay.
        bindLiveViewVisible(viewModel.isLoading.map {
            if (it) View.VISIBLE else View.GONE
        }, vb.flLoadingProgress)
        bindLiveTextRes(viewModel.todayFeedUnit, vb.tvTodayFeedUnit)
        // Status codes go through onBindDeviceStatus, where 0 enables the feed plan button and -1
        // disables it.
        viewModel.deviceStatus.observe(this) {
            onBindDeviceStatus(it)
        }
        viewModel.cloudServiceStatus.observe(this) {
            onBindCloudServiceStatus(it)
        }
        viewModel.manualFeedEnable.observe(this) {
            Logger.d(TAG, "PetFeederActivity#initView- manualFeedEnable=$it")
            vb.btnManualFeed.isEnabled = it
        }
        viewModel.voiceRecordEnable.observe(this) {
            Logger.d(TAG, "PetFeederActivity#initView- voiceRecordEnable=$it")
            vb.btnRecordVoice.isEnabled = it
        }
    }

    /**
     * Asks the server to cancel sharing for this device. On success it removes the device from the
     * local list and closes the screen. It returns without a request when cameraInfo is not set.
     */
    private fun cancelShare() {
        val cameraInfo = viewModel.cameraInfo.value ?: return
        Privarex.getInstance()
            .cancelDeviceShare(
                cameraInfo.srcId,
                cameraInfo.shareId,
                5,
                object : CLCallback<EsdRequestResult> {
                    override fun onResponse(result: EsdRequestResult?) {
                        // A null result counts as failure, the same as a non-zero failflag.
                        if (null != result && result.failflag == 0) {
                            DeviceListManager.getInstance().removeDevice2(cameraInfo.srcId)
                            finish()
                        } else {
                            // showCancelShareDialog sets this flag before the request. Resetting
                            // it here means a later remote removal shows the removal alert again.
                            viewModel.isManualDelete = false
                            SystemUtils.showShortToast(
                                this@PetFeederActivity,
                                R.string.setting_share_cancel_failed_et
                            )
                        }
                    }
                })
    }

    /**
     * Returns false when no device matches the ".src" extra, and onCreate then finishes. Otherwise
     * it stores the cloud-free flag, which defaults to false, and seeds the view model. The
     * ".CHANNEL_NO" extra is only logged; the lookup passes -1.
     */
    private fun initDeviceInfo(): Boolean {
        val srcId = intent.getStringExtra(".src")
        Logger.d(
            TAG,
            "PetFeederActivity#initCameraConfig- srcId=$srcId, channelNo=${
                intent.getIntExtra(
                    ".CHANNEL_NO",
                    Int.MIN_VALUE
                )
            }"
        )
        val cameraInfo = DeviceListManager.getInstance().findCamera(srcId, -1) ?: return false
        viewModel.isCloudFree = intent.getBooleanExtra(".IS_CLOUD_FREE", false)
        viewModel.updateCameraInfoFromServer(cameraInfo)
        Logger.i(
            TAG, "DHPlayerActivity onCreate initCameraConfig isSupportSdcard=[${cameraInfo.isSupportSdcard}],"
                    + " getSdCardStatus=[${cameraInfo.sdCardStatus}]"
        )
        // Logs true only when lanIP is non-empty and lanPort is non-zero.
        Logger.i(
            TAG, "updateLanIPAndPort: ${cameraInfo.lanIP.isNullOrEmpty().not()
                    && cameraInfo.lanPort != 0}"
        )
        return true
    }

    private fun initView() {
        val vb = viewBinding
        vb.ivBack.setOnClickListener {
            finish()
        }
        vb.ivSetting.setOnClickListener { onSettingPressed() }
        vb.ivRemoveDevice.setOnClickListener {
            showCancelShareDialog()
        }
        val rvfWarning = vb.rvfWarning
        // The warning flipper advances every 3000 ms with a 1000 ms animation.
        rvfWarning.setFlipInterval(3000)
        rvfWarning.setAnimDuration(1000)
        // The adapter starts with an empty list. The eventList observer below replaces its
        // contents on every change.
        val adapter = object : RecyclerViewFlipper.Adapter<PetFeederEvent, EventViewHolder>(mutableListOf()) {
            override fun bindData(position: Int, viewHolder: EventViewHolder) {
                val event = dataList[position]
                // Builds two Throwables only to log the two calling stack frames.
                Logger.d(TAG, "PetFeederActivity#bindData- position=$position, event=$event on $viewHolder at " +
                        "${Throwable().stackTrace[1]}\r\n\t${Throwable().stackTrace[2]}")
                viewHolder.textView.text = event.message
            }

            override fun createViewHolder(): EventViewHolder {
                Logger.d(TAG, "PetFeederActivity#createViewHolder")
                return EventViewHolder(
                    layoutInflater.inflate(R.layout.item_pet_feeder_event, null) as TextView
                )
            }
        }
        rvfWarning.bindAdapter(adapter)
        viewModel.eventList.observe(this) {
            Logger.d(TAG, "PetFeederActivity#initView- event list=${Arrays.toString(it.toTypedArray())}")
            // Flipping stops on every update and restarts only for more than one event. For
            // example, a list of one event shows it without rotating, and a list of three rotates
            // every 3 s. An empty list hides the flipper and leaves the old adapter data in place.
            rvfWarning.stopFlipping()
            if (it.isEmpty()) {
                vb.rvfWarning.visibility = View.GONE
            } else {
                vb.rvfWarning.visibility = View.VISIBLE
                adapter.dataList.clear()
                adapter.dataList.addAll(it)
                adapter.notifyDataSetChanged()
                if (adapter.itemCount > 1) {
                    rvfWarning.startFlipping()
                }
            }
        }
        vb.btnSeeMore.setOnClickListener {
            startActivity(
                JumpUitl.createPetFeederFeedRecordIntent(
                    this,
                    viewModel.cameraInfo.value!!.srcId
                )
            )
        }
        vb.btnManualFeed.setOnClickListener {
            // The click opens the dialog only when the general config has a feeding entry with
            // support "1" and non-null args. In any other case it does nothing.
            val feeding = viewModel.general.value?.feeding?.takeIf {
                it.support == "1" && it.args != null
            }
            if (feeding != null) {
                ManualFeedDialog(this, viewModel.cameraInfo.value!!, feeding.args!!).show()
            }
        }
        vb.btnRecordVoice.setOnClickListener {
            // The voice dialog follows the same support "1" and args rule. It also receives the
            // voice alarm args, which may be null.
            val feedingVoice = viewModel.general.value?.feedingVoice?.takeIf {
                it.support == "1" && it.args != null
            }
            if (feedingVoice != null) {
                VoiceRecorderDialog(
                    this,
                    viewModel.cameraInfo.value!!, feedingVoice.args!!,
                    viewModel.general.value?.voiceAlarmArgs?.args
                ).show()
            }
        }
        // Opens ContentActivity with fragment type 5 for this device's channel. Nothing happens
        // while cameraInfo is unset.
        vb.btnCloudCare.setOnClickListener {
            viewModel.cameraInfo.value?.let {
                val intent = Intent()
                intent.putExtra(".src", it.srcId)
                intent.putExtra(".fragmentType", 5)
                intent.putExtra(".CHANNEL_NO", it.channelNo)
                intent.setClass(this, ContentActivity::class.java)
                startActivity(intent)
            }
        }
        vb.btnFeedPlan.setOnClickListener {
            startActivity(
                JumpUitl.createPetFeederFeedPlanIntent(
                    this,
                    viewModel.cameraInfo.value!!.srcId,
                    null,
                    null
                )
            )
        }
        vb.btnLookAtPets.setOnClickListener { openPlayerActivity() }
    }

    // Updates the cloud care button and its corner label for the given cloud service status code
    internal fun onBindCloudServiceStatus(status: Int) {
        val vb = viewBinding
        // Both -1 and 2 select the button. Codes 100 and 1 show a corner label on an unselected
        // button, and 0 hides the label. Any other code leaves both views as they were.
        when (status) {
            -1 -> {
                vb.btnCloudCare.isSelected = true
                vb.tvCloudCareCorner.visibility = View.VISIBLE
                vb.tvCloudCareCorner.text = resources.getString(R.string.ai_service_null)
            }
            100 -> {
                vb.btnCloudCare.isSelected = false
                vb.tvCloudCareCorner.visibility = View.VISIBLE
                vb.tvCloudCareCorner.text = resources.getString(R.string.homepage_device_freetrail)
            }
            1 -> {
                vb.btnCloudCare.isSelected = false
                vb.tvCloudCareCorner.visibility = View.VISIBLE
                vb.tvCloudCareCorner.text = resources.getString(R.string.live_sim_package_status_expiring_service)
            }
            2 -> {
                vb.btnCloudCare.isSelected = true
                vb.tvCloudCareCorner.visibility = View.VISIBLE
                vb.tvCloudCareCorner.text = resources.getString(R.string.live_dvr_expired)
            }
            0 -> {
                vb.btnCloudCare.isSelected = false
                vb.tvCloudCareCorner.visibility = View.GONE
            }
        }
    }

    /**
     * Only 0 and -1 change the feed plan button. Other codes keep its current enabled state.
     */
    internal fun onBindDeviceStatus(status: Int) {
        val vb = viewBinding
        when (status) {
            0 -> {
                vb.btnFeedPlan.isEnabled = true
            }
            -1 -> {
                vb.btnFeedPlan.isEnabled = false
            }
        }
    }

    /**
     * Picks one of three settings routes. AP-mode devices go to ContentActivity fragment 7 and
     * skip the analytics event. Low-power devices go to DHSettingActivity with their channel, and
     * all others use the settings intent built with the cloud token.
     */
    private fun onSettingPressed() {
        val cameraInfo = viewModel.cameraInfo.value ?: return

        if (cameraInfo.isApMode) {
            val intent = Intent()
            intent.putExtra(".fragmentType", 7)
            intent.putExtra(".src", getSrcId())
            intent.setClass(this, ContentActivity::class.java)
            startActivity(intent)
            return
        }
        EventTracker.getInstance().onEvent(this, "1_Video_CameraSettings")
        val intent = if (cameraInfo.isLowPower) {
            Intent().apply {
                putExtra(".src", getSrcId())
                putExtra(".isGateway", false)
                setClass(this@PetFeederActivity, DHSettingActivity::class.java)
                putExtra(".CHANNEL_NO", cameraInfo.channelNo)
            }
        } else {
            JumpUitl.createSettingIntent(
                this,
                cameraInfo.srcId,
                CloudManager.getInstance().token,
                cameraInfo.channelNo
            )
        }
        startActivity(intent)
    }

    private fun openPlayerActivity() {
        val cameraInfo = viewModel.cameraInfo.value ?: return
        // In the business build this overwrites the token and unifiedId in the shared account info
        // before the player starts. Other screens using CloudManager then see this device's
        // values.
        if (AppSetting.IS_BUSINESS_VERSION) {
            CloudManager.getInstance().accountInfo.token = cameraInfo.token
            CloudManager.getInstance().accountInfo.unifiedId = cameraInfo.unifiedId
        }
        val intent = Intent()
        intent.putExtra(".src", cameraInfo.srcId)
        intent.putExtra(".CHANNEL_NO", cameraInfo.channelNo)
        intent.putExtra(".IS_CLOUD_FREE", viewModel.isCloudFree)
        intent.putExtra(".devicename", cameraInfo.name)
        intent.setClass(this, LivePreviewActivity::class.java)
        startActivity(intent)
    }

    /**
     * Finishes when a firmware-update broadcast names this device, with the comparison ignoring
     * case. Kotlin's nullable equals treats two nulls as equal, so a broadcast without ".src" also
     * closes a screen whose srcId is null. The check runs inside lifecycleScope, so it is skipped
     * once the scope is cancelled.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            lifecycleScope.launch {
                if (".UpdateCameraFirmware".equals(intent.action, true)) {
                    intent.getStringExtra(".src").let {
                        if (this@PetFeederActivity.getSrcId().equals(it, true)) {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in both finish and onDestroy. Removing a receiver
     * twice from LocalBroadcastManager has no effect.
     */
    private fun registerUpdateBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(".UpdateCameraFirmware")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    /**
     * Any confirmation dialog that is still showing is dismissed first. Continue sets
     * isManualDelete before cancelShare, so the removeDevice callback caused by this deletion does
     * not raise the remote-removal alert.
     */
    private fun showCancelShareDialog() = lifecycleScope.launch(Dispatchers.Main) {
        cancelSharedDialog?.takeIf { it.isShowing }?.dismiss()
        cancelSharedDialog = UIApiUtils.createAlertBuilder(this@PetFeederActivity)
            .setTitle(resources.getString(R.string.common_careful))
            .setMessage(resources.getString(R.string.live_delete_shared_camera_ed))
            .setPositiveButton(resources.getString(R.string.common_btn_continue)) { dialog, _ ->
                dialog?.dismiss()
                viewModel.isManualDelete = true
                cancelShare()
            }
            .setNegativeButton(resources.getString(R.string.motion_region_cancel)) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .apply { show() }
    }

    /**
     * Returns at once while a dialog is showing, so repeated update callbacks share one dialog.
     * The dialog cannot be cancelled by back or outside touches, and its confirm button dismisses
     * it and finishes.
     */
    private fun showUpdatingDialog() = lifecycleScope.launch {
        if (alertUpdatingDialog?.isShowing == true) return@launch
        alertUpdatingDialog = UIApiUtils.createAlertBuilder(this@PetFeederActivity)
            .setTopTitle(resources.getString(R.string.device_update))
            .setMessage(resources.getString(R.string.homepage_updating_tips))
            .setPositiveButton(
                resources.getString(
                    R.string.confirm_with_count_down,
                    5.toString()
                )
            ) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
                finish()
            }
            .create().apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        // The countdown runs as a separate job so that the cancel listener below can stop it.
        val job = with(lifecycleScope) {
            launch(Dispatchers.Main) {
                val btn = alertUpdatingDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
                // The label starts at 5, then shows 4, 3, 2, 1 and 0 at one-second steps. After
                // about 5 s the button is clicked.
                for (i in 5 - 1 downTo 0) {
                    delay(1000)
                    btn.text = resources.getString(R.string.confirm_with_count_down, i.toString())
                }
                // Runs the positive handler, which dismisses the dialog and finishes the activity.
                btn.callOnClick()
            }
        }
        alertUpdatingDialog!!.setOnCancelListener { job.cancel() }
    }

    /**
     * While loading, every touch is consumed and no view receives it. A null loading value counts
     * as not loading.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val loading = viewModel.isLoading.value ?: false
        if (loading) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Unregisters here as well as in onDestroy, so no broadcast is handled after finish is
     * requested.
     */
    override fun finish() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.finish()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Read from the view model, so it is null until cameraInfo has been set.
     */
    override fun getSrcId(): String? {
        return viewModel.cameraInfo.value?.srcId
    }

    /**
     * Forwards fresh info to the view model for every list entry with this device's srcId. Entries
     * with a null srcId are skipped.
     */
    override fun notifyDeviceChange(listDev: MutableList<CameraInfo>?, dataSource: CameraDataSource?) {
        super.notifyDeviceChange(listDev, dataSource)
        Logger.d(TAG, "PetFeederActivity#notifyDeviceChange- $listDev")
        listDev?.forEach {
            if (it.srcId != null && it.srcId == viewModel.cameraInfo.value?.srcId) {
                Logger.d(TAG, "PetFeederActivity#notifyDeviceChange- device = $it")
                viewModel.updateCameraInfo(it)
            }
        }
    }

    override fun offByUpdate(srcId: String?, isRemote: Boolean) {
        super.offByUpdate(srcId, isRemote)
        // isSelfMessage comes from the base class. Status -1 disables the feed plan button, and
        // the updating dialog then counts down to finish.
        if (isSelfMessage) {
            viewModel.updateDeviceStatus(-1)
            showUpdatingDialog()
        }
    }

    override fun offLineDevice(cameraInfo: CameraInfo, isRemote: Boolean) {
        super.offLineDevice(cameraInfo, isRemote)
        if (isSelfMessage) viewModel.updateDeviceStatus(-1)
    }

    override fun onCameraMessage(event: CameraListener.CameraEvent?, source: Any?, param: Map<String, String>?) {
    }

    /**
     * The device must be resolved before any views are wired. If lookup fails the activity
     * finishes before the receiver is registered, and the unregister in finish then has no effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(TAG, "PetFeederActivity#onCreate")
        super.onCreate(savedInstanceState)
        if (!initDeviceInfo()) {
            Logger.i(TAG, "Activity finished because no camera info found for ${getSrcId()}")
            finish()
            return
        }
        // Makes the status bar translucent so the layout can draw behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        registerUpdateBroadcastReceiver()
        initView()
        bindData()
    }

    override fun onLineDevice(cameraInfo: CameraInfo, extra: Any?) {
        super.onLineDevice(cameraInfo, extra)
        if (isSelfMessage) viewModel.updateDeviceStatus(0)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun removeDevice(srcId: String, cameraName: String?, isRemote: Boolean) {
        Logger.d(TAG, "removeDevice cameraInfo srcId is $srcId")
        super.removeDevice(srcId, cameraName, isRemote)
        // The alert appears only for a remote removal of this device that the user did not start
        // through cancel share. Its OK button closes the screen.
        if (isSelfMessage && isRemote && !viewModel.isManualDelete) {
            UIApiUtils.createAlertBuilder(this)
                .setMessage(R.string.share_device_delete)
                .setPositiveButton(R.string.common_btn_ok) { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                    finish()
                }.create().show()
        }
    }

    /**
     * Both update callbacks call showUpdatingDialog, and its guard keeps only one dialog on
     * screen.
     */
    override fun updatingCamera(cameraInfo: CameraInfo, result: XmppUpdateResponse) {
        super.updatingCamera(cameraInfo, result)
        showUpdatingDialog()
    }

    override fun updatingStatus(cameraInfo: CameraInfo, status: Int) {
        super.updatingStatus(cameraInfo, status)
        showUpdatingDialog()
    }

    companion object {
        private const val TAG = "PetFeederActivity"
    }

    /**
     * Holds the single TextView that bindData fills with an event's message.
     */
    inner class EventViewHolder(val textView: TextView) : RecyclerViewFlipper.ViewHolder(textView)
}
