/*
 * Builds the dialog in two steps. The constructor's block only stores texts, ids and listeners in
 * fields, and onCreate, run when the dialog is first shown, puts them on the shared alert layout.
 * Setters called after that first show change nothing on screen.
 */
package com.arcsoft.closeli.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.arcsoft.closeli.R

/**
 * The app's two-button alert: a title, a message, a negative and a positive button. The block
 * given sets it up; the negative button closes it unless a listener is set.
 */
class CommonAlertDialog(context: Context, init: CommonAlertDialog.() -> Unit) : Dialog(context) {
    /**
     * Resource ids for the title and message; 0 means unset, and a CharSequence set for the same
     * slot wins over the id.
     */
    private var titleId = 0
    private var messageId = 0
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var messageGravity: Int? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveTextId = 0
    private var negativeTextId = 0
    private var onPositiveClick: ((View) -> Unit)? = null
    private var onNegativeClick: ((View) -> Unit)? = null

    /**
     * Runs the caller's block during construction, so its setters only fill the fields above;
     * nothing is drawn yet.
     */
    init {
        init()
    }

    override fun setTitle(titleId: Int) {
        this.titleId = titleId
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(messageId: Int) {
        this.messageId = messageId
    }

    fun setMessage(message: CharSequence) {
        this.message = message
    }

    fun setMessageGravity(gravity: Int) {
        messageGravity = gravity
    }

    fun setPositiveButtonText(text: CharSequence) {
        positiveText = text
    }

    fun setNegativeButtonText(text: CharSequence) {
        negativeText = text
    }

    fun setPositiveButtonText(textId: Int) {
        positiveTextId = textId
    }

    fun setNegativeButtonText(textId: Int) {
        negativeTextId = textId
    }

    fun setOnPositiveClickListener(listener: (View) -> Unit) {
        onPositiveClick = listener
    }

    fun setOnNegativeClickListener(listener: (View) -> Unit) {
        onNegativeClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_alert)
        findViewById<TextView>(R.id.tv_common_alert_title).apply {
            if (title != null) text = title else if (titleId != 0) setText(titleId) else visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_common_alert_message).apply {
            if (message != null) text = message else if (messageId != 0) setText(messageId) else visibility = View.GONE
            // Left at the layout's gravity when setMessageGravity was never called.
            messageGravity?.let { gravity = it }
            // A message with a link span (a help page) takes taps
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<Button>(R.id.btn_common_alert_positive).apply {
            // Unlike the negative button, the positive one always shows, falling back to the
            // platform's OK string.
            if (positiveText != null) text = positiveText else if (positiveTextId != 0) setText(positiveTextId) else setText(android.R.string.ok)
            // invoke returns Unit, never null, so dismiss runs only when no listener is set; a
            // listener must dismiss the dialog itself if it should close.
            setOnClickListener { view -> onPositiveClick?.invoke(view) ?: dismiss() }
        }
        findViewById<Button>(R.id.btn_common_alert_negative).apply {
            // The negative button shows only when it is given a text or a nonzero string id.
            if (negativeText != null) text = negativeText else if (negativeTextId != 0) setText(negativeTextId) else visibility = View.GONE
            setOnClickListener { view -> onNegativeClick?.invoke(view) ?: dismiss() }
        }
    }
}
