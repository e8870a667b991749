/*
 * Binds the new-user guide card, which can serve as a header or a footer. It gets or creates the
 * cached binding and sets a themed background. The hint text and click behaviour depend on
 * ThemeConfig.customNewGuidMessage(): a custom message is shown with the click area hidden and no
 * listener, while otherwise the default hint is shown and a tap opens DHWebActivity with the
 * new-guide URL.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.drake.brv.item.ItemBind
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.HeaderDeviceListGuideBinding
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.privarex.utils.URLConstant

class HeaderGuideViewBinder : Header, Footer, ItemBind {
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 未缓存时通过生成的 bind(View) 反射创建 ViewBinding 并缓存到 holder
        val binding: HeaderDeviceListGuideBinding
        if (vh.viewBinding == null) {
            binding = HeaderDeviceListGuideBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as HeaderDeviceListGuideBinding
            vh.viewBinding = binding
        } else {
            binding = vh.viewBinding as HeaderDeviceListGuideBinding
        }
        binding.ivBackground.setBackgroundResource(getThemeResourceId("home_pic_new", "mipmap"))
        // Both branches set the text, the visibility and the listener, so a reused holder never
        // keeps state from an earlier bind.
        if (ThemeConfig.customNewGuidMessage().isNotEmpty()) {
            vh.itemView.findViewById<TextView>(R.id.tv_hint).setText(ThemeConfig.customNewGuidMessage())
            vh.itemView.findViewById<View>(R.id.cv_bg_click).setVisibility(View.GONE)
            // The listener is cleared so that a holder reused from the default branch stops
            // opening the guide page.
            vh.itemView.setOnClickListener(null)
        } else {
            vh.itemView.findViewById<TextView>(R.id.tv_hint).setText(R.string.homepage_nodevice_vedio)
            vh.itemView.findViewById<View>(R.id.cv_bg_click).setVisibility(View.VISIBLE)
            vh.itemView.setOnClickListener {v->
                val intent = Intent(v.context, DHWebActivity::class.java)
                intent.putExtra("..url", URLConstant.URL_NEW_GUIDE)
                v.context.startActivity(intent)
            }
        }
    }
}
