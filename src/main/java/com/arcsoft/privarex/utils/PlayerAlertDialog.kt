/*
 * Builds a centered alert dialog with a title, a message or custom content view, up to two
 * buttons, a corner radius, a button look, an optional top image and an optional confirmation
 * checkbox, all set through a view binding. Callers fill a Builder through its init block and
 * setters, then call create(). create() picks a theme and applies each setting through the
 * dialog's private setters in a fixed order. setButton sets the text colors first, and both
 * setButtonStyle branches then replace them. needConfirm runs last, so it decides whether the
 * positive button starts enabled.
 */
package com.arcsoft.privarex.utils

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.databinding.DialogPlayerAlertBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravity

class PlayerAlertDialog : LifecycleDialog {
    private val viewBinding by DialogBinderLazy(DialogPlayerAlertBinding::class.java, this)

    constructor(context: Context) : super(context, R.style.LifecycleDialogStyle)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(
        context, cancelable, cancelListener
    )

    companion object {
        private const val TAG = "PlayerAlertDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fixes the window at 288dp wide, converted to pixels, with height wrapping the content
        // and the window centered.
        setGravity(
            SystemUtils.dp2px(context, 288f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
    }

    /**
     * When a confirmation is needed, the positive button is enabled only while the checkbox is
     * checked. When it is not needed, the listener is removed and the button is enabled no matter
     * what state the checkbox is in.
     */
    private fun needConfirm(need: Boolean) {
        with(viewBinding) {
            confirmContent.visibility = if (need) View.VISIBLE else View.GONE
            if (need) {
                cbConfirm.setOnCheckedChangeListener { _, isChecked ->
                    positiveButton.isEnabled = isChecked
                }
                // The checked-change listener fires only on later changes, so the button is synced
                // to the checkbox's current state here.
                positiveButton.isEnabled = cbConfirm.isChecked
            } else {
                cbConfirm.setOnCheckedChangeListener(null)
                positiveButton.isEnabled = true
            }
        }
    }

    /**
     * A null, empty or whitespace-only string hides the whole content container. The private
     * overload tests with TextUtils.isEmpty instead, so whitespace-only text is shown there.
     */
    fun setContent(string: String?) {
        with(viewBinding) {
            if (string.isNullOrBlank()) {
                content.visibility = View.GONE
            } else {
                content.visibility = View.VISIBLE
                message.text = string
            }

        }
    }

    fun setTitle(title: String?) {
        viewBinding.title.text = title
        // The title is hidden only for null or empty text, so a title of a single space stays
        // visible.
        viewBinding.title.isVisible = !title.isNullOrEmpty()
    }

    /**
     * Adds the view without clearing existing children, so repeated calls stack views. The layout
     * params are MATCH_PARENT (-1) wide and WRAP_CONTENT (-2) tall.
     */
    fun setContent(view: View?) {
        with(viewBinding.content) {
            if (view == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                addView(view, ViewGroup.LayoutParams(-1, -2))
            }
        }
    }

    /**
     * Text takes precedence: if both text and a custom view are given, only the message is set and
     * the view is not added.
     */
    private fun setContent(customContent: View?, string: CharSequence?) {
        with(viewBinding) {
            if (!TextUtils.isEmpty(string)) {
                content.visibility = View.VISIBLE
                message.text = string
            } else if (customContent != null) {
                content.visibility = View.VISIBLE
                content.removeAllViews()
                content.addView(customContent, ViewGroup.LayoutParams(-1, -2))
            } else {
                content.visibility = View.GONE
            }
            // Applied on every path so that links in the message text respond to taps.
            message.movementMethod = LinkMovementMethod.getInstance()

        }
    }

    private fun setButton(
        positiveButtonText: String?,
        negativeButtonText: String?,
        positiveButtonTextColor: Int,
        negativeButtonTextColor: Int,
        positiveButtonClickListener: ((LifecycleDialog) -> Unit)?,
        negativeButtonClickListener: ((LifecycleDialog) -> Unit)?
    ) {
        with(viewBinding) {
            // The bar is hidden only when both texts are empty. For example, with only negative
            // text the bar shows, the negative button shows and the positive button is hidden.
            bottom.isVisible = !(TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText))
            positiveButton.isVisible = !TextUtils.isEmpty(positiveButtonText)
            positiveButton.text = positiveButtonText
            positiveButton.setTextColor(positiveButtonTextColor)
            // The listener receives this dialog instance, so it can act on the dialog that was
            // clicked.
            positiveButton.onClick {
                positiveButtonClickListener?.invoke(this@PlayerAlertDialog)
            }

            negativeButton.isVisible = !TextUtils.isEmpty(negativeButtonText)
            negativeButton.text = negativeButtonText
            negativeButton.setTextColor(negativeButtonTextColor)
            negativeButton.onClick {
                negativeButtonClickListener?.invoke(this@PlayerAlertDialog)
            }

        }
    }

    private fun setRadiusStyle(radiusStyle: RadiusStyle) {
        with(viewBinding) {
            // SMALL maps to 5dp and NORMAL to 20dp, converted to pixels before being set as the
            // root's radius.
            val raidus = when (radiusStyle) {
                RadiusStyle.SMALL -> Util.dpToPx(context.resources, 5)
                RadiusStyle.NORMAL -> Util.dpToPx(context.resources, 20)
            }
            root.radius = raidus.toFloat()
        }
    }

    private fun setButtonStyle(buttonStyle: ButtonStyle) {
        with(viewBinding) {
            when (buttonStyle) {
                ButtonStyle.StyleOne -> {
                    positiveButton.background =
                        ResourcesCompat.getDrawable(context.resources, R.drawable.login_button_bg_new, null)
                    positiveButton.setTextColor(positiveButton.resources.getColor(R.color.clr_white, null))
                    negativeButton.background =
                        ResourcesCompat.getDrawable(context.resources, R.drawable.login_button_bg_stroke, null)
                    negativeButton.setTextColor(negativeButton.resources.getColor(R.color.theme_btn, null))
                }
                ButtonStyle.StyleTwo -> {
                    positiveButton.background =
                        ResourcesCompat.getDrawable(context.resources, R.drawable.login_button_enable_bg_new, null)
                    // StyleTwo uses a color state list, so the text color can follow view states
                    // such as disabled, which needConfirm toggles.
                    positiveButton.setTextColor(
                        AppCompatResources.getColorStateList(context, R.color.dialog_positive_buttom_style)
                    )
                    negativeButton.background =
                        ResourcesCompat.getDrawable(context.resources, R.drawable.negative_button_bg, null)
                    negativeButton.setTextColor(negativeButton.resources.getColor(R.color.app_base, null))
                }
            }
        }
    }

    private fun setMessageGravity(gravity: Int) {
        viewBinding.message.setGravity(gravity)
    }

    /**
     * create() calls this only when topImageRes is non-null; otherwise the image view's visibility
     * is left as it is.
     */
    private fun setTopImage(@DrawableRes res: Int) {
        with(viewBinding) {
            ivTopImage.isVisible = true
            ivTopImage.setImageResource(res)
        }
    }

    /**
     * The block runs in init, which comes after every property initializer. The defaults are
     * therefore set first and the block's assignments override them.
     */
    class Builder(val context: Context, block: Builder.() -> Unit) {
        var title: String? = null
        var contentView: View? = null
        var message: String? = null
        private var positiveButtonText: String? = null
        private var positiveButtonClickListener: ((LifecycleDialog) -> Unit)? = null
        /**
         * Read from resources when the Builder is constructed; create() hands it to setButton.
         */
        var positiveButtonTextColor: Int =
            context.resources.getColor(R.color.clr_white, null)

        private var negativeButtonText: String? = null
        private var negativeButtonClickListener: ((LifecycleDialog) -> Unit)? = null
        var negativeButtonTextColor: Int =
            context.resources.getColor(R.color.theme_btn, null)

        var cancelable: Boolean = false
        var needSoftInput: Boolean = false
        private var bNeedConfirm: Boolean = false
        /**
         * The setter resolves the resource into title immediately. Whichever of title or titleRes
         * is written last wins.
         */
        var titleRes: Int? = null
            set(value) {
                field = value
                value?.let { title = context.resources?.getString(it) }
            }

        /**
         * Same behavior as titleRes: the resource is resolved into message at assignment time.
         */
        var messageRes: Int? = null
            set(value) {
                field = value
                value?.let { message = context.resources?.getString(it) }
            }

        @DrawableRes
        var topImageRes: Int? = null
        // -1 leaves the message's gravity untouched
        var messageGravity: Int = -1
        var radiusStyle: RadiusStyle = RadiusStyle.SMALL
        var buttonStyle: ButtonStyle = ButtonStyle.StyleOne

        init {
            block()
        }

        fun create(): PlayerAlertDialog {
            // The theme depends on needSoftInput; the one-argument constructor's
            // LifecycleDialogStyle is not used on this path.
            val dialog = PlayerAlertDialog(
                context, if (needSoftInput) R.style.dialogNoBgWithSoftInput else R.style.dialogNoBg
            )
            dialog.setCancelable(cancelable)
            dialog.setTitle(title)
            dialog.setContent(contentView, message)
            // Any value of 0 or more is applied, e.g. Gravity.CENTER (17). The -1 default skips
            // the call.
            if (messageGravity > -1) dialog.setMessageGravity(messageGravity)
            topImageRes?.let { dialog.setTopImage(it) }
            dialog.setButton(
                positiveButtonText,
                negativeButtonText,
                positiveButtonTextColor,
                negativeButtonTextColor,
                positiveButtonClickListener,
                negativeButtonClickListener
            )
            // The radius is applied on every build; the default is SMALL.
            dialog.setRadiusStyle(radiusStyle)
            dialog.setButtonStyle(buttonStyle)
            // Kept after setButton so the confirmation rule sets the positive button's final
            // enabled state.
            dialog.needConfirm(bNeedConfirm)
            return dialog
        }

        /**
         * Returns the builder for chaining; the flag takes effect only in create().
         */
        fun setNeedConfirm(need: Boolean): Builder {
            bNeedConfirm = need
            return this
        }

        /**
         * A null or empty text later hides this button. The listener may be null, in which case
         * clicks do nothing.
         */
        fun setPositiveButton(
            text: String?,
            listener: ((LifecycleDialog) -> Unit)?
        ): Builder {
            this.positiveButtonText = text
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: String?,
            listener: ((LifecycleDialog) -> Unit)?
        ): Builder {
            this.negativeButtonText = text
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            @StringRes textId: Int,
            listener: ((LifecycleDialog) -> Unit)?
        ): Builder {
            // If resources is null, a single space is used; it is non-empty, so the button stays
            // visible.
            return setNegativeButton(context.resources?.getString(textId) ?: " ", listener)
        }

        fun setPositiveButton(
            @StringRes textId: Int,
            listener: ((LifecycleDialog) -> Unit)?
        ): Builder {
            // Resolves the string resource and delegates to the String overload.
            return setPositiveButton(context.resources.getString(textId), listener)
        }
    }
}
