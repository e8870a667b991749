/*
 * Screen where a signed-in user changes the account password, then is signed out and sent to the
 * login screen. Three password fields filter each typed character, keep a copy of their text in
 * fields, and enable the update button only when all three are non-empty. Clicking update checks
 * emptiness, match and complexity, then calls either the business or the standard change-password
 * API. On success, logout() clears the saved credentials and broadcasts ".logoutcompleted", which
 * this activity's own receiver turns into navigation to login. That receiver also handles the
 * broadcast that closes this screen.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.Privarex;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.login.DHLoginActivity;
import com.arcsoft.closeli.purchase.LeCamErrorParser;
import com.arcsoft.privarex.rn.RnBizManager;
import com.arcsoft.closeli.rn.pages.RnLoginActivity;
import com.arcsoft.closeli.statistic.StatisticUtils;
import com.arcsoft.privarex.upns.UPNSManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.CommonConfirmDialog;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.UserPasswordUtils;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.console.CLXSessionConsole;

import cloud.CloudManager;
import util.AppUtils;

@Route(path = "/personalCenter/updatePassword")
public class AccountChangePasswordActivity extends BaseActivity {

    private static final String TAG = AccountChangePasswordActivity.class.getSimpleName();
    /**
     * Set in onDestroy and read through isClosing() so that network callbacks arriving after
     * teardown do nothing to the UI.
     */
    private boolean closingFlag = false;
    /**
     * Guards every finish() path (back press, back icon, close broadcast, navigation) so finish
     * runs at most once.
     */
    private boolean activityFinished = false;
    private ProgressDialog loadingProgressCircle = null;
    /**
     * Mirrors of the three field texts, written by the TextWatchers. An empty value blocks the
     * update button, and the logout receiver treats empty values as "already handled".
     */
    private String mCurrentPW, mNewPW, mConfirmPW;
    private EditText etCurrentPassword, etNewPassword,
            etNewPasswordConfirm;

    private TextView tv_UpdatePswd;
    private AlertDialog alertDialog;

    /**
     * OnUpdateClickListener The Account Update OnClick Listener
     */
    private class OnUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Checks run in a fixed order and stop at the first failure, so only one toast appears
            // per click.
            if (mCurrentPW == null || mCurrentPW.length() == 0) {
                SystemUtils.showShortToast(getApplicationContext(),
                        getString(R.string.change_pw_old_pw_empty_et));
                return;
            } else if (mNewPW == null || mNewPW.length() == 0) {
                SystemUtils.showShortToast(getApplicationContext(),
                        getString(R.string.change_pw_new_pw_empty_et));
                return;
            } else {
                // An empty confirmation and a mismatched one show the same message.
                if (mConfirmPW == null || mConfirmPW.length() == 0) {
                    SystemUtils.showShortToast(getApplicationContext(),
                            getString(R.string.change_pw_not_match_et));
                    return;
                } else if (!mNewPW.equals(mConfirmPW)) {
                    SystemUtils.showShortToast(getApplicationContext(),
                            getString(R.string.change_pw_not_match_et));
                    return;
                }

                //密码复杂度校验
                boolean check = UserPasswordUtils.isMatchComplexPassword(mNewPW);
                if (!check) {
                    // A complexity failure shows a dialog, not a toast, so the message can state
                    // the allowed length range from UserPasswordUtils.
                    new CommonConfirmDialog(getContext(), builder -> {
                        builder.setTitle(R.string.common_uh_oh);
                        String msg = getString(R.string.register_wrong_pw_length_ed, UserPasswordUtils.getMinPasswordLength(), UserPasswordUtils.getMaxPasswordLength());
                        builder.setMessage(msg);
                        return null;
                    }).show();
                    return;
                }

                // The request starts before the keyboard is hidden; the progress dialog from
                // updatePassword is already showing by then.
                updatePassword();
                SystemUtils.hideSoftKeyboard(AccountChangePasswordActivity.this,
                        AccountChangePasswordActivity.this.getWindow()
                                .getDecorView());
            }
        }

    }// end class

    @Override
    public void onBackPressed() {
        // Same once-only guard as the other finish paths, so a second back press while finishing
        // is ignored.
        if (!activityFinished) {
            activityFinished = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; other devices use landscape in either direction,
        // following the sensor.
        if (SystemUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(R.layout.account_change_password);

        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".logoutcompleted");
        intentFilter.addAction(".UpnsLogoutCompleted");
        intentFilter.addAction(".close.activities");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is hidden so any callback that runs afterwards sees the activity
        // as closing and skips UI work.
        closingFlag = true;
        hideProgressCircle();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable progress dialog and sends the change request to one of two backends.
     * Success leads to logout(); failure leads to a toast.
     */
    private void updatePassword() {
        // Get Account
        ASCManager.getAccount();
        showProgressCircle(R.string.common_connecting_msg);

        // The business version reports success as code 0; the standard path reports it as failflag
        // 0. Each maps a failure to text through LeCamErrorParser.
        if (AppSetting.INSTANCE.getIS_BUSINESS_VERSION()) {
            Privarex.getInstance().smbChangePassword(mCurrentPW, mNewPW, new CLCallback<ChangePasswordResult>() {
                @Override
                public void onResponse(ChangePasswordResult responseResult) {
                    // The response may arrive after onDestroy; touching the dialog or showing
                    // toasts then is skipped.
                    if (isClosing()) {
                        return;
                    }
                    hideProgressCircle();
                    if (responseResult != null && responseResult.getCode() == 0) {
                        logout();
                    } else {
                        // A null result is parsed as code -1. If the parser returns empty text,
                        // the generic "change failed" string is shown instead.
                        String info = LeCamErrorParser.errorCodeParse(AccountChangePasswordActivity.this, (responseResult != null ? responseResult.getCode() : -1));
                        SystemUtils.showShortToast(AccountChangePasswordActivity.this, TextUtils.isEmpty(info) ? getString(R.string.change_pw_failed_et) : info);
                    }
                }
            });
        } else {
            // Step1 and Step2 timestamps bracket the standard request so its duration can be
            // recorded.
            StatisticUtils.setTime(StatisticUtils.OperationType.ChangePassword, StatisticUtils.OperationStep.Step1);
            Privarex.getInstance().updatePwd(mNewPW, mCurrentPW, AppUtils.getClientParam(this), new CLCallback<EsdRequestResult>() {
                @Override
                public void onResponse(final EsdRequestResult esdRequestResult) {
                    StatisticUtils.setTime(StatisticUtils.OperationType.ChangePassword, StatisticUtils.OperationStep.Step2);
                    // The result is handled inside runOnUiThread before the dialog or toasts are
                    // touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AccountChangePasswordActivity.this.isClosing()) {
                                return;
                            }
                            AccountChangePasswordActivity.this.hideProgressCircle();
                            if (esdRequestResult != null && esdRequestResult.getFailflag() == 0) {
                                logout();
                            } else {
                                String info = LeCamErrorParser.errorCodeParse(AccountChangePasswordActivity.this, (esdRequestResult != null ? esdRequestResult.getFailflag() : -1));
                                SystemUtils.showShortToast(AccountChangePasswordActivity.this, TextUtils.isEmpty(info) ? getString(R.string.change_pw_failed_et) : info);
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Clears the stored password and local session, disconnects, and announces logout. Navigation
     * happens later, when this activity's own receiver gets ".logoutcompleted".
     */
    private void logout() {
        // This dialog stays up until the receiver hides it just before navigating to login.
        showProgressCircle(R.string.account_logging_out);

        CloudManager.getInstance().getAccountInfo().setPassword(null);
        // clear to local
        ASCManager.clearLocal();
        // The remote logout is skipped when the manager reports no active login; the local state
        // was already cleared above.
        if (ASCManager.isLogin()) {
            ASCManager.logout();
        }

        CLXSessionConsole.disconnect();

        // Send BroadCast
        Intent l_intent = new Intent(".logoutcompleted");
        // LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so the receiver
        // runs after this method returns. The UPNS logout and device list release below therefore
        // run before navigation.
        LocalBroadcastManager.getInstance(AccountChangePasswordActivity.this).sendBroadcast(l_intent);
        StatisticUtils.setTime(StatisticUtils.OperationType.P2pLogout, StatisticUtils.OperationStep.Step2);

        //触发upns注销
        UPNSManager.Companion.logout();
        DeviceListManager.getInstance().release();
    }

    /**
     * Opens the React Native login page or the native one and flags that the password was just
     * changed. It then finishes this screen and tells other screens to close.
     */
    private void navigateLoginActivity() {

        Intent intent = null;
        if (RnBizManager.INSTANCE.useRnLoginMode()) {
            intent = new Intent(this, RnLoginActivity.class);
            intent.putExtra("from", "app_login");
        } else {
            intent = new Intent(this, DHLoginActivity.class);
        }
        // Both login targets get this extra, so the login screen can tell this sign-out apart from
        // a normal one.
        intent.putExtra(".passwordchanged", true);
        startActivity(intent);

        if (!activityFinished) {
            activityFinished = true;
            finish();
        }

        // This activity's own receiver also gets ".close.activities", but activityFinished is
        // already true, so finish is not called twice.
        Intent intent2 = new Intent(".close.activities");
        LocalBroadcastManager.getInstance(AccountChangePasswordActivity.this).sendBroadcast(intent2);
    }

    private void initView() {
        // The back icon hides the soft keyboard before finishing, which onBackPressed does not do.
        findViewById(R.id.chpw_tv_back_logo).setOnClickListener(v -> {
            if (!AccountChangePasswordActivity.this.activityFinished) {
                AccountChangePasswordActivity.this.activityFinished = true;
                SystemUtils.hideSoftKeyboard(AccountChangePasswordActivity.this,
                        AccountChangePasswordActivity.this.getWindow()
                                .getDecorView());
                AccountChangePasswordActivity.this.finish();
            }
        });
        etCurrentPassword = findViewById(R.id.chpwd_dlg_tv_cur_password);
        etCurrentPassword.setTypeface(Typeface.DEFAULT);
        etCurrentPassword.setTransformationMethod(new PasswordTransformationMethod());
        // Each watcher checks only the character just before the cursor and removes it if
        // rejected. Deleting inside afterTextChanged calls the watcher again, and that call stores
        // the shortened text.
        etCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    int index = 0;
                    // Example: typing 'c' after "ab" leaves the cursor at 3, so index 2 and 'c' is
                    // checked. With the cursor at 0 the first character is checked instead.
                    if (etCurrentPassword.getSelectionStart() >= 1) {
                        index = etCurrentPassword.getSelectionStart() - 1;
                    }
                    char temp = s.charAt(index);
                    // The multi-byte test looks at the whole string, but on failure only the
                    // character before the cursor is removed.
                    boolean multiInput = UserPasswordUtils.containMultiByteChar(s.toString());
                    if (multiInput) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean validChar = UserPasswordUtils.isValidPasswordChar(temp);
                    if (!validChar) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean isChinese = UserPasswordUtils.isChinese(temp);
                    if (isChinese) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }

                    // Copies the Editable's current contents into a String, so later edits do not
                    // change the stored value.
                    mCurrentPW = String.format("%s", s);
                } else {
                    // Emptying the field clears the mirror, which disables the update button
                    // below.
                    mCurrentPW = "";
                }

                refreshUpdateButtonEnable();
            }
        });
        etNewPassword = findViewById(R.id.chpwd_dlg_tv_new_password);
        etNewPassword.setTypeface(Typeface.DEFAULT);
        etNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other two watchers, the store below sits outside the length check, so
                // an empty field stores "" through the same format call.
                if (s.length() > 0) {
                    int index = 0;
                    if (etNewPassword.getSelectionStart() >= 1) {
                        index = etNewPassword.getSelectionStart() - 1;
                    }
                    char temp = s.charAt(index);
                    boolean multiInput = UserPasswordUtils.containMultiByteChar(s.toString());
                    if (multiInput) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean validChar = UserPasswordUtils.isValidPasswordChar(temp);
                    if (!validChar) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean isChinese = UserPasswordUtils.isChinese(temp);
                    if (isChinese) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                }
                mNewPW = String.format("%s", s);
                refreshUpdateButtonEnable();

            }
        });
        etNewPasswordConfirm = findViewById(R.id.chpwd_dlg_tv_confirm_password);
        etNewPasswordConfirm.setTypeface(Typeface.DEFAULT);
        etNewPasswordConfirm.setTransformationMethod(new PasswordTransformationMethod());
        etNewPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same filtering as the current-password field, applied to the confirmation text.
                if (s.length() > 0) {
                    int index = 0;
                    if (etNewPasswordConfirm.getSelectionStart() >= 1) {
                        index = etNewPasswordConfirm.getSelectionStart() - 1;
                    }
                    char temp = s.charAt(index);
                    boolean multiInput = UserPasswordUtils.containMultiByteChar(s.toString());
                    if (multiInput) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean validChar = UserPasswordUtils.isValidPasswordChar(temp);
                    if (!validChar) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    boolean isChinese = UserPasswordUtils.isChinese(temp);
                    if (isChinese) {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.register_invalid_pw_symbol_et));
                        s.delete(index, index + 1);
                        return;
                    }
                    mConfirmPW = String.format("%s", s);
                } else {
                    mConfirmPW = "";
                }
                refreshUpdateButtonEnable();
            }
        });

        tv_UpdatePswd = findViewById(R.id.account_update);
        tv_UpdatePswd.setOnClickListener(new OnUpdateClickListener());
    }

    /**
     * Enables the button only when all three mirrors are non-empty. Matching and complexity are
     * checked on click, not here.
     */
    private void refreshUpdateButtonEnable() {
        boolean enabled = true;
        if (TextUtils.isEmpty(mCurrentPW)) {
            enabled = false;
        } else if (TextUtils.isEmpty(mNewPW)) {
            enabled = false;
        } else if (TextUtils.isEmpty(mConfirmPW)) {
            enabled = false;
        }
        tv_UpdatePswd.setEnabled(enabled);
    }

    /**
     * Any dialog already shown is dismissed first, so at most one progress dialog exists. The new
     * one is indeterminate and cannot be cancelled.
     */
    private void showProgressCircle(int resId) {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(this, null, this.getString(resId), true, false);
        Drawable progressBarDrawable = this.getResources().getDrawable(R.drawable.loading_anim_large);
        loadingProgressCircle.setIndeterminateDrawable(progressBarDrawable);
    }

    /**
     * Nulling the reference makes repeated calls, such as from a callback and then onDestroy, do
     * nothing.
     */
    private void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    /**
     * Handles the logout broadcasts and the close-activities broadcast that this screen sends and
     * may receive from elsewhere.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(".logoutcompleted")) {
                Logger.info(TAG, "receiver P2PLogout broadcast");
                // Navigation runs only while all three values are set. They are cleared just
                // below, so when both logout broadcasts arrive only the first one opens the login
                // screen. A logout started elsewhere, with empty fields, is ignored here.
                if (!TextUtils.isEmpty(mCurrentPW) && !TextUtils.isEmpty(mNewPW) && !TextUtils.isEmpty(mConfirmPW)) {
                    hideProgressCircle();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    mConfirmPW = "";
                    mNewPW = "";
                    mCurrentPW = "";
                    navigateLoginActivity();
                }
            } else if (action.equalsIgnoreCase(".close.activities")) {
                Logger.info(TAG, "receiver close activity broadcast");
                // Closes this screen when another screen asks, with the same once-only guard as
                // back navigation.
                if (!activityFinished) {
                    activityFinished = true;
                    finish();
                }
            } else if (action.equalsIgnoreCase(".UpnsLogoutCompleted")) {
                Logger.info(TAG, "receiver upns Logout broadcast");
                // Same handling as ".logoutcompleted", so whichever logout broadcast arrives first
                // triggers navigation.
                if (!TextUtils.isEmpty(mCurrentPW) && !TextUtils.isEmpty(mNewPW) && !TextUtils.isEmpty(mConfirmPW)) {
                    hideProgressCircle();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    mConfirmPW = "";
                    mNewPW = "";
                    mCurrentPW = "";
                    navigateLoginActivity();
                }
            }
        }

    };

    /**
     * True once onDestroy has started; used by the response callbacks in updatePassword.
     */
    private boolean isClosing() {
        return closingFlag;
    }
}
