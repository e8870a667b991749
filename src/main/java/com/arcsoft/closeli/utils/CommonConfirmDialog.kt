/*
 * Reuses the alert layout with the negative button hidden. Setters turn string ids into text at
 * once through the context and store it, onCreate fills the views on first show, and the one
 * button always dismisses.
 */
package com.arcsoft.closeli.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.arcsoft.closeli.R

/**
 * The app's one-button notice: a title, a message and a button that closes it. The block given
 * sets it up.
 */
class CommonConfirmDialog(context: Context, init: CommonConfirmDialog.() -> Unit) : Dialog(context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var buttonTextId = 0

    init {
        init()
    }

    /**
     * The id becomes text right away, so a later setTitle with a CharSequence replaces it;
     * whichever call came last wins.
     */
    override fun setTitle(titleId: Int) {
        title = context.getText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(messageId: Int) {
        message = context.getText(messageId)
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    fun setButtonText(textId: Int) {
        buttonTextId = textId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_alert)
        findViewById<TextView>(R.id.tv_common_alert_title).apply {
            // With no title set, the title view is hidden rather than left empty.
            if (title != null) text = title else visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_common_alert_message).apply {
            if (message != null) text = message else visibility = View.GONE
        }
        findViewById<Button>(R.id.btn_common_alert_positive).apply {
            // A zero id falls back to the platform's OK string.
            if (buttonTextId != 0) setText(buttonTextId) else setText(android.R.string.ok)
            setOnClickListener { dismiss() }
        }
        findViewById<View>(R.id.btn_common_alert_negative).visibility = View.GONE
    }
}
