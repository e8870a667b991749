/*
 * Keeps two lists apart: countries, the full list mapped from the cloud's answer, and the
 * adapter's data, the slice whose names match the search text. initFragViews wires the list, the
 * tap handler and the search watcher before it asks the cloud. A search typed before the answer
 * arrives therefore shows nothing, and the answer then runs the same filter with whatever text is
 * in the box at that moment. A tap reads the filtered slice, not the full list, sends that entry
 * as JSON and pops this page.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceApnCountrySelectionBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult
import util.DomainListUtils

/**
 * The APN page's country: the cloud's countries, filtered by the search text; the one tapped goes
 * back to the APN page as its country result.
 */
class DeviceAddApnCountrySelectionFrag : AddDeviceFragment<FragAddDeviceApnCountrySelectionBinding>() {

    /**
     * Stays empty until an answer succeeds. A failed answer leaves it empty, so the list stays
     * blank.
     */
    private var countries: List<DeviceAddApnConfigurationFrag.CountryInfo> = emptyList()

    private val mAdapter = object : BaseQuickAdapter<DeviceAddApnConfigurationFrag.CountryInfo, BaseViewHolder>(R.layout.item_apn_option) {
        override fun convert(holder: BaseViewHolder, item: DeviceAddApnConfigurationFrag.CountryInfo) {
            holder.setText(R.id.tv_apn_option, item.name)
        }
    }

    override fun getTitleRes(): Int = 0

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.rvCountryList.layoutManager = LinearLayoutManager(mContext)
        binding.rvCountryList.adapter = mAdapter
        // position indexes the filtered slice. With "ch" typed and rows China and Chile, a tap on
        // position 1 sends Chile.
        mAdapter.setOnItemClickListener { _, _, position ->
            setFragmentResult(
                DeviceAddApnConfigurationFrag.KEY_COUNTRY_RESULT,
                Bundle().apply {
                    putString(DeviceAddApnConfigurationFrag.KEY_COUNTRY_DATA, DomainListUtils.toJson(mAdapter.data[position]))
                }
            )
            parentFragmentManager.popBackStack()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showCountries()
            }
        })
        Privarex.getInstance().getCountriesAndTimeZones(object : CLCallback<GetCountriesAndTimeZonesResult> {
            override fun onResponse(result: GetCountriesAndTimeZonesResult?) {
                // Returns without touching countries when the code is anything but "0" or the
                // countries list is missing.
                val list = result?.data?.countries?.takeIf { "0" == result.code } ?: return
                countries = list.map {
                    DeviceAddApnConfigurationFrag.CountryInfo(it.en ?: "", it.twoCode ?: "", it.phoneCode ?: "")
                }
                // isAdded keeps the filter from touching a page that was already popped; a null
                // activity skips the filter as well.
                activity?.runOnUiThread { if (isAdded) showCountries() }
            }
        })
    }

    private fun showCountries() {
        // An empty or blank box gives "", which every name contains, so all countries show.
        val key = binding.etSearch.text.toString().trim()
        mAdapter.setNewInstance(countries.filter { it.name.contains(key, true) }.toMutableList())
    }
}
