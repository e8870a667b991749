/*
 * Shows a feedback dialog with two mutually exclusive choices and a bird-name field, and hands the
 * typed name to a caller-supplied callback on confirm. The radio button listeners keep
 * isAccurateSelected matched to whichever option was checked last. The confirm handler reads that
 * flag to decide whether a name is required. If no callback was set through setOnConfirmListener,
 * confirm still closes the dialog without reporting.
 */
package com.arcsoft.privarex.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.arcsoft.privarex.R
import com.blankj.utilcode.util.ToastUtils

class AiAccuracyBirdDialog : DialogFragment() {
    /**
     * Null until setOnConfirmListener is called; it receives the raw text of the name field.
     */
    private var onConfirmClick: ((String) -> Unit)? = null
    /**
     * Starts true, so the accurate option is checked first and a name is required unless the user
     * picks the other option.
     */
    private var isAccurateSelected = true

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ai_accuracy_bird, container, false)
        setupCheckboxes(view)
        setupButtons(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Set the dialog window to have transparent background
        //设置对话框背景为透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Each listener unchecks the other button itself. That change fires the other listener with
     * isChecked false, which leaves the flag alone. The default check at the end runs the accurate
     * listener, so the flag and the other button are set through the same path.
     */
    private fun setupCheckboxes(view: View) {
        //识别更精准复选框
        val cbAccurate = view.findViewById<RadioButton>(R.id.yesRadioButton)
        //识别不够精准复选框
        val cbInaccurate = view.findViewById<RadioButton>(R.id.noRadioButton)

        // 设置识别更精准单选按钮点击事件
        cbAccurate.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 当选择识别更精准时，取消选择识别不够精准
                cbInaccurate.isChecked = false
                isAccurateSelected = true
            }
        }

        // 设置识别不够精准单选按钮点击事件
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
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)
        //确定按钮
        val btnConfirm = view.findViewById<TextView>(R.id.btn_confirm)

        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            // 获取输入的鸟名称
            val birdName = view.findViewById<EditText>(R.id.etBirdName).text.toString()

            // The name is read at tap time and not cached. Only a truly empty string is rejected,
            // so "  " passes. With the inaccurate option chosen, an empty field calls back with ""
            // and closes.
            if (isAccurateSelected && TextUtils.isEmpty(birdName)) {
                // If "识别更精准" is selected and the bird name is empty, show a toast.
                //“识别更精准”被选择且鸟名为空，显示toast。
                ToastUtils.showShort("请输入鸟的名称")
            } else {
                // Otherwise, pass the entered bird name (possibly empty) to the listener.
                // 否则将输入的鸟名（可能为空）传给监听器。
                onConfirmClick?.invoke(birdName)
                dismiss()
            }
        }
    }


    /**
     * Replaces any earlier listener; only the last one set is called.
     */
    fun setOnConfirmListener(listener: (String) -> Unit) {
        onConfirmClick = listener
    }
}
