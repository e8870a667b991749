/*
 * Shows nearby Wi-Fi scan results in a bottom sheet, grouped by band (2.4 GHz or 5 GHz) or as a
 * flat list. The companion show() fills the deduplicated scan list and sets supportWifi,
 * currentWifi and the listener before calling show(). onCreateView later reads those fields in
 * initData to build the row models, then binds them to the recycler view in initView. Tapping a
 * network name reports its SSID to the listener and closes the sheet.
 */
package com.arcsoft.privarex.adddevicenative.dialog

import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter.WiFiFrequency
import com.arcsoft.privarex.databinding.PopupwindowAroundWifiListBinding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.widget.MaxHeightRecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

class AroundWifiListSheet : DialogFragment() {
    interface OnItemClickListener {
        fun onItemClick(wiFiName: String)
    }

    /**
     * Deduplicated scan results, at most one per SSID per band (compared case-insensitively);
     * filled by addWiFiList before the view is created.
     */
    private val mWifiList: ArrayList<ScanResult> = arrayListOf()
    /**
     * Flat row list of headers, network rows and one divider, handed to the adapter as models;
     * initData appends to it.
     */
    private val viewBinderList: ArrayList<IWifiItem> = arrayListOf()
    /**
     * Null means no grouping and every row is enabled. HZ5 puts the 5 GHz group first and disables
     * the 2.4 GHz rows. HZ24 disables the 5 GHz rows.
     */
    private var supportWifi: WiFiFrequency? = null
    private var mClickListener: OnItemClickListener? = null
    /**
     * Compared case-insensitively with each SSID to mark the currently selected network.
     */
    private var currentWifi = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME, R.style.MoreActionSheetStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PopupwindowAroundWifiListBinding.inflate(inflater, container, false)
        initData()
        initView(binding)
        // The back key and outside touches do not dismiss the sheet; only the close button or a
        // row tap does.
        isCancelable = false
        return binding.root
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing after state is saved throws IllegalStateException, so the sheet is silently
        // not shown in that case.
        if (manager.isStateSaved){
            return
        }
        super.show(manager, tag)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. Here it is anchored to the bottom with no decor
        // padding, and the changed attributes are assigned back so the window applies them.
        dialog!!.window!!.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                gravity = Gravity.BOTTOM
                horizontalMargin = 0f
                ///横向全屏
                width = WindowManager.LayoutParams.MATCH_PARENT
            }.also {
                //保存Window参数
                attributes = it
            }
        }
    }

    /**
     * Example: with supportWifi HZ5, "A" at 2412 MHz and "B" at 5180 MHz, the rows are [5G header,
     * B, divider, 2.4G header (disabled), A (disabled)].
     */
    private fun initData() {
        val group24G = ArrayList<IWifiItem>()
        group24G.add(
            WifiGroupViewBinder(
                WiFiFrequency.HZ24.getTitle(context) + " Wi-Fi", supportWifi != WiFiFrequency.HZ5
            )
        )
        val group5G = arrayListOf<IWifiItem>()
        group5G.add(
            WifiGroupViewBinder(
                WiFiFrequency.HZ5.getTitle(context) + " Wi-Fi", supportWifi != WiFiFrequency.HZ24
            )
        )
        if (supportWifi != null) {
            mWifiList.forEach {
                // Any frequency outside 4901..5899 MHz lands in the 2.4 GHz group.
                if (it.frequency.is5G()) {
                    group5G.add(
                        WifiItemViewBinder(
                            it,
                            currentWifi.equals(it.SSID, ignoreCase = true),
                            supportWifi != WiFiFrequency.HZ24
                        )
                    )
                } else {
                    group24G.add(
                        WifiItemViewBinder(
                            it,
                            currentWifi.equals(it.SSID, ignoreCase = true),
                            supportWifi != WiFiFrequency.HZ5
                        )
                    )
                }
            }
            // The supported band's group is listed first, and the divider separates it from the
            // other group.
            if (supportWifi != WiFiFrequency.HZ5) {
                viewBinderList.addAll(group24G)
                viewBinderList.add(DividerViewBinder())
                viewBinderList.addAll(group5G)
            } else {
                viewBinderList.addAll(group5G)
                viewBinderList.add(DividerViewBinder())
                viewBinderList.addAll(group24G)
            }
        } else {
            // Without a known band there are no headers and no divider, and rows keep mWifiList
            // order.
            mWifiList.forEach { viewBinderList.add(WifiItemViewBinder(it, currentWifi.equals(it.SSID, ignoreCase = true), true)) }
        }
    }

    private fun initView(binding: PopupwindowAroundWifiListBinding): MaxHeightRecyclerView {
        binding.close.setOnClickListener { dismiss() }
        val recyclerView = binding.recyclerView
        recyclerView.linear().setup {
            addType<WifiGroupViewBinder>(R.layout.wifi_freq_group)
            addType<WifiItemViewBinder>(R.layout.wifi_item)
            addType<DividerViewBinder>(R.layout.wifi_item_divider)
            // Only taps on the wifi_name view fire. Rows without a network name report "", and the
            // listener receives the model's name.
            onClick(R.id.wifi_name) {
                mClickListener?.onItemClick((getModelOrNull<IWifiItem>()?.getWiFiName()) ?: "")
                dismiss()
            }
        }.models = viewBinderList
        ///设置最大高度为屏幕高度的60%
        recyclerView.setMaxHeight((SystemUtils.getDeviceHeight(recyclerView.context) * 0.6).toInt())
        return recyclerView
    }

    // 频率（MHz）是否处于5G频段
    private fun Int.is5G(): Boolean {
        // Range 4901..5899 MHz: 5180 gives true, while 2412 and 5955 give false.
        return this in 4901 until 5900
    }

    /**
     * Entries with the same SSID (ignoring case) in the same band collapse to the one with the
     * higher level, the stronger signal. Example: "Home" at -70 and then "home" at -60 keep the
     * -60 entry, which moves to the end. On a tie the earlier entry stays. Null or empty SSIDs are
     * dropped.
     */
    fun addWiFiList(wifiList: List<ScanResult>) {
        mWifiList.clear()
        //去除重名的wifi，且保留信号较好的wifi
        wifiList.forEach { newItem ->
            var result: ScanResult? = null
            for (item in mWifiList) {
                if (item.SSID.isNullOrEmpty()) {
                    continue
                }
                if (item.SSID.equals(newItem.SSID, ignoreCase = true) && item.frequency.is5G() == newItem.frequency.is5G()) {
                    result = item
                    break
                }
            }
            if (result != null) {
                if (result.level < newItem.level) {
                    mWifiList.remove(result)
                    mWifiList.add(newItem)
                }
            } else {
                if (!newItem.SSID.isNullOrEmpty()) {
                    mWifiList.add(newItem)
                }
            }
        }
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.mClickListener = clickListener
    }
    companion object {
        /**
         * The fields must be set before show(), because onCreateView reads them when the
         * transaction runs. The instance is returned even if show() was skipped.
         */
        fun show(
            activity: FragmentActivity, currentWifi: String, wifiList: List<ScanResult>, frequency: WiFiFrequency?, clickListener: OnItemClickListener
        ): AroundWifiListSheet {
            val tab = AroundWifiListSheet()
            tab.addWiFiList(wifiList)
            tab.supportWifi = frequency
            tab.currentWifi = currentWifi
            tab.setOnItemClickListener(clickListener)
            tab.show(activity.supportFragmentManager, "AroundWifiListSheet")
            return tab
        }
    }
}
