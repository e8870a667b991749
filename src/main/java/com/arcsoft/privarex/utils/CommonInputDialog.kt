/*
 * Builds a dialog that is configured by a lambda run on the instance at construction, so the
 * setters only store values. onCreate reads them once to fill the layout and wire the buttons. A
 * value set after the dialog is first shown never reaches its views.
 */
package com.arcsoft.privarex.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.arcsoft.privarex.R

/**
 * The debug tools' one-line input: a title, a message, a text field and two buttons. The
 * positive listener gets the text as typed and decides itself whether to close the dialog; the
 * negative button closes it unless a listener is set.
 */
class CommonInputDialog(context: Context, init: CommonInputDialog.() -> Unit) : Dialog(context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var defaultInput: CharSequence? = null
    private var onPositiveClick: ((View, String) -> Unit)? = null
    private var onNegativeClick: ((View) -> Unit)? = null

    /**
     * Must stay below the field declarations: initialisers run in textual order, so a field
     * declared after this block would be reset to null after the caller's setters ran.
     */
    init {
        init()
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(message: CharSequence) {
        this.message = message
    }

    fun setDefaultInput(input: CharSequence) {
        defaultInput = input
    }

    fun setOnPositiveClickListener(listener: (View, String) -> Unit) {
        onPositiveClick = listener
    }

    fun setOnNegativeClickListener(listener: (View) -> Unit) {
        onNegativeClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_input)
        findViewById<TextView>(R.id.tv_common_input_title).apply {
            // A null title or message removes its view from the layout; an empty string still
            // shows an empty line.
            if (title != null) text = title else visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_common_input_message).apply {
            if (message != null) text = message else visibility = View.GONE
        }
        val input = findViewById<EditText>(R.id.et_common_input)
        defaultInput?.let { input.setText(it) }
        // The elvis sees null only when no listener is set, since invoke returns Unit otherwise.
        // With a listener the dialog stays open until that listener dismisses it.
        findViewById<Button>(R.id.btn_common_input_positive).setOnClickListener { view ->
            onPositiveClick?.invoke(view, input.text.toString()) ?: dismiss()
        }
        findViewById<Button>(R.id.btn_common_input_negative).setOnClickListener { view ->
            onNegativeClick?.invoke(view) ?: dismiss()
        }
    }
}
