/*
 * Asks the user to rate recognition as accurate or not, using two CheckBoxes that act as a single
 * choice, and reports the choice as a Boolean to a callback on confirm. The checkbox listeners
 * update isAccurateSelected, and the confirm handler reads it; cancel closes the dialog without
 * calling back.
 */
package com.arcsoft.privarex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.arcsoft.privarex.R

class AiAccuracyDialog : DialogFragment() {
    private var onConfirmClick: ((Boolean) -> Unit)? = null
    /**
     * Starts true; setupCheckboxes checks the accurate box from this value.
     */
    private var isAccurateSelected = true

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ai_accuracy, container, false)
        setupCheckboxes(view) // 设置复选框的监听器
        setupButtons(view)    // 设置按钮的监听器
        return view
    }

    override fun onStart() {
        super.onStart()
        // Set the dialog window to have transparent background
        //设置对话框背景为透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * CheckBoxes do not exclude each other, so each listener unchecks the other. Unchecking a box
     * by hand leaves the flag at its last value. For example, tapping the checked accurate box off
     * leaves no box checked, yet confirm still reports true.
     */
    private fun setupCheckboxes(view: View) {
        //识别更精准复选框
        val cbAccurate = view.findViewById<CheckBox>(R.id.cb_accurate)
        //识别不够精准复选框
        val cbInaccurate = view.findViewById<CheckBox>(R.id.cb_inaccurate)

        // 设置识别更精准复选框点击事件
        cbAccurate.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 当选择识别更精准时，取消选择识别不够精准
                cbInaccurate.isChecked = false
                isAccurateSelected = true
            }
        }

        // 设置识别不够精准复选框点击事件
        cbInaccurate.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 当选择识别不够精准时，取消选择识别更精准
                cbAccurate.isChecked = false
                isAccurateSelected = false
            }
        }

        // 默认选择识别更精准
        cbAccurate.isChecked = isAccurateSelected
    }

    private fun setupButtons(view: View) {
        //取消按钮
        val cancelButton = view.findViewById<Button>(R.id.btn_cancel)
        //确定按钮
        val confirmButton = view.findViewById<Button>(R.id.btn_confirm)

        // 设置取消按钮点击事件
        cancelButton.setOnClickListener {
            dismiss()
        }

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener {
            // Sends true for accurate and false for inaccurate. If no listener was set, nothing is
            // sent, but the dialog still closes.
            onConfirmClick?.invoke(isAccurateSelected)
            dismiss()
        }
    }

    /**
     * 设置确定按钮点击事件
     */
    fun setOnConfirmListener(listener: (Boolean) -> Unit) {
        onConfirmClick = listener
    }
}
