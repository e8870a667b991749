/*
 * Binds the weather header at the top of the device list: the add, add-menu, share and message
 * buttons, plus an optional weather title and icon. Each onBind reuses or creates the view
 * binding, then sets every icon, listener and visibility again, so a recycled holder keeps nothing
 * from an earlier bind. The weather content is read from ThemeConfig.weatherRes on every bind, so
 * a change there shows up the next time the header is bound.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter
import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.view.isVisible
import com.drake.brv.item.ItemBind
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.databinding.HeaderDeviceListTopWeatherBinding
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.setClickToAddDevicePage
import com.arcsoft.closeli.utils.ex.setClickToSharePage
import com.v2.clsdk.common.Logger

class HeaderWeatherViewBinder : Header, ItemBind {

    @SuppressLint("NonConstantResourceId")
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        Logger.log("DeviceListViewModel", "updateWeather UI, tag:${vh.itemView.tag}")
        // Reuse the binding cached on the holder, or bind the item view once and cache it
        val binding = vh.viewBinding as HeaderDeviceListTopWeatherBinding?
            ?: HeaderDeviceListTopWeatherBinding.bind(vh.itemView).apply {
                vh.viewBinding = this
            }
        binding.btnAdd.apply {
            // Both add buttons get the same icon, looked up by name among the current theme's
            // mipmap resources.
            setImageResource(getThemeResourceId("home_ico_add_top", "mipmap"))
            setClickToAddDevicePage()
        }
        binding.btnAddPop.apply {
            setImageResource(getThemeResourceId("home_ico_add_top", "mipmap"))
        }
        binding.btnAddPop.onClick {
            // The pop button opens the overlay menu, whose own buttons lead to the add-device and
            // share pages.
            TopHomeAddDialog(it.context).show()
        }
        binding.btnShare.setClickToSharePage()
        // The message button is hidden only when isForAppStore is true and supportMessage() is
        // false; any other pair of values shows it.
        binding.imgMessage.isVisible = !AppSetting.isForAppStore || ThemeConfig.supportMessage()
        binding.imgMessage.onClick { v ->
            Intent().apply {
                putExtra(".fragmentType", 21)
                setClass(v.context, ContentActivity::class.java)
                v.context.startActivity(this)
            }
        }
        // setImageResource returns Unit, so let yields a non-null value, and the elvis branch (a
        // lambda called at once with ()) runs only when weatherRes is null.
        ThemeConfig.weatherRes?.let { res ->
            Logger.log("DeviceListViewModel", "updateWeather setRes:${res}")
            binding.txtTitle.isVisible = true
            binding.imgIcon.isVisible = true
            // res.first is used as a string resource ID and res.second as a drawable resource ID.
            binding.txtTitle.setText(res.first)
            binding.imgIcon.setImageResource(res.second)
        } ?: {
            binding.txtTitle.isVisible = false
            binding.imgIcon.isVisible = false
        }()
    }
}
