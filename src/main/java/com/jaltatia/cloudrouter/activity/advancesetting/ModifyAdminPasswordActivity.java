/*
 * Lets the user change the router admin password, and also the admin username when initData finds
 * the router in admin-username mode. Text watchers on each field check input against the router's
 * "system"/"chg_pwd" rules as the user types, and they show or hide one shared warningText. The
 * confirm button re-checks the fields in a fixed order, runs the change on the TaskExecutor
 * background thread behind a loading dialog, and reports the result on the UI thread. On a result
 * of 0 a remote login shows the result dialog and closes, while a local login calls
 * retryPasswordChange to sign in again; a result of -1 offers a retry dialog that reruns the same
 * task.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.widget.ClearEditText;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPEditor;

import app.core.AppContext;
import app.deviceadd.IdRes;
import app.core.main.AppExecutors;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

/**
 * Screen for changing the router admin password, and in admin-username mode the admin username as
 * well; after a successful change on the router it signs in to the router again with the new
 * credentials.
 */
public class ModifyAdminPasswordActivity extends BaseSectionActivity {
    /**
     * Fetched once when the activity is constructed and used by initData and retryPasswordChange;
     * the watchers and the confirm handler call AppContext.getRouterComm() again each time
     * instead.
     */
    final RouterComm routerConfig = AppContext.getRouterComm();
    private TPEditor oldPasswordEditor;
    private TPEditor newPasswordEditor;
    private TPEditor confirmPasswordEditor;

    /**
     * Attached and filtered in initListener in both modes, but usernameLayout shows these two
     * editors only in admin-username mode.
     */
    private TPEditor oldUsernameEditor;
    private TPEditor newUsernameEditor;
    private LinearLayout usernameLayout;

    /**
     * One line shared by every watcher, the focus listener and the confirm button, so the most
     * recent check decides which message is shown.
     */
    private TextView warningText;
    private Button confirmButton;
    /**
     * Set by initData: true only when feature 27 is supported and getUsernameType(28) returns
     * exactly 2, so a type of 0 or 1 leaves it false.
     */
    private boolean isAdminUsernameMode;

    /**
     * Posts to the UI thread so any caller can use it; INVISIBLE keeps the warning's layout space,
     * so the form does not shift when the warning comes back.
     */
    private void hideWarningText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                warningText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * After each edit, checkValue for "old_usr" decides: a result of 0 or more hides the warning,
     * and a negative result shows the username tip. Empty text is passed to checkValue unchanged.
     */
    private ClearEditText.TextChangeListener oldUsernameWatcher = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AppContext.getRouterComm().checkValue("system", "chg_pwd", "old_usr", s.toString()) >= 0) {
                hideWarningText();
            } else {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText, StringRes2.username_new_user_tip);
            }
        }
    };

    /**
     * Same pattern as the old-username watcher but checks "new_usr"; a failure shows the same tip
     * string.
     */
    private ClearEditText.TextChangeListener newUsernameWatcher = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AppContext.getRouterComm().checkValue("system", "chg_pwd", "new_usr", s.toString()) >= 0) {
                hideWarningText();
            } else {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.username_new_user_tip);
            }
        }
    };

    /**
     * Checks "old_pwd" against the router's rules and shows password_old_not_meet_require on a
     * negative result.
     */
    private ClearEditText.TextChangeListener oldPasswordWatcher = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (AppContext.getRouterComm().checkValue("system", "chg_pwd", "old_pwd", s.toString()) >= 0) {
                hideWarningText();
            } else {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_old_not_meet_require);
            }
        }
    };

    /**
     * Checks in tiers. Empty text shows the not-empty message; a negative router check shows the
     * generic notice; a passing check can still show the router's own message and then the
     * mismatch warning. This branch never calls hideWarningText, so an earlier warning stays until
     * something replaces it.
     */
    private ClearEditText.TextChangeListener newPasswordWatcher = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tested before the router rules, so clearing the field shows password_not_empty
            // instead of the rule notice.
            if (StringUtil.isEmpty(s.toString())) {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_not_empty);
            } else if (AppContext.getRouterComm().checkValue("system", "chg_pwd", "new_pwd", s.toString()) < 0) {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_input_notice);
            } else {
                int result = AppContext.getRouterComm().checkValue("system", "chg_pwd", "new_pwd", s.toString());
                // Only results 1, 2 and 3 show the router's error text, even though the value
                // passed the check. A result of 0 or above 3 leaves the warning as it was.
                if (result == 1 || result == 2 || result == 3) {
                    DialogUtil.showWarningMessage(ModifyAdminPasswordActivity.this, warningText,AppContext.getRouterComm().getErrorMessage());
                }

                // Skipped while the confirm field is empty, so typing the new password first
                // raises no mismatch. Example: new "abc123" with confirm "" shows nothing, while
                // confirm "abc12" shows password_not_match.
                if (!StringUtil.isSame(confirmPasswordEditor.getText().toString(), newPasswordEditor.getText().toString()) && !confirmPasswordEditor.getText().toString().equals("")) {
                    DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_not_match);
                }
            }
        }
    };

    /**
     * Runs on every edit of the confirm field. A match hides the warning, including a warning
     * raised by another field.
     */
    private ClearEditText.TextChangeListener confirmPasswordWatcher = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isSame(newPasswordEditor.getText().toString(), confirmPasswordEditor.getText().toString())) {
                hideWarningText();
            } else {
                DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_not_match);
            }
        }
    };

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_cloud_account_modify_password);
    }

    @Override
    protected void initData() {
        super.initData();
        // Example: if feature 27 is supported and the username type is 2, username fields are
        // shown; with type 1, only the password fields are.
        if (routerConfig.isFeatureSupported(27) && (routerConfig.getUsernameType(28) == 2) ) {
            isAdminUsernameMode = true;
        } else {
            isAdminUsernameMode = false;
        }
    }

    @Override
    protected void initListener() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
        });

        // Password mode is set on the three password editors before their watchers and filters are
        // attached. The username editors stay in plain text.
        oldPasswordEditor.initPasswordMode();
        newPasswordEditor.initPasswordMode();
        confirmPasswordEditor.initPasswordMode();

        oldPasswordEditor.setTextChanger(oldPasswordWatcher);
        // Each editor is capped at 32 characters here. The watchers therefore never see longer
        // input.
        oldPasswordEditor.setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});

        newPasswordEditor.setTextChanger(newPasswordWatcher);
        newPasswordEditor.setFocusChanger(new ClearEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isFocus) {
                    // Leaving the new-password field checks the length of the new password;
                    // fewer than 6 characters shows the length warning.
                    if (newPasswordEditor.getText().toString().length() < 6) {
                        DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_cloud_err_length);
                    } else {
                        hideWarningText();
                    }
                    // keep the vertical gravity, only switch the horizontal alignment
                    newPasswordEditor.setGravity(newPasswordEditor.getGravity() & 0x70 | Gravity.RIGHT);
                } else {
                    // Gaining focus left-aligns the text for editing; losing focus right-aligns it
                    // after the length check above.
                    newPasswordEditor.setGravity(newPasswordEditor.getGravity() & 0x70 | Gravity.LEFT);
                }
            }
        });
        newPasswordEditor.setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});

        confirmPasswordEditor.setTextChanger(confirmPasswordWatcher);
        confirmPasswordEditor.setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});

        oldUsernameEditor.setTextChanger(oldUsernameWatcher);
        oldUsernameEditor.setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});

        newUsernameEditor.setTextChanger(newUsernameWatcher);
        newUsernameEditor.setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});

        // Checks run in order: both usernames (admin-username mode only), old password, new
        // password, confirmation, match, then router rules. The first failure shows its warning
        // and returns, so only one message appears per tap.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdminUsernameMode) {
                    if (StringUtil.isEditorEmpty(oldUsernameEditor)) {
                        DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.admin_username_not_empty);
                        return ;
                    }
                    if (StringUtil.isEditorEmpty(newUsernameEditor)) {
                        DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.admin_username_not_empty);
                        return ;
                    }
                }
                if (StringUtil.isEditorEmpty(oldPasswordEditor)) {
                    DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_old_not_empty);
                    return;
                }

                if (StringUtil.isEditorEmpty(newPasswordEditor)) {
                    DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_new_not_empty);
                    return;
                }

                if (StringUtil.isEditorEmpty(confirmPasswordEditor)) {
                    DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_new_again_not_empty);
                    return;
                }

                if (!StringUtil.isSame(newPasswordEditor.getText().toString(), confirmPasswordEditor.getText().toString())) {
                    DialogUtil.showWarning(ModifyAdminPasswordActivity.this, warningText,StringRes2.password_err_not_match);
                    return;
                }

                // The watchers only warn and never block, so the router rules are checked again
                // before anything is sent; a negative result shows the router's error message.
                if (AppContext.getRouterComm().checkValue("system", "chg_pwd", "new_pwd", newPasswordEditor.getText().toString()) < 0) {
                    DialogUtil.showWarningMessage(ModifyAdminPasswordActivity.this, warningText, AppContext.getRouterComm().getErrorMessage());
                    return;
                }

                // The new password is captured at tap time, while the old password and usernames
                // are read from their editors when the background task runs.
                final String newPassword = newPasswordEditor.getText().toString();
                final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(ModifyAdminPasswordActivity.this, StringUtil.getString(StringRes2.password_modify_doing));
                // Both dialogs are created for each tap. The retry dialog keeps this task, so a
                // retry repeats the whole change, including showing the loading dialog again.
                final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(ModifyAdminPasswordActivity.this);

                Runnable changePasswordTask = new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.show();
                            }
                        });
                        // The call blocks on the background thread. Its int result selects the
                        // outcome below: 0 success path, -1 retry dialog, anything else error
                        // handling plus a warning.
                        final int result = isAdminUsernameMode ?
                                RouterApi.modifyAdminAccount(oldUsernameEditor.getText().toString(), newUsernameEditor.getText().toString(), oldPasswordEditor.getText().toString(), newPassword) :
                                RouterApi.modifyAdminPassword(oldPasswordEditor.getText().toString(), newPassword);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (result == 0) {
                                    // Through the cloud the screen closes right after the router
                                    // change; on the LAN the router is signed in to again with the
                                    // new password.
                                    if (AppContext.isRemoteLogin()) {
                                        showResultAndExit(StringRes2.action_result_right, false);
                                    } else {
                                        retryPasswordChange();
                                    }
                                } else if (result == -1) {
                                    retryDialog.show();
                                } else {
                                    // Besides AppUtil.handleError, the message for the same code
                                    // is shown in warningText, so the screen stays open for
                                    // another try.
                                    AppUtil.handleError(ModifyAdminPasswordActivity.this, result);
                                    DialogUtil.showWarningMessage(ModifyAdminPasswordActivity.this, warningText, StringUtil.getErrorMessage(result));
                                }
                            }
                        });
                    }
                };
                // The retry task is registered before the first run, so a -1 result can rerun this
                // same task.
                retryDialog.setRetryTask(changePasswordTask);
                AppExecutors.TaskExecutor.getInstance().execute(changePasswordTask);
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(StringRes2.title_bar_modify_router_password);
        initTitleBar();
        initStatusBar();

        // Reads isAdminUsernameMode, so initData has to have run first; GONE removes the username
        // block from the layout entirely.
        if (isAdminUsernameMode) {
            usernameLayout.setVisibility(View.VISIBLE);
        } else {
            usernameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews(View view) {
        // Every view used by initListener and the watchers is looked up here, so findViews has to
        // run before initListener or those calls would hit null fields.
        this.oldPasswordEditor = (TPEditor) this.findViewById(IdRes.et_cloud_account_modify_password);
        this.newPasswordEditor = (TPEditor) this.findViewById(IdRes.et_cloud_account_modify_new_password);
        this.confirmPasswordEditor = (TPEditor) this.findViewById(IdRes.et_cloud_account_modify_new_password_again);
        this.oldUsernameEditor = (TPEditor) findViewById(IdRes.admin_username_old_et);
        this.newUsernameEditor = (TPEditor) findViewById(IdRes.admin_username_new_et);
        this.usernameLayout = (LinearLayout) findViewById(IdRes.admin_username_modify_layout);
        this.warningText = (TextView) this.findViewById(IdRes.tv_cloud_account_modify_password_warning);
        this.confirmButton = (Button) this.findViewById(IdRes.btn_cloud_account_modify_password_confirm);
    }

    /**
     * The result dialog always opens on the UI thread. With finishOnDismiss true, closing it goes
     * to the login screen; with false, it only finishes this activity.
     */
    private void showResultAndExit(int messageRes, boolean finishOnDismiss) {
        runOnUiThread(new ResultTipTask(this, messageRes, finishOnDismiss));
    }

    /**
     * Signs in to the router again with the new credentials, with its own loading and retry
     * dialogs, after the router change has succeeded.
     */
    private void retryPasswordChange() {
        // A null message is passed, unlike the change dialog, which shows password_modify_doing.
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(ModifyAdminPasswordActivity.this, null);
        final LoadingDialog2 retryDialog = DialogUtil.createRetryDialog(ModifyAdminPasswordActivity.this);

        Runnable changePasswordTask = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // the configured account type decides which username, if any, goes with the new password
                final int result = AppContext.RouterRepository.getCurrentDevice().login(routerConfig.getUsernameType(28) == 0 ? "" : routerConfig.getUsernameType(28) == 1 ? AppContext.adminUserName : newUsernameEditor.getText().toString(), newPasswordEditor.getText().toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            // The router is saved to prefs only after the new sign-in succeeds.
                            AppPrefs.saveString("com_jaltatia_preference_router", AppPrefs.getRouterMac());
                            showResultAndExit(StringRes2.action_result_right, false);
                        } else if (result == -1) {
                            // This retry dialog holds the sign-in task only, so retrying never
                            // sends the router change a second time.
                            retryDialog.show();
                        } else {
                            AppUtil.handleError(ModifyAdminPasswordActivity.this, result);
                            // The router change already returned 0, so even a failed sign-in shows
                            // password_modify_success, then sends the user to the login screen
                            // when the dialog closes.
                            showResultAndExit(StringRes2.password_modify_success, true);
                        }
                    }
                });
            }
        };
        retryDialog.setRetryTask(changePasswordTask);
        AppExecutors.TaskExecutor.getInstance().execute(changePasswordTask);
    }
}
