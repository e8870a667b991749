/*
 * Maps each service package type to an optional action that opens the page for that service on a
 * given device. The IServicePackageType property sends the call to the ServicePackageType or
 * UserServicePackageType variant. Each of those variants builds a new lambda every time it is
 * read, and returns null when a type has no page. Most actions cast their Context to Activity and
 * start the page with request code 4096, so a caller must pass an Activity and watch for results
 * under that code. The SIM package case with a known provider instead fetches company info through
 * Privarex and opens the returned URL with plain startActivity.
 */
package com.arcsoft.privarex.servicepackage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import app.device.getSimSpSelf

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.JumpUitl
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger

/**
 * Any implementation other than the two handled types gets null, so callers must check for null
 * before invoking.
 */
val IServicePackageType.gotoH5ServicePage: ((context: Context, deviceID: String, servicePackageIndex: Int) -> Unit)?
    get() {
    return when (this) {
        is ServicePackageType -> gotoH5ServicePage
        is UserServicePackageType -> gotoH5ServicePage
        else -> null
    }
}

/**
 * Only the Cloud, AccompanyElves, TimeAlbum and SOS actions forward servicePackageIndex. The other
 * actions ignore it, and the SIM purchase page always receives 0 in its place.
 */
val ServicePackageType.gotoH5ServicePage: ((context: Context, deviceID: String, servicePackageIndex: Int) -> Unit)?
    get() {
    return when (this) {
        // If the context is not an Activity, the cast throws ClassCastException when the lambda
        // runs, not when it is built.
        ServicePackageType.Cloud -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                Jump2PayUtil.createIntent(
                    mContext,
                    deviceId,
                    Int.MIN_VALUE,
                    servicePackageIndex
                ), 4096
            )
        }

        // If getSimSpSelf finds a provider for the camera, that provider's web page is opened.
        // Otherwise the SIM package purchase page is opened.
        ServicePackageType.SimPackage -> { mContext, deviceId, servicePackageIndex ->
            //read company info
            val simCameraInfo = DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
            // The provider value is not stored. getSimSpSelf is called again for the log line and
            // again for the request.
            if (getSimSpSelf(simCameraInfo) != null) {
                Logger.d(
                    "servicepackage",
                    "getSIMCardCompanyInfo is ${getSimSpSelf(simCameraInfo)}"
                )
                // The request completes asynchronously, so the page opens only later, inside the
                // callback. A null result leaves the user where they are.
                Privarex.getInstance().getSimCardCompanyInfo(getSimSpSelf(simCameraInfo),
                    SimCardCompanyCallback { result ->
                        if (result != null) {
                            // Integer.parseInt throws NumberFormatException for a code that is
                            // null or not numeric. Only 200 goes on, so any other code silently
                            // does nothing.
                            val parseInt = Integer.parseInt(result.code)
                            if (parseInt == 200) {
                                Logger.d(
                                    "servicepackage",
                                    "getSIMCardCompanyInfo resultInfo code is ${result.code}, data is ${result.data}"
                                )
                                // This is null when data is null. The empty check below then skips
                                // navigation, just as it does for an empty string.
                                val companyInfoUrl = result.data?.redirectUrl
                                Logger.d(
                                    "servicepackage",
                                    "getSIMCardCompanyInfo companyInfoUrl is $companyInfoUrl"
                                )
                                if (!TextUtils.isEmpty(companyInfoUrl)) {
                                    // The URL is set both as the extra and as the intent data.
                                    // Because startActivity is used here, no result comes back
                                    // under 4096.
                                    val gotoURLIntent = Intent(mContext, DHWebActivity::class.java)
                                    gotoURLIntent.putExtra("..url", companyInfoUrl)
                                    gotoURLIntent.data = Uri.parse(companyInfoUrl)
                                    mContext.startActivity(gotoURLIntent)
                                }
                            }
                        }
                    })
            } else {
                (mContext as Activity).startActivityForResult(
                    Jump2PayUtil.createSimPackagePurchaseIntent(
                        mContext,
                        deviceId,
                        Int.MIN_VALUE,
                        0
                    ), 4096
                )
            }
        }

        // These feature pages take only the device id, so the index is dropped.
        ServicePackageType.VideoDetect -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createAbnormalInspectionPageIntent(
                    mContext,
                    deviceId
                ), 4096
            )
        }

        ServicePackageType.SmartFiltering -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createIntelligentFilteringPageIntent(
                    mContext,
                    deviceId
                ), 4096
            )
        }

        ServicePackageType.OnlineDuty -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createOnlineDutyPageIntent(
                    mContext,
                    deviceId
                ), 4096
            )
        }

        // This case and the next two pass Int.MIN_VALUE and the index on unchanged, like the Cloud
        // case.
        ServicePackageType.AccompanyElves -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createAccompanyElvesIntent(
                    mContext,
                    deviceId,
                    Int.MIN_VALUE,
                    servicePackageIndex
                ), 4096
            )
        }

        ServicePackageType.TimeAlbum -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createTimeAlbumIntent(
                    mContext,
                    deviceId,
                    Int.MIN_VALUE,
                    servicePackageIndex
                ), 4096
            )
        }

        ServicePackageType.SOS -> { mContext, deviceId, servicePackageIndex ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createSosIntent(
                    mContext,
                    deviceId,
                    Int.MIN_VALUE,
                    servicePackageIndex
                ), 4096
            )
        }

        // These types have no page, so reading the property returns null.
        ServicePackageType.DrivingRecorder -> {
            null
        }

        ServicePackageType.Undefined -> {
            null
        }
    }
}

/**
 * None of these actions uses the index. PhoneAlert and PhoneAlertTime open the same reminder page.
 */
val UserServicePackageType.gotoH5ServicePage: ((context: Context, deviceID: String, servicePackageIndex: Int) -> Unit)?
    get() {
    return when (this) {
        UserServicePackageType.PhoneAlert -> { mContext, deviceId, _ ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createPhoneReminderPageIntent(mContext, deviceId),
                4096
            )
        }

        UserServicePackageType.PhoneAlertTime -> { mContext, deviceId, _ ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createPhoneReminderPageIntent(mContext, deviceId),
                4096
            )
        }

        UserServicePackageType.AI -> { mContext, deviceId, _ ->
            (mContext as Activity).startActivityForResult(
                JumpUitl.createAIPageIntent(mContext, deviceId),
                4096
            )
        }

        // Undefined has no page, so null is returned.
        UserServicePackageType.Undefined -> null
    }
}
