/*
 * Shows a bottom-anchored, full-width sheet with one tappable row per entry of channelNameList
 * plus a cancel row. onCreate sets up the window and then calls initView, which builds the rows at
 * runtime. Tapping a row reports its zero-based position to onChannelClickListener and closes the
 * dialog, while cancel only closes it.
 */
package com.arcsoft.closeli.dhlive.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.arcsoft.closeli.R

class ChannelBottomDialog(
    context: Context,
    private val currentChannelIndex: Int,
    private val channelNameList: List<String>?,
    private val onChannelClickListener: OnChannelClickListener
) : Dialog(context, R.style.ActionSheetDialogStyle) {
    interface OnChannelClickListener {
        fun onChannelClick(channelIndex: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //隐藏标题
        setContentView(R.layout.channel_bottom_dialog_layout) //设置窗口布局
        // initView looks up views in the layout set just above, so it must run after
        // setContentView.
        initView()
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        //获取屏幕宽度
        val metrics = DisplayMetrics()
        this.window!!.windowManager.defaultDisplay.getMetrics(metrics)
        val widow_params = window.attributes
        // Stretches the dialog to the full display width in pixels, e.g. a 1080-pixel-wide screen
        // gives a 1080-pixel-wide dialog.
        widow_params.width = metrics.widthPixels //设置dialog的宽度为当前手机屏幕的宽度
        window.attributes = widow_params
    }

    fun initView() {
        val buttonContainer = findViewById<LinearLayout>(R.id.buttonContainer)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)

        // A null list adds no rows, leaving only the cancel row.
        channelNameList?.forEachIndexed { index, channelName ->
            val channelBtn = TextView(context).apply {
                // The label comes from the position, not the name: index 0 fills the string
                // resource with "1", index 2 with "3".
                text = String.format(
                    context.getString(R.string.nvr_channel_title),
                    (index + 1).toString()
                )
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                textSize = 17f
                // Only the row whose index equals currentChannelIndex gets the highlight colour;
                // an index outside the list highlights nothing.
                val textColorStr = if (index == currentChannelIndex) {
                    "#1079FF"
                } else {
                    "#333333"
                }
                setTextColor(Color.parseColor(textColorStr))
                setPadding(
                    resources.getDimensionPixelSize(R.dimen.hiad_17_dp),
                    resources.getDimensionPixelSize(R.dimen.hiad_17_dp),
                    resources.getDimensionPixelSize(R.dimen.hiad_17_dp),
                    resources.getDimensionPixelSize(R.dimen.hiad_17_dp)
                )
                setOnClickListener {
                    // The index is zero-based, like currentChannelIndex, and the dialog closes
                    // after the listener returns.
                    onChannelClickListener.onChannelClick(index)
                    dismiss()
                }
            }
            buttonContainer.addView(channelBtn)
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
    }
}
