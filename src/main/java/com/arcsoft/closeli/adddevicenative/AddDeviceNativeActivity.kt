/*
 * Hosts the native add-device flow. onCreate builds the presenter from the source id, shows the
 * device-type list with any passed device type, and listens for a local broadcast that closes the
 * screen. onActivityResult turns scan and device-type results into a MAC, a device type, a Wi-Fi
 * band and a Bluetooth flag. It stores these on the presenter or in the current fragment's
 * arguments, then moves to the next step fragment.
 */
package com.arcsoft.closeli.adddevicenative

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddInputMacFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddModeFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddTipsFrag
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddTurnOnGuideFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceTypeListFrag
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.closeli.fulllink.model.CLGPSubDeviceTypeProperty
import com.arcsoft.closeli.login.FragmentUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseResponse
import com.v2.clsdk.common.Logger

@Route(path = "/device/addDevice")
class AddDeviceNativeActivity : AddDeviceBaseActivity() {

    companion object {
        private const val TAG = "AddDeviceNativeActivity"


    }

    /**
     * Set in onCreate and read through presenter, so it is null before onCreate runs.
     */
    var mPresenter: AddDeviceNativePresenter? = null

    override fun getSrcId(): String? {
        // The source id comes from the launching intent's ".src" extra and is null when that extra
        // is absent. It feeds the presenter, the logging and the camera lookup in
        // onActivityResult.
        return intent?.getStringExtra(".src")
    }

    val presenter: AddDeviceNativePresenter?
        get() = mPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)
        Logger.info(TAG, "onCreate:${getSrcId()}")

        // The presenter is built before the first fragment is added and is bound to this
        // activity's lifecycle scope.
        mPresenter = AddDeviceNativePresenter(this, lifecycleScope, getSrcId())
        val frag = DeviceTypeListFrag()
        mCurrentFragment = frag

        // Only the ".DEVICE_TYPE" extra is forwarded to the type list; without it the fragment
        // gets an empty bundle.
        var arg = Bundle()
        intent?.apply {
            getStringExtra(".DEVICE_TYPE")?.let {
                arg.putString(".DEVICE_TYPE", it)
            }
        }
        frag.arguments = arg
        // The fragment tag is the Class toString, e.g. "class
        // com.arcsoft.closeli.adddevicenative.fragments.DeviceTypeListFrag".
        FragmentUtils.addFragmentToActivity(
            supportFragmentManager,
            frag,
            R.id.fragment_container,
            DeviceTypeListFrag::class.java.toString()
        )
        val filter = IntentFilter()
        filter.addAction(".closeAllWeb")
        // Registered here and unregistered in onDestroy. Both calls must use the same receiver
        // instance, which is why it is kept in a single field.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            // A ".closeAllWeb" action, matched without regard to case, closes this activity; other
            // actions are ignored.
            if (action!!.equals(".closeAllWeb", true)) {
                finish()
            }
        }
    }

    /**
     * Takes characters 6 and 7 of the MAC as the subtype code, so the MAC must be at least 8
     * characters long; the caller checks this. It first logs an AddDeviceScanCode event with the
     * MAC, the code and the stored request id, which is empty if none is stored. Example:
     * "ABC5XY14" gives code "14", the screen type; an unlisted code such as "99" falls back to
     * IPC.
     */
    private fun analyzeSubType(mac: String): String {
        val code: CharSequence = mac.subSequence(6, 8)
        val requestId: String? =
            mPresenter?.preferences?.getString(CLGPDSetupMessage.requestId, "")
        CLGPManager.getInstance().send(
            "eventLog", CLGPSubDeviceTypeProperty(mac, code.toString()), "AddDevice",
            "AddDeviceScanCode", "Event", requestId
        )
        when (code) {
            "01" -> return AddDeviceType.ADDDEVICE_TYPE_IPC.type
            "02" -> return AddDeviceType.ADDDEVICE_TYPE_DOORBELL.type
            "03" -> return AddDeviceType.ADDDEVICE_TYPE_LPCCAM.type
            "07" -> return AddDeviceType.ADDDEVICE_TYPE_GUN_BALL.type
            "13" -> return AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA.type
            "14" -> return AddDeviceType.ADDDEVICE_TYPE_SCREEN.type
            "15" -> return AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA.type
            "16" -> return AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA.type
            "17" -> return AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER.type
            "18" -> return AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA.type
            "19" -> return AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA.type
            else -> return AddDeviceType.ADDDEVICE_TYPE_IPC.type
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These collect the outcome of request 1 and end up in the current fragment's arguments.
        // option stays empty unless the G4 branch sets it.
        var option = ""
        var deviceType = ""
        var macAddr = ""
        when (requestCode) {
            // scan request
            0 -> {
                // Request 0 is the scan. Result 1 switches to manual MAC entry, and any other
                // non-OK result closes the activity.
                if (RESULT_OK != resultCode) {
                    // 1: enter the MAC address by hand
                    if (1 != resultCode) {
                        finish()
                    } else {
                        mCurrentFragment?.apply {
                            toNext(this@AddDeviceNativeActivity, DeviceAddInputMacFrag(), false)
                        }
                    }
                } else {
                    // The scanned content is used as is, without the "_" split applied in request
                    // 1. The trial-package reply is only logged.
                    macAddr = data?.getStringExtra("codedContent") ?: ""
                    Privarex.getInstance().openTrialPackage(macAddr, object : CLCallback<BaseResponse<*>> {
                        override fun onResponse(result: BaseResponse<*>?) {
                            val resp = result
                            Logger.debug(
                                TAG,
                                "openTrialPackage-REQUEST_CODE_SCAN result: code=" + resp?.code
                            )
                        }
                    })
                    mPresenter?.addDeviceByWire(macAddr)
                    // 弹出添加进度
                    mCurrentFragment?.apply {
                        toNext(this@AddDeviceNativeActivity, DeviceAddProgressFrag(), false)
                    }
                }
            }
            // device type request
            1 -> when (resultCode) {
                // Request 1 returns the device type. An OK result carries coded content with the
                // MAC, result 2 marks Bluetooth setup done, and anything else closes the activity.
                RESULT_OK -> {
                    val cam: CameraInfo? =
                        DeviceListManager.getInstance().findCamera(getSrcId(), Int.MIN_VALUE)
                    deviceType =
                        cam?.let { AddDeviceType.getAddDeviceTypeByCamera(it).type }
                            ?: AddDeviceType.ADDDEVICE_TYPE_IPC.type
                    macAddr = data?.getStringExtra("codedContent") ?: ""
                    // Bluetooth defaults to on and is recomputed from the MAC only when the MAC is
                    // at least 8 characters long.
                    mPresenter?.setBluetoothSupport(true)
                    Logger.debug(
                        TAG,
                        "AddDeviceNativeActivity#onActivityResult- $macAddr"
                    )
                    if (macAddr.isNotEmpty()) {
                        val codedContent = macAddr
                        codedContent.split("_")[0]
                        // Only the part before the first "_" is kept, e.g. "ABC5XY14_abc" becomes
                        // "ABC5XY14". codedContent keeps the full string for the trial-package
                        // call below.
                        macAddr = codedContent.split("_")[0]
                        if (macAddr.length >= 8) {
                            val suffix =
                                macAddr.substring(3, 4)
                            val i = suffix.toIntOrNull()
                            val mode = if (i == 1 || i == 4) {
                                AddDeviceNativePresenter.WiFiFrequency.HZ24
                            } else if (i == 3 || i == 5) {
                                AddDeviceNativePresenter.WiFiFrequency.BOTH
                            } else {
                                AddDeviceNativePresenter.WiFiFrequency.HZ24
                            }
                            mPresenter?.setWifiSupport(mode)
                            mPresenter?.setBluetoothSupport(i == 4 || i == 5)
                            deviceType = analyzeSubType(macAddr)

                            // A fourth character of "2" replaces the subtype with G4 and picks the
                            // mode by oemLocation. For this digit, the lines above have already
                            // set Bluetooth off and Wi-Fi to 2.4 GHz.
                            if (macAddr.subSequence(3, 4) == "2") {
                                deviceType = AddDeviceType.ADDDEVICE_TYPE_G4.type
                                option = if (!AppSetting.oemLocation) {
                                    "wireAPN"
                                } else {
                                    "G4"
                                }
                                Privarex.getInstance().openTrialPackage(codedContent,
                                    object : CLCallback<BaseResponse<*>> {
                                        override fun onResponse(result: BaseResponse<*>?) {
                                            val resp = result
                                            Logger.debug(
                                                TAG,
                                                "openTrialPackage-REQUEST_CODE_GET_DEVICE_TYPE " + " result: code=" + resp?.code
                                            )
                                        }
                                    })
                            }
                        }
                    } else {
                        macAddr = ""
                    }

                    // TODO 看下这块是否需要区分情况， 登录脱机扫码获取蓝牙MAC地址？
                    mCurrentFragment?.apply {
                        Logger.debug(
                            TAG,
                            "AddDeviceNativeActivity#onActivityResult- mac=$macAddr, type=$deviceType, mode=$option"
                        )

                        // The fragment's existing arguments bundle is reused so its earlier keys
                        // survive. Otherwise the new bundle is attached first, so the puts below
                        // land in the fragment's arguments either way.
                        var bundle = Bundle()
                        if (arguments != null) {
                            bundle = arguments!!
                        } else {
                            arguments = bundle
                        }

                        bundle.putString("mac", macAddr)
                        bundle.putString("type", deviceType)
                        if (option.isNotEmpty()) {
                            bundle.putString("mode", option)
                        }

                        // G4 devices skip the mode choice and go to the turn-on guide.
                        if (deviceType == AddDeviceType.ADDDEVICE_TYPE_G4.type) {
                            toNext(DeviceAddTurnOnGuideFrag())
                        } else {
                            // 进入选择蓝牙、有线界面
                            toNext(DeviceAddModeFrag())
                        }
                    }
                }
                // bluetooth setup done
                2 -> {
                    // After Bluetooth setup the presenter syncs, the type key is removed and the
                    // mode is forced to bluetooth before the tips step.
                    mPresenter?.syncBluetoothUseCase()
                    Logger.debug(
                        TAG,
                        "DeviceTypeListFrag#onAddByBluetoothClick- to next fragment"
                    )
                    mCurrentFragment?.apply {
                        if (arguments == null) {
                            arguments = Bundle()
                        }
                        arguments?.remove("type")
                        arguments?.putString("mode", "bluetooth")
                        toNext(DeviceAddTipsFrag())
                    }
                }
                else -> {
                    // Any other result for request 1 closes the activity. Request codes other than
                    // 0 and 1 are only passed to super.
                    finish()
                }
            }
        }
    }
}
