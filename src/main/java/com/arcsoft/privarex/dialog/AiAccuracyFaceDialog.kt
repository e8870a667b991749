/*
 * Offers the same accurate/inaccurate choice with RadioButtons, plus a name field: a TextView the
 * user taps to ask the host for a name. A tap calls onNameClick with true. setCurrentName stores
 * the name in mCurrentName and, if the view exists, writes it into that TextView. setupButtons
 * also applies mCurrentName, so a name set before the view is inflated still appears. Confirm
 * reports only the accuracy flag; the name is not passed back through it.
 */
package com.arcsoft.privarex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.arcsoft.privarex.R

class AiAccuracyFaceDialog : DialogFragment() {
    private var onConfirmClick: ((Boolean) -> Unit)? = null
    private var isAccurateSelected = true
    /**
     * Starts empty; keeps a name set before onCreateView so setupButtons can show it later.
     */
    private var mCurrentName = ""
    /**
     * Only ever called with true, so its argument carries no choice.
     */
    private var onNameClick: ((Boolean) -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ai_accuracy_face, container, false)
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


    private fun setupCheckboxes(view: View) {
        //识别更精准复选框
        val cbAccurate = view.findViewById<RadioButton>(R.id.yesRadioButton)
        //识别不够精准复选框
        val cbInaccurate = view.findViewById<RadioButton>(R.id.noRadioButton)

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
        val cancelButton = view.findViewById<TextView>(R.id.btn_cancel)
        //确定按钮
        val confirmButton = view.findViewById<TextView>(R.id.btn_confirm)
        //输入人脸的名字
        val nameText = view.findViewById<TextView>(R.id.nameSpinner)

        // 设置取消按钮点击事件
        cancelButton.setOnClickListener {
            dismiss()
        }

        // 设置确定按钮点击事件
        confirmButton.setOnClickListener {
            // Only the accuracy flag is reported; the name in the field is not included.
            onConfirmClick?.invoke(isAccurateSelected)
            dismiss()
        }

        // Does not edit the name itself; it only tells the listener that the field was tapped.
        nameText.setOnClickListener {
            onNameClick?.invoke(true)
        }
        // 初始化当前人名
        nameText.text = mCurrentName

    }

    /**
     * 设置当前人名
     */

    fun setCurrentName(name: String) {
        // The field is updated even when no view exists, so the name survives until the next
        // inflate.
        mCurrentName = name

        // 更新显示的名字
        view?.let {
            // view is null before onCreateView and after the view is destroyed; in that case only
            // mCurrentName changes.
            it.findViewById<TextView>(R.id.nameSpinner)?.let { nameText ->
                nameText.text = name
            }
        }
    }

    /**
     * 设置确定按钮点击事件
     */
    fun setOnConfirmListener(listener: (Boolean) -> Unit) {
        onConfirmClick = listener
    }

    /**
     * Replaces any earlier name listener; taps do nothing while none is set.
     */
    fun setOnNameListener(listener: (Boolean) -> Unit) {
        onNameClick = listener
    }
}
