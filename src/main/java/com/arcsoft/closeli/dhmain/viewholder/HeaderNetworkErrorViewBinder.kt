/*
 * A network-error header item whose binding only logs that it was bound and does not change any
 * views.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind
import com.v2.clsdk.common.Logger

/**
 * 网络异常通知
 */
class HeaderNetworkErrorViewBinder : Header, ItemBind {
    companion object {
        private const val TAG = "HeaderNetworkErrorViewBinder"
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        Logger.info(TAG, "HeaderNetworkErrorViewBinder#onBind")
    }
}
