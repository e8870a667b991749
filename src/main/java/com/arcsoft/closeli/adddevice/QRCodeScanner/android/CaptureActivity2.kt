/*
 * Runs the QR-code capture screen for adding a device and, when the launching intent enables it,
 * also scans for nearby Bluetooth LE cameras. onResume clears the presenter's BLE connection and
 * state, waits briefly, then starts a scan unless permission is missing and the user has already
 * declined it. onStop cancels that pending start and stops scanning. Sampled batch scan results
 * build a list of matching devices, which updates a count panel and any open device sheet. Picking
 * a device from the sheet connects through the presenter and, on success, finishes with a result
 * for the caller.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android

import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.view.SurfaceView
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.doOnAttach
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddScanHelpFrag
import com.arcsoft.closeli.databinding.ActivityCaptureDeviceSerialBinding
import com.arcsoft.closeli.dialog.CameraBLESheet
import com.arcsoft.closeli.login.FragmentUtils
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ble.BluetoothScanner
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hands the base capture screen its views and styling through the overrides below, and drives the
 * three Bluetooth panels (enable, scanning, result) itself.
 */
class CaptureActivity2 : BaseCaptureActivity() {
    companion object {
        private const val TAG = "CaptureActivity2"
        /**
         * Intent extra key, read once in onCreate with a default of false, so a caller that omits
         * it gets no Bluetooth scanning at all.
         */
        const val SUPPORT_BLUETOOTH = ".SUPPORT_BLUETOOTH"
    }

    private val viewBinding: ActivityCaptureDeviceSerialBinding by ActivityBinderLazy(
        ActivityCaptureDeviceSerialBinding::class.java, this
    )
    /**
     * Gate for the scan lifecycle: when false, initBluetoothScanner returns at once and onStop
     * skips stopScanBLE.
     */
    private var supportBluetooth: Boolean = false
    /**
     * Created on first use with this activity and its lifecycle scope. Its
     * userDeniedBluetoothPermission flag persists across onResume calls and decides whether a
     * resumed screen retries the scan.
     */
    val mPresenter: AddDeviceNativePresenter by lazy {
        AddDeviceNativePresenter(
            this, lifecycleScope, null
        )
    }
    private val scanner: BluetoothScanner = BluetoothScanner(IPCamApplication.getContext())
    /**
     * Set only when the result panel is shown, so the sheet opened from that panel gets the latest
     * matches; a batch that filters down to nothing keeps the previous list.
     */
    private var list: List<ScanResult>? = null
    private var bleSheet: CameraBLESheet? = null
    /**
     * Pending delayed start from initBluetoothScanner. It is replaced on each resume and cancelled
     * in onStop, so a start queued just before the screen stops does not run.
     */
    private var scanJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportBluetooth = intent.getBooleanExtra(SUPPORT_BLUETOOTH, false)
        bindData()
    }

    private fun bindData() {
        Logger.info(TAG, "bindData")
        // sample(3000L) passes at most the latest batch from each three-second window, so the
        // panels and sheet refresh at that pace rather than on every batch. Collection is tied to
        // lifecycleScope and begins in onCreate even when supportBluetooth is false.
        scanner.batchScanResults.sample(3000L).collect(lifecycleScope) {
            Logger.info(TAG, "batchScanResults:" + it)
            // A non-zero status restarts the scan and drops this batch, leaving the panels as they
            // are.
            if (it.status != 0) {
                scanner.restartScanBLE(this@CaptureActivity2)
                return@collect
            }

            // Keeps only successful batches and only devices whose advertised name starts with
            // "CloudCam_". It orders them strongest first by sorting on negated RSSI, so -40 comes
            // before -70. An empty result leaves the current panel and list untouched.
            it.takeIf { it.success }?.results?.filter {
                    it.scanRecord?.deviceName?.startsWith("CloudCam_") == true
                }?.sortedBy { -it.rssi }
                ?.takeIf { it.isNotEmpty() }?.let {
                    viewBinding.layBlueToothEnable.root.visibility = View.GONE
                    viewBinding.layBlueToothScanning.root.visibility = View.GONE
                    viewBinding.layBlueToothScanResult.root.visibility = View.VISIBLE
                    viewBinding.layBlueToothScanResult.txtCount.text = it.size.toString()
                    list = it
                    // An open sheet is refreshed in place; when it is closed, the new list waits
                    // in list for the next tap.
                    if (bleSheet?.isVisible == true) {
                        bleSheet?.updateData(it)
                    }
                }
        }
    }

    /**
     * The scan starts only when tryToEnableBluetooth reports true.
     */
    private fun enableBluetooth() {
        lifecycleScope.launch {
            if (scanner.tryToEnableBluetooth(this, true)) {
                startScanBLE()
            }
        }
    }

    override fun getViewBinder(): CaptureViewBinder {
        return object : CaptureViewBinder() {
            override fun getBlueToothView(): View {
                return viewBinding.layBlueTooth
            }

            override fun getFlashLight(): ImageView {
                return viewBinding.ivFlashLight
            }

            override fun getGuidelineBottom(): Guideline {
                return viewBinding.guidelineBottom
            }

            override fun getGuidelineTop(): Guideline {
                return viewBinding.guidelineTop
            }

            override fun getHeadLayout(): View {
                return viewBinding.header.rlTitle
            }

            override fun getLeftAction(): ImageView {
                return viewBinding.header.leftActionIv
            }

            override fun getNotFindCodeView(): View {
                return viewBinding.tvCannotFindQrCodeHint
            }

            override fun getPhotoAlbum(): View {
                return viewBinding.ivPhotoAlbum
            }

            override fun getPreviewView(): SurfaceView {
                return viewBinding.previewView
            }

            override fun getRootView(): View {
                return viewBinding.root
            }

            override fun getTitleView(): TextView {
                return viewBinding.header.centerTitleTv
            }

            override fun getViewfinderView(): ViewfinderView {
                return viewBinding.viewfinderView
            }
        }
    }

    override fun getViewFinderBorderColor(): Int {
        return R.color.transparent
    }

    override fun getViewFinderCornerColor(): Int {
        return R.color.clr_white
    }

    override fun getTitileRes(): Int {
        return R.string.scan_qr_code
    }

    override fun getScanHintRes(): Int {
        return R.string.scan_qr_code_to_add_hint
    }

    override fun isHeadTrans(): Boolean {
        return true
    }

    override fun checkNoorioMac(): Boolean {
        return true
    }

    override fun notFindClickable(): Boolean {
        return true
    }

    /**
     * Each resume drops any BLE connection and state held by the presenter, for example after
     * returning from the settings page or a failed connect, then schedules a fresh scan.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.disconnectBLE()
        mPresenter.resetBLEState()
        initBluetoothScanner()
    }

    /**
     * scanJob is cancelled first so a delayed start cannot begin a scan after the screen is
     * hidden.
     */
    override fun onStop() {
        super.onStop()
        scanJob?.cancel()
        if (supportBluetooth) {
            scanner.stopScanBLE()
        }
    }

    private fun initBluetoothScanner() {
        if (!supportBluetooth) return
        scanJob?.cancel()
        // The 500 ms delay runs as a cancellable job; if the activity stops first, onStop cancels
        // it and nothing starts.
        scanJob = lifecycleScope.launch(GlobalDispatchers.Main) {
            delay(500)
            Logger.debug(
                TAG, "DeviceTypeListFrag#initBluetoothScanner- " + mPresenter.userDeniedBluetoothPermission
            )
            // Only missing permission combined with an earlier denial skips the scan and shows the
            // enable panel. Missing permission alone still calls startScanBLE, and its result can
            // then set the denial flag.
            if (!Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(this@CaptureActivity2)
                    && mPresenter.userDeniedBluetoothPermission
            ) {
                updateBluetoothEnable()
                return@launch
            }

            startScanBLE()
        }
    }

    /**
     * Picks the panel from the current state. Missing permission shows the enable panel with the
     * permission hint; Bluetooth off shows it with the switch-on hint; otherwise the scanning
     * panel appears with its spinning icon and tip. A hintRes of 0 marks that last case, so the
     * enable panel's title is left unchanged.
     */
    private fun updateBluetoothEnable() {
        viewBinding.layBlueToothEnable.root.visibility = View.VISIBLE
        viewBinding.layBlueToothScanning.root.visibility = View.GONE
        viewBinding.layBlueToothScanResult.root.visibility = View.GONE
        val hintRes = if (!Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(this)) {
            R.string.enable_bluetooth_permission_hint
        } else if (!scanner.bluetoothEnable()) {
            R.string.enable_bluetooth_hint
        } else {
            viewBinding.layBlueToothEnable.root.visibility = View.GONE
            viewBinding.layBlueToothScanning.root.visibility = View.VISIBLE
            viewBinding.layBlueToothScanResult.root.visibility = View.GONE
            // doOnAttach runs the block immediately if the icon is already attached and otherwise
            // waits for attachment, so the rotation is not started on a detached view.
            viewBinding.layBlueToothScanning.ivScanning.doOnAttach {
                val animation = AnimationUtils.loadAnimation(it.context, R.anim.rotate)
                animation.interpolator = LinearInterpolator()
                it.startAnimation(animation)
            }
            viewBinding.layBlueToothScanning.tvTitle.apply {
                // LinkMovementMethod lets the clickable span in the tip receive taps, and the
                // transparent highlight avoids a tint while it is pressed.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
                text = getScanningTips(context)
            }
            0
        }
        if (hintRes != 0) {
            viewBinding.layBlueToothEnable.tvTitle.setText(hintRes)
        }
        // These listeners are reassigned on each call. Tapping the enable panel either requests
        // permission or tries to switch Bluetooth on.
        viewBinding.layBlueToothEnable.root.onClick {
            userEnableBluetooth()
        }
        // The sheet gets whatever list holds at tap time, and picking an item starts the connect
        // flow.
        viewBinding.layBlueToothScanResult.root.onClick {
            bleSheet = CameraBLESheet.show(this, list)
            bleSheet?.setItemClickListener {
                onAddByBluetoothClick(it)
            }
        }
    }

    /**
     * Called from initBluetoothScanner, enableBluetooth and the permission dialog callback.
     * Whatever scanner.startScanBLE returns, the panels are refreshed afterwards by
     * updateBluetoothEnable.
     */
    private suspend fun startScanBLE() {
        Logger.debug(TAG, "DeviceTypeListFrag#startScanBLE")
        val startResult = scanner.startScanBLE(this)
        Logger.debug(TAG, "DeviceTypeListFrag#startScanBLE- startResult=$startResult, mPresenter=${mPresenter}")
        // These start results mark the Bluetooth permission as denied by the user
        if (startResult == 2 || startResult == 3 || startResult == 4) {
            mPresenter.userDeniedBluetoothPermission = true
        }
        updateBluetoothEnable()
    }

    /**
     * With permission already granted, this tries to turn Bluetooth on; otherwise it goes to the
     * permission request.
     */
    private fun userEnableBluetooth() {
        Logger.debug(TAG, "DeviceTypeListFrag#userEnableBluetooth")
        val permission = Permissions.BluetoothScanPermissionForConfigDevice
        if (!permission.checkPermissions(this)) {
            requestBluetoothPermission(permission)
        } else {
            enableBluetooth()
        }
    }

    /**
     * Formats hint1 with hint2 as its argument, then makes the hint2 part clickable. If tips1 were
     * "Not found? %s" and tips2 "Get help", the text is "Not found? Get help" and the span covers
     * indexes 11 to 19. indexOf finds the first occurrence, so if hint2's text also appears
     * earlier in hint1, the span lands there instead.
     */
    private fun getScanningTips(context: Context): SpannableString {
        val get: (Int) -> String = { context.resources.getString(it) }
        val tips1 = get(R.string.searching_device_hint1)
        val tips2 = get(R.string.searching_device_hint2)
        val simpleHint = String.format(tips1, tips2)
        val tips = SpannableString(simpleHint)
        val span = CustomLineClickSpan(R.color.app_base) {
            Logger.debug(TAG, "AddDeviceListAdapter#getScanningTips- go to scan help")
            // Tapping the link sets hasChildFrag and opens the scan-help fragment over this screen
            // without animation.
            this@CaptureActivity2.hasChildFrag = true
            val subFragment = DeviceAddScanHelpFrag()
            FragmentUtils.addFragmentToActivityWithoutAnim(
                supportFragmentManager,
                subFragment,
                subFragment::javaClass.toString()
            )
        }
        tips.setSpan(span, simpleHint.indexOf(tips2), simpleHint.indexOf(tips2) + tips2.length, SPAN_INCLUSIVE_EXCLUSIVE)
        return tips
    }

    private fun requestBluetoothPermission(permission: Permissions) {
        Logger.debug(TAG, "DeviceTypeListFrag#requestBluetoothPermission")
        // When a rationale can be shown, a dialog on the top activity requests the permission, and
        // a grant starts a scan; with no top activity, nothing happens. Otherwise this opens the
        // app's system settings page, and the next onResume retries the scan.
        if (permission.shouldShowRequestPermissionRationale()) {
            val activity = this
            val topActivity = ActivityUtils.getTopActivity() ?: return
            Logger.debug(TAG, "DeviceTypeListFrag#requestBluetoothPermission- go request permission")
            val title = permission.title.invoke()
            val hint = permission.hint.invoke()
            RequestPermissionDialog.request(topActivity, title, hint, *permission.permission) { granted, _ ->
                if (granted) {
                    // Launches in this activity's scope rather than the top activity's, so the
                    // scan follows this screen's lifecycle.
                    activity.lifecycleScope.launch {
                        activity.startScanBLE()
                    }
                }
            }
        } else {
            Logger.debug(TAG, "DeviceTypeListFrag#requestBluetoothPermission- go setting page")
            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    private fun onAddByBluetoothClick(result: ScanResult) {
        Logger.debug(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- $result")
        Logger.debug(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- loading start")
        // The progress circle is shown before connecting and hidden on the main dispatcher whether
        // or not the connect succeeds; a failed connect leaves the user on this screen.
        SystemUtils.showProgressCircle(this)
        lifecycleScope.launch {
            Logger.debug(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- connect start")
            val connected = mPresenter.connectToDevice(result)
            Logger.debug(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- connect end")
            withContext(GlobalDispatchers.Main) {
                SystemUtils.hideProgressCircle()
                if (connected) {
                    complete9200(this@CaptureActivity2)
                }
            }
        }
    }

    /** A camera connected over Bluetooth LE: back to the wizard, which goes on with the Bluetooth set-up. */
    private fun complete9200(activity: CaptureActivity2) {
        // Sends the launching intent back unchanged as the result data, with result code 2.
        activity.setResult(2, activity.intent)
        activity.finishDirect()
    }
}
