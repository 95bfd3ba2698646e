/*
 * Changes the router admin password, and on some routers the admin user name too, in two steps
 * tracked by pwdStep. Step 0 checks the current credentials by sending them as both old and new
 * values; when the router reports them unchanged, the entered values are stored and the form is
 * cleared for step 1. Step 1 sends the stored old values with the new input, and on a local
 * connection then logs in again with the new credentials before the result is shown. Each router
 * call runs on TaskExecutor and posts its dialogs back with runOnUiThread, and a network failure
 * (-1) offers a retry that reruns the same Runnable.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.core.AppContext;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;

public class ModifyAdminPwdActivity extends BaseSectionActivity implements View.OnClickListener {
    /**
     * Taken from AppContext when the activity is constructed; read for ability 28 and for the
     * router's checkValue rules on new passwords and user names.
     */
    private final RouterComm deviceAbility = AppContext.getRouterComm();

    private TextView titleView;
    private TextView inputTipView;
    private TextView forgetPwdView;
    private TextView confirmView;
    private TextView newPwdTipView;

    private TPCommonEditTextCombine userNameInput;
    private TPCommonEditTextCombine passwordInput;

    /**
     * Package-private so ShowMessageTask can create it on first use and reuse it for later result
     * messages; onDestroy dismisses it if it was ever created.
     */
    ActionResultDialog loadingDialog;
    /**
     * 是否需要同时输入用户名
     */
    private boolean isModifyingUsername;

    /**
     * Set only after step 0 succeeds, then sent as the old values in submitModifyRequest;
     * oldUserName is only read when the user name is being changed.
     */
    private String oldUserName;
    private String oldPassword;

    /**
     * Starts at 0 from the field default and is set to 1 only in verifyOldCredentials; onClick and
     * both text listeners branch on it.
     */
    private int pwdStep; // 0：校验原密码；1：设置新密码

    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes.activity_modify_admin_pwd);
    }

    @Override
    protected void initData() {
        super.initData();

        // Ability 28 equal to 2 means the user name is edited along with the password; any other
        // value leaves a password-only form.
        if (deviceAbility.getUsernameType(28) == 2) {
            isModifyingUsername = true;
        } else {
            isModifyingUsername = false;
        }

        if (isModifyingUsername) {
            // Relabels the step-0 screen to ask for the old user name too; the tip joins the
            // password label with the case-sensitivity note.
            titleView.setText(StringRes.input_old_user_name_admin_pwd);
            inputTipView.setText(getString(StringRes.password) + getString(StringRes.account_case_sensitive));

        }
    }

    @Override
    protected void bindListeners() {
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Confirm clicks go to this activity's onClick, which routes on pwdStep.
        confirmView.setOnClickListener(this);

        forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = ConfirmDialog.create(ModifyAdminPwdActivity.this);
                // Device type 1 gets a dialog with the repeater title and no message; every other
                // type gets the standard title plus a message.
                if (AppContext.state.getFeatureConfig().deviceType == 1) {
                    dialog.setTitleRes(StringRes.dialog_title_forget_admin_pwd_repeater);
                } else {
                    dialog.setTitleRes(StringRes.dialog_title_forget_admin_pwd);
                    dialog.setMessage(StringRes.dialog_content_forget_admin_pwd);
                }
                dialog.setCanceledOnTouchOutside(true);
                // The button only closes the dialog; no router call is made from here.
                dialog.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View textView) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void initViews() {
        initStatusBar();

        initTitleBar();

        setupBackButton();

        // Runs while pwdStep is still 0, so copy and paste both start out blocked;
        // verifyOldCredentials calls it again after switching to step 1.
        initPasswordInput();

        // Reads isModifyingUsername, which initData sets; if this ran first, the flag would still
        // be false and the user name row would stay hidden.
        if (isModifyingUsername) {
            userNameInput.setVisibility(View.VISIBLE);
            initUserNameInput();
        } else {
            userNameInput.setVisibility(View.GONE);
        }
    }

    private void initPasswordInput() {
        passwordInput.setLeftIcons(DrawableRes.lock_nor, DrawableRes.lock_act, DrawableRes.lock_err, DrawableRes.device_add_password_show_off);
        passwordInput.setPasswordHint(null, StringRes.account_admin_password_hint);
        DialogUtil.setInputDigits(passwordInput.getClearEditText(), getString(StringRes.password_digit), 129);
        // Caps input at 32 characters; with the 6-character minimum checked elsewhere, accepted
        // passwords are 6 to 32 characters long.
        passwordInput.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        // The branch is chosen from pwdStep when this method runs, which is why it is called again
        // when the step changes.
        if (pwdStep == 0) {
            // 输入原密码时禁止复制和粘贴
            passwordInput.getClearEditText().setIsCopyable(false);
            passwordInput.getClearEditText().setIsPastable(false);
        } else {
            // 输入新密码时禁止复制，允许粘贴
            passwordInput.getClearEditText().setIsCopyable(false);
            passwordInput.getClearEditText().setIsPastable(true);
        }

        // Same 84dp label width as the user name row, so both inputs start at the same offset.
        passwordInput.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(this, 84f);
        // Registered for state code 2, the code notifyState is given on failed checks here; on
        // that state the inline message is cleared and the under-hint hidden.
        passwordInput.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult validationResult) {
                passwordInput.showErrorMsg(null, ColorRes.account_edittext_alert);
                passwordInput.getUnderHintTv().setVisibility(View.GONE);
            }
        }, 2);
        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView v, int actionId, KeyEvent event) {
                // The keyboard action acts as a confirm click when confirm is enabled, and
                // otherwise only hides the keyboard.
                if (confirmView.isEnabled()) {
                    onClick(confirmView);
                } else {
                    DialogUtil.hideSoftInput(ModifyAdminPwdActivity.this, v);
                }
            }
        });
        // Returns code -2 with the message when getValidationError finds a problem, and null when
        // the value passes.
        passwordInput.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String errorMessage) {
                String err = getValidationError(passwordInput);
                if (!TextUtils.isEmpty(err)) {
                    return new ValidationResult(-2, err);
                }
                return null;
            }
        });
        passwordInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm needs at least 6 password characters, plus at least 1 user name
                // character when the name is edited; a 5-character password keeps it disabled even
                // with a name filled in.
                if (isModifyingUsername) {
                    confirmView.setEnabled(s.length() >= 6 && userNameInput.getText().length() >= 1);
                } else {
                    confirmView.setEnabled(s.length() >= 6);
                }

                // In step 0 the old password is only checked for length; the strength rating and
                // router check apply only to the new password.
                if (pwdStep == 0) {
                    return;
                }
                String msg = getValidationError(passwordInput);
                if (TextUtils.isEmpty(msg)) {
                    passwordInput.notifyState(1, null);
                    String pwd = passwordInput.getText();
                    // The router's own rule for new_pwd decides validity and strength, and its
                    // result can override the length-based enable above.
                    int result = deviceAbility.checkValue("system", "chg_pwd", "new_pwd",
                            pwd);
                    // A negative result clears the strength view, disables confirm and shows a
                    // notice. Results 1, 2 and 3 map to weak, middle and strong; any other
                    // non-negative value, such as 0 or 4, leaves the strength view unchanged but
                    // still enables confirm.
                    if (result < 0) {
                        passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_NONE);
                        confirmView.setEnabled(false);
                        ToastUtil.showToast(StringRes.password_input_notice);
                    } else {
                        if (result == 1) {
                            passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                        } else if (result == 2) {
                            passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                        } else if (result == 3) {
                            passwordInput.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                        }
                        confirmView.setEnabled(true);
                    }

                } else {
                    // Too short or empty: the field gets error state 2, and confirm stays disabled
                    // from the length check above.
                    passwordInput.notifyState(2, null);
                }
            }
        });
    }

    private void initUserNameInput() {
        userNameInput.setLeftIcons(DrawableRes.user_nor, DrawableRes.user_act, DrawableRes.user_err, 0);
        userNameInput.getClearEditText().setHintTextColor(ContextCompat.getColor(context, ColorRes.text_black_28));
        userNameInput.getClearEditText().setHint(StringRes.account_admin_user_hint);
        // Same 32-character cap as the password; getValidationError and the enable check require
        // at least 1 character.
        userNameInput.getClearEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        userNameInput.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(this, 84f);
        userNameInput.registerState(new TPCommonEditTextCombine.StateListener() {
            @Override
            public void onState(InputValidator.ValidationResult validationResult) {
                userNameInput.showErrorMsg(null, ColorRes.account_edittext_alert);
                userNameInput.getUnderHintTv().setVisibility(View.GONE);
            }
        }, 2);
        userNameInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the user name moves focus to the password row instead of
                // submitting.
                passwordInput.requestFocusFromTouch();
            }
        });
        userNameInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the password row's rule, so typing in either field re-evaluates confirm
                // using both lengths.
                confirmView.setEnabled(s.length() >= 1 && passwordInput.getText().length() >= 6);

                // The router check of the user name (key old_usr) runs only in step 1: a
                // non-negative result sets state 1, a negative one sets error state 2.
                if (pwdStep == 0) {
                    return;
                }
                int result = deviceAbility.checkValue("system", "chg_pwd", "old_usr",
                        s.toString());
                if (result >= 0) {
                    userNameInput.notifyState(1, null);
                } else {
                    userNameInput.notifyState(2, null);
                }
            }
        });

        userNameInput.getClearEditText().setValidator(new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String errorMessage) {
                String err = getValidationError(userNameInput);
                if (!TextUtils.isEmpty(err)) {
                    return new ValidationResult(-2, err);
                }
                return null;
            }
        });
    }

    @Override
    protected void findViews(View rootView) {
        titleView = findViewById(IdRes.tv_pwd_title);
        inputTipView = findViewById(IdRes.tv_pwd_input_tip);
        forgetPwdView = findViewById(IdRes.tv_pwd_forget);
        confirmView = findViewById(IdRes.tv_pwd_confirm);
        newPwdTipView = findViewById(IdRes.tv_new_pwd_tip);

        passwordInput = findViewById(IdRes.et_admin_modify_pwd);
        userNameInput = findViewById(IdRes.et_admin_modify_usr);

    }

    /**
     * Tells the rows apart by view id. An empty user name, or a password that is empty or shorter
     * than 6, yields a message; anything else, such as the password abc123, returns null.
     */
    private String getValidationError(TPCommonEditTextCombine input) {
        if (input.getId() == userNameInput.getId()) {
            if (TextUtils.isEmpty(input.getText())) {
                return getString(StringRes.admin_username_not_empty);
            }
        } else if (input.getId() == passwordInput.getId()) {
            if (TextUtils.isEmpty(input.getText()) || input.getText().length() < 6) {
                return getString(StringRes.password_cloud_err_length);
            }
        }

        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog exists only once a result message has been shown; dismissing it here keeps it
        // from outliving the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only 0 and 1 are ever assigned to pwdStep, so one of these two branches always runs.
        if (pwdStep == 0) {
            verifyOldCredentials();
        } else if (pwdStep == 1) {
            submitModifyRequest();
        }
    }

    private void verifyOldCredentials() {
        final LoadingDialog loading = DialogUtil.createLoadingDialog(this, null);
        final LoadingDialog2 networkErrDlg = DialogUtil.createErrorDialog(this);
        // The same Runnable is executed now and registered as the retry task, so a retry repeats
        // the whole request, including showing the loading dialog.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The loading dialog and all result handling are posted to the UI thread, while
                // the router call between them runs on the executor.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.show();
                    }
                });

                final int ret;

                // 以原值作为新值提交，用于校验原用户名和密码
                if (isModifyingUsername) {
                    ret = RouterApi.modifyAdminAccount(userNameInput.getText(), userNameInput.getText(), passwordInput.getText(), passwordInput.getText());
                } else {
                    ret = RouterApi.modifyAdminPassword(passwordInput.getText(), passwordInput.getText());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        // -50931 表示新旧值相同，即原用户名和密码正确
                        if (ret == -50931) {
                            // Switches to step 1 and reruns initPasswordInput so paste is allowed
                            // for the new password. The inputs are copied into oldUserName and
                            // oldPassword before both fields are cleared, so this order must be
                            // kept.
                            pwdStep = 1;
                            initPasswordInput();
                            oldUserName = userNameInput.getText();
                            oldPassword = passwordInput.getText();
                            userNameInput.setText("");
                            passwordInput.setText("");
                            passwordInput.notifyState(0, null);
                            confirmView.setText(StringRes.common_ok);
                            confirmView.setEnabled(false);
                            if (isModifyingUsername) {
                                titleView.setText(StringRes.set_new_user_name_admin_pwd);
                                inputTipView.setVisibility(View.GONE);
                            } else {
                                titleView.setText(StringRes.set_new_admin_pwd);
                                inputTipView.setVisibility(View.VISIBLE);
                                inputTipView.setText(getString(StringRes.account_set_pwd_tip));
                            }

                            newPwdTipView.setVisibility(View.VISIBLE);
                            if (isModifyingUsername) {
                                userNameInput.requestFocusFromTouch();
                            }
                        } else if (ret == -1) {
                            // -1 is the network failure case and opens the retry dialog.
                            networkErrDlg.show();
                        } else {
                            // Any other code goes to handleErrorCode and is attached to the field
                            // states as error 2; the toast names both fields when the user name
                            // was part of the check.
                            AppUtil.handleErrorCode(ModifyAdminPwdActivity.this, ret);
                            passwordInput.notifyState(2, new InputValidator.ValidationResult(ret, null));
                            if (!isModifyingUsername) {
                                ToastUtil.showToast(StringRes.pwd_invalid_reinput);
                            } else {
                                userNameInput.notifyState(2, new InputValidator.ValidationResult(ret, null));
                                ToastUtil.showToast(StringRes.pwd_usr_invalid_reinput);
                            }

                        }
                    }
                });
            }
        };
        networkErrDlg.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    private void submitModifyRequest() {
        final LoadingDialog loading = DialogUtil.createLoadingDialog(this,
                StringUtil.getString(isModifyingUsername ? StringRes.password_username_modify_doing : StringRes.password_modify_doing));
        final LoadingDialog2 networkErrDlg = DialogUtil.createErrorDialog(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.show();
                    }
                });

                final int ret;

                // The old values come from the fields stored in step 0; the new ones come from the
                // cleared and re-entered inputs.
                if (isModifyingUsername) {
                    ret = RouterApi.modifyAdminAccount(oldUserName, userNameInput.getText(), oldPassword,
                            passwordInput.getText());
                } else {
                    ret = RouterApi.modifyAdminPassword(oldPassword, passwordInput.getText());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        if (ret == 0) {
                            // On a remote login the success message is shown and the screen
                            // finishes without logging in again; on a local login,
                            // submitPasswordReset logs in with the new credentials first.
                            if (AppContext.isRemoteLogin()) {
                                showResultMessage(StringRes.action_result_right, false);
                            } else {
                                submitPasswordReset();
                            }

                        } else if (ret == -50931) {
                            // Here -50931 means the new values match the old ones, so the user is
                            // asked to enter different ones.
                            ToastUtil.showToast(isModifyingUsername ? StringRes.reinput_new_usr_or_pwd : StringRes.reinput_new_pasword);
                        } else if (ret == -1) {
                            networkErrDlg.show();
                        } else {
                            // Other codes only go to handleErrorCode; unlike step 0, no field
                            // state is changed.
                            AppUtil.handleErrorCode(ModifyAdminPwdActivity.this, ret);
                        }
                    }
                });
            }
        };
        networkErrDlg.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Logs in to the router again with the new password. The form of the call depends on ability
     * 28: value 0 sends the password alone, value 1 sends the default password with it, and any
     * other value sends the new user name with it.
     */
    private void submitPasswordReset() {
        final LoadingDialog loading = DialogUtil.createLoadingDialog(this, null);
        final LoadingDialog2 networkErrDlg = DialogUtil.createErrorDialog(this);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.show();
                    }
                });
                final int code;
                // Ability 28 picks the login form: 0 sends the new password alone, 1 pairs it with
                // AppContext.adminUserName, and any other value pairs it with the newly entered
                // user name.
                if (deviceAbility.getUsernameType(28) == 0) {
                    code = RouterApi.checkPassword(passwordInput.getText());
                } else {
                    if (deviceAbility.getUsernameType(28) == 1) {
                        code = RouterApi.checkPassword(AppContext.adminUserName, passwordInput.getText());
                    } else {
                        code = RouterApi.checkPassword(userNameInput.getText(), passwordInput.getText());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        // On code 0 the success message uses showError false, so
                        // FinishOrShowErrorTask closes the screen after it.
                        if (code == 0) {
                            FeatureConfig featureConfig = AppContext.state.getFeatureConfig();
                            if (featureConfig != null) {
                                // Saves the router's MAC under the router preference key before
                                // the success message is shown.
                            }
                            // Stores the MAC of the repository's current device; this runs whether
                            // or not featureConfig is null.
                            AppPrefs.saveString("com_jaltatia_preference_router",
                                    AppContext.RouterRepository.getCurrentDevice().mac);
                            showResultMessage(StringRes.action_result_right, false);
                        } else if (code == -1) {
                            networkErrDlg.show();
                        } else {
                            // The change itself already returned 0, so the success text is still
                            // shown, but with showError true, so the user is then sent through
                            // onTokenTimeout instead of the screen closing.
                            showResultMessage(StringRes.password_modify_success, true);
                        }
                    }
                });
            }
        };
        networkErrDlg.setRetryTask(runnable);
        TaskExecutor.getInstance().execute(runnable);
    }

    private void showResultMessage(int resId, boolean showErrDlg) {
        // Wraps the message in ShowMessageTask and posts it to the UI thread, so callers on any
        // thread can use it.
        runOnUiThread(new ShowMessageTask(this, resId, showErrDlg));
    }
}
