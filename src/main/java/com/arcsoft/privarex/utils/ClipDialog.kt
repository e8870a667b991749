/*
 * Builds a centered dialog for naming a clip, with a thumbnail, an optional duration label, a name
 * field and cancel/save buttons. The Builder collects the listeners, prefilled name, hint,
 * duration and default image first; create inflates the layout, applies them and wires the
 * buttons. The Builder keeps the dialog and its views after create, so imageView and editContent
 * can be read from it later. The name field rejects typed or pasted text containing
 * filename-unsafe characters. Save stays disabled while the field is empty.
 */
package com.arcsoft.privarex.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.R
import com.blankj.utilcode.util.ToastUtils

class ClipDialog(context: Context, theme: Int) : Dialog(context, theme) {
    class Builder(private val context: Context) {
        private var mPositiveListener: DialogInterface.OnClickListener? = null
        private var mNegativeListener: DialogInterface.OnClickListener? = null
        private var editTextString: String? = null
        private var durationStr: String? = null
        private var clip_item_name: EditText? = null
        private var txtDuration: TextView? = null
        var imageView: ImageView? = null
            private set
        var dialog: ClipDialog? = null
            private set
        /**
         * -1 means no default image; create only applies values above -1.
         */
        private var defaultImageRes = -1
        private var hintStr: String? = null

        private var btn_cancel: Button? = null
        private var btn_save: Button? = null

        fun setOnPisiviteClickListener(l: DialogInterface.OnClickListener?): Builder {
            mPositiveListener = l
            return this
        }

        fun setOnNegativeClickListener(l: DialogInterface.OnClickListener?): Builder {
            mNegativeListener = l
            return this
        }

        fun setVideoName(text: String?): Builder {
            editTextString = text
            return this
        }

        /**
         * Trims spaces and control characters. It needs create to have run, since the field is
         * null until then.
         */
        val editContent: String
            get() = clip_item_name!!.text.toString().trim { it <= ' ' }

        fun setDefaultImageRes(drawableRes: Int): Builder {
            defaultImageRes = drawableRes
            return this
        }

        fun setDuration(duration: String?): Builder {
            durationStr = duration
            return this
        }

        fun setHint(hintStr: String?): Builder {
            this.hintStr = hintStr
            return this
        }

        @JvmOverloads
        fun create(withAnim: Boolean = true): ClipDialog {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // withAnim picks between the animated and non-animated action sheet styles.
            val anim =
                if (withAnim) R.style.ActionSheetDialogStyle else R.style.ActionSheetDialogStyleWithoutAnim
            val dialog = ClipDialog(context, anim)
            this.dialog = dialog
            dialog.setCanceledOnTouchOutside(false)
            val metrics = DisplayMetrics()
            dialog.window?.windowManager?.defaultDisplay?.getMetrics(metrics)
            val params = dialog.window?.attributes
            // Dialog width is 74% of the display width, e.g. 1080 px gives 799 px.
            params?.width = (metrics.widthPixels * 0.74f).toInt()
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.attributes = params
            val layout = inflater.inflate(R.layout.new_clip_vedio_dialog, null)
            imageView = layout.findViewById(R.id.clip_item_iv_thumbail)
            txtDuration = layout.findViewById(R.id.txtDuration)
            clip_item_name = layout.findViewById(R.id.clip_item_name)
            // The hint is also the toast text shown when saving with a blank name.
            if (!TextUtils.isEmpty(hintStr)) clip_item_name?.setHint(hintStr)
            if (defaultImageRes > -1) imageView?.setImageResource(defaultImageRes)
            btn_cancel = layout.findViewById(R.id.btn_cancel)
            btn_save = layout.findViewById(R.id.btn_save)
            btn_cancel?.setOnClickListener {
                SystemUtils.hideSoftKeyboard(context, clip_item_name)
                // The negative listener gets the dialog and 0 as which; the dialog is dismissed
                // whether or not a listener is set.
                if (mNegativeListener != null) mNegativeListener!!.onClick(dialog, 0)
                dialog.dismiss()
            }
            // The prefilled name gets the cursor at its end. It is set before the input filter is
            // installed, so it is not checked for forbidden characters.
            if (!TextUtils.isEmpty(editTextString)) {
                val txt = "" + editTextString
                clip_item_name?.setText(txt)
                clip_item_name?.setSelection(txt.length)
            }
            // Save starts enabled only if the prefilled name has non-blank text.
            btn_save?.setEnabled("${clip_item_name?.text}".trim { it <= ' ' }
                .isNotEmpty())
            txtDuration?.text = durationStr
            // The duration label is hidden when durationStr is null or empty.
            txtDuration?.visibility =
                if (TextUtils.isEmpty(durationStr)) View.GONE else View.VISIBLE
            clip_item_name?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Enables save for any non-empty text, including spaces only. For that reason
                    // the save click handler checks the trimmed text again.
                    btn_save?.isEnabled = s.isNotEmpty()
                }

                override fun afterTextChanged(s: Editable) {}
            })

            clip_item_name?.filters = arrayOf<InputFilter>(object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // Any inserted chunk containing one of / \ : * ? " < > | is rejected whole,
                    // and a toast is shown. Returning "" drops the chunk, so pasting a/b inserts
                    // nothing. Returning null keeps the input unchanged.
                    source?.apply {
                        val pattern = Regex("[/\\\\:*?\"<>|]")
                        if (pattern.containsMatchIn(source)) {
                            ToastUtils.showShort(R.string.not_support_this_char)
                            return ""
                        }
                    }
                    return null
                }
            })

            btn_save?.setOnClickListener {
                // For a blank name, the hint is shown as a toast and the dialog stays open.
                if ("${clip_item_name?.text}".trim { it <= ' ' }.isEmpty()) {
                    SystemUtils.showShortToast(context, "${clip_item_name?.hint}")
                    return@setOnClickListener
                }
                SystemUtils.hideSoftKeyboard(context, clip_item_name)
                // The positive listener runs before dismiss, so it can read editContent while the
                // dialog is still showing.
                if (mPositiveListener != null) mPositiveListener!!.onClick(dialog, 0)
                dialog.dismiss()
            }
            // The window size and gravity were set above; the inflated layout goes in last.
            dialog.setContentView(layout)
            return dialog
        }
    }
}
