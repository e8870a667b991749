/*
 * Binds a static row of the download list: city name, data size, base-map subtitle, and a state
 * label with its color. Progress comes from OfflineMapManager's download info for the city. The
 * bar shows only while the map status is DOWNLOADING and a task exists that is not FINISHED; every
 * other case hides it. Nothing is collected here, so the row changes only when it is rebound.
 */
package com.arcsoft.privarex.map.viewholder

import android.view.View
import app.map.MapStatus
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import app.map.TaskStatus
import com.drake.brv.BindingAdapter
import com.arcsoft.privarex.databinding.ItemOfflineMapDownloadInfoBinding
import com.arcsoft.privarex.map.res.OfflineMapDownloadStatusText
import com.v2.clsdk.common.Logger

class OfflineMapDownloadInfoViewBinder(
    val cityEntity: OfflineMapCityEntity
) : IOfflineMapItem {

    companion object {
        private const val TAG = "OfflineMapDownloadViewBinder"
    }

    private fun initView(binding: ItemOfflineMapDownloadInfoBinding) {
        val context = binding.root.context
        binding.tvCityName.text = cityEntity.cityName
        binding.tvCityDataSize.text = cityEntity.getDataSizeText()
        binding.tvSubTitle.visibility = if (cityEntity.isBaseMap) View.VISIBLE else View.GONE

        OfflineMapDownloadStatusText.getRes(context, cityEntity).let {
            binding.tvState.text = it.text
            binding.tvState.setTextColor(context.resources.getColor(it.colorRes))
        }
        val downloadInfo = OfflineMapManager.getDownloadInfo(cityEntity.cityID)
        Logger.debug(
            TAG,
            "OfflineMapDownloadInfoViewBinder#initView- ${cityEntity.cityName} - mapStatus=${cityEntity.mapStatus}, downloadStatus=${downloadInfo?.status}, percent=${downloadInfo?.downloadPercent}"
        )
        when (cityEntity.mapStatus) {
            MapStatus.DOWNLOADING -> {
                // a finished task shows no progress bar
                downloadInfo?.run {
                    // Yielding null sends control to the elvis branch below. The let block returns
                    // Unit, never null, so that branch runs only for a missing or finished task.
                    if (status == TaskStatus.FINISHED) null
                    else this
                }?.let {
                    binding.pbDownloadProgress.visibility = View.VISIBLE
                    // Integer math multiplies before dividing, so a max of 1000 at 37 percent
                    // gives 370 rather than truncating 37/100 to 0.
                    binding.pbDownloadProgress.progress =
                        binding.pbDownloadProgress.max * it.downloadPercent / 100
                } ?: { binding.pbDownloadProgress.visibility = View.GONE }.invoke()
            }
            else -> {
                binding.pbDownloadProgress.visibility = View.GONE
            }
        }
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = ItemOfflineMapDownloadInfoBinding.bind(holder.itemView)
        initView(binding = binding)
    }

}
