/*
 * Shows the offline map downloads held by OfflineMapListViewModel and lets the user act on each
 * entry through an action sheet. onCreateView inflates the binding and fetches the view model,
 * initView attaches the RecyclerView to the view model's downloadManageList, bindData starts the
 * collectors, and only then is a refresh requested, so the events it produces find listeners. The
 * view model's flows drive the adapter notifications and the empty-state hint. Menu choices call
 * OfflineMapManager or the view model and then refresh the list again.
 */
package com.arcsoft.privarex.map

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.map.MapStatus
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import app.map.TaskStatus
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragmentDownloadManagerBinding
import com.arcsoft.closeli.h5.BaseH5Fragment
import com.arcsoft.privarex.map.viewholder.OfflineMapDownloadInfoViewBinder
import com.arcsoft.privarex.map.viewholder.OfflineMapTextGroupViewBinder
import com.arcsoft.privarex.utils.ActionSheetDialog
import com.arcsoft.privarex.utils.ex.collect
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch

class DownloadManageFragment : BaseH5Fragment() {
    /**
     * Both lateinit fields are set in onCreateView before initView and bindData run, so using them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentDownloadManagerBinding
    private lateinit var viewModel: OfflineMapListViewModel
    @SuppressLint("NotifyDataSetChanged")
    private fun bindData() {
        Logger.log(TAG, "DownloadManageFragment#bindData")
        // The banner follows every value emitted, so a later true value shows it again even after
        // the user closed it with ivCloseUpdatableHint.
        viewModel.hasUpdatableOfflineMap.collect(viewLifecycleOwner.lifecycleScope) {
            Logger.log(TAG, "DownloadManageFragment#bindData- collect hasUpdatableOfflineMap=$it")
            viewBinding.llUpdatableTips.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.downloadListRefreshEvent.collect {
                Logger.log(TAG, "DownloadManageFragment#bindData- collect downloadListRefreshEvent")
                // A whole-list refresh, after which the empty hint is recomputed from the list's
                // current size.
                viewBinding.rvMapList.adapter?.notifyDataSetChanged()
                checkShowNoDownloadUI()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.downloadItemRefreshEvent.collect {
                Logger.log(TAG, "DownloadManageFragment#bindData- collect downloadItemRefreshEvent")
                // first: item position, second: kind of change
                when (it.second) {
                    // Positions refer to downloadManageList, the same list given to the adapter in
                    // initView, so they must match its current order.
                    OfflineMapListViewModel.RecyclerEvent.Update -> {
                        viewBinding.rvMapList.adapter?.notifyItemChanged(it.first)
                    }
                    OfflineMapListViewModel.RecyclerEvent.Add -> {
                        // Add and Remove update the empty hint from the list's current size before
                        // notifying the adapter.
                        checkShowNoDownloadUI()
                        viewBinding.rvMapList.adapter?.notifyItemInserted(it.first)
                    }
                    OfflineMapListViewModel.RecyclerEvent.Remove -> {
                        checkShowNoDownloadUI()
                        viewBinding.rvMapList.adapter?.notifyItemRemoved(it.first)
                    }
                    OfflineMapListViewModel.RecyclerEvent.MoveToEnd -> {
                        // Moves the row to the last index and then rebinds that index so the moved
                        // row shows its new state; with 5 entries and position 1, row 1 moves to 4
                        // and row 4 is rebound.
                        viewBinding.rvMapList.adapter?.notifyItemMoved(it.first, viewModel.downloadManageList.size - 1)
                        viewBinding.rvMapList.adapter?.notifyItemChanged(viewModel.downloadManageList.size - 1)
                    }
                }
            }
        }
    }

    private fun checkShowNoDownloadUI() {
        // Shown only when downloadManageList has no entries.
        if (viewModel.downloadManageList.isEmpty()) {
            viewBinding.groupNoDownloadHint.visibility = View.VISIBLE
        } else {
            viewBinding.groupNoDownloadHint.visibility = View.GONE
        }
    }

    private fun initView() {
        viewBinding.ivCloseUpdatableHint.setOnClickListener {
            viewBinding.llUpdatableTips.visibility = View.GONE
        }
        // The adapter's models are downloadManageList itself, which the index-based notifications
        // in bindData refer to.
        viewBinding.rvMapList.linear().setup {
            addType<OfflineMapTextGroupViewBinder>(R.layout.item_offline_map_group)
            addType<OfflineMapDownloadInfoViewBinder>(R.layout.item_offline_map_download_info)
            onClick(R.id.item_offline_map_download_info) {
                // The sheet opens only when the clicked row's model is an
                // OfflineMapDownloadInfoViewBinder; otherwise getModelOrNull yields null and
                // nothing happens.
                val binder = getModelOrNull<OfflineMapDownloadInfoViewBinder>()
                binder?.let {
                    showActionSheet(binder)
                }
            }
        }.models = viewModel.downloadManageList
    }

    private fun lookOverCity(cityEntity: OfflineMapCityEntity) {
        val context = this@DownloadManageFragment.context
        // Without an attached context the tap is ignored.
        if (context != null) {
            val intent = Intent(context, LookupOfflineMapActivity::class.java)
                .putExtra(LookupOfflineMapActivity.INTENT_KEY_CITY_ID, cityEntity.cityID)
            startActivity(intent)
        }
    }

    private fun refreshList() {
        viewModel.refreshDownloadInfoList()
    }

    /**
     * Returns null and shows nothing when the fragment is not attached.
     */
    private fun showActionSheet(binder: OfflineMapDownloadInfoViewBinder) = context?.let { context ->
        Logger.log(TAG, "DownloadManageFragment#showActionSheet- ${binder.cityEntity.cityName} - mapStatus= ${binder.cityEntity.mapStatus}")

        ActionSheetDialog(context) {
            // The enum ordinal is the id given to addMenu, and the click handler maps position
            // back through values(), so reordering DownloadMenuEnum changes which action an entry
            // runs.
            val addMenuItem: (DownloadMenuEnum) -> Unit = { menu ->
                addMenu(menu.ordinal, menu.text)
            }
            val downloadInfo = OfflineMapManager.getDownloadInfo(binder.cityEntity.cityID)
            // A city with no download info is treated as UNDEFINED, which falls to the empty else
            // branch and adds no first item.
            val downloadStatus = downloadInfo?.status ?: TaskStatus.UNDEFINED
            // DOWNLOADED or UPDATABLE offers LookOver; DOWNLOADING defers to the task status
            // (FINISHED gives LookOver, DOWNLOADING gives Pause, Error or SUSPENDED gives Start);
            // SUSPENDED or DOWNLOAD_ERROR offers Start.
            if (binder.cityEntity.mapStatus == MapStatus.DOWNLOADED || binder.cityEntity.mapStatus == MapStatus.UPDATABLE) {
                addMenuItem(DownloadMenuEnum.LookOver)
            } else if (binder.cityEntity.mapStatus == MapStatus.DOWNLOADING) {
                Logger.log(TAG, "DownloadManageFragment#showActionSheet- ${binder.cityEntity.cityName} - downloadStatus= $downloadStatus")
                when (downloadStatus) {
                    TaskStatus.FINISHED -> {
                        addMenuItem(DownloadMenuEnum.LookOver)
                    }
                    TaskStatus.DOWNLOADING -> {
                        addMenuItem(DownloadMenuEnum.Pause)
                    }
                    TaskStatus.Error, TaskStatus.SUSPENDED -> {
                        addMenuItem(DownloadMenuEnum.Start)
                    }
                    else -> {}
                }
            } else if (binder.cityEntity.mapStatus == MapStatus.SUSPENDED ||
                binder.cityEntity.mapStatus == MapStatus.DOWNLOAD_ERROR
            ) { addMenuItem(DownloadMenuEnum.Start) }
            val downloadInfo2 = OfflineMapManager.getDownloadInfo(binder.cityEntity.cityID)
            // Update is offered only when the download info reports isUpdate; Delete is always
            // added last.
            if (downloadInfo2?.isUpdate == true) {
                addMenuItem(DownloadMenuEnum.Update)
            }
            addMenuItem(DownloadMenuEnum.Delete)
            onMenuClick { position, text, view ->
                Logger.log(TAG, "DownloadManageFragment#showActionSheet- $position - $text")
                // A position outside the enum range becomes null and reaches the else branch,
                // which does nothing.
                val menuEnum = runCatching {
                    DownloadMenuEnum.values()[position]
                }.getOrNull()
                when (menuEnum) {
                    DownloadMenuEnum.Start -> {
                        viewModel.downloadOrUpdate(binder.cityEntity)
                    }
                    DownloadMenuEnum.Pause -> {
                        OfflineMapManager.pauseDownload(binder.cityEntity.cityID)
                    }
                    DownloadMenuEnum.Update -> {
                        viewModel.downloadOrUpdate(binder.cityEntity)
                    }
                    DownloadMenuEnum.LookOver -> {
                        lookOverCity(binder.cityEntity)
                    }
                    DownloadMenuEnum.Delete -> {
                        // The status change is announced only when removeCity reports success.
                        if (viewModel.removeCity(binder.cityEntity.cityID)) {
                            viewModel.notifyCityStatusChanged(binder.cityEntity.cityID)
                        }
                    }
                    else -> {}
                }
                // Every choice, including an unmatched one, refreshes the list before the sheet
                // closes.
                refreshList()
                dismiss()
            }
        }.also {
            // Tapping outside closes the sheet without running any action.
            it.setCanceledOnTouchOutside(true)
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentDownloadManagerBinding.inflate(inflater, container, false)
        // Scoped to the activity, so the view model is shared with anything else in that activity
        // that requests it, and it outlives this fragment's view.
        viewModel = requireActivity().viewModels<OfflineMapListViewModel>().value

        initView()
        bindData()
        // Requested after the collectors are started so its refresh events are received.
        viewModel.refreshDownloadInfoList()

        return viewBinding.root
    }

    companion object {
        /**
         * Log entries appear under this tag, which differs from the class name.
         */
        private const val TAG = "DownloadManagerFragment"
    }
}
