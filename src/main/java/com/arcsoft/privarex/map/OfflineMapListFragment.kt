/*
 * Shows the offline map list of group headers, provinces and cities in a RecyclerView, and lets
 * the user search it and start city downloads. The view model comes from the host activity, so its
 * city list and events are shared with that activity. initView binds the adapter to the view
 * model's cityList and wires clicks and search. bindData then redraws the whole list or a single
 * city row when the view model emits a refresh event. Search text goes to searchCity, and a blank
 * query goes to refreshCityList.
 */
package com.arcsoft.privarex.map

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragmentOfflineMapCityListBinding
import com.arcsoft.closeli.h5.BaseH5Fragment
import com.arcsoft.privarex.map.viewholder.OfflineMapCityViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapProvinceViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapTextGroupViewBinder
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.KeyboardUtils
import com.v2.clsdk.common.Logger
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.map.MapStatus

class OfflineMapListFragment : BaseH5Fragment() {

    companion object{
        private const val TAG = "OfflineMapListFragment"
    }

    /**
     * Assigned in onCreateView, so any access before that throws, since it is lateinit.
     */
    private lateinit var viewBinding: FragmentOfflineMapCityListBinding

    /**
     * Public and lateinit, so it is only usable once onCreateView has run.
     */
    lateinit var viewModel: OfflineMapListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding =
            FragmentOfflineMapCityListBinding.inflate(inflater, container, false)
        // This must be assigned before initView and bindData, because both read viewModel.cityList
        // and its events.
        viewModel = requireActivity().viewModels<OfflineMapListViewModel>().value
        initView()
        bindData()
        return viewBinding.root
    }

    private fun bindData() {
        // Collected in the view lifecycle's scope, so a whole-list refresh redraws every bound
        // row.
        viewModel.cityListRefreshEvent.collect(viewLifecycleOwner.lifecycleScope) {
            viewBinding.rvCityList.adapter?.notifyDataSetChanged()
        }

        viewModel.cityItemRefreshEvent.collect(viewLifecycleOwner.lifecycleScope) { event ->
            // Look up the adapter position of the refreshed city off the main thread
            val index = withContext(Dispatchers.IO) {
                // The event is a pair whose first element is the id of the city that changed.
                val cityId = event.first
                viewModel.cityList.indexOfFirst {
                    (it as? OfflineMapCityViewBinder)?.cityEntity?.cityID == cityId
                }
            }
            // Redraws only the row found above, not the whole list.
            viewBinding.rvCityList.adapter?.notifyItemChanged(index)
        }
    }

    private fun initView() {
        // linear() gives the list a linear layout manager, and setup registers one row layout per
        // model type.
        val adapter = viewBinding.rvCityList.linear().setup {
            addType<OfflineMapTextGroupViewBinder>(R.layout.item_offline_map_group)
            addType<OfflineMapProvinceViewBinder>(R.layout.item_offline_map_province)
            addType<OfflineMapCityViewBinder>(R.layout.item_offline_map_city)

            // Tapping a province row toggles it, and onExpand then passes the new expanded state
            // to that province's model.
            onClick(R.id.item_offline_map_province) {
                expandOrCollapse()
            }

            onExpand { isExpanded ->
                val model = (getModelOrNull<OfflineMapProvinceViewBinder>())
                model?.onExpandOrCollapse(isExpanded)
            }

            // Only NOT_DOWNLOADED and UPDATABLE cities start a download or update, and taps on
            // cities in any other status are ignored.
            onClick(R.id.item_offline_map_city) {
                val cityName = (getModelOrNull<OfflineMapCityViewBinder>())?.cityEntity?.cityName
                Logger.d(TAG, "OfflineMapListFragment#initView- OFLMLOG click $cityName")
                (getModelOrNull<OfflineMapCityViewBinder>())?.also {
                    val mapStatus = it.cityEntity.mapStatus
                    when (mapStatus) {
                        MapStatus.NOT_DOWNLOADED, MapStatus.UPDATABLE -> {
                            viewModel.downloadOrUpdate(it.cityEntity)
                        }

                        else -> {

                        }
                    }
                }
            }
        }
        // The adapter renders the view model's list, so later searches and refreshes show up once
        // the refresh events notify the adapter.
        adapter.models = viewModel.cityList

        // Hides the soft keyboard as soon as the search field loses focus.
        viewBinding.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(v)
            }
        }
        viewBinding.etSearch.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                Logger.d(TAG, "OfflineMapListFragment#initView- search name：$s")

                // Trims the text and turns blank input into null; for example, "  " becomes null
                // and " Paris " becomes "Paris".
                val name = s?.toString()?.trim()?.takeIf { it.isNotBlank() }

                if (name != null) {
                    Logger.d(TAG, "OfflineMapListFragment#initView- search $name")
                    // A non-blank query filters the list and gives the field a 12dp bottom margin;
                    // runCatching leaves the margin unchanged if the params are not
                    // MarginLayoutParams.
                    viewModel.searchCity(name)
                    runCatching {
                        viewBinding.etSearch.layoutParams = (viewBinding.etSearch.layoutParams as ViewGroup.MarginLayoutParams).also {
                            it.bottomMargin = SystemUtils.dp2px(viewBinding.etSearch.context, 12f)
                        }
                    }
                } else {
                    Logger.d(TAG, "OfflineMapListFragment#initView- no search, refresh city list")
                    // An empty query restores the full list and removes the extra margin.
                    viewModel.refreshCityList()
                    runCatching {
                        viewBinding.etSearch.layoutParams = (viewBinding.etSearch.layoutParams as ViewGroup.MarginLayoutParams).also {
                            it.bottomMargin = 0
                        }
                    }
                }
            }
        })
    }

}
