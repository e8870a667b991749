/*
 * Binds a list header/footer item that opens the add-device screen and logs the tap as an event.
 * When ThemeConfig.emptyAddCenter() is true, only the icon and hint are clickable, and the item is
 * stretched to reach the bottom of the adapter's header view, never below 252dp. Otherwise the
 * whole item is clickable. onBind stores the holder that resetHeight reads, and a layout-change
 * listener, present only while the view is attached, reruns resetHeight on each layout pass.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter.BindingViewHolder
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.drake.brv.item.ItemBind
import com.arcsoft.closeli.dhmain2.themeviewbinding.DeviceListAddNewThemeViewBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clsdk.common.Logger
import com.v2.clsdk.elk.ProtoLogManager
import kotlin.math.max

class HeaderAddNewViewBinder : Header, Footer, ItemBind {

    /**
     * Last height posted to the item; null forces the next computed height to be applied.
     */
    private var lastCalHeight: Int? = null
    /**
     * Floor for the stretched height, set to 252dp in pixels on first use.
     */
    var minHeight: Int? = null
    /**
     * Holder from the latest onBind; resetHeight does nothing while it is null.
     */
    var viewHolder: BindingViewHolder? = null
    /**
     * Listeners from the previous themed bind, kept so a rebind can remove them before adding new
     * ones.
     */
    private var attachListener: View.OnAttachStateChangeListener? = null
    private var layoutListener: View.OnLayoutChangeListener? = null

    private fun resetHeight() {
        Logger.log(TAG, "HeaderAddNewViewBinder#resetHeight")
        viewHolder?.apply {
            runCatching {
                val headerView = adapter.headerView ?: return@apply
                val parentLoc = intArrayOf(0, 0)
                val itemLoc = intArrayOf(0, 0)
                headerView.getLocationInWindow(parentLoc)
                itemView.getLocationInWindow(itemLoc)
                // Continues only when both views report a positive window y.
                if (parentLoc[1] > 0 && itemLoc[1] > 0) {
                    if (minHeight == null) {
                        minHeight = SystemUtils.dp2px(context, 252f)
                    }
                    // The height is the header's bottom minus the item's top, floored at
                    // minHeight. Example at density 3 (floor 756px): a header at y 200 with height
                    // 1600 ends at 1800, so an item at y 900 gets 900px, and an item at y 1200
                    // gets 756px instead of 600px.
                    val newHeight = max(
                        parentLoc[1] + headerView.height - itemLoc[1],
                        minHeight!!
                    )
                    // Skipping an unchanged height means repeated layout passes post nothing new.
                    if (lastCalHeight == null || newHeight != lastCalHeight) {
                        lastCalHeight = newHeight
                        // The new size is applied in a posted runnable, outside the layout
                        // callback that triggered the calculation.
                        headerView.post {
                            itemView.minimumHeight = newHeight
                            itemView.layoutParams.height = newHeight
                            itemView.invalidate()
                        }
                    }
                }
            }
        }
    }

    private fun sendBI(context: Context) {
        val requestID = ProtoLogManager.generateRequestId()
        // The request ID is committed to the "GeneralInfo" preferences before the event is sent,
        // so the stored ID and the logged ID match.
        EncryptPreference.getInstance(context, "GeneralInfo").putString(
            CLGPDSetupMessage.requestId, requestID
        ).commit()

        CLGPManager.getInstance().send(
            "eventLog",
            CLGPBaseProperty(),
            "AddDevice", "AddDeviceButton",
            "Event",
            requestID
        )
    }

    @SuppressLint("NonConstantResourceId")
    override fun onBind(vh: BindingViewHolder) {
        viewHolder = vh

        val context = vh.itemView.context
        val addNewClickListener = View.OnClickListener {
            val intent = JumpUitl.createAddDeviceIntent(context)
            context.startActivity(intent)

            sendBI(context)
        }

        val themeViewBinding = DeviceListAddNewThemeViewBinding(vh.itemView)

        if (ThemeConfig.emptyAddCenter()) {
            themeViewBinding.apply {
                ivAddIcon.setOnClickListener(addNewClickListener)
                tvAddHint.setOnClickListener(addNewClickListener)
            }
            // resetHeight
            lastCalHeight = null
            // Clearing lastCalHeight just above makes this pass apply the height even if it equals
            // the value from an earlier bind.
            resetHeight()

            val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                resetHeight()
            }
            // Listeners from a previous bind are removed from this item view first, so rebinding
            // does not stack them.
            layoutListener?.let { vh.itemView.removeOnLayoutChangeListener(it) }
            attachListener?.let { vh.itemView.removeOnAttachStateChangeListener(it) }
            layoutListener = listener
            // The layout listener is added only while attached. On detach, it is removed, and the
            // attach listener stays so a later attach adds it again.
            vh.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    vh.itemView.addOnLayoutChangeListener(listener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    vh.itemView.removeOnLayoutChangeListener(listener)
                }
            }.also { attachListener = it })
            // An already attached view gets no attach callback now, so the layout listener is
            // added directly.
            if (vh.itemView.isAttachedToWindow) {
                vh.itemView.addOnLayoutChangeListener(listener)
            }
        } else {
            vh.itemView.setOnClickListener(addNewClickListener)
        }
    }

    companion object {
        private const val TAG = "HeaderAddNewViewBinder"
    }
}
