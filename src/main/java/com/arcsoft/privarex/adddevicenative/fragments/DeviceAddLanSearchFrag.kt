/*
 * Shows a LAN search screen that waits briefly, asks the presenter to search, and fills a list
 * adapter with each device reported. Every search callback sets isSearchResult, changes the list
 * and then calls updateViews, which picks the image, texts and visibility from both. Tapping a
 * row's add button sends that device's mac to the presenter and opens the progress screen. The
 * manual option starts a QR scan instead.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.adpter.AddDeviceLanDeviceListAdapter
import com.arcsoft.privarex.adddevicenative.ext.showSearchNoResultTipsDialog
import com.arcsoft.privarex.aplink.DeviceInfoInLan
import com.arcsoft.privarex.databinding.FragAddDeviceLanSearchBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.delay

class DeviceAddLanSearchFrag : AddDeviceFragment<FragAddDeviceLanSearchBinding>() {
    private val mAdapter: AddDeviceLanDeviceListAdapter by lazy {
        AddDeviceLanDeviceListAdapter(R.layout.item_lan_search_device, null)
    }

    /**
     * Set from the search callback's searchDone flag. When true, updateViews shows the failure
     * image, the no-result text and the tips link.
     */
    var isSearchResult = false

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun getTitleRes(): Int {
        return R.string.add_device_lan_search_title
    }


    private fun updateViews() {
        binding.apply {
            // A CustomTarget is used so the loaded drawable can be checked for GifDrawable and
            // started after it is set.
            Glide.with(mContext)
                .load(if (isSearchResult) R.drawable.add_device_lan_search_failed else R.drawable.gif_search)
                .into(object : CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        ivSearch.setImageDrawable(resource)
                        // Animated images are started once they are shown
                        if (resource is GifDrawable) {
                            resource.start()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            tvSearch.setText(if (isSearchResult) R.string.add_device_lan_search_no_result else R.string.add_device_lan_in_search)
            searchNoResultTips.visibility = if (isSearchResult) View.VISIBLE else View.INVISIBLE
            // An empty list shows the searching view on a white background. Once one device is
            // added, the list replaces it and the background color changes.
            inSearching.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            recycler.visibility = if (mAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            root.setBackgroundColor(mContext.getColor(if (mAdapter.data.isEmpty()) R.color.clr_white else R.color.complete_task_score_font_color))
        }
    }

    override fun initFragViews() {
        binding.apply {
            recycler.layoutManager = LinearLayoutManager(mContext)
            mAdapter.addChildClickViewIds(R.id.btn_add)
            // The row's data is cast to DeviceInfoInLan, and its mac field may already hold the
            // serial number set in the search callback below.
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                mPresenter?.addDeviceByWire((mAdapter.data[position] as DeviceInfoInLan).mac)
                toNext(DeviceAddProgressFrag())
            }
            recycler.adapter = mAdapter
            addDeviceManually.setOnClickListener {
                mPresenter?.qrcodeScan("wire")
            }
            searchNoResultTips.setOnClickListener {
                context?.apply {
                    showSearchNoResultTipsDialog()
                }
            }
            updateViews()
        }

        // The block runs once the lifecycle reaches CREATED, then waits 1500 ms before starting
        // the search.
        lifecycleScope.launchWhenCreated {
            delay(1500)

            mPresenter?.startSearchLanDevice { it, searchDone ->
                isSearchResult = searchDone
                // The list only changes while searchDone is false, and a null device clears it. A
                // final callback with searchDone true leaves found devices in place.
                if (!searchDone) {
                    if (it == null) {
                        mAdapter.data.clear()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // A device whose addmode is "mac", in any case, keeps its mac. Any other
                        // mode stores the serial number, or "" if null, in mac, which the add
                        // button later sends.
                        it.mac =
                            if (it.addmode.equals("mac", true)) it.mac else it.sn.orEmpty()
                        mAdapter.addData(it)
                    }
                }
                // This runs on every callback, so the views follow both isSearchResult and the
                // current list contents.
                updateViews()
            }
        }
    }
}
