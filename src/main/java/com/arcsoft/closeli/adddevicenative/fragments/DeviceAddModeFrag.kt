/*
 * Shows the ways a device can be added, optionally preceded by Bluetooth scan rows, and sends the
 * user on to the next setup step. initData rebuilds dataList from scratch: a scanning row, a
 * permission or enable hint, any found devices, a manual title, then the network ways for the
 * current type. The adapter shares that same list, so each rebuild just notifies it. onResume
 * rebuilds the list, drops and resets the presenter's BLE connection, then may start scanning; the
 * scan results that bindData collects flow back into initData. Row taps end in onAddNetWayClick or
 * onAddByBluetoothClick, and both finish with toNext.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.privarex.adddevicenative.adpter.AddDeviceNetWayListAdapter
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceBean
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceModeId
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceNetWayList
import com.arcsoft.privarex.databinding.FragAddDeviceCommonListBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ble.BluetoothScanner
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddTurnOnGuideFrag

class DeviceAddModeFrag : AddDeviceFragment<FragAddDeviceCommonListBinding>() {

    /**
     * Created lazily on first use; the item callback passed to the constructor forwards straight
     * to toNext. setNewInstance later hands it dataList itself, so changing dataList and notifying
     * is how rows reach the screen.
     */
    private val mAdapter by lazy {
        AddDeviceNetWayListAdapter(null) {
            toNext(it)
        }
    }
    /**
     * Cleared and refilled in place by initData, never reassigned, because the adapter keeps a
     * reference to this exact instance.
     */
    private val dataList: ArrayList<AddDeviceBean> = ArrayList()
    /**
     * Built with the application context; scanning on it is stopped in onStop when Bluetooth is
     * supported.
     */
    private val scanner = BluetoothScanner(IPCamApplication.getContext())

    override fun getTitleRes(): Int = R.string.add_device_select_network_mode

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.root.findViewById<View>(R.id.tv_help).apply {
            // The help link shows only when AppSetting.addDeviceMode is empty; tapping it opens
            // the feedback screen.
            visibility = if (AppSetting.addDeviceMode.isEmpty()) View.VISIBLE else View.GONE
            setOnClickListener {
                activity?.startActivity(JumpUitl.createFeedbackIntent(activity, null))
            }
        }
        binding.mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext)
            mAdapter.apply {
                setNewInstance(dataList)
                // Whole-row taps act only on AddNetWay rows; Bluetooth rows react only through the
                // child views handled below.
                setOnItemClickListener { adapter, _, position ->
                    if (mAdapter.data[position].itemType == AddDeviceItemType.AddNetWay.ordinal) {
                        onAddNetWayClick(mAdapter.data, position)
                    }
                }
                // bt_add_device connects to the scanned device on that row, and
                // cv_enable_bluetooth asks for permission or for the adapter to be switched on.
                setOnItemChildClickListener { _, view, position ->
                    val item = mAdapter.data[position]
                    when (view.id) {
                        R.id.bt_add_device -> {
                            onAddByBluetoothClick(item)
                        }
                        R.id.cv_enable_bluetooth -> {
                            userEnableBluetooth()
                        }
                        else -> {}
                    }
                }
                adapter = mAdapter
            }
        }
        // Called once per view setup; the collection it starts is bound to lifecycleScope.
        bindData()
    }

    override fun onBackBtnClick() {
        // If the screen was opened with a .DEVICE_TYPE argument, back closes the whole activity
        // instead of taking the default back step.
        if (arguments?.getString(".DEVICE_TYPE") != null) {
            activity?.finish()
            return
        }
        super.onBackBtnClick()
    }

    override fun onResume() {
        Logger.log(TAG, "DeviceAddModeFrag#onResume")
        super.onResume()
        // The list is rebuilt first, so the hint row reflects the current permission state. Any
        // earlier BLE connection is dropped and reset before a new scan, so returning to this
        // screen starts from a clean state.
        initData()
        mPresenter?.disconnectBLE()
        mPresenter?.resetBLEState()
        initBluetoothScanner()
    }

    override fun onStop() {
        super.onStop()
        if (supportBluetooth()) {
            scanner.stopScanBLE()
        }
    }

    private fun bindData() {
        // sample(3000L) passes on at most the latest batch in each 3-second window, so the list is
        // rebuilt at most once per window. A nonzero status restarts the scan. On success, rows
        // named CloudCam_B, Other, CloudCam_A and a nameless one become [CloudCam_A, CloudCam_B].
        scanner.batchScanResults.sample(3000L).collect(lifecycleScope) {
            if (it.status != 0) {
                scanner.restartScanBLE(mActivity)
            } else if (it.success) {
                val list = it.results?.filter { result ->
                    result.scanRecord?.deviceName?.startsWith("CloudCam_") == true
                }?.sortedBy { result ->
                    result.scanRecord?.deviceName
                }
                // When the batch has no results, nothing is rebuilt and the rows from the previous
                // batch stay.
                if (list != null) {
                    initData(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun enableBluetooth() {
        lifecycleScope.launch {
            // Scanning starts only when tryToEnableBluetooth, given this coroutine's scope,
            // reports true.
            if (scanner.tryToEnableBluetooth(this, true)) {
                startScanBLE()
            }
        }
    }

    private fun initBluetoothScanner() {
        if (!supportBluetooth()) {
            return
        }
        CoroutineScope(GlobalDispatchers.Main).launch {
            // Waits 500 ms, then skips scanning only when the permission is missing and the user
            // has already denied it. If the permission is missing but not yet denied, startScanBLE
            // still runs, and its result may set the denial flag.
            delay(500)
            Logger.log(TAG, "DeviceAddModeFrag#initBluetoothScanner- ${mPresenter?.userDeniedBluetoothPermission}")
            if (!Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext)
                && mPresenter?.userDeniedBluetoothPermission == true) {
                return@launch
            }
            startScanBLE()
        }
    }

    /**
     * The default null means no device section. With two found devices and Bluetooth supported,
     * the list is Scanning, EnableBluetooth, a find-new title, two BluetoothDevice rows, a manual
     * title and then the net ways, so six rows plus the ways.
     */
    private fun initData(bluetoothDevices: List<ScanResult>? = null) {
        Logger.log(TAG, "DeviceAddModeFrag#initData- bluetoothDevices=$bluetoothDevices")
        dataList.clear()
        // When type is null, no net ways are added.
        val list = type?.let { getAddDeviceNetWayList(it) }

        if (supportBluetooth()) {
            // add scanning
            dataList.add(
                AddDeviceBean(
                    "",
                    0,
                    0,
                    itemType = AddDeviceItemType.ScanningDevice.ordinal
                )
            )
            // add turn on bluetooth hint
            dataList.add(
                AddDeviceBean(
                    "",
                    when {
                        // A missing permission takes priority over a disabled adapter; 0 means no
                        // hint text when both are fine.
                        !Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext) -> R.string.enable_bluetooth_permission_hint
                        !scanner.bluetoothEnable() -> R.string.enable_bluetooth_hint
                        else -> 0
                    },
                    0,
                    itemType = AddDeviceItemType.EnableBluetooth.ordinal
                )
            )
            // add bluetooth device title
            if (!bluetoothDevices.isNullOrEmpty()) {
                dataList.add(
                    AddDeviceBean(
                        "",
                        R.string.find_new_device_by_bluetooth_hint,
                        0,
                        itemType = AddDeviceItemType.Title.ordinal
                    )
                )
                // add bluetooth list
                bluetoothDevices.forEach {
                    // Every device row gets the image from the current type's bean, falling back
                    // to the smart camera drawable when type, the bean or its image is null.
                    val imgRes = type?.let { t -> createAddDeviceBean(t)?.imgRes } ?: R.drawable.adddevice_smartcamera
                    dataList.add(
                        AddDeviceBean(
                            "",
                            0,
                            imgRes,
                            itemType = AddDeviceItemType.BluetoothDevice.ordinal,
                            bluetoothDevice = it
                        )
                    )
                }
            }
            // add title
            dataList.add(
                AddDeviceBean(
                    "",
                    R.string.add_device_manual,
                    0,
                    itemType = AddDeviceItemType.Title.ordinal
                )
            )
        }
        // add list
        dataList.addAll(list ?: emptyList())
        mAdapter.notifyDataSetChanged()
        Logger.log(TAG, "DeviceAddModeFrag#initData- dataList=$dataList")
    }

    private fun onAddByBluetoothClick(model: AddDeviceBean) {
        Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- $model")
        // Only BluetoothDevice rows that carry a scan result go on to connect.
        if (model.itemType != AddDeviceItemType.BluetoothDevice.ordinal) {
            return
        }
        val bluetoothDevice = model.bluetoothDevice ?: return
        Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- loading start")
        // The progress circle is shown before the coroutine starts and hidden on Main in both
        // outcomes. A null presenter counts as a failed connection and shows the toast.
        SystemUtils.showProgressCircle(activity)
        lifecycleScope.launch {
            Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- connect start")
            val connect = mPresenter?.connectToDevice(bluetoothDevice) ?: false
            Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- connect end")
            withContext(GlobalDispatchers.Main) {
                Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- loading end")
                SystemUtils.hideProgressCircle()
                if (connect) {
                    // mode is written into this fragment's own arguments, not into the next
                    // fragment's bundle.
                    arguments?.putString("mode", "bluetooth")
                    Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- to next fragment")
                    toNext(DeviceAddTipsFrag())
                } else {
                    Logger.log(TAG, "DeviceAddModeFrag#onAddByBluetoothClick- fail and toast")
                    ToastUtils.showShort(R.string.toast_connect_bluetooth_failed)
                }
            }
        }
    }

    private fun onAddNetWayClick(list: List<AddDeviceBean>, position: Int) {
        // The event is logged only for a positive mode id. requestId comes from preferences and
        // defaults to empty; the way label becomes AddDeviceWayDropcoo when the presenter reports
        // the device type came from a scan.
        val addDeviceModeId = getAddDeviceModeId(list[position].type)
        var addWay = "AddDeviceWay"
        if (addDeviceModeId > 0) {
            val requestId = mPresenter?.preferences?.getString(CLGPDSetupMessage.requestId, "")
            if (mPresenter?.getDeviceTypeByScan == true) {
                addWay = "AddDeviceWayDropcoo"
            }
            CLGPManager.getInstance()
                .send(
                    "eventLog",
                    CLGPBaseProperty(addDeviceModeId),
                    "AddDevice",
                    addWay,
                    "Event",
                    requestId
                )
        }
        // toAddGuide chooses between the guide step and the tips step. The new bundle always
        // carries mode set to the row's type, and a G4 row also stores the G4 type in both this
        // fragment's arguments and the new bundle.
        val turnOnGuideFrag = if (list[position].toAddGuide) {
            DeviceAddTurnOnGuideFrag()
        } else {
            DeviceAddTipsFrag()
        }
        val bundle = Bundle()
        if (list[position].type == "G4") {
            arguments?.putString("type", AddDeviceType.ADDDEVICE_TYPE_G4.type)
            bundle.putString("type", AddDeviceType.ADDDEVICE_TYPE_G4.type)
        }
        bundle.putString("mode", list[position].type)
        turnOnGuideFrag.arguments = bundle
        toNext(turnOnGuideFrag)
    }

    /**
     * This gates every Bluetooth step. As written it returns false, so no scan rows are added, no
     * scan starts, onStop does not stop the scanner, and the list holds only the manual ways.
     */
    private fun supportBluetooth(): Boolean {
        return false
    }

    private fun updateBluetoothEnable() {
        // Updates only the existing hint row in place and notifies that single position; if no
        // such row exists, nothing happens.
        val currentData = dataList.firstOrNull {
            it.itemType == AddDeviceItemType.EnableBluetooth.ordinal
        }
        currentData?.apply {
            typeTitleRes = when {
                !Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(mContext) -> R.string.enable_bluetooth_permission_hint
                !scanner.bluetoothEnable() -> R.string.enable_bluetooth_hint
                else -> 0
            }
            val position = dataList.indexOf(this)
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun userEnableBluetooth() {
        Logger.log(TAG, "DeviceAddModeFrag#userEnableBluetooth")
        val permissions = Permissions.BluetoothScanPermissionForConfigDevice
        // Asks for permission first; turning the adapter on is attempted only once the permission
        // is granted.
        if (!permissions.checkPermissions(mContext)) {
            requestBluetoothPermission(permissions)
        } else {
            enableBluetooth()
        }
    }

    private fun requestBluetoothPermission(permissions: Permissions) {
        Logger.log(TAG, "DeviceAddModeFrag#requestBluetoothPermission")
        // 申请权限
        if (permissions.shouldShowRequestPermissionRationale()) {
            // 显示请求权限弹框
            val act = activity ?: ActivityUtils.getTopActivity() ?: return
            Logger.log(TAG, "DeviceAddModeFrag#requestBluetoothPermission- go request permission")
            RequestPermissionDialog.request(
                act,
                permissions.title(),
                permissions.hint(),
                *permissions.permission
            ) { isOk, _ ->
                if (isOk) {
                    lifecycleScope.launch {
                        startScanBLE()
                    }
                }
            }
        } else {
            Logger.log(TAG, "DeviceAddModeFrag#requestBluetoothPermission- go setting page")
            // 跳转到设置页面
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts(
                    "package",
                    mContext.packageName,
                    null
                )
            })
        }
    }

    private suspend fun startScanBLE() {
        Logger.log(TAG, "DeviceAddModeFrag#startScanBLE")
        // The hint row is refreshed after every attempt, so it reflects the permission and adapter
        // state that the start left behind.
        val startResult = scanner.startScanBLE(mActivity)
        Logger.log(TAG, "DeviceAddModeFrag#startScanBLE- startResult=$startResult, mPresenter=$mPresenter")
        if (startResult == 2 ||
            startResult == 3 ||
            startResult == 4) {
            // 用户拒绝权限
            mPresenter?.userDeniedBluetoothPermission = true
        }
        updateBluetoothEnable()
    }

    companion object {
        private const val TAG = "DeviceAddModeFrag"
    }
}
