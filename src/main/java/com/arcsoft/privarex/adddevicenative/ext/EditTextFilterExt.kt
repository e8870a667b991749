/*
 * Sets up GeneralEditText input. An emoji filter, a special-character filter and a length cap are
 * installed together, along with a listener that consumes Enter key events. The two setters differ
 * only in the length cap.
 */
package com.arcsoft.privarex.adddevicenative.ext

import android.text.InputFilter
import android.view.KeyEvent
import android.widget.TextView

import com.arcsoft.privarex.widget.GeneralEditText

import java.util.regex.Pattern

/**
 * Drops the whole inserted chunk when any character falls in the listed surrogate ranges or
 * U+2600–U+27FF: returning "" discards the chunk and null keeps it.
 */
private val emojiFilter = InputFilter { source, _, _, _, _, _ ->
    val emoji = Pattern.compile(
        "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
        Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE);
    val emojiMatcher = emoji.matcher(source);
    if (emojiMatcher.find()) {
        ""
    } else {
        null
    }
}

/**
 * matches() requires the whole chunk to be one listed character, so typing "@" is dropped but
 * pasting "a@" is kept.
 */
private val specialCharFilter = InputFilter { source, _, _, _, _, _ ->
    val patern =
        Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    val specialMatcher = patern.matcher(source.toString());
    if (specialMatcher.matches()) {
        ""
    } else {
        null
    }
}

/**
 * Consumes only Enter key events, and an IME action arriving with a null event is not consumed.
 */
private val actionListener = TextView.OnEditorActionListener { _, _, event ->
    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
}

fun GeneralEditText.setFilterSpecial() {
    val filter: InputFilter = InputFilter.LengthFilter(16)
    // Assigning replaces any earlier filters, and the filters run in this order with a
    // 16-character cap.
    filters = arrayOf(emojiFilter, specialCharFilter, filter)
    setOnEditorActionListener(actionListener)
}

fun GeneralEditText.setOnClickFilterSpecial() {
    val filter: InputFilter = InputFilter.LengthFilter(100)
    filters = arrayOf(emojiFilter, specialCharFilter, filter)
    setOnEditorActionListener(actionListener)
}
