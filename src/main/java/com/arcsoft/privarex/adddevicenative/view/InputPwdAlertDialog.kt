/*
 * The init block runs inside the constructor, before the dialog is shown. Calls made in it, such
 * as setTitle and setOnPositiveClickListener, only store values in fields. onCreate applies those
 * values once the layout exists.
 */
package com.arcsoft.privarex.adddevicenative.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.arcsoft.privarex.R

/**
 * Asks for a Wi-Fi password (and, with [showAccount], the network's name too) for the camera's
 * hotspot way. The block given sets it up; OK hands on the name and password, Cancel closes.
 */
class InputPwdAlertDialog(
    context: Context,
    private val showAccount: Boolean = false,
    init: InputPwdAlertDialog.() -> Unit
) : Dialog(context) {
    /**
     * 0 means no title; onCreate then hides the title view.
     */
    private var titleId = 0
    private var onPositiveClick: ((Dialog, String, String) -> Unit)? = null

    init {
        init()
    }

    /**
     * Only records the id and does not call Dialog's own title handling. It must be called before
     * onCreate to take effect.
     */
    override fun setTitle(titleId: Int) {
        this.titleId = titleId
    }

    fun setOnPositiveClickListener(listener: (Dialog, String, String) -> Unit) {
        onPositiveClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_pwd_alert)
        findViewById<TextView>(R.id.tv_input_pwd_title).apply {
            if (titleId != 0) setText(titleId) else visibility = View.GONE
        }
        val account = findViewById<EditText>(R.id.et_input_account)
        account.visibility = if (showAccount) View.VISIBLE else View.GONE
        val pwd = findViewById<EditText>(R.id.et_input_pwd)
        // Dismisses first, then hands over the trimmed account and the password as typed. The
        // account field is read even when it is hidden.
        findViewById<Button>(R.id.btn_input_pwd_positive).setOnClickListener {
            dismiss()
            onPositiveClick?.invoke(this, account.text.toString().trim(), pwd.text.toString())
        }
        findViewById<Button>(R.id.btn_input_pwd_negative).setOnClickListener { dismiss() }
    }
}
