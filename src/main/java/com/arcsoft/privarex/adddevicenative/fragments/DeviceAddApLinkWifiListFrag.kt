/*
 * Lists the Wi-Fi networks a device can join in AP mode and lets the user either pick one from the
 * list or type a network name by hand. Both paths ask for a password in an InputPwdAlertDialog,
 * pass a WiFiInfo and the password to the presenter's addDeviceToWiFi, and then open
 * DeviceAddProgressFrag. Loading runs through initData, which shows the refresh spinner and asks
 * the presenter for the list. onGetWifiFinish then stops the spinner, replaces the adapter data
 * and shows the pull-down hint when the list is empty. A swipe refresh hides the hint and runs the
 * same load again.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.adpter.AddDeviceWifiListAdapter
import com.arcsoft.privarex.adddevicenative.view.InputPwdAlertDialog
import com.arcsoft.privarex.databinding.FragAddDeviceAplinkWifiListBinding
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ButtonStyle
import com.arcsoft.privarex.utils.RadiusStyle
import com.v2.clsdk.ap.APManager

/**
 *  description: 选择wi-fi页（AP模式）
 */
class DeviceAddApLinkWifiListFrag : AddDeviceFragment<FragAddDeviceAplinkWifiListBinding>(),
    SwipeRefreshLayout.OnRefreshListener {
    override fun getTitleRes(): Int = R.string.add_device
    override fun backToOutAddDevice(): Boolean = true

    /**
     * Created on first access with no initial data; every load replaces its contents through
     * setNewInstance.
     */
    private val mAdapter by lazy {
        AddDeviceWifiListAdapter(R.layout.item_add_device_wifi, null)
    }

    override fun initFragViews() {

        val viewBinding = binding
        viewBinding?.run {
            swipeRefreshLayout.setOnRefreshListener(this@DeviceAddApLinkWifiListFrag)
            mRecyclerView.layoutManager = LinearLayoutManager(mContext)
            mAdapter.setOnItemClickListener { _, _, position ->
                onItemClick(position)
            }
            mRecyclerView.adapter = mAdapter

            // The manual-entry path builds a WiFiInfo from the typed name, with mode -1 and signal
            // "0", the same values DeviceAddApTipsFrag uses for the current network.
            btnTip.setOnClickListener {
                InputPwdAlertDialog(mActivity, true) {
                    setTitle(R.string.add_device_input_wifi_title)
                    setOnPositiveClickListener { dialog, account, pwd ->

                        val wiFiInfo = APManager.WiFiInfo()
                        wiFiInfo.ssid = account
                        wiFiInfo.mode = -1
                        wiFiInfo.signal = "0"
                        mPresenter?.addDeviceToWiFi(wiFiInfo, pwd)
                        // The progress screen is pushed within the same click, straight after the
                        // request call returns.
                        toNext(DeviceAddProgressFrag())
                    }
                }.show()
            }
            wifiRequire.setOnClickListener {
                UIApiUtils.createAlertBuilder(activity).setTopTitle(R.string.add_device_device_wifi_require)
                    .setMessage(R.string.add_device_device_wifi_require_desc)
                    .setPositiveButton(R.string.live_dialog_introduce_timeline_know) { dialog, _ ->
                        dialog.cancel()
                    }.setRadiusStyle(RadiusStyle.NORMAL).setButtonStyle(ButtonStyle.StyleTwo).create().show()
            }

            // By default the requirement link shows and the support tip is hidden; they swap only
            // when the presenter returns a non-null support value, whose title fills the tip text.
            wifiSupportTip.visibility = View.GONE
            wifiRequire.visibility = View.VISIBLE
            mPresenter?.getDeviceWifiSupport()?.let { support ->
                wifiSupportTip.visibility = View.VISIBLE
                wifiRequire.visibility = View.GONE
                wifiSupportTip.text = getString(R.string.add_device_support_wifi_tip, support.getTitle(context))
            }
        }


        // Runs after the listeners and adapter are set up, so results land in views that are
        // ready.
        initData()
    }

    private fun initData() {
        binding.swipeRefreshLayout.isRefreshing = true
        // An empty first result triggers exactly one more request, with the argument 500. That
        // second result is used even if it is also empty, which stops the spinner and shows the
        // pull-down hint.
        mPresenter?.getWifiList {
            if (it.isEmpty()) {
                mPresenter?.getWifiList(500) {
                    onGetWifiFinish(it)
                }
            } else {
                onGetWifiFinish(it)
            }
        }


    }

    /**
     * For example, a list of three networks hides the hint, while an empty list shows it so the
     * user knows to pull and retry.
     */
    private fun onGetWifiFinish(list: ArrayList<APManager.WiFiInfo>) {
        binding.swipeRefreshLayout.isRefreshing = false
        mAdapter.setNewInstance(list)
        showPullDown(list.isEmpty())
    }

    private fun onItemClick(position: Int) {
        // If the position no longer matches the adapter data, the lookup throws, the error is
        // caught, the result is null and no dialog opens.
        val wifiInfo: APManager.WiFiInfo? = try {
            mAdapter.data[position]
        } catch (e: Throwable) {
            null
        }

        wifiInfo?.let { wifi ->
            InputPwdAlertDialog(mActivity) {
                setTitle(R.string.add_device_input_wifi_pwd_hint)
                // The account field is ignored here because the network name comes from the chosen
                // list item.
                setOnPositiveClickListener { _, _, pwd ->
                    mPresenter?.addDeviceToWiFi(wifi, pwd)
                    toNext(DeviceAddProgressFrag())
                }
            }.show()
        }
    }

    override fun onRefresh() {
        // The hint stays hidden while the reload runs; onGetWifiFinish shows it again if the new
        // result is empty.
        showPullDown(false)
        initData()
    }

    private fun showPullDown(show: Boolean) {
        binding.pullDown.visibility = if (show) View.VISIBLE else View.GONE
    }
}
