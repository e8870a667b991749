/*
 * Builds the display data for the add-device flow: device-type cards, network-join ("net way")
 * options, reset, progress and failure tips, and free-service packages. Most builders look up a
 * device type string with AddDeviceType.findByType, or match a net-way constant, and map it to
 * fixed string and drawable resource IDs. Unhandled combinations give null or a shorter list. The
 * list getters read the JSON held in AppSetting.addDeviceMode: its sort array chooses and orders
 * the device types, and its per-type arrays choose the net ways. Net ways fall back to the ipc
 * entry, then to createAddDeviceNetWayDefault. No state is kept between calls, and each
 * list-returning call builds a new list from the current settings.
 */
package com.arcsoft.closeli.adddevicenative.ext

import android.content.res.Resources
import app.device.DeviceCapabilities
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.privarex.purchase.FreeServicePackage
import com.arcsoft.privarex.servicepackage.data.PackageTrailAllowResult
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceConfigBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceResetTipBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceResetTipItemBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.blankj.utilcode.util.GsonUtils
import com.privarex.devicecomponents.CameraInfo
import com.google.gson.reflect.TypeToken
import com.v2.clsdk.common.Logger
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONObject

/**
 * 设备类型  scanQRcode AP  radio
 */
const val ADDDEVICE_TYPE_WAY_SCANQRCODE = "scanQRcode"
const val ADDDEVICE_TYPE_WAY_AP = "AP"
const val ADDDEVICE_TYPE_WAY_RADIO = "radio"
/**
 * The values "wire" and "wireAPN" get the same card in createAddDeviceNetWayBean. The G4 way has
 * no case there, so it only appears through createAddDeviceNetWayDefault and the failure-tip
 * check.
 */
const val ADDDEVICE_TYPE_WAY_WIREAPN = "wireAPN"
const val ADDDEVICE_TYPE_WAY_WIRE = "wire"
const val ADDDEVICE_TYPE_WAY_BLUETOOTH = "bluetooth"
const val ADDDEVICE_TYPE_WAY_G4 = "G4"

private const val TAG = "AddDeviceDataManage"

/**
 * Maps a device type string to its card for the older list layout, or returns null for any type
 * not listed. For example, "nvr" (if findByType resolves it to NVR) gets the NVR title and icon,
 * while LOCAL_DIRECT gets null here. getAddDeviceList relies on that null to drop the entry.
 */
fun createAddDeviceBean(type: String): AddDeviceBean? {
    when (AddDeviceType.findByType(type)) {
        AddDeviceType.ADDDEVICE_TYPE_IPC -> return AddDeviceBean(type, R.string.add_device_smart_camera, R.drawable.adddevice_smartcamera)
        AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> return AddDeviceBean(type, R.string.add_device_lpc_camera, R.drawable.adddevice_batterycamera)
        AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> return AddDeviceBean(type, R.string.add_device_smart_doorbell, R.drawable.adddevice_smartdoorbell)
        AddDeviceType.ADDDEVICE_TYPE_G4 -> return AddDeviceBean(type, R.string.add_device_4g_camera, R.drawable.adddevice_4g)
        AddDeviceType.ADDDEVICE_TYPE_NVR -> return AddDeviceBean(type, R.string.add_device_nvr, R.drawable.adddevice_nvr)
        AddDeviceType.ADDDEVICE_TYPE_FEEDER -> return AddDeviceBean(type, R.string.add_device_feeder, R.drawable.add_device_feeder)
        AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER -> return AddDeviceBean(type, R.string.add_device_car_dvr, R.drawable.adddevice_car_dvr)
        AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> return AddDeviceBean(type, R.string.add_device_thermal_imaging, R.drawable.adddevice_thermal_imaging)
        else -> {}
    }
    return null
}

/**
 * Builds the card for the newer layout, which has a different icon set. The type sets differ from
 * createAddDeviceBean: NVR and DRIVINGRECORDER return null here, while LOCAL_DIRECT is added with
 * the ap_login title. The itemType is not set here; getAddDeviceListNew sets it afterwards.
 */
fun createAddDeviceBeanNew(type: String): AddDeviceBean? {
    when (AddDeviceType.findByType(type)) {
        AddDeviceType.ADDDEVICE_TYPE_IPC -> return AddDeviceBean(type, R.string.add_device_smart_camera, R.drawable.ico_add_device_ipc)
        AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> return AddDeviceBean(type, R.string.add_device_lpc_camera, R.drawable.ico_add_device_lowpower)
        AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> return AddDeviceBean(type, R.string.add_device_smart_doorbell, R.drawable.ico_add_device_doorbell)
        AddDeviceType.ADDDEVICE_TYPE_G4 -> return AddDeviceBean(type, R.string.add_device_4g_camera, R.drawable.ico_add_device_4g)
        AddDeviceType.ADDDEVICE_TYPE_FEEDER -> return AddDeviceBean(type, R.string.add_device_feeder, R.drawable.ico_add_device_feeder)
        AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> return AddDeviceBean(type, R.string.add_device_thermal_imaging, R.drawable.ico_add_device_thermal_imaging)
        AddDeviceType.ADDDEVICE_TYPE_LOCAL_DIRECT -> return AddDeviceBean(type, R.string.ap_login, R.drawable.ico_add_device_local_direct)
        else -> {}
    }
    return null
}

/**
 * Builds the fallback net-way list used when the saved settings have no net-way array to read. It
 * always starts with four entries, all marked recommended, and only the scan entry opens the guide
 * (toAddGuide).
 */
fun createAddDeviceNetWayDefault(): ArrayList<AddDeviceBean> {
    val beanList = ArrayList<AddDeviceBean>()
    beanList.add(AddDeviceBean(
            ADDDEVICE_TYPE_WAY_SCANQRCODE,
            R.string.add_device_scan_mode_default,
            R.drawable.adddevice_scan_default,
            R.string.add_device_scan_mode_desc,
            toAddGuide = true, itemType = AddDeviceItemType.AddNetWay.ordinal, recommended = true))
    beanList.add(
            AddDeviceBean(ADDDEVICE_TYPE_WAY_AP,
                    R.string.add_device_aplink_mode_default, R.drawable.adddevice_ap_default,
                    R.string.add_device_aplink_mode_desc, itemType = AddDeviceItemType.AddNetWay.ordinal, recommended = true))
    beanList.add(
            AddDeviceBean(ADDDEVICE_TYPE_WAY_WIRE,
                    R.string.add_device_wiredlink_mode_default, R.drawable.adddevice_wirelessdirect_default,
                    R.string.add_device_wiredlink_mode_default_desc, itemType = AddDeviceItemType.AddNetWay.ordinal, recommended = true))

    // The fourth entry shows the same G4 title, icon and description in both branches, but its
    // type differs. It is "G4" when getOemLocation is true and "wireAPN" otherwise, and that type
    // is what later tip and error builders compare against.
    if (AppSetting.getOemLocation()) {
        beanList.add(
                AddDeviceBean(ADDDEVICE_TYPE_WAY_G4,
                        R.string.add_device_g4_mode_default, R.drawable.adddevice_g4_default,
                        R.string.add_device_g4_mode_default_desc, itemType = AddDeviceItemType.AddNetWay.ordinal, recommended = true))
    } else {
        beanList.add(
                AddDeviceBean(ADDDEVICE_TYPE_WAY_WIREAPN,
                        R.string.add_device_g4_mode_default, R.drawable.adddevice_g4_default,
                        R.string.add_device_g4_mode_default_desc, itemType = AddDeviceItemType.AddNetWay.ordinal, recommended = true))
    }
    val addDeviceModeSort = ""
    if (addDeviceModeSort.isNotEmpty()) {
        Logger.log(TAG, "addDeviceModeSort is ")
        val sort = parseStringToArray(addDeviceModeSort)
        Logger.log(TAG, "addDeviceModeSort sort is $sort")
        if (sort.isEmpty()) {
            return beanList
        }
        if (beanList.size > 1) {
            beanList.sortWith { a, b ->
                val indexOfA = sort.indexOf(a.type)
                val indexOfB = sort.indexOf(b.type)
                compareValues(indexOfA, indexOfB)
            }
        }
        // the first way in the configured order becomes the recommended one
        beanList.forEachIndexed { index, it -> it.recommended = index == 0 }
    }
    return beanList
}


/**
 * Tip list for the AP-mode reset screen. It gives two type-specific steps for IPC, low-power
 * camera, doorbell and driving recorder, and always appends reset_tip_3 last. Any other or null
 * type gets only reset_tip_3.
 */
fun createAPAddDeviceTypeModeTipList(addDeviceType: String?): ArrayList<Int> {
    val modeTipList = ArrayList<Int>()
    when (AddDeviceType.findByType(addDeviceType)) {
        AddDeviceType.ADDDEVICE_TYPE_IPC -> {
            modeTipList.add(R.string.add_device_reset_tip_1)
            modeTipList.add(R.string.add_device_reset_tip_2)
        }
        AddDeviceType.ADDDEVICE_TYPE_LPCCAM, AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> {
            modeTipList.add(R.string.add_device_reset_tip_1)
            modeTipList.add(R.string.add_device_lowpower_reset_tip_2)
        }
        AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER -> {
            modeTipList.add(R.string.add_device_reset_tip_1)
            modeTipList.add(R.string.add_device_driving_recorder_reset_tip_2)
        }
        else -> {}
    }
    modeTipList += R.string.add_device_reset_tip_3
    return modeTipList
}


/**
 * Builds reset tips by device type and net way. The order is type steps, then an AP extra, then
 * reset_tip_3. Example: an IPC added by "AP" gives reset_tip_1, reset_tip_2, by_ap_tip3,
 * reset_tip_3. A G4 added by "wire" gives apn_tip1, scan_reset_step2, reset_tip_2, reset_tip_3. An
 * unlisted type added by "wire" gives only reset_tip_3.
 */
fun createAddDeviceTypeModeTipList(addDeviceType: String?, addDevicePlanType: String?): ArrayList<Int> {
    val modeTipList = ArrayList<Int>()
    when (AddDeviceType.findByType(addDeviceType)) {

        AddDeviceType.ADDDEVICE_TYPE_IPC,
        AddDeviceType.ADDDEVICE_TYPE_FEEDER,
        AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING,
        AddDeviceType.ADDDEVICE_TYPE_GUN_BALL,
        AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA,
        AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA,
        AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA,
        AddDeviceType.ADDDEVICE_TYPE_SCREEN -> {
            // Only the first step depends on the net way; the second step is reset_tip_2 for every
            // camera-like type in this group.
            if (ADDDEVICE_TYPE_WAY_WIRE == addDevicePlanType) {
                modeTipList.add(R.string.add_device_not_hear_voice_wire_tip1)
            } else if (ADDDEVICE_TYPE_WAY_WIREAPN == addDevicePlanType) {
                modeTipList.add(R.string.add_device_not_hear_voice_apn_tip1)
            } else {
                modeTipList.add(R.string.add_device_reset_tip_1)
            }
            modeTipList.add(R.string.add_device_reset_tip_2)
        }

        AddDeviceType.ADDDEVICE_TYPE_LPCCAM, AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> {
            modeTipList.add(R.string.add_device_reset_tip_1)
            modeTipList.add(R.string.add_device_lowpower_reset_tip_2)
        }

        AddDeviceType.ADDDEVICE_TYPE_G4 -> {
            modeTipList.add(R.string.add_device_not_hear_voice_apn_tip1)
            modeTipList.add(R.string.add_device_ipc_scan_reset_step2)
            modeTipList.add(R.string.add_device_reset_tip_2)
        }
        else -> {}
    }
    // This AP check sits outside the type switch, so the AP extra tip is added even for types that
    // matched no branch.
    if (ADDDEVICE_TYPE_WAY_AP == addDevicePlanType) {
        modeTipList.add(R.string.add_device_by_ap_tip3)
    }
    modeTipList.add(R.string.add_device_reset_tip_3)
    return modeTipList
}


/**
 * Returns the illustrated reset guide (an intro string plus an ordered list of steps, each with a
 * string and an image) for a type and net way pair, or null when no guide exists. The IPC-like
 * group always gets a guide, and its steps and intro follow the net way. A feeder always gets a
 * guide, using feeder images. A G4 gets one only for "wireAPN".
 */
fun createAddDeviceResetTipBean(addDeviceType: String?, addDevicePlanType: String?): AddDeviceResetTipBean? {
    when (AddDeviceType.findByType(addDeviceType)) {
        AddDeviceType.ADDDEVICE_TYPE_IPC,
        AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING, AddDeviceType.ADDDEVICE_TYPE_GUN_BALL,
        AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA,
        AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA,
        AddDeviceType.ADDDEVICE_TYPE_SCREEN ->
            when (addDevicePlanType) {
                // AP gives two steps, scan step 1 and scan step 2; step 2 is the only item given
                // the extra string list.
                ADDDEVICE_TYPE_WAY_AP -> {
                    val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step1,
                            R.drawable.adddevice_ipc_scan_reset_tip1))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step2,
                            R.drawable.adddevice_ipc_scan_reset_tip2,
                            arrayListOf("set", "reset")))
                    return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_ap, modeTipList)
                }
                // Wire puts the wire step between the two shared scan steps, so it has three items
                // in total.
                ADDDEVICE_TYPE_WAY_WIRE -> {
                    val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step1,
                            R.drawable.adddevice_ipc_scan_reset_tip1))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_wire_reset_step2,
                            R.drawable.adddevice_ipc_wire_reset_tip2))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step2,
                            R.drawable.adddevice_ipc_scan_reset_tip2,
                            arrayListOf("set", "reset")))
                    return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_wire, modeTipList)
                }
                ADDDEVICE_TYPE_WAY_RADIO -> {
                    val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step1,
                            R.drawable.adddevice_ipc_scan_reset_tip1))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step2,
                            R.drawable.adddevice_ipc_scan_reset_tip2,
                            arrayListOf("set", "reset")))
                    return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_wireless, modeTipList)
                }
                else -> {
                    val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step1,
                            R.drawable.adddevice_ipc_scan_reset_tip1))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step2,
                            R.drawable.adddevice_ipc_scan_reset_tip2,
                            arrayListOf("set", "reset")))
                    modeTipList.add(AddDeviceResetTipItemBean(
                            R.string.add_device_ipc_scan_reset_step3,
                            R.drawable.adddevice_ipc_scan_reset_tip3))
                    return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_scan, modeTipList)
                }
            }

        AddDeviceType.ADDDEVICE_TYPE_FEEDER -> {
            // A feeder added by radio gets two steps with the wireless intro. Every other net way
            // falls through to three steps with the wire intro.
            if (ADDDEVICE_TYPE_WAY_RADIO == addDevicePlanType) {
                val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                modeTipList.add(AddDeviceResetTipItemBean(
                        R.string.add_device_ipc_scan_reset_step1,
                        R.drawable.adddevice_feeder_scan_reset_tip1))
                modeTipList.add(AddDeviceResetTipItemBean(
                        R.string.add_device_ipc_scan_reset_step2,
                        R.drawable.adddevice_feeder_scan_reset_tip2,
                        arrayListOf("set", "reset")))
                return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_wireless, modeTipList)
            }
            val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
            modeTipList.add(AddDeviceResetTipItemBean(
                    R.string.add_device_ipc_scan_reset_step1,
                    R.drawable.adddevice_feeder_scan_reset_tip1))
            modeTipList.add(AddDeviceResetTipItemBean(
                    R.string.add_device_ipc_scan_reset_step2,
                    R.drawable.adddevice_feeder_scan_reset_tip2,
                    arrayListOf("set", "reset")))
            modeTipList.add(AddDeviceResetTipItemBean(
                    R.string.add_device_ipc_scan_reset_step3,
                    R.drawable.adddevice_feeder_scan_reset_tip3))
            return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_wire, modeTipList)
        }

        AddDeviceType.ADDDEVICE_TYPE_G4 -> {
            // For G4, only "wireAPN" gives a guide, with the APN step first. Any other net way
            // leaves the when block and reaches the final return null.
            if (ADDDEVICE_TYPE_WAY_WIREAPN == addDevicePlanType) {
                val modeTipList = ArrayList<AddDeviceResetTipItemBean>()
                modeTipList.add(AddDeviceResetTipItemBean(
                        R.string.add_device_g4_apn_reset_step1,
                        R.drawable.adddevice_ipc_wire_reset_tip2))
                modeTipList.add(AddDeviceResetTipItemBean(
                        R.string.add_device_ipc_scan_reset_step1,
                        R.drawable.adddevice_ipc_scan_reset_tip1))
                modeTipList.add(AddDeviceResetTipItemBean(
                        R.string.add_device_ipc_scan_reset_step2,
                        R.drawable.adddevice_ipc_scan_reset_tip2,
                        arrayListOf("set", "reset")))
                return AddDeviceResetTipBean(R.string.add_device_introduce_content_view_apn, modeTipList)
            }
        }
        else -> {
            return null
        }
    }
    return null
}

/**
 * Builds the tips shown while waiting for the device to connect, always ending with
 * wait_link_tip2. G4 and driving recorder get three leading tips, so four in total; every other or
 * null type gets wait_link_tip1 only, so two in total.
 */
fun createAddDeviceProgressTipList(addDeviceType: String?): ArrayList<Int> {
    val modeTipList = ArrayList<Int>()
    when (AddDeviceType.findByType(addDeviceType)) {
        AddDeviceType.ADDDEVICE_TYPE_G4, AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER -> {
            // Both types share this branch, so the raw string is compared with G4's type string to
            // choose the first tip. A driving recorder gets its own first tip but the same 4G tips
            // 2 and 3.
            if (addDeviceType == AddDeviceType.ADDDEVICE_TYPE_G4.type) {
                modeTipList.add(R.string.add_device_wait_link_4g_tip1)
            } else {
                modeTipList.add(R.string.add_device_wait_link_driving_recorder_tip1)
            }
            modeTipList.add(R.string.add_device_wait_link_4g_tip2)
            modeTipList.add(R.string.add_device_wait_link_4g_tip3)
        }
        else -> {
            modeTipList.add(R.string.add_device_wait_link_tip1)
        }
    }
    modeTipList.add(R.string.add_device_wait_link_tip2)
    return modeTipList
}

/**
 * Turns a failed bind result into formatted tip strings. A null Resources gives an empty list.
 * Codes 2, 3 and 5 take their values from resultInfo (mac with the bound account, the imei, or the
 * mac). Every other code falls back to tips chosen by device type and net way.
 */
fun createAddDeviceErrorTipList(resources: Resources?, addDeviceTypeString: String?, addDevicePlanType: String?, resultInfo: CheckResultInfo): java.util.ArrayList<String> {
    val tips = ArrayList<String>()
    if (resources == null) return tips
    when (resultInfo.code) {
        // Code 2 gives one tip whose format arguments are the mac and the bound account, in that
        // order.
        2 -> tips.add(resources.getString(R.string.add_device_failure_reason_tips_add_by_others, resultInfo.mac, resultInfo.bindeAccount))
        3 -> tips.add(resources.getString(R.string.add_device_failure_reason_tips_serial_number_used, resultInfo.imei))
        // Code 5 gives four tips: the formatted serial-number failure first, then three fixed
        // support lines.
        5 -> {
            tips.add(resources.getString(R.string.add_device_failure_reason_tips_serial_number_fail, resultInfo.mac))
            tips.add(resources.getString(R.string.add_device_failure_reason_tips_heimlink_support_email))
            tips.add(resources.getString(R.string.add_device_failure_reason_tips_heimlink_support_facebook))
            tips.add(resources.getString(R.string.add_device_failure_reason_tips_heimlink_sorry))
        }
        else -> {
            //默认：G4特殊处理
            if (addDeviceTypeString == AddDeviceType.ADDDEVICE_TYPE_G4.type || addDevicePlanType == ADDDEVICE_TYPE_WAY_G4) {

                // The G4 fallback is chosen by exact string match on either the type or the "G4"
                // net way, not through findByType. It always adds five tips.
                tips.add(resources.getString(R.string.add_device_g4_failure_reason_tip1))
                tips.add(resources.getString(R.string.add_device_g4_failure_reason_tip2))
                tips.add(resources.getString(R.string.add_device_g4_failure_reason_tip3))
                tips.add(resources.getString(R.string.add_device_g4_failure_reason_tip4))
                tips.add(resources.getString(R.string.add_device_g4_failure_reason_tip5))

            } else {
                //默付 wifi
                if (addDevicePlanType == ADDDEVICE_TYPE_WAY_WIRE) {
                    //有线
                    tips.add(resources.getString(R.string.add_device_failure_reason_tips_cable))
                    // Wired failures get two tips (cable, then re-power). Every other net way,
                    // including null, gets the three Wi-Fi tips below.
                    tips.add(resources.getString(R.string.add_device_failure_reason_tips_repower))
                } else {
                    //默付 wifi
                    tips.add(resources.getString(R.string.add_device_failure_reason_tips_check_password))
                    tips.add(resources.getString(R.string.add_device_failure_reason_tips_check_wifi))
                    tips.add(resources.getString(R.string.add_device_failure_reason_tips_reset))
                }

            }
        }
    }
    return tips
}

/**
 * Maps a net-way string to its selectable card, all of type AddNetWay. "wireAPN" and "wire" share
 * one card but keep the type string that was passed in. "G4" and any unknown string return null,
 * so getAddDeviceNetWayList drops them.
 */
fun createAddDeviceNetWayBean(type: String): AddDeviceBean? {
    when (type) {
        ADDDEVICE_TYPE_WAY_SCANQRCODE ->
            return AddDeviceBean(
                    type,
                    R.string.add_device_scan_mode,
                    R.drawable.adddevice_scan,
                    R.string.add_device_scan_mode_desc,
                    itemType = AddDeviceItemType.AddNetWay.ordinal
            )
        ADDDEVICE_TYPE_WAY_AP ->
            return AddDeviceBean(
                    type,
                    R.string.add_device_aplink_mode,
                    R.drawable.adddevice_ap,
                    R.string.add_device_aplink_mode_desc,
                    itemType = AddDeviceItemType.AddNetWay.ordinal
            )
        ADDDEVICE_TYPE_WAY_RADIO ->
            return AddDeviceBean(
                    type,
                    R.string.add_device_wireless_mode,
                    R.drawable.adddevice_smartwireless,
                    R.string.add_device_wireless_mode_desc,
                    itemType = AddDeviceItemType.AddNetWay.ordinal
            )
        ADDDEVICE_TYPE_WAY_WIREAPN,
        ADDDEVICE_TYPE_WAY_WIRE ->
            return AddDeviceBean(
                    type,
                    R.string.add_device_wiredlink_mode,
                    R.drawable.adddevice_wirelessdirect,
                    R.string.add_device_wiredlink_mode_desc,
                    itemType = AddDeviceItemType.AddNetWay.ordinal
            )
    }
    return null
}

/**
 * Picks which free-service offers to show for a device. Each candidate is built with deviceId and
 * kept when some triple's first element equals its servicePackageType. The result keeps the fixed
 * order smart filtering, video detect, cloud, whatever the input order, and holds at most three
 * entries, even if types repeat in the input.
 */
fun createFreeServiceList(
        deviceId: String,
        freeServicePackages: List<Triple<ServicePackageType, Boolean, PackageTrailAllowResult>>
): ArrayList<FreeServicePackage> {
    // Builds the text for the log line only. If turning the triples into text throws, runCatching
    // gives null and the log shows "null", and the method goes on to build the list.
    val packagesText = runCatching { Arrays.toString(freeServicePackages.toTypedArray()) }.getOrNull()
    Logger.log(TAG, "createFreeServiceList- freeServicePackages=$packagesText")
    val freeServiceList = ArrayList<FreeServicePackage>()
    // keep only the packages whose type is offered for free
    arrayListOf<FreeServicePackage>(
            FreeServicePackage.SmartFilteringFreeServicePackage(deviceId),
            FreeServicePackage.VideoDetectFreeServicePackage(deviceId),
            FreeServicePackage.CloudFreeServicePackage(deviceId)
    ).forEach { servicePackage ->
        if (freeServicePackages.any { it.first == servicePackage.servicePackageType }) {
            freeServiceList.add(servicePackage)
        }
    }
    return freeServiceList
}

/**
 * Reads the device-type config from AppSetting.addDeviceMode and returns one older-style card per
 * entry of its sort list, in that order. Types with no card are skipped, and a type listed twice
 * gives two cards. A null config or null sort gives an empty list.
 */
fun getAddDeviceList(loadDefault: Boolean = false): List<AddDeviceBean> {
    var modeList: String = AppSetting.addDeviceMode
    if (modeList.isEmpty() && loadDefault) {
        modeList = ""
    }
    val config = GsonUtils.fromJson(modeList, AddDeviceConfigBean::class.java)
    val listBean = ArrayList<AddDeviceBean>()
    config?.sort?.forEach { type ->
        createAddDeviceBean(type)?.let { it1 -> listBean.add(it1) }
    }

    return listBean
}

/**
 * Same as getAddDeviceList, but uses the newer icon set and marks each card as AddWayNew before
 * adding it, so the adapter can use the newer item layout.
 */
fun getAddDeviceListNew(loadDefault: Boolean = false): List<AddDeviceBean> {
    var modeList: String = AppSetting.addDeviceMode
    if (modeList.isEmpty() && loadDefault) {
        modeList = ""
    }
    val config = GsonUtils.fromJson(modeList, AddDeviceConfigBean::class.java)
    val listBean = ArrayList<AddDeviceBean>()
    config?.sort?.forEach { type ->
        createAddDeviceBeanNew(type)?.let { it1 ->
            it1.itemType = AddDeviceItemType.AddWayNew.ordinal
            listBean.add(it1)
        }
    }

    return listBean
}

/**
 * Turns a net-way string into a 1-based position in a fixed list, or -1 if it is not in the list.
 * For example, "scanQRcode" gives 1, "AP" gives 2, "wireAPN" gives 5, "G4" gives 6 and "bluetooth"
 * gives -1.
 */
fun getAddDeviceModeId(mode: String): Int {
    val modes = arrayListOf(ADDDEVICE_TYPE_WAY_SCANQRCODE, ADDDEVICE_TYPE_WAY_AP, ADDDEVICE_TYPE_WAY_RADIO, ADDDEVICE_TYPE_WAY_WIRE, ADDDEVICE_TYPE_WAY_WIREAPN, ADDDEVICE_TYPE_WAY_G4)
    return if (mode in modes) {
        modes.indexOf(mode) + 1
    } else {
        -1
    }
}

/**
 * Keeps the configured device types that support the AP reset flow (IPC, low-power camera,
 * doorbell, driving recorder), in config order. It calls getAddDeviceList with loadDefault set to
 * true.
 */
fun getAPAddDeviceList(): List<AddDeviceBean> {
    val ap_type = arrayListOf(
            AddDeviceType.ADDDEVICE_TYPE_IPC,
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM,
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL,
            AddDeviceType.ADDDEVICE_TYPE_DRIVINGRECORDER).map { it.type }

    return getAddDeviceList(true).filter { it.type in ap_type }.toMutableList()
}

/**
 * Reads the per-type net-way arrays from the saved config. The "ipc" array is the starting choice,
 * replaced by the array under type whenever that key is present and not JSON null. Example: with
 * {"ipc":["AP","radio"],"doorbell":["scanQRcode"]}, "doorbell" gives one scan card and "feeder"
 * gives AP and radio. If the config holds no usable array, the four default ways are used instead.
 */
fun getAddDeviceNetWayList(type: String): List<AddDeviceBean> {
    // JSONObject throws JSONException if the saved text is not a valid JSON object; that exception
    // is not caught here.
    val config: JSONObject = AppSetting.addDeviceMode.takeIf { it.isNotEmpty() }?.let { JSONObject(it) } ?: JSONObject()
    var typeNetWays: JSONArray? = config.optJSONArray("ipc")
    if (!config.isNull(type)) {
        // optJSONArray returns null when the value is not an array, which sends this type to the
        // default list rather than to the ipc entry.
        typeNetWays = config.optJSONArray(type)
    }
    val listBean = ArrayList<AddDeviceBean>()
    typeNetWays?.let {
        // Each array element goes through createAddDeviceNetWayBean; any string it does not know
        // is skipped. An empty array therefore gives an empty list, not the defaults.
        val netWays: List<String> = GsonUtils.fromJson(it.toString(), object : TypeToken<List<String>>() {}.type)
        netWays.forEach { netWay ->
            val bean = createAddDeviceNetWayBean(netWay)
            bean?.let {
                listBean.add(bean)
            }
        }
    }
    ?: listBean.addAll(createAddDeviceNetWayDefault())
    return listBean
}

/**
 * Returns true only when a device is given, its model is found, and that model's sdCardSupported
 * flag is exactly false. A null device, a null model, or a flag that is true or null all give
 * false.
 */
fun showNewAddSuccessUI(addDevice: CameraInfo?): Boolean {
    addDevice?.let {
        val model = DeviceCapabilities.getDeviceModel(addDevice)
        if (model?.sdCardSupported == false) {
            return true
        }
    }
    return false
}

/**
 * Gives the 1-based position of type in AddDeviceType's string list, or -1 when it is absent. For
 * example, the third string in that list maps to 3. The list is fetched twice, so both calls are
 * expected to return the same order.
 */
fun getAddDeviceTypeId(type: String): Int {
    return if (type in (AddDeviceType.getAddDeviceTypeStringList())) {
        AddDeviceType.getAddDeviceTypeStringList().indexOf(type) + 1
    } else {
        -1
    }
}

/**
 * Splits comma-separated text into trimmed, non-blank parts. For example, " AP, ,radio " gives
 * ["AP", "radio"], and text with no commas gives a single trimmed part.
 */
fun parseStringToArray(input: String): Array<String> {
    return input.split(",").map { it.trim().toString() }.filter { it.isNotEmpty() }.toTypedArray()
}
