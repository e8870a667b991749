/*
 * Builds the add-device list: a scanning row, an enable-Bluetooth row, rows for nearby Bluetooth
 * cameras, and the device types that can be added by hand. Each onResume either hands off at once
 * when the arguments carry a preset device type, or rebuilds the list and starts a delayed
 * Bluetooth scan. Scan batches arrive through a flow that is sampled every 3 seconds and refill
 * dataList, which is handed to the adapter once and afterwards only changed in place and followed
 * by notify calls. Taps lead to a Bluetooth connection, to the permission or enable-Bluetooth
 * flow, or to a device type, which opens the next fragment or a QR scan through the presenter.
 * onStop cancels any pending scan start and stops scanning.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.privarex.adddevicenative.adpter.AddDeviceListAdapter
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceList
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceNetWayList
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceTypeId
import com.arcsoft.privarex.databinding.FragAddDeviceCommonListBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ble.BluetoothScanner
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceTypeListFrag : AddDeviceFragment<FragAddDeviceCommonListBinding>() {

    /**
     * Built on first use; whatever the adapter passes to its callback goes straight to toNext.
     */
    private val mAdapter by lazy {
        AddDeviceListAdapter(null) {
            toNext(it)
        }
    }
    /**
     * Cleared and refilled by initData rather than replaced, so the instance given to the adapter
     * in initFragViews stays the one that is shown.
     */
    private val dataList = ArrayList<AddDeviceBean>()

    private val scanner = BluetoothScanner(IPCamApplication.getContext())

    /**
     * Holds the delayed scan start from initBluetoothScanner, so a new start or onStop can cancel
     * one that is still waiting.
     */
    private var scanStartJob: Job? = null

    override fun getTitleRes(): Int = R.string.add_device

    override fun initFragViews() {
        binding.mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setNewInstance(dataList)
        // Child views route by id: the enable-Bluetooth card starts the permission or enable flow,
        // and the add button tries a Bluetooth connection.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.data[position]
            when (view.id) {
                R.id.cv_enable_bluetooth -> {
                    userEnableBluetooth()
                }

                R.id.bt_add_device -> {
                    onAddByBluetoothClick(item)
                }
            }
        }
        // Only AddWay rows react to a tap on the whole row; the other item types ignore it.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            if (item.itemType == AddDeviceItemType.AddWay.ordinal) {
                onAddWayClick(item)
            }
        }
        binding.mRecyclerView.adapter = mAdapter

        // Collection starts here, when the views are set up, while scanning itself starts later
        // from onResume.
        bindData()
    }

    override fun onBackBtnClick() {
        activity?.finish()
    }

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    private fun bindData() {
        // sample(3000) passes on at most the latest batch in each 3-second window, which limits
        // how often the list is rebuilt.
        scanner.batchScanResults
            .sample(3000)
            .collect(lifecycleScope) { result ->
                when (result.status) {
                    // Status 0 with success keeps only devices whose advertised name starts with
                    // "CloudCam_" and sorts them by name; devices with no scan record or no name
                    // are dropped. Status 0 without success changes nothing.
                    0 -> {
                        if (result.success) {
                            result.results
                                ?.filter { scanResult ->
                                    scanResult.scanRecord?.deviceName?.startsWith(
                                        "CloudCam_"
                                    ) ?: false
                                }
                                ?.sortedBy {
                                    it.scanRecord?.deviceName
                                }
                                ?.let { bluetoothDevices ->
                                    initData(bluetoothDevices)
                                    mAdapter.notifyDataSetChanged()
                                }
                        }
                    }

                    else -> {
                        // Any nonzero status restarts the scan instead of changing the list.
                        scanner.restartScanBLE(mActivity)
                    }
                }
            }
    }

    override fun onResume() {
        Logger.debug(TAG, "${TAG}#onResume")
        super.onResume()

        // Set when this resume hands off to another screen, so the Bluetooth scan is not started.
        var forward = false

        arguments?.getString(".DEVICE_TYPE")?.apply {
            // A type that findByType does not recognise falls back to ADDDEVICE_TYPE_IPC.
            val type = AddDeviceType.findByType(this) ?: AddDeviceType.ADDDEVICE_TYPE_IPC
            when (type) {
                AddDeviceType.ADDDEVICE_TYPE_G4,
                AddDeviceType.ADDDEVICE_TYPE_NVR,
                -> {
                    // Replacing the arguments drops ".DEVICE_TYPE", so the next resume does not
                    // hand off again; the else branch keeps the old bundle and so removes the key
                    // explicitly.
                    arguments = Bundle().apply {
                        putString("type", type.type)
                    }
                    mPresenter?.qrcodeScan(type.type)
                }

                else -> {
                    toNext(DeviceAddModeFrag().apply {
                        arguments = Bundle().apply {
                            putString("type", type.type)
                        }
                    })
                    arguments?.remove(".DEVICE_TYPE")
                }
            }

            forward = true
        }
        // initData runs even after a handoff, and each resume also drops any BLE connection and
        // resets the BLE state before a scan may start.
        initData()
        mPresenter?.disconnectBLE()
        mPresenter?.resetBLEState()
        if (!forward) {
            initBluetoothScanner()
        }
    }

    private fun initBluetoothScanner() {
        scanStartJob?.cancel()
        // This scope is not tied to the fragment's lifecycle, so only the cancel in onStop or the
        // next call stops the 500 ms delayed start.
        scanStartJob = CoroutineScope(GlobalDispatchers.Main).launch {
            delay(500)

            Logger.debug(TAG, "${TAG}#initBluetoothScanner- ${mPresenter?.userDeniedBluetoothPermission}")
            // Scanning is skipped only when the permission is missing and the presenter has
            // recorded an earlier denial; a missing permission with no recorded denial still
            // reaches startScanBLE.
            if (!Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext)) {
                if (mPresenter?.userDeniedBluetoothPermission == true) {
                    return@launch
                }
            }
            startScanBLE()
        }
    }

    /**
     * The default of null builds the list with no Bluetooth device section.
     */
    private fun initData(bluetoothDevices: List<ScanResult>? = null) {
        Logger.debug(TAG, "${TAG}#initData- bluetoothDevices=$bluetoothDevices")

        dataList.clear()

        val passDeviceTypes = getAddDeviceList()
        // With no device types to show, the list stays cleared: a "mac" argument closes the
        // activity, and otherwise the presenter opens the QR scan.
        if (passDeviceTypes.isEmpty()) {
            if (arguments?.get("mac") != null) {
                activity?.finish()
            } else {
                mPresenter?.qrcodeScan("", true, true)
            }
            return
        }

        // Row order: scanning row, enable-Bluetooth row, then an optional title followed by one
        // row per found device, a manual title, and the device types.
        dataList.add(
            AddDeviceBean(
                type = "",
                typeTitleRes = 0,
                imgRes = 0,
                itemType = AddDeviceItemType.ScanningDevice.ordinal
            )
        )
        // The missing permission takes priority over Bluetooth being off. For example, with the
        // permission granted and Bluetooth off the row gets enable_bluetooth_hint, and with both
        // fine it gets 0.
        val enableBluetoothTextRes = when {
            !Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext) -> R.string.enable_bluetooth_permission_hint
            !scanner.bluetoothEnable() -> R.string.enable_bluetooth_hint
            else -> 0
        }
        dataList.add(
            AddDeviceBean(
                type = "",
                typeTitleRes = enableBluetoothTextRes,
                imgRes = 0,
                itemType = AddDeviceItemType.EnableBluetooth.ordinal
            )
        )
        // The "found by Bluetooth" title appears only when at least one device passed the filter
        // in bindData.
        if (!bluetoothDevices.isNullOrEmpty()) {
            dataList.add(
                AddDeviceBean(
                    type = "",
                    typeTitleRes = R.string.find_new_device_by_bluetooth_hint,
                    imgRes = 0,
                    itemType = AddDeviceItemType.Title.ordinal
                )
            )
            bluetoothDevices.forEach {
                dataList.add(
                    AddDeviceBean(
                        type = "",
                        typeTitleRes = 0,
                        imgRes = R.drawable.adddevice_smartcamera,
                        itemType = AddDeviceItemType.BluetoothDevice.ordinal,
                        bluetoothDevice = it
                    )
                )
            }
        }
        dataList.add(
            AddDeviceBean(
                type = "",
                typeTitleRes = R.string.add_device_manual,
                imgRes = 0,
                itemType = AddDeviceItemType.Title.ordinal
            )
        )
        dataList.addAll(passDeviceTypes)

        mAdapter.notifyDataSetChanged()

        Logger.debug(TAG, "${TAG}#initData- dataList=$dataList")
    }

    private fun onAddByBluetoothClick(item: AddDeviceBean) {
        Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- $item")
        // Rows that are not Bluetooth devices, or that carry no ScanResult, are ignored before any
        // progress indicator is shown.
        if (item.itemType != AddDeviceItemType.BluetoothDevice.ordinal) return

        val bluetoothDevice: ScanResult = item.bluetoothDevice ?: return

        // 显示进度条
        Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- loading start")
        SystemUtils.showProgressCircle(activity)
        lifecycleScope.launch {
            Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- connect start")
            // A null presenter counts as a failed connection, so the progress indicator is still
            // hidden and the failure toast is shown.
            val connectResult = mPresenter?.connectToDevice(bluetoothDevice) ?: false
            Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- connect end")

            withContext(GlobalDispatchers.Main) {
                Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- loading end")
                // 关闭进度条
                SystemUtils.hideProgressCircle()

                if (connectResult) {
                    // On success this fragment's own arguments lose "type" and get "mode" set to
                    // "bluetooth" before the tips fragment is opened.
                    arguments?.remove("type")
                    arguments?.putString("mode", "bluetooth")
                    Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- to next fragment")
                    toNext(DeviceAddTipsFrag())
                } else {
                    Logger.debug(TAG, "${TAG}#onAddByBluetoothClick- fail and toast")
                    ToastUtils.showShort(R.string.toast_connect_bluetooth_failed)
                }
            }
        }
    }

    private fun onAddWayClick(item: AddDeviceBean) {
        val id = getAddDeviceTypeId(item.type)
        // The select event is sent only for types with a positive id, with the request id read
        // from preferences and defaulting to "".
        if (id > 0) {
            val requestId = mPresenter?.preferences?.getString(CLGPDSetupMessage.requestId, "")
            CLGPManager.getInstance().send(
                "eventLog", CLGPBaseProperty(id),
                "AddDevice",
                "AddDeviceSelect",
                "Event", requestId
            )
        }
        // Clears any type or mode left by an earlier choice before this choice sets its own.
        arguments?.remove("type")
        arguments?.remove("mode")
        // A type that findByType does not match falls to the empty else branch, so the tap does
        // nothing.
        when (AddDeviceType.findByType(item.type)) {
            AddDeviceType.ADDDEVICE_TYPE_IPC,
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM,
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL,
            AddDeviceType.ADDDEVICE_TYPE_FEEDER,
            AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING,
                -> {
                toNext(
                    DeviceAddModeFrag().apply {
                        arguments = Bundle().apply {
                            putString("type", item.type)
                        }
                    }
                )
            }

            AddDeviceType.ADDDEVICE_TYPE_G4 -> {
                val netWayBeans = getAddDeviceNetWayList(item.type)
                // The match on "wireAPN" ignores case. If it matches, the tips fragment opens in
                // that mode; otherwise the G4 QR scan starts, with this fragment's arguments reset
                // to the type.
                if (netWayBeans.any {
                        it.type.equals(
                            "wireAPN",
                            true
                        )
                    }) {
                    toNext(DeviceAddTipsFrag().apply {
                        arguments = Bundle().apply {
                            putString("type", item.type)
                            putString(
                                "mode",
                                "wireAPN"
                            )
                        }
                    })
                } else {
                    arguments = Bundle().apply {
                        putString("type", item.type)
                    }
                    mPresenter?.qrcodeScan(AddDeviceType.ADDDEVICE_TYPE_G4.type)
                }
            }

            AddDeviceType.ADDDEVICE_TYPE_NVR,
            AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER,
                -> {
                // Replaces this fragment's arguments with only the type before the presenter
                // starts the QR scan for it.
                arguments = Bundle().apply {
                    putString("type", item.type)
                }
                mPresenter?.qrcodeScan(item.type)
            }

            else -> {
                // NOTE do nothing
            }
        }
    }

    private fun enableBluetooth() {
        lifecycleScope.launch {
            // The scan starts only when the scanner reports that Bluetooth was enabled.
            val result = scanner.tryToEnableBluetooth(this, true)
            if (result) {
                startScanBLE()
            }
        }
    }

    private fun requestBluetoothPermission(permissions: Permissions) {
        Logger.debug(TAG, "${TAG}#requestBluetoothPermission")
        // When a rationale should be shown, a dialog asks for the permissions and starts a scan
        // once they are granted; otherwise the app's system settings page is opened.
        if (permissions.shouldShowRequestPermissionRationale()) {
            // 跳转申请权限
            val activity = activity ?: ActivityUtils.getTopActivity() ?: return
            Logger.debug(TAG, "${TAG}#requestBluetoothPermission- go request permission")
            RequestPermissionDialog.request(
                activity,
                permissions.title.invoke(),
                permissions.hint.invoke(),
                *permissions.permission
            ) { isOk: Boolean, _: Boolean ->
                if (isOk) {
                    lifecycleScope.launch {
                        startScanBLE()
                    }
                }
            }
        } else {
            Logger.debug(TAG, "${TAG}#requestBluetoothPermission- go setting page")
            // 跳转权限设置页
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", mContext.packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    suspend fun startScanBLE() {
        Logger.debug(TAG, "${TAG}#startScanBLE")
        val startResult = scanner.startScanBLE(mActivity)
        Logger.debug(TAG, "${TAG}#startScanBLE- startResult=$startResult, mPresenter=$mPresenter")
        // Start results 2, 3 and 4 set userDeniedBluetoothPermission, which makes later runs of
        // initBluetoothScanner skip scanning while the permission is still missing.
        when (startResult) {
            2, 3, 4 -> {
                mPresenter?.userDeniedBluetoothPermission = true
            }

            else -> {
                // do nothing
            }
        }
        // The enable-Bluetooth row is refreshed whatever the start result was.
        updateBluetoothEnable()
    }

    private fun userEnableBluetooth() {
        Logger.debug(TAG, "${TAG}#userEnableBluetooth")
        Permissions.BluetoothScanPermissionForConfigDevice.apply {
            // Without the scan permission the request flow runs; with it, Bluetooth is enabled and
            // scanning started.
            if (!checkPermissions(mContext)) {
                requestBluetoothPermission(this)
            } else {
                enableBluetooth()
            }
        }
    }

    private fun updateBluetoothEnable() {
        // If initData returned early, the list has no such row and nothing is updated.
        val bluetoothEnableItem = dataList.find {
            it.itemType == AddDeviceItemType.EnableBluetooth.ordinal
        }
        if (bluetoothEnableItem != null) {
            // Uses the same priority as initData: the missing permission first, then Bluetooth
            // off, otherwise 0.
            bluetoothEnableItem.typeTitleRes = when {
                !Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext) -> R.string.enable_bluetooth_permission_hint
                !scanner.bluetoothEnable() -> R.string.enable_bluetooth_hint
                else -> 0
            }
            val position = dataList.indexOf(bluetoothEnableItem)
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun onStop() {
        super.onStop()
        // Scanning stops here and starts again from onResume through initBluetoothScanner, unless
        // that resume hands off.
        scanStartJob?.cancel()
        scanStartJob = null
        scanner.stopScanBLE()
    }

    companion object {
        private const val TAG = "DeviceTypeListFrag"
    }
}
