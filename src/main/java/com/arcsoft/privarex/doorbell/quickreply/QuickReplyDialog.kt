/*
 * Shows a bottom-sheet list of quick-reply files taken from a state flow and sends one when it is
 * tapped. The list is filled once from the flow's current value at construction, then refilled on
 * every emission once onCreate starts collecting on the dialog's lifecycle scope. A tap is
 * honoured once: the tapped row shows loading, the file's id and download URL go to
 * sendQuickReply, the boolean result goes to sendResultCallback, and the dialog closes after one
 * second whether or not the send has finished.
 */
package com.arcsoft.privarex.doorbell.quickreply

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogQuickReplyBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.setGravity
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.expandClickArea
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class QuickReplyDialog(
    context: Context,
    private val dataFlow: MutableStateFlow<List<ServerFileData>>,
    private val sendQuickReply: suspend (String, String) -> Boolean,
    private val sendResultCallback: (Boolean) -> Unit,
) : LifecycleDialog(context) {

    companion object {
        private const val TAG = "QuickReplyDialog"
    }

    /**
     * Never reset, so only the first tap in a dialog's life sends anything; later taps return
     * early.
     */
    private var isClicked = false

    private val viewBinding: DialogQuickReplyBinding by DialogBinderLazy(DialogQuickReplyBinding::class.java, this)

    /**
     * The same list instance becomes the adapter's models, so updateListData mutates it in place
     * and callers must notify the adapter.
     */
    private val listData = arrayListOf<QuickReplyItemData>()

    init {
        val data = dataFlow.value
        updateListData(data)
    }

    private fun bindData() {
        // Collection is tied to the dialog's lifecycle scope, so list updates stop once that scope
        // ends.
        dataFlow.collect(lifecycleScope) {
            updateListData(it)
            viewBinding.rvQuickReply.adapter?.notifyDataSetChanged()
        }
    }

    private fun initView() {
        viewBinding.ivClose.onClick {
            this.cancel()
        }
        viewBinding.ivClose.expandClickArea(SystemUtils.dp2px(context, 10f))

        viewBinding.rvQuickReply.linear().setup {
            addType<QuickReplyItemData>(R.layout.item_quick_reply)
            onClick(R.id.item_quick_reply) {
                onQuickReplyClick(this)
            }
        }.models = listData

    }

    private fun onQuickReplyClick(holder: BindingAdapter.BindingViewHolder) {
        if (isClicked) {
            return
        }
        isClicked = true
        val data = holder.getModel<QuickReplyItemData>()
        // Launched outside the dialog's lifecycle scope, so the send can keep running after
        // cancel() below.
        globalMainScope.launch {
            data.startLoading()
            // A child coroutine lets the one-second delay run alongside the send: if sending takes
            // three seconds, the dialog closes at one second and the callback fires at three.
            launch {
                val success = sendQuickReply(data.data.id, data.data.downUrl)
                sendResultCallback(success)
            }
            // Keep the loading state visible for a moment, regardless of the send result
            delay(1000L)
            data.stopLoading()

            this@QuickReplyDialog.cancel()
        }
    }

    private fun updateListData(data: List<ServerFileData>) {
        listData.clear()
        data.forEach {
            val item = QuickReplyItemData(it)
            listData.add(item)
        }
        // Shows the no-data hint only when the flow delivered an empty list.
        viewBinding.groupNoDataHint.visibility = if (listData.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full width, wrapped height, anchored to the bottom of the screen.
        setGravity(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.BottomDialogAnim)

        // initView attaches the adapter before bindData starts calling notifyDataSetChanged on it.
        initView()
        bindData()
    }

}
