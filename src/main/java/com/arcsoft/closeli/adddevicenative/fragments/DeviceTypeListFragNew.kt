/*
 * Shows the add-device screen, with a list of device types plus a "local direct" entry, above a
 * Bluetooth area that scans for nearby devices advertising a "CloudCam_" name. onResume resets the
 * per-visit flags and may route straight on from a ".DEVICE_TYPE" argument. It then rebuilds the
 * type list, has the presenter drop any BLE state and, if no type was routed, starts a delayed
 * scan. initFragViews binds both adapters, registers a Bluetooth state receiver and subscribes to
 * the scanner's batches, which initBLEData renders as a single-device card or a list.
 * updateBluetoothViewStatus shows the permission, Bluetooth-off or scanning state and plays a
 * matching voice prompt. isFragmentVisible, true only between onResume and onStop, gates both
 * scanning and status redraws.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.arcsoft.privarex.adddevicenative.adpter.AddDeviceListAdapter
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.privarex.adddevicenative.ext.SmartAudioPlayer
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddScanHelpFrag
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceListNew
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceNetWayList
import com.arcsoft.closeli.adddevicenative.ext.getAddDeviceTypeId
import com.arcsoft.closeli.aplink.WelroVoListActivity
import com.arcsoft.privarex.databinding.FragAddDeviceCommonListNewBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ble.BluetoothScanner
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.v2.clsdk.common.Logger
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceTypeListFragNew : AddDeviceFragment<FragAddDeviceCommonListNewBinding>() {

    companion object {
        private const val TAG = "DeviceTypeListFragNew"
    }

    /**
     * Reset in onResume and set the first time initBLEData plays the "select and add" prompt, so
     * that prompt plays at most once per visit although batches keep arriving every 3 seconds.
     */
    private var isPlayAdd = false
    /**
     * Set true in onResume and false in onStop; startScanBLE and updateBluetoothViewStatus return
     * early while it is false, so a delayed start or a state broadcast arriving after the fragment
     * stops changes nothing.
     */
    var isFragmentVisible = false
    /**
     * Drives recyclerViewOtherConnections over dataList; the constructor lambda hands any fragment
     * it is given to toNext.
     */
    private val mAdapter: AddDeviceListAdapter by lazy {
        AddDeviceListAdapter(null) {
            toNext(it)
        }
    }

    /**
     * Drives recyclerViewBlueScanList over dataListBLE; its gotoFragment callback is also used by
     * the scanning help link.
     */
    private val mAdapterBLE: AddDeviceListAdapter by lazy {
        AddDeviceListAdapter(null) {
            toNext(it)
        }
    }

    private val audioPlayer: SmartAudioPlayer by lazy {
        SmartAudioPlayer(mContext)
    }

    /**
     * Given to mAdapter through setNewInstance in initFragViews, so initData edits this list in
     * place and only notifies the adapter.
     */
    private val dataList = arrayListOf<AddDeviceBean>()

    /**
     * Given to mAdapterBLE the same way; initBLEData clears and refills it on each batch with more
     * than one device.
     */
    private val dataListBLE = arrayListOf<AddDeviceBean>()

    /**
     * Built on the application context. Its batchScanResults flow feeds bindData, and onStop stops
     * its scan.
     */
    private val scanner = BluetoothScanner(IPCamApplication.getContext())

    /**
     * 扫描到的蓝牙设备列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun bindData() {
        // sample(3000) passes on at most the latest batch every 3 seconds, so the BLE views are
        // redrawn at that rate and not once per batch; collection is tied to lifecycleScope.
        scanner.batchScanResults
            .sample(3000)
            .collect(lifecycleScope) { result ->
                // 状态异常时重新开始扫描
                if (result.status != 0) {
                    scanner.restartScanBLE(mActivity)
                } else if (result.success){
                    // A null results list leaves the views untouched.
                    result.results?.let { list ->
                        val rst = list.filter {
                            // Keeps only records whose advertised name starts with "CloudCam_" and
                            // sorts them by that name so the order holds steady between batches,
                            // e.g. CloudCam_B, CloudCam_A becomes A, B. An empty filtered list
                            // matches neither branch of initBLEData, so the views already shown
                            // stay as they are.
                            it.scanRecord?.deviceName?.startsWith("CloudCam_") == true
                        }.sortedBy {
                            it.scanRecord?.deviceName
                        }
                        initBLEData(rst)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
    }

    /**
     * Runs in lifecycleScope and passes the coroutine scope and true to tryToEnableBluetooth.
     * Scanning starts only if that returns true; otherwise the status area waits for the state
     * broadcast handled by bluetoothReceiver.
     */
    private fun enableBluetooth() {
        lifecycleScope.launch {
            if (scanner.tryToEnableBluetooth(this, true)) {
                startScanBLE()
            }
        }
    }

    /**
     * Stops the scan and any voice prompt and clears isFragmentVisible, so pending starts and
     * redraws become no-ops until onResume sets it again.
     */
    override fun onStop() {
        super.onStop()
        scanner.stopScanBLE()
        isFragmentVisible = false
        audioPlayer.stop()
    }

    /**
     * Lower-cases the app's chosen locale, or the device default when the model has none, and
     * returns it only if some entry in the language list has the same lower-cased locale; anything
     * else yields "en_us". Example: zh_CN gives "zh_cn" when the list holds zh_CN, while fr_FR
     * absent from the list gives "en_us". The result is the suffix of the raw voice prompt names.
     */
    private fun getLanguageStr(): String {
        var currentLocale = LanguageManager.getInstance().currentModel.locale
        val localLocale: String = if (currentLocale == null) {
            Locale.getDefault().toString().lowercase()
        } else {
            currentLocale.toString().lowercase()
        }
        val languageMutableList = LanguageManager.getInstance().languageList

        for (model in languageMutableList) {
            if (model.locale != null) {
                var localeName = model.locale.toString().lowercase()
                if (localeName == localLocale) {
                    return localLocale
                }
            }
        }
        return "en_us"
    }

    /**
     * With exactly one device, shows the single-device card with its name and an add button. With
     * more than one, rebuilds dataListBLE and shows the list. Both cases hide the status area that
     * updateBluetoothViewStatus fills.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initBLEData(bluetoothDevices: List<ScanResult>? = null) {
        Logger.d(TAG, "DeviceTypeListFrag#initData- bluetoothDevices=$bluetoothDevices")
        if (bluetoothDevices?.size == 1) {
            binding.rlBleOperateArea.visibility = View.GONE
            binding.recyclerViewBlueScanList.visibility = View.GONE
            binding.llBluetoothScanOnlyOne.visibility = View.VISIBLE
            binding.tvDeviceId.text = bluetoothDevices[0].device?.name

            // The listener captures this batch's list, so each new batch rebinds the button to the
            // device it last reported.
            binding.btnAddDevice.setOnClickListener {
                val item = bluetoothDevices[0]
                val bean = AddDeviceBean(
                    "",
                    0,
                    R.drawable.ico_add_device_ipc,
                    itemType = AddDeviceItemType.BluetoothDeviceNew.ordinal,
                    bluetoothDevice = item
                )
                onAddByBluetoothClick(bean)
            }
            // Builds a raw resource name such as add_device_select_and_add_en_us and looks it up
            // with getIdentifier, which returns 0 when no such resource exists.
            if (!isPlayAdd) {
                isPlayAdd = true
                val localLanguageStr = getLanguageStr()
                var rawId = 0
                var tLanguage = "add_device_select_and_add_"
                tLanguage += localLanguageStr
                rawId = mContext.resources.getIdentifier(tLanguage, "raw", mContext.packageName)
                audioPlayer.play(rawId)
            }
        } else if (bluetoothDevices?.size!! > 1) {
            binding.rlBleOperateArea.visibility = View.GONE
            binding.recyclerViewBlueScanList.visibility = View.VISIBLE
            binding.llBluetoothScanOnlyOne.visibility = View.GONE

            // Cleared and rebuilt from the current batch, so devices missing from the latest batch
            // leave the list.
            dataListBLE.clear()
            bluetoothDevices?.let {
                for (item in bluetoothDevices) {
                    val bean = AddDeviceBean(
                        "",
                        0,
                        R.drawable.ico_add_device_ipc,
                        itemType = AddDeviceItemType.BluetoothDeviceNew.ordinal,
                        bluetoothDevice = item
                    )
                    dataListBLE.add(bean)
                }
            }
            mAdapterBLE.notifyDataSetChanged()
            if (!isPlayAdd) {
                isPlayAdd = true
                val localLanguageStr = getLanguageStr()
                var rawId = 0
                var tLanguage = "add_device_select_and_add_"
                tLanguage += localLanguageStr
                rawId = mContext.resources.getIdentifier(tLanguage, "raw", mContext.packageName)
                audioPlayer.play(rawId)
            }
            Logger.d(TAG, "DeviceTypeListFrag#initData- dataList=$dataList")
        }
    }

    /**
     * Waits 500 ms on a main-dispatcher scope that is not tied to the fragment's lifecycle, which
     * is why startScanBLE's own visibility check matters. If the permissions are missing and
     * startScanBLE earlier marked them as denied, scanning is skipped. The toast appears only when
     * the system no longer offers a rationale.
     */
    private fun initBluetoothScanner() {
        CoroutineScope(GlobalDispatchers.Main).launch {
            delay(500)
            Logger.d(TAG, "DeviceTypeListFrag#initBluetoothScanner- ${mPresenter?.userDeniedBluetoothPermission}")

            val permission = Permissions.BluetoothScanPermissionForConfigDevice
            if (!permission.checkPermissions(mContext)
                && mPresenter?.userDeniedBluetoothPermission == true){
                if (!permission.shouldShowRequestPermissionRationale())
                    ToastUtils.showLong(R.string.tip_open_find_the_local_device)
                return@launch
            }
            startScanBLE()
        }
    }

    /**
     * Rebuilds dataList from getAddDeviceListNew on every onResume and appends the local direct
     * entry. With no device types, it finishes the activity when arguments hold "mac" and
     * otherwise goes straight to QR scanning, leaving both lists empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initData() {
        Logger.d(TAG, "DeviceTypeListFrag#initData- deviceTypeList")
        dataList.clear()
        val deviceTypeList = getAddDeviceListNew()
        if (deviceTypeList.isEmpty()) {
            var mac= arguments?.get("mac")
            if (mac!=null){
                activity?.finish()
            }else{
                mPresenter?.qrcodeScan("", true, true)
            }
            return
        }
        dataList.addAll(deviceTypeList)
        // Appended after the device types, so this entry is always last; its AddWayNew item type
        // is what lets the click listener in initFragViews route it through onAddWayClick.
        val bean = AddDeviceBean(
            "本地直连",
            R.string.ap_login,
            R.drawable.ico_add_device_local_direct,
            null,
            false,
            AddDeviceItemType.AddWayNew.ordinal
        )
        dataList.add(bean)
        mAdapter.notifyDataSetChanged()
        Logger.d(TAG, "DeviceTypeListFrag#initData- dataList=$dataList")
    }

    /**
     * Ignores beans that are not BluetoothDeviceNew or carry no device. It shows a progress circle
     * while the presenter connects; a missing presenter counts as failure. It hides the circle on
     * the main dispatcher, then either moves to DeviceAddTipsFrag in Bluetooth mode or shows a
     * failure toast.
     */
    private fun onAddByBluetoothClick(bean: AddDeviceBean) {
        Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- $bean")
        if (bean.itemType != AddDeviceItemType.BluetoothDeviceNew.ordinal) {
            return
        }
        val bluetoothDevice = bean.bluetoothDevice ?: return
        Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- loading start")
        SystemUtils.showProgressCircle(activity)
        lifecycleScope.launch {
            Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- connect start")
            val result = mPresenter?.connectToDevice(bluetoothDevice) ?: false
            Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- connect end")
            withContext(GlobalDispatchers.Main){
                Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- loading end")
                SystemUtils.hideProgressCircle()
                if (result) {
                    // Edits this fragment's own bundle in place: "type" is dropped and "mode" set
                    // to "bluetooth".
                    arguments?.remove("type")
                    arguments?.putString("mode", "bluetooth")
                    Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- to next fragment")
                    toNext(DeviceAddTipsFrag())
                } else {
                    Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- fail and toast")
                    ToastUtils.showShort(R.string.toast_connect_bluetooth_failed)
                }
            }
        }
    }

    /**
     * When the type id is positive, logs an AddDeviceSelect event carrying the stored request id
     * as token, with "" when none is stored. Types with no matching AddDeviceType, and any type
     * not listed below, do nothing beyond the logging and clearing.
     */
    private fun onAddWayClick(bean: AddDeviceBean) {
        val add_device_type_id = getAddDeviceTypeId(bean.type)
        if (add_device_type_id.toInt() > 0) {
            val token = mPresenter?.preferences?.getString(CLGPDSetupMessage.requestId, "")
            val param = CLGPBaseProperty(add_device_type_id.toInt())
            CLGPManager.getInstance().send("eventLog", param, "AddDevice", "AddDeviceSelect", "Event", token)
        }
        // 在界面加载前先清除存储的设备类型和添加方式
        arguments?.remove("type")
        arguments?.remove("mode")
        // 这里直接将设备类型当做key进行判断
        when (AddDeviceType.findByType(bean.type)) {
            // These types share one path: a new DeviceAddModeFrag whose bundle holds only the
            // chosen type.
            AddDeviceType.ADDDEVICE_TYPE_IPC, AddDeviceType.ADDDEVICE_TYPE_LPCCAM, AddDeviceType.ADDDEVICE_TYPE_DOORBELL, AddDeviceType.ADDDEVICE_TYPE_FEEDER, AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> {
                val fragment = DeviceAddModeFrag()
                val args = Bundle()
                args.putString("type", bean.type)
                fragment.arguments = args
                toNext(fragment)
            }
            // If the type's network ways include "wireAPN", compared ignoring case, goes to the
            // tips page with mode wireAPN. Otherwise this fragment's arguments are replaced with
            // one holding only the type, and QR scanning starts for G4.
            AddDeviceType.ADDDEVICE_TYPE_G4 -> { //判断是否支持wireAPN
                val mode = getAddDeviceNetWayList(bean.type)
                if (mode.any { it.type.equals("wireAPN", true) }) {
                    val frag = DeviceAddTipsFrag()
                    val bundle = Bundle()
                    bundle.putString("type", bean.type)
                    bundle.putString("mode", "wireAPN")
                    frag.arguments = bundle
                    toNext(frag)
                } else {
                    val args = Bundle()
                    args.putString("type", bean.type)
                    arguments = args
                    mPresenter?.qrcodeScan(AddDeviceType.ADDDEVICE_TYPE_G4.type)
                }
            }
            // Replaces this fragment's whole arguments bundle, so earlier keys such as "mac" or
            // ".DEVICE_TYPE" are gone from then on, then starts QR scanning for the type.
            AddDeviceType.ADDDEVICE_TYPE_NVR, AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER -> {
                val args = Bundle()
                args.putString("type", bean.type)
                arguments = args
                mPresenter?.qrcodeScan(bean.type)
            }
            // Opens WelroVoListActivity and finishes the hosting activity, ending the add-device
            // flow here.
            AddDeviceType.ADDDEVICE_TYPE_LOCAL_DIRECT -> {
                val intent = Intent()
                intent.setClass(requireActivity(), WelroVoListActivity::class.java)
                startActivity(intent)
                activity?.finish()
            }

            else -> {}
        }
    }

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun getTitleRes() = R.string.add_device

    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * ungranted is computed only for the log. When a rationale should be shown, a
     * RequestPermissionDialog asks for every permission in the group on the fragment's activity,
     * or on the top activity, returning if there is none; a grant starts the scan. Otherwise it
     * shows a toast, waits 3 seconds and opens the app's system settings page so the user can
     * grant there.
     */
    private fun requestBluetoothPermission(permissions: Permissions) {
        Logger.d(TAG, "DeviceTypeListFrag#requestBluetoothPermission")
        val ungranted = permissions.permission.filter {
            ContextCompat.checkSelfPermission(
                mContext,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }
        if(ungranted.isNotEmpty()){
            Logger.d(TAG, "DeviceTypeListFrag#requestBluetoothPermission- ungranted is $ungranted")
        }
        if (permissions.shouldShowRequestPermissionRationale()){
            val activity = activity ?: com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
            Logger.d(TAG, "DeviceTypeListFrag#requestBluetoothPermission- go request permission")
            RequestPermissionDialog.request(
                activity,
                permissions.title.invoke(),
                permissions.hint.invoke(),
                *permissions.permission
            ){ rst, _ ->
                if (rst) {
                    lifecycleScope.launch {
                        startScanBLE()
                    }
                }
            }
        }else{
            Logger.d(TAG, "DeviceTypeListFrag#requestBluetoothPermission- go setting page")
            lifecycleScope.launch {
                withContext(GlobalDispatchers.Main){
                    Logger.d(TAG, "DeviceTypeListFrag#onAddByBluetoothClick- loading end")
                    ToastUtils.showLong(R.string.tip_open_find_the_local_device)
                    delay(3000)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", mContext.packageName, null)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Suspends on the scanner's start, records a denial in the presenter for initBluetoothScanner
     * to read, and always ends by redrawing the status area, whatever the start result.
     */
    suspend fun startScanBLE() {
        if (!isVisible() || !isFragmentVisible){
            Logger.d(TAG, "DeviceTypeListFragNew#startScanBLE isVisible false")
            return
        }
        Logger.d(TAG, "DeviceTypeListFrag#startScanBLE")
        val result = scanner.startScanBLE(mActivity)
        Logger.d(TAG, "DeviceTypeListFrag#startScanBLE- startResult=$result, mPresenter=$mPresenter")
        // 结果为 2、3、4 时记为用户拒绝了蓝牙权限
        if (result == 2
            || result == 3
            || result == 4
        ){
            mPresenter?.userDeniedBluetoothPermission = true
        }
        updateBluetoothViewStatus()
    }

    /**
     * Resets the Bluetooth area to the status view, hiding the scan list and the single-device
     * card until the next sampled batch draws them again. It then checks, in this order, missing
     * permission, Bluetooth off, or neither (scanning).
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateBluetoothViewStatus(){
        if (!isVisible() || !isFragmentVisible){
            Logger.d(TAG, "DeviceTypeListFragNew#updateBluetoothViewStatus isVisible false")
            return
        }

        binding.rlBleOperateArea.visibility = View.VISIBLE
        binding.recyclerViewBlueScanList.visibility = View.GONE
        binding.llBluetoothScanOnlyOne.visibility = View.GONE

        val permission = Permissions.BluetoothScanPermissionForConfigDevice
        // Missing permission wins over Bluetooth being off; both states show the same image and
        // the enable button and differ only in the tip text.
        if (!permission.checkPermissions(mContext)) {
            binding.tvBluetoothOperateTip.setText(R.string.enable_bluetooth_permission_hint)
            binding.tvBluetoothOperateTip.visibility = View.VISIBLE
            binding.ivConnectionImage.visibility = View.VISIBLE
            context?.let {
                Glide.with(it)
                    .load(R.drawable.adddevice_open_bluetooth).into(binding.ivConnectionImage)
            }
            binding.tvBluetoothOperateHelp.visibility = View.GONE
            binding.btnEnableBluetooth.visibility = View.VISIBLE

            val localLanguageStr = getLanguageStr()
            var rawId = 0
            var tLanguage = "add_device_open_bluetooth_"
            tLanguage += localLanguageStr
            rawId = mContext.resources.getIdentifier(tLanguage, "raw", mContext.packageName)
            audioPlayer.play(rawId)
        } else if (!scanner.bluetoothEnable()) {
            binding.tvBluetoothOperateTip.setText(R.string.enable_bluetooth_hint)
            binding.tvBluetoothOperateTip.visibility = View.VISIBLE
            binding.ivConnectionImage.visibility = View.VISIBLE
            context?.let {
                Glide.with(it)
                    .load(R.drawable.adddevice_open_bluetooth).into(binding.ivConnectionImage)
            }
            binding.tvBluetoothOperateHelp.visibility = View.GONE
            binding.btnEnableBluetooth.visibility = View.VISIBLE

            val localLanguageStr = getLanguageStr()
            var rawId = 0
            var tLanguage = "add_device_open_bluetooth_"
            tLanguage += localLanguageStr
            rawId = mContext.resources.getIdentifier(tLanguage, "raw", mContext.packageName)
            audioPlayer.play(rawId)
        } else {
            binding.tvBluetoothOperateTip.setText(R.string.tip_bluetooth_scanning)
            binding.tvBluetoothOperateTip.visibility = View.VISIBLE
            binding.ivConnectionImage.visibility = View.VISIBLE
            context?.let {
                Glide.with(it)
                    .load(R.drawable.adddevice_searching_bluetooth_devices).into(binding.ivConnectionImage)
            }
            binding.tvBluetoothOperateHelp.visibility = View.VISIBLE
            // Opens DeviceAddScanHelpFrag through mAdapterBLE's gotoFragment callback.
            binding.tvBluetoothOperateHelp.setOnClickListener {
                val fragment = DeviceAddScanHelpFrag()
                mAdapterBLE.gotoFragment.invoke(fragment)
            }
            binding.btnEnableBluetooth.visibility = View.GONE

            // Prompts here have no isPlayAdd guard, so every call, including each Bluetooth on/off
            // broadcast, plays a prompt again.
            val localLanguageStr = getLanguageStr()
            var rawId = 0
            var tLanguage = "add_device_waiting_search_"
            tLanguage += localLanguageStr
            rawId = mContext.resources.getIdentifier(tLanguage, "raw", mContext.packageName)
            audioPlayer.play(rawId)
        }
    }

    /**
     * Handler for the enable button: with the permissions granted it goes on to enableBluetooth,
     * otherwise it asks for them first.
     */
    private fun userEnableBluetooth() {
        Logger.d(TAG, "DeviceTypeListFrag#userEnableBluetooth")
        val permission = Permissions.BluetoothScanPermissionForConfigDevice
        if (permission.checkPermissions(mContext)){
            enableBluetooth()
        }else{
            requestBluetoothPermission(permission)
        }
    }

    /**
     * Registers bluetoothReceiver on the activity, to be unregistered in onDestroy, and binds both
     * adapters to their backing lists before bindData starts feeding batches.
     */
    override fun initFragViews() {
        binding.btnEnableBluetooth.setOnClickListener {
            userEnableBluetooth()
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireActivity().registerReceiver(bluetoothReceiver, filter)


        //init blue device list
        binding.recyclerViewBlueScanList.layoutManager = LinearLayoutManager(mContext)
        mAdapterBLE.setNewInstance(dataListBLE)
        // Only taps on the bt_add_device child view start a Bluetooth add; other taps on a row do
        // nothing.
        mAdapterBLE.setOnItemChildClickListener { _, view, position ->
            val bean = mAdapterBLE.data[position]
            if (view.id == R.id.bt_add_device) {
                onAddByBluetoothClick(bean)
            }
        }
        binding.recyclerViewBlueScanList.adapter = mAdapterBLE


        binding.recyclerViewOtherConnections.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setNewInstance(dataList)
        // Only AddWayNew rows respond to taps; other item types are ignored here.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            if (bean.itemType == AddDeviceItemType.AddWayNew.ordinal) {
                onAddWayClick(bean)
            }
        }
        binding.recyclerViewOtherConnections.adapter = mAdapter
        bindData()
    }

    /**
     * Both STATE_OFF and STATE_ON redraw the status area. Transitional states, and ERROR, the
     * default when the extra is missing, are ignored.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when(intent?.action){
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> {
                            updateBluetoothViewStatus()
                        }
                        BluetoothAdapter.STATE_ON -> {
                            updateBluetoothViewStatus()
                        }
                    }
                }
            }
        }
    }

    /**
     * Back leaves the whole add-device flow by finishing the hosting activity.
     */
    override fun onBackBtnClick() {
        activity?.finish()
    }

    /**
     * Undoes the receiver registration made in initFragViews, on the same activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(bluetoothReceiver)
    }

    /**
     * Clears isPlayAdd and sets isFragmentVisible before anything can start a scan. An unknown
     * ".DEVICE_TYPE" value falls back to IPC. The G4/NVR branch replaces arguments, so the key is
     * gone on the next resume, while the other branch leaves it, so that routing repeats on each
     * resume. Whenever the key is present, hasType suppresses the BLE scan; initData and the
     * presenter's BLE disconnect and reset still run.
     */
    override fun onResume() {
        Logger.d(TAG, "DeviceTypeListFrag#onResume")
        super.onResume()
        isPlayAdd = false
        isFragmentVisible = true
        var hasType = false
        arguments?.getString(".DEVICE_TYPE")?.let {
            val type = AddDeviceType.findByType(it) ?: AddDeviceType.ADDDEVICE_TYPE_IPC
            when (type) {
                AddDeviceType.ADDDEVICE_TYPE_G4, AddDeviceType.ADDDEVICE_TYPE_NVR -> {
                    val args = Bundle()
                    args.putString("type", type.type)
                    arguments = args
                    mPresenter?.qrcodeScan(type.type)
                }
                else -> {
                    val fragment = DeviceAddModeFrag()
                    val args = Bundle()
                    args.putString("type", type.type)
                    fragment.arguments = args
                    toNext(fragment)
                }
            }
            hasType = true
        }

        initData()
        mPresenter?.disconnectBLE()
        mPresenter?.resetBLEState()
        if (!hasType) {
            initBluetoothScanner()
        }
    }

}
