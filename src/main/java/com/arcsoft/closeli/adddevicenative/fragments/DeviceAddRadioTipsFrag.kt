/*
 * Guides the user to turn on Wi-Fi. The Next button opens the system Wi-Fi settings only when
 * handleDenyLocationPermission returns false. Both network-change events and each resume ask the
 * presenter for the current Wi-Fi. A non-empty answer moves on to DeviceAddConnectWifiFrag.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddConnectWifiFrag
import com.arcsoft.privarex.databinding.FragAddDeviceRadioTipsBinding
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.privarex.utils.ex.collect
import kotlinx.coroutines.launch

/**
 * 引导打开WiFi页面
 * 用来判断定位权限和引导连接WiFi
 */
class DeviceAddRadioTipsFrag : AddDeviceFragment<FragAddDeviceRadioTipsBinding>() {

    override fun initFragViews() {
        binding.btnNext.setOnClickListener {
            val currentContext = context
            if (currentContext != null && !PermissionUtils.handleDenyLocationPermission(currentContext)) {
                mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
        // Runs for the fragment's lifecycle. Unlike onResume, this path queries the Wi-Fi without
        // first checking location permission.
        lifecycleScope.launch {
            NetworkChangeObserver.networkChangedEvent.collect(this) {
                mPresenter?.getCurrentWifi {
                    if (it.isNotEmpty()) {
                        toNext(DeviceAddConnectWifiFrag())
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, including return from the system settings screen, so joining Wi-Fi
     * there advances the flow without another tap.
     */
    override fun onResume() {
        super.onResume()
        val currentContext = context
        if (currentContext != null && !PermissionUtils.handleDenyLocationPermission(currentContext)) {
            mPresenter?.getCurrentWifi {
                if (it.isNotEmpty()) {
                    toNext(DeviceAddConnectWifiFrag())
                }
            }
        }
    }

    override fun getTitleRes(): Int {
        return R.string.add_device
    }

    override fun backToOutAddDevice(): Boolean {
        return true
    }
}
