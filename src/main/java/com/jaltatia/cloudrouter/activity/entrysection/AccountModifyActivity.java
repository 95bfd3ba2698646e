/*
 * Runs a two-step change of the cloud account password on one reused input field. First the typed
 * old password is checked locally against the stored encrypted copy. Then a new password is
 * validated and sent to the cloud together with the old one. The flag isOldPasswordStep decides
 * what the submit button, the keyboard action and the validator do, and refreshStepViews rebuilds
 * the field's setup whenever the flag changes. After the server accepts the change, the activity
 * logs in again with the new password on a background thread and saves the session before closing;
 * a failed change or login also ends the activity.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DeviceInfo;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.base.AnimIds;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.router.common.IntegerRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.AppExecutors;

import java.security.InvalidAlgorithmParameterException;

/**
 * Launched through start with the account name as an intent extra; one onClick serves the
 * title-bar arrow, the submit button and the forget link.
 */
public class AccountModifyActivity extends BaseSectionActivity implements View.OnClickListener {

    /**
     * True while the field holds the old password; set in initData and cleared only in
     * verifyOldPassword after a local match, and never set back.
     */
    private boolean isOldPasswordStep;
    private TPCommonEditTextCombine passwordInput;
    private TextView stepText, tipText;
    private TextView submitButton;
    private TextView forgetText;
    private View forgetLayout;
    /**
     * Both are filled from the field when their step submits; oldPassword must already be set when
     * submitNewPassword runs, because the modify call sends both.
     */
    private String oldPassword = "";
    private String newPassword = "";
    /**
     * Taken from the "extra_username" intent extra; used for the modify call, the re-login and the
     * forgot-password screen.
     */
    private String username;

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_account_modify_cloud_router);
    }

    @Override
    protected void initData() {
        isOldPasswordStep = true;
        username = getIntent().getStringExtra("extra_username");
    }

    @Override
    public void onClick(View v) {
        final int resId = v.getId();
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        if (resId == IdRes.btn_base_title_bar_left) {
            DialogUtil.hideSoftInput(this, passwordInput.getClearEditText());
            finish();
        } else if (resId == IdRes.account_modify_long_btn) {
            // The same button drives both steps, and the flag picks which one runs.
            if (isOldPasswordStep) {
                verifyOldPassword();
            } else {
                submitNewPassword();
            }
        } else if (resId == IdRes.account_modify_forget_tv) {
            openForgetPassword(username);
        }
    }

    @Override
    protected void initView() {
        initTitleBar();

        stepText = findViewById(IdRes.account_modify_step_tv);
        tipText = findViewById(IdRes.account_modify_tip_tv);
        submitButton = findViewById(IdRes.account_modify_long_btn);
        forgetText = findViewById(IdRes.account_modify_forget_tv);
        forgetLayout = findViewById(IdRes.account_modify_forget_layout);
        getTitleBarLeft().setVisibility(View.VISIBLE);

        // The three container views are registered too, but onClick has no case for their ids, so
        // their clicks fall through without action.
        DialogUtil.setOnClickListener(this, getTitleBarLeft(), submitButton, forgetText,
                findViewById(IdRes.account_modify_layout),
                findViewById(IdRes.account_modify_scrollview),
                findViewById(IdRes.account_modify_inner_layout)
        );

        // refreshStepViews calls setupPasswordInput, which assigns passwordInput, so the next line
        // can read the field safely.
        refreshStepViews();
        // The button starts disabled on an empty field; afterTextChanged keeps it in sync from
        // here on.
        submitButton.setEnabled(!passwordInput.getText().isEmpty());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Looks the field up again and reapplies its icons, hint, allowed characters, length cap,
     * keyboard action and listeners; refreshStepViews calls it on every step switch so these match
     * the current step.
     */
    private void setupPasswordInput() {
        passwordInput = findViewById(IdRes.account_modify_pwd_et);
        passwordInput.setLeftIcons(DrawableRes2.lock_nor, DrawableRes2.lock_act, DrawableRes2.lock_err, DrawableRes2.device_add_password_show_off);

        passwordInput.setPasswordHint(null, StringRes2.account_please_input_old_pwd);
        passwordInput.getClearEditText().requestFocus();
        // Restricts typed characters to the set in the password_digit string and makes the field a
        // masked text password.
        DialogUtil.setInputDigits(passwordInput.getClearEditText(), getString(StringRes2.password_digit),
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.getClearEditText().setFilters(new InputFilter[]{InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.cloud_password_max_len))});

        // Old step: the keyboard shows Next and live errors stay hidden. New step: the keyboard
        // shows Done and live errors are shown.
        if (isOldPasswordStep) {
            passwordInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordInput.setShowRealTimeErrorMsg(false);
        } else {
            passwordInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordInput.setShowRealTimeErrorMsg(true);
        }

        passwordInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT: {
                        // Next submits only when the button is enabled, which means the field is
                        // non-empty; otherwise it just closes the keyboard. Returning true
                        // consumes the action.
                        if (submitButton.isEnabled()) {
                            verifyOldPassword();
                        } else {
                            DialogUtil.hideSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                        }
                        return true;
                    }

                    case EditorInfo.IME_ACTION_DONE: {
                        if (submitButton.isEnabled()) {
                            submitNewPassword();
                        } else {
                            DialogUtil.hideSoftInput(AccountModifyActivity.this, passwordInput.getClearEditText());
                        }
                        return true;
                    }
                }
                // Other keyboard actions are left to the default handling.
                return false;
            }
        });

        // error state: while entering the old password only the underline and icon turn red
        passwordInput.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult result) {
                // State 2 is the state verifyOldPassword raises on a mismatch; in the old step it
                // hides the under-text and turns only the underline and lock icon to the alert
                // look.
                if (isOldPasswordStep) {
                    passwordInput.getUnderHintTv().setVisibility(View.GONE);
                    passwordInput.getUnderLine().setBackgroundColor(ContextCompat.getColor(AccountModifyActivity.this, ColorRes2.underline_edittext_underline_alert));
                    passwordInput.getLeftHintIv().setImageResource(DrawableRes2.lock_err);
                }
            }
        }, 2);

        passwordInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Rechecked on every edit, so clearing the field disables the button again.
                submitButton.setEnabled(!passwordInput.getText().isEmpty());
            }
        });

        passwordInput.setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText tt, String input) {
                // Empty input gives code -1 with the empty-password message.
                if (TextUtils.isEmpty(input)) {
                    return new ValidationResult(-1, getString(StringRes2.setting_password_err_empty));
                }

                final ValidationResult result;
                // Input shorter than cloud_password_min_len gives -1 with the too-short hint; the
                // strength meter is updated only in the new-password step.
                if (input.length() < getResources().getInteger(IntegerRes.cloud_password_min_len)) {
                    if (!isOldPasswordStep) passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_TOO_SHORT);
                    result = new ValidationResult(-1, getString(StringRes2.account_modify_password_too_short_hint));
                } else if (input.length() <= getResources().getInteger(IntegerRes.cloud_password_max_len)) {
                    // Strength comes from StringUtil with the literal bounds 6 and 10; that value
                    // becomes the result code, and no message is attached.
                    int strength = StringUtil.getPasswordStrength(input, 6, 10);
                    if (!isOldPasswordStep) passwordInput.setPasswordSecurityView(strength);
                    result = new ValidationResult(strength, null);
                } else {
                    if (!isOldPasswordStep)
                        passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_TOO_LONG);
                    // Input longer than the maximum gets the TOO_LONG level as its code, also with
                    // no message.
                    result = new ValidationResult(StringUtil.PASSWORD_LEVEL_TOO_LONG, null);
                }
                return result;
            }
        });
    }


    /**
     * Signs in with the new password on the task executor. Its only caller is the success branch
     * in submitNewPassword, after the stored account has been cleared.
     */
    private void loginAfterModify() {
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(AccountModifyActivity.this, getString(StringRes2.account_login));

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // show dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

                // login
                final int result = CloudApi.login(username, newPassword, "WirelessRouter_AndroidPhone", DeviceInfo.getDeviceId());

                // on login result
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Result 0: save the username and the token from the router comm, store
                        // the encrypted password, mark the app logged in, set account state 1,
                        // confirm, and close.
                        if (result == 0) {
                            AppPrefs.saveUsername(username);
                            AppPrefs.setAuthToken(AppContext.getRouterComm().cloudGetToken());

                            // A new EncryptAES is set up each time; if init throws, the stack
                            // trace is printed and encryption still goes ahead.
                            EncryptAES entityAES = new EncryptAES();
                            try {
                                entityAES.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            AppPrefs.setEncryptedPassword(entityAES.encrypt(newPassword));

                            AppContext.onLoginSuccess(AccountModifyActivity.this);
                            AppContext.setLoggedIn(true);
                            AppContext.getRouterComm().setAccountState(1);
                            ToastUtil.showSuccess(StringRes2.account_modify_password_success);

                            finish();
                        } else if (result == -1) {
                            AppContext.setLoggedIn(false);
                            AppPrefs.clearAccount();
                            AppContext.resetSession();
                            finish();
                        } else {
                            // Any other code goes to AppUtil.handleError and is shown as text,
                            // followed by the same sign-out as -1.
                            AppUtil.handleError(AccountModifyActivity.this, result);
                            Toast.makeText(AccountModifyActivity.this, StringUtil.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                            AppContext.setLoggedIn(false);
                            AppPrefs.clearAccount();
                            AppContext.resetSession();
                            finish();
                        }
                    }
                });
            }
        };

        AppExecutors.TaskExecutor.getInstance().execute(r);
    }

    /**
     * Second step: checks the new password locally, then sends the old and new passwords to the
     * cloud off the UI thread.
     */
    private void submitNewPassword() {
        // Moving focus onto the button takes it out of the field before the keyboard is hidden.
        submitButton.setFocusable(true);
        submitButton.requestFocusFromTouch();
        DialogUtil.hideSoftInput(this, passwordInput.getClearEditText());

        newPassword = passwordInput.getClearEditText().getText().toString();
        // The length check comes first, then the router comm's rule for
        // modifyCloudPassword/newCloudPassword, where a negative result means the format is
        // refused; either failure shows a message under the field and returns before any network
        // call.
        if (newPassword.length() < getResources().getInteger(IntegerRes.cloud_password_min_len)) {
            passwordInput.showErrorMsg(getString(StringRes2.account_modify_password_too_short_hint), ColorRes2.white);
            return;
        } else if (AppContext.getRouterComm().checkParameter("modifyCloudPassword", "newCloudPassword", newPassword) < 0) {
            passwordInput.showErrorMsg(getString(StringRes2.account_modify_password_format_error_hint), ColorRes2.white);
            return;
        } else {
            passwordInput.hideUnderHint();
        }

        // show dialog
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(activity, (String) null);
        final LoadingDialog2 loadingDialog = DialogUtil.createTaskDialog(activity);

        //更改密码任务
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // show dialog
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

                // modify password
                final int result = CloudApi.modifyPassword(username, oldPassword, newPassword, newPassword);

                // on modify result
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Success clears the stored account and session, stores the new password
                        // encrypted, then signs in again through loginAfterModify.
                        if (result == 0) {
                            AppPrefs.clearAccount();
                            AppContext.resetSession();

                            EncryptAES entityAES = new EncryptAES();
                            try {
                                entityAES.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            AppPrefs.setEncryptedPassword(entityAES.encrypt(newPassword));

                            loginAfterModify();
                        } else {
                            // On failure, the stored account is left unchanged and the activity
                            // closes after the error toast.
                            ToastUtil.showError(StringRes2.account_modify_password_fail);
                            finish();
                        }
                    }
                });
            }
        };
        // The task dialog is handed the same runnable, which is also started on the executor here.
        loadingDialog.setTask(r);
        AppExecutors.TaskExecutor.getInstance().execute(r);
    }

    /**
     * First step: compares the typed text with the decrypted stored password, locally and without
     * a network call.
     */
    private void verifyOldPassword() {
        submitButton.setFocusable(true);
        submitButton.requestFocusFromTouch();
        DialogUtil.hideSoftInput(this, passwordInput.getClearEditText());

        oldPassword = passwordInput.getClearEditText().getText().toString();
        EncryptAES entityAES = new EncryptAES();
        try {
            entityAES.init();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // On a match, the field is emptied and the flag is flipped. The views are then rebuilt for
        // the new step, and focus and keyboard return to the field.
        if (oldPassword.equals(entityAES.decrypt(AppPrefs.getEncryptedPassword()))) {
            passwordInput.getClearEditText().setText("");
            isOldPasswordStep = false;
            refreshStepViews();
            passwordInput.getClearEditText().requestFocus();
            passwordInput.getClearEditText().setFocusable(true);
            passwordInput.hideUnderHint();
            DialogUtil.showSoftInput(this, passwordInput.getClearEditText());
        } else {
            // On a mismatch, a toast is shown and state 2 is raised so the registered listener
            // marks the field as an error.
            Toast.makeText(this, StringRes2.account_modify_password_error, Toast.LENGTH_SHORT).show();
            passwordInput.notifyState(2, null);
        }
    }

    /**
     * Runs setupPasswordInput first, then applies the step's texts and clipboard rules. The old
     * step blocks long-press, copy and paste. The new step allows long-press and paste, blocks
     * copy, and hides the forget link.
     */
    private void refreshStepViews() {
        setupPasswordInput();

        if (!isOldPasswordStep) {
            passwordInput.getClearEditText().setLongClickable(true);
            this.stepText.setText(getString(StringRes2.account_set_new_pwd));
            this.forgetLayout.setVisibility(View.GONE);
            this.passwordInput.getClearEditText().setText("");
            passwordInput.getClearEditText().setHint(getString(StringRes2.account_please_input_new_pwd));
            passwordInput.getClearEditText().setIsCopyable(false);
            passwordInput.getClearEditText().setIsPastable(true);
            this.tipText.setText(getString(StringRes2.account_set_pwd_tip));
            this.submitButton.setText(getString(StringRes2.account_finish));
        } else {
            passwordInput.getClearEditText().setLongClickable(false);
            this.stepText.setText(getString(StringRes2.account_input_old_pwd));
            passwordInput.getClearEditText().setHint(getString(StringRes2.account_please_input_old_pwd));
            passwordInput.getClearEditText().setIsCopyable(false);
            passwordInput.getClearEditText().setIsPastable(false);
            this.forgetLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Entry point for callers; the username passed here is what initData reads back.
     */
    public static void start(Activity activity, String username) {
        Intent intent = new Intent(activity, AccountModifyActivity.class);
        intent.putExtra("extra_username", username);
        activity.startActivity(intent);
    }

    public void openForgetPassword(String accountId) {
        Intent intent = new Intent(this, AccountForgetActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | // 如果该activity在栈中已经打开，则之前的activity都会被销毁，并把该activity显示在栈顶
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | // 如果打开的activity已经存在于栈顶，那么不会创建此activity
                        Intent.FLAG_ACTIVITY_NEW_TASK // 将activity存放到一个新的栈中打开，即脱离当前的activity所存在的栈
        );
        // Passes the account id under "EXTRA_ACCOUNT_ID" for the forgot-password screen.
        intent.putExtra("EXTRA_ACCOUNT_ID", accountId);
        startActivity(intent);
        // Uses view_bottom_in as the enter animation and no_animation for the screen being
        // covered.
        overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
    }
}
