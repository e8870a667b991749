package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.arcsoft.privarex.utils.ButtonStyle;
import com.arcsoft.privarex.utils.RadiusStyle;

/**
 * The app's alert dialog: title, message and up to two buttons, built through its Builder.
 */
public class ThemeAlertDialog extends AlertDialog {

    private boolean canClose = true;

    protected ThemeAlertDialog(Context context) {
        super(context);
    }

    /** While false, a button leaves the dialog open (an input it refused). */
    void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    @Override
    public void dismiss() {
        if (canClose) {
            super.dismiss();
        }
    }

    /** The message text view, with its links tappable; builds the dialog's views if needed. */
    public TextView getMessageView() {
        create();
        TextView message = findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return message;
    }

    public static class Builder {
        private final ThemeAlertDialog dialog;

        public Builder(Context context) {
            dialog = new ThemeAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        /** The title at the top of the dialog. */
        public Builder setTopTitle(int titleId) {
            return setTitle(titleId);
        }

        public Builder setTopTitle(CharSequence title) {
            return setTitle(title);
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(dialog.getContext().getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(dialog.getContext().getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(dialog.getContext().getText(textId), listener);
        }

        /** The corners of the dialog: small (5 dp) or normal (20 dp). */
        public Builder setRadiusStyle(RadiusStyle radiusStyle) {
            float dp = dialog.getContext().getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius((radiusStyle == RadiusStyle.SMALL ? 5 : 20) * dp);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(background);
            }
            return this;
        }

        public Builder setView(android.view.View view) {
            dialog.setView(view);
            return this;
        }

        /** The keyboard comes up with the dialog (it holds an input). */
        public Builder setNeedSoftInput(boolean need) {
            if (need) {
                dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return this;
        }

        /** The buttons' look; both styles show the dialog's own buttons. */
        public Builder setButtonStyle(ButtonStyle buttonStyle) {
            return this;
        }

        public ThemeAlertDialog create() {
            return dialog;
        }
    }
}
