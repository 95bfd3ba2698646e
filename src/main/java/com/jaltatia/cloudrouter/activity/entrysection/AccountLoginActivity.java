/*
 * Signs a user into the cloud account and then routes them to the local device list or the main
 * page. login checks the network and pushes both fields into the cloud SDK config. It then runs
 * CloudApi.login on a TaskExecutor thread and handles the result back on the UI thread. On success
 * it stores the username, the SDK auth token and an AES-encrypted password, then either binds the
 * current device (bindDeviceAndLogin) or loads the device list (loadAccountDataAndEnter).
 * Background runnables read the input fields and share loadingDialog, which showLoadingDialog
 * replaces and the result callbacks dismiss. The login button stays enabled only while both fields
 * are non-empty, and intent extras preset the account id and decide where back leads.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DeviceInfo;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.AppContext;
import app.core.base.AnimIds;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;
import app.core.main.model.FeatureConfig;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

public class AccountLoginActivity extends BaseSectionActivity implements View.OnClickListener {

    private static final String TAG = AccountLoginActivity.class.getSimpleName();

    private String presetPassword; //preset password to login.
    private String presetAccountId; //preset accountId to login.
    private boolean needBindDevice; //  bind device to account.
    private boolean fromSetting; // from setting
    /**
     * Replaced by every showLoadingDialog call, so dismissing it only closes the most recently
     * created dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built lazily on the first network failure and reused on later ones.
     */
    private ConfirmDialog networkErrorDialog;

    private TPCommonEditTextCombine accountInput;
    private TPCommonEditTextCombine passwordInput;
    private TextView loginView;
    private TextView forgetView;
    private TextView registerView;

    @Override
    public void finish() {
        super.finish();
        // The bottom slide-out matches the bottom slide-in used when opening account screens.
        overridePendingTransition(AnimIds.no_animation, AnimIds.view_bottom_out);
    }

    private void onBackIconClick(){
        onBackPressed();
    }

    private void onForgetClick(){
       openForgetPage();
    }

    /**
     * Must run on the UI thread, since it reads views and may show a dialog before handing the
     * request to a background thread.
     */
    private void login(){
        // A network type of -1 is treated as no connection: the dialog opens and nothing reaches
        // the SDK.
        if (AppUtil.getNetworkType() == -1){
            showNetworkErrorDialog();
            return;
        }

        int pwRet,usernameRet;
        usernameRet = AppContext.getCloudSdk().setConfig("login", "cloudUserName", accountInput.getText());
        pwRet = AppContext.getCloudSdk().setConfig("login", "cloudPassword", passwordInput.getText());

        // A non-zero return from either config call stops here with the password-error toast,
        // before any login request is sent.
        if (pwRet != 0 || usernameRet != 0) {
            ToastUtil.show(getString(StringRes2.account_login_pwd_error));
            return;
        }

        LoadingDialog2 dialog = DialogUtil.createTaskDialog(this);

        final Runnable loginRunnable = new Runnable() {
            @Override
            public void run() {
                // The dialog is posted to the UI thread and not waited for, so the request below
                // may already be running when it appears.
                showLoadingDialog(getString(StringRes2.account_login));

                //send login request
                final int result = CloudApi.login(accountInput.getText(), passwordInput.getText(), "WirelessRouter_AndroidPhone", DeviceInfo.getDeviceId());
                // Views, preferences and navigation are touched in the result handling, so it is
                // posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        if (result == 0) { //success
                            // Stored before onLoginSuccess and navigation, so later screens can
                            // read username, token and encrypted password from AppPrefs.
                            AppPrefs.setCloudUsername(accountInput.getText());
                            AppPrefs.setAuthToken(AppContext.getCloudSdk().getAuthToken());

                            EncryptAES aes = new EncryptAES();
                            try {
                                aes.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();

                            }
                            AppPrefs.setEncryptedPassword(aes.encrypt(passwordInput.getText()));
                            AppContext.onLoginSuccess(AccountLoginActivity.this);
                            if (needBindDevice) {
                                bindDeviceAndLogin();
                            } else {
                                loadAccountDataAndEnter();
                            }
                        } else {
                            // A failed attempt clears stored login info and resets the SDK, so
                            // nothing written by setConfig or login persists.
                            AppPrefs.clearLoginInfo();
                            AppContext.resetSdk();
                            // State 2 triggers the error underline and icon registered in
                            // initAccountInput; -20600 also falls through to the generic toast
                            // below.
                            if (result == -20600) {
                                accountInput.notifyState(2, null);
                            }
                            // Both codes give the same message as a rejected config, and every
                            // other code goes through StringUtil.getErrorMessage.
                            if (result == -20200 || result == -20201) {
                                ToastUtil.show(getString(StringRes2.account_login_pwd_error));
                            } else {
                                CharSequence errorTip = StringUtil.getErrorMessage(result);
                                ToastUtil.show(errorTip);
                            }
                            AppContext.setLoggedIn(false);
                        }
                    }
                });

            }
        };

        dialog.setTask(loginRunnable);
        TaskExecutor.getInstance().execute(loginRunnable);

    }

    private void onRegisterClick(){
        openRegisterPage();

    }

    /**
     * Built lazily; its cancel button only dismisses, and its other button opens the system Wi-Fi
     * settings.
     */
    private void showNetworkErrorDialog(){
        if(networkErrorDialog == null) {
            networkErrorDialog = new ConfirmDialog(this);
            networkErrorDialog.setStyle(2);
            networkErrorDialog.setContent(StringRes2.account_login_network_error);
            networkErrorDialog.setCancelable(true);
            networkErrorDialog.getLeftButton().setText(StringRes2.login_no_network_left_btn);
            networkErrorDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkErrorDialog.dismiss();
                }
            });
            networkErrorDialog.getRightButton().setText(StringRes2.login_no_network_right_btn);
            networkErrorDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkErrorDialog.dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        networkErrorDialog.show();
    }

    /**
     * With no current device, binding is skipped and the account's device list is loaded instead.
     */
    private void bindDeviceAndLogin(){
        final FeatureConfig accountProp = AppContext.deviceManager.getCurrentDevice();
        if (accountProp == null) {
            loadAccountDataAndEnter();
            return;
        }

        Runnable bindTask = new Runnable() {

            @Override
            public void run() {
                showLoadingDialog(getString(StringRes2.device_binding));
                // Binds with the same credentials just used to log in, on the executor thread.
                final int bindResult = accountProp.bind(accountInput.getText(), passwordInput.getText());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Only a successful bind loads the device list; any other result goes
                        // straight to the main page without it.
                        if (bindResult == 0) {
                            loadAccountDataAndEnter();
                        } else {
                            AppUtil.enterMainPage(AccountLoginActivity.this);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(bindTask);
    }

    /**
     * Posts to the UI thread, so the background tasks in this class can call it.
     */
    private void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Finishes this screen after starting the device list, so back from there does not return to
     * login.
     */
    private void goToLocalDevice(){
        startActivity(new Intent(this, LocalDeviceActivity.class));
        finish();
    }

    private void initAccountInput() {
        accountInput = (TPCommonEditTextCombine) findViewById(IdRes.account_login_id_autotv);
        // Puts the first focus on the account field.
        accountInput.requestFocusFromTouch();

        accountInput.setLeftIcons(DrawableRes2.user_nor, DrawableRes2.user_act, DrawableRes2.user_err, 0);
        accountInput.getClearEditText().setHint(StringRes2.account_tp_id_hint);
        accountInput.getClearEditText().setHintTextColor(ContextCompat.getColor(this, ColorRes2.text_black_28));
        accountInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password listener, so either field changing re-evaluates the
                // login button.
                loginView.setEnabled(!accountInput.getText().isEmpty() && !passwordInput.getText().isEmpty());
            }
        });
        // input verify.
        accountInput.registerState(new TPCommonEditTextCombine.StateListener() {
            // Any state-2 notification, such as the one login sends for -20600, switches the
            // underline to the alert colour and the icon to the error drawable.
            @Override
            public void onState(InputValidator.ValidationResult state) {
                accountInput.getUnderLine().setBackgroundColor(ContextCompat.getColor(context, ColorRes2.underline_edittext_underline_alert));
                accountInput.getLeftHintIv().setImageResource(DrawableRes2.user_err);
            }
        }, 2);

        accountInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView view, int actionId, KeyEvent keyEvent) {
                // The Next action moves focus to the password field with the cursor after its
                // existing text.
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordInput.getClearEditText().requestFocus();
                    passwordInput.getClearEditText().setSelection(passwordInput.getText().length());
                }
            }
        });

        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
    }

    private void initPasswordInput() {
        passwordInput = (TPCommonEditTextCombine) findViewById(IdRes.account_login_pwd_et);
        passwordInput.setLeftIcons(DrawableRes2.lock_nor, DrawableRes2.lock_act, DrawableRes2.lock_err, DrawableRes2.device_add_password_show_off);
        passwordInput.setPasswordHint(null, StringRes2.account_password_hint);
        // The label width is 84 dp converted to pixels for this screen's density.
        passwordInput.getLeftHintTv().getLayoutParams().width = DensityUtil.dpToPx(this, 84);

        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView view, int actionId, KeyEvent keyEvent) {
                loginView.setClickable(true);
                loginView.requestFocusFromTouch();
                // The keyboard's action key logs in only when both fields are filled; otherwise it
                // just hides the keyboard.
                if(loginView.isEnabled()) {
                    login();
                } else {
                    DialogUtil.hideSoftInput(AccountLoginActivity.this, view);

                }

            }
        });
        passwordInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                loginView.setEnabled(!accountInput.getText().isEmpty() && !passwordInput.getText().isEmpty());
            }
        });
    }

    public void openRegisterPage() {
        Intent intent = new Intent(AccountLoginActivity.this, AccountRegisterActivity.class);
        // The register screen receives the same bind flag, so it knows this login came from a
        // binding flow.
        intent.putExtra("extra_need_to_bind_device", needBindDevice);
        startActivity(intent);
    }

    public void openForgetPage() {
        Intent intent = new Intent(AccountLoginActivity.this, AccountForgetActivity.class);
        // Uses the same key AccountForgetActivity reads in initData; no account id is passed, so
        // that screen falls back to the stored username.
        intent.putExtra("extra_need_to_bind_device", needBindDevice);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password field is cleared on any returning result, whatever the request or result
        // code.
        passwordInput.getClearEditText().setText("");
    }

    /**
     * Runs on the executor thread. A failed refresh or an empty list leads to the local device
     * page. When binding, with a current device, it selects matching cloud entries and opens the
     * main page. Any other case also ends on the local device page; for example, needBindDevice
     * false with three devices still goes to the local device page.
     */
    private void loadAccountDataAndEnter() {

        Runnable loadtTask = new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(getString(StringRes2.account_loading_data));

                if (AppContext.deviceManager.refreshDeviceList() != 0) {
                    dismissLoadingDialog();
                    goToLocalDevice();
                    return;
                }

                ArrayList<FeatureConfig> accounts = AppContext.deviceManager.getDeviceList();
                int accountCount = accounts.size();
                if (accountCount == 0) {
                    dismissLoadingDialog();
                    goToLocalDevice();
                    return;

                }

                if (needBindDevice) {
                    FeatureConfig loggineAccount = AppContext.deviceManager.getCurrentDevice();
                    if (loggineAccount != null) {
                        for (FeatureConfig accountProp: accounts) {
                            // Device ids are compared case-insensitively, and the loop does not
                            // stop at a match, so selectDevice runs once for each matching entry.
                            if (accountProp.deviceId.equalsIgnoreCase(loggineAccount.deviceId)) {
                                AppContext.deviceManager.selectDevice(accountProp.cloudDeviceId);
                            }
                        }
                        dismissLoadingDialog();
                        AppUtil.enterMainPage(AccountLoginActivity.this);
                        return;
                    }
                }

                dismissLoadingDialog();
                goToLocalDevice();
            }
        };
        TaskExecutor.getInstance().execute(loadtTask);
    }

    @Override
    public void onBackPressed() {
        // A normal entry leads back to the local device page; an entry from binding or from
        // settings just finishes and returns to the caller.
        if (!needBindDevice && !fromSetting) {
            goToLocalDevice();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == IdRes.account_login_login_tv) {
            login();
        } else if(id == IdRes.account_login_forget_tv) {
            onForgetClick();
        } else if(id == IdRes.account_login_register_tv) {
            onRegisterClick();
        } else if(id == IdRes.btn_base_title_bar_right) {
            onBackIconClick();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Stored login info is cleared every time this screen is created, before any new attempt.
        AppPrefs.clearLoginInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.debug(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {

        initTitleBar();

        initAccountInput();
        initPasswordInput();
        forgetView = (TextView) findViewById(IdRes.account_login_forget_tv);
        loginView = (TextView) findViewById(IdRes.account_login_login_tv);
        registerView = (TextView) findViewById(IdRes.account_login_register_tv);
        findViewById(IdRes.account_login_alert_tv);

        getRightButton().setBackground(getResources().getDrawable(DrawableRes2.common_close_nor));
        DialogUtil.setOnClickListener(this, forgetView, loginView, registerView, getRightButton());

        // Taps on these views and layouts hide the soft keyboard.
        DialogUtil.setupHideSoftInput(AccountLoginActivity.this, new View[]{forgetView, loginView, registerView, getRightButton(), findViewById(IdRes.account_login_layout), findViewById(IdRes.account_login_scrollview), findViewById(IdRes.account_login_inner_layout)});

        // As initData leaves presetPassword empty, only the account-only branch can take effect
        // from the intent.
        if (!TextUtils.isEmpty(presetPassword) && !TextUtils.isEmpty(presetAccountId)) {
            accountInput.setText(presetAccountId);
            accountInput.getClearEditText().setSelection(presetAccountId.length());
            passwordInput.getClearEditText().setText(presetPassword);
        } else if (!TextUtils.isEmpty(presetAccountId)) {
            accountInput.setText(presetAccountId);
            accountInput.getClearEditText().setSelection(presetAccountId.length());
        }

        // tpcommonedittext control login btn status
        loginView.setEnabled(!accountInput.getText().isEmpty() && !passwordInput.getText().isEmpty());

        // The last stored username is used only when the intent gave no account id, and it also
        // becomes presetAccountId.
        if (TextUtils.isEmpty(presetAccountId) && !TextUtils.isEmpty(AppPrefs.getCloudUsername())) {
            presetAccountId = AppPrefs.getCloudUsername();
            accountInput.setText(AppPrefs.getCloudUsername());
            accountInput.getClearEditText().setSelection(AppPrefs.getCloudUsername().length());
        }
    }

    @Override
    protected void initContentView() {
        setContentLayout(LayoutRes2.activity_account_login_cloud_router);
    }

    @Override
    protected void initData() {
        // The account id comes from extra_tplink_id, while the two flags decide binding after
        // login and where back leads.
        presetPassword = "";
        presetAccountId = getIntent().getStringExtra("extra_tplink_id");
        needBindDevice = getIntent().getBooleanExtra("extra_need_to_bind_device", false);
        fromSetting = getIntent().getBooleanExtra("extra_from_setting", false);
    }

    private void showLoadingDialog(final String tip) {
        // Creates a new dialog on every call, posted to the UI thread so background tasks can call
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = DialogUtil.createLoadingDialog(AccountLoginActivity.this, tip);
                loadingDialog.setMessage(tip);
                loadingDialog.show();
            }
        });
    }

}
