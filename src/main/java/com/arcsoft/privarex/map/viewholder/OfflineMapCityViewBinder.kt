/*
 * Binds one city row of the offline-map list and keeps its status text current. On bind, the row
 * gets its name, base-map subtitle and current status. It then starts a coroutine in the holder's
 * lifecycle scope that collects OfflineMapManager.updateFlows for this city's ID and redraws the
 * status on each matching event. A shared weak map keyed by row view keeps only the collector from
 * a recycled view's latest bind.
 */
package com.arcsoft.privarex.map.viewholder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.map.OfflineMapCityEntity
import app.map.OfflineMapManager
import com.drake.brv.BindingAdapter
import com.arcsoft.privarex.databinding.ItemOfflineMapCityBinding
import com.arcsoft.privarex.map.res.OfflineMapStatusText
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import java.util.WeakHashMap

class OfflineMapCityViewBinder(
    val cityEntity: OfflineMapCityEntity,
    val name: String = cityEntity.cityName
) : IOfflineMapItem {

    companion object {
        private const val TAG = "OfflineMapCityViewBinder"

        // Collector currently attached to each row view, replaced on every bind.
        private val rowJobs = WeakHashMap<View, Job>()
    }

    private fun bindData(
        binding: ItemOfflineMapCityBinding,
        holderScope: LifecycleCoroutineScope
    ): Job {
        return holderScope.launch {
            Logger.debug(TAG, "OfflineMapCityViewBinder#bindData- collect offlineMapEvent")
            OfflineMapManager.updateFlows
                // only events for this city
                .filter { it.second == cityEntity.cityID }
                .collect {
                    Logger.debug(
                        TAG,
                        "OfflineMapCityViewBinder#bindData- offlineMapEvent:${cityEntity.cityName} - ${it.first}"
                    )
                    refreshStatus(binding = binding)
                }
        }
    }

    private fun initView(binding: ItemOfflineMapCityBinding) {
        binding.tvName.text = name
        binding.tvSubTitle.visibility = if (cityEntity.isBaseMap) View.VISIBLE else View.GONE
        refreshStatus(binding)
    }

    /**
     * Reads cityEntity at call time, so each update event shows the entity's state at that moment,
     * formatted with its data size.
     */
    internal fun refreshStatus(binding: ItemOfflineMapCityBinding) {
        val context = binding.root.context
        OfflineMapStatusText.getRes(cityEntity).let {
            binding.tvStatus.text = context.resources.getString(it.stringRes, cityEntity.getDataSizeText())
            binding.tvStatus.setTextColor(context.resources.getColor(it.colorRes))
        }
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = ItemOfflineMapCityBinding.bind(holder.itemView)
        // Jobs launched in this scope also end when the holder's lifecycle is destroyed.
        val holderScope = holder.lifecycleScope
        initView(binding = binding)
        // Cancel before replacing, or the earlier collector would keep writing its own city's
        // status into this reused view.
        rowJobs[holder.itemView]?.cancel()
        rowJobs[holder.itemView] = bindData(binding, holderScope)
    }

}
