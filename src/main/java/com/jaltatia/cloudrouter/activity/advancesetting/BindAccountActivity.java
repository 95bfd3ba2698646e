/*
 * Lets the user sign in to a cloud account and then bind the current router to it. Both input
 * fields share one rule: the login button is enabled only while both are non-empty. Login and
 * binding each run as a Runnable on TaskExecutor and report back on the UI thread. A successful
 * login saves the credentials and then starts bindDevice, whose success shows a timed result
 * dialog and closes the page. The same Runnable is registered as the retry task of a network error
 * dialog, which is shown when a call returns -1.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountForgetActivity;
import com.jaltatia.cloudrouter.activity.entrysection.AccountRegisterActivity;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DeviceInfo;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ActionResultDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import app.core.base.AnimIds;
import app.ui.res.ColorRes2;
import app.common.base.DrawableRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

import java.security.InvalidAlgorithmParameterException;

public class BindAccountActivity extends BaseSectionActivity implements View.OnClickListener {
    /**
     * Log tag.
     */
    private static final String TAG = BindAccountActivity.class.getSimpleName();

    private TPCommonEditTextCombine accountIdInput;
    private TPCommonEditTextCombine passwordInput;
    private TextView forgetTv;
    private TextView loginTv;
    private TextView registerTv;

    /**
     * Both start empty in initData; when non-empty they prefill the inputs in initViews.
     */
    private String password;
    private String account;
    /**
     * Read from the "fromplugin" intent extra in initData. Non-zero changes what happens after a
     * successful bind, and the value is passed on to the forget-password page.
     */
    private int fromPlugin = 0;


    /* 点击注册 */
    private void onRegisterClicked() {
        openRegisterPage();
    }


    private void showBindSuccess() {
        // Wrapped in runOnUiThread so the dialog is always built on the UI thread, whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActionResultDialog dialog = new ActionResultDialog(context);
                dialog.getMessageView().setText(StringRes2.action_result_bind_right);
                // The dialog stays for 3000 ms, then this Runnable decides where to go. With
                // fromPlugin 0, a remote login enters the main page; any other fromPlugin sets
                // AppContext.needRefresh instead. The activity finishes in every case.
                dialog.showFor(3000, new Runnable() {
                    @Override
                    public void run() {
                        if (fromPlugin == 0) {
                            if (AppContext.isRemoteLogin()) {
                                AppUtil.enterMainPage(activity);
                            }
                        } else {
                            // 从plugin跳过来
                            AppContext.needRefresh = true;
                        }
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Binds the router to the account typed in the two inputs; it is called only after login
     * succeeds.
     */
    private void bindDevice() {
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(this, getString(StringRes2.device_binding));
        dialog.show();

        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(activity);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // 显示dialog
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The task shows the dialog itself so that a retry started from the
                        // network error dialog shows the loading state again; on the first run it
                        // is already showing.
                        dialog.show();
                    }
                });

                // 执行任务
                final int result = RouterApi.bindCloudAccount(accountIdInput.getText(), passwordInput.getText());

                // 关闭dialog，并根据结果做处理
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (result == 0) {
                            showBindSuccess();
                        } else if (result == -1) { // loading失败
                            networkErrorDialog.show();
                        } else {
                            // Any other result is wrapped in an ErrorCodeRsp so
                            // AppUtil.handleErrorRsp can act on it; when that returns false, the
                            // generic message for the code is shown as a toast.
                            final ErrorCodeRsp errorCodeRsp = new ErrorCodeRsp();
                            errorCodeRsp.error_code = result;

                            if (!AppUtil.handleErrorRsp(BindAccountActivity.this, errorCodeRsp)) {
                                ToastUtil.showError(StringUtil.getErrorMessage(result));
                            }
                        }
                    }
                });
            }
        };
        // Registering the same Runnable lets the error dialog's retry repeat the whole request,
        // dialog handling included.
        networkErrorDialog.setRetryTask(task);

        TaskExecutor.getInstance().execute(task);
    }

    private void initIdInput() {
        accountIdInput = (TPCommonEditTextCombine) findViewById(IdRes.account_login_id_autotv);
        accountIdInput.requestFocusFromTouch();
        accountIdInput.setLeftIcons(DrawableRes2.user_nor, DrawableRes2.user_act, DrawableRes2.user_err, 0);

        // 设置edittext字段
        accountIdInput.getClearEditText().setHint(StringRes2.account_bind_id_hint);
        accountIdInput.getClearEditText().setHintTextColor(ContextCompat.getColor(this, ColorRes2.text_black_28));

        // 设置文本输入监听
        accountIdInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            // Reads loginTv and passwordInput, which are assigned later in initViews, so neither
            // field's text may change before those assignments.
            @Override
            public void afterTextChanged(Editable s) {
                // 设置登录按钮状态
                loginTv.setEnabled(!accountIdInput.getText().isEmpty()
                        && !passwordInput.getText().isEmpty());
            }
        });

        // 设置检查失败监听
        accountIdInput.registerState(new TPCommonEditTextCombine.StateListener() {
            // On a failed validation, the underline switches to the alert color and the left icon
            // to its error image.
            @Override
            public void onState(InputValidator.ValidationResult result) {
                accountIdInput.getUnderLine().setBackgroundColor(ContextCompat.getColor(context,
                        ColorRes2.underline_edittext_underline_alert));
                accountIdInput.getLeftHintIv().setImageResource(DrawableRes2.user_err);
            }
        }, 2);

        accountIdInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountIdInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView view, int actionId, KeyEvent event) {
                // Next on the keyboard moves focus to the password field and places the cursor
                // after its last character.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordInput.getClearEditText().requestFocus();
                    passwordInput.getClearEditText().setSelection(passwordInput.getText().length());
                }
            }
        });

        accountIdInput.setFocusable(true);
        accountIdInput.setFocusableInTouchMode(true);
    }

    private void initPasswordInput() {
        passwordInput = (TPCommonEditTextCombine) findViewById(IdRes.account_login_pwd_et);
        passwordInput.setLeftIcons(DrawableRes2.lock_nor, DrawableRes2.lock_act, DrawableRes2.lock_err,
                DrawableRes2.device_add_password_show_off);

        passwordInput.setPasswordHint(null, StringRes2.account_password_hint);

        // 设置密码输入框前面提示的宽度
        ViewGroup.LayoutParams params = passwordInput.getLeftHintTv().getLayoutParams();
        // Fixes the label in front of the password at 84 dp, converted to pixels for this screen;
        // the params object is changed in place.
        params.width = DensityUtil.dp2px(this, 84.0F);

        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView view, int actionId, KeyEvent event) {
                // Fires for any editor action on the password. The login button takes focus, then
                // login runs only if both fields are filled; otherwise the keyboard is hidden.
                loginTv.setClickable(true);
                loginTv.requestFocusFromTouch();

                if (loginTv.isEnabled()) {
                    login();
                } else {
                    DialogUtil.hideSoftInput(BindAccountActivity.this, view);
                }
            }
        });

        passwordInput.setTextChanger(new TPCommonEditText.TextChangeListener() {
            // Same enable rule as the account field, so typing in either one updates the button.
            @Override
            public void afterTextChanged(Editable s) {
                // 设置登录按钮状态
                loginTv.setEnabled(!accountIdInput.getText().isEmpty()
                        && !passwordInput.getText().isEmpty());
            }
        });
    }

    /**
     * Signs in to the cloud with the typed account and password, then hands over to bindDevice on
     * success.
     */
    private void login() {
        // 创建dialog
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(this, getString(StringRes2.account_login));

        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(activity);

        // Unlike bindDevice, the loading dialog is first shown inside the task, so the first run
        // and every retry show it the same way.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // 显示dialog
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

                // Sends a fixed string literal and this device's id along with the credentials; 0
                // means success, -1 a network failure.
                final int result = CloudApi.login(accountIdInput.getText(), passwordInput.getText(),
                        "WirelessRouter_AndroidPhone",
                        DeviceInfo.getDeviceId());

                // 关闭dialog，并根据结果做处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (result == 0) {
                            // 保存登录账号
                            AppPrefs.setCloudUsername(accountIdInput.getText());
                            AppPrefs.setLastDeviceId(AppContext.RouterRepository.getCurrentDevice().deviceId);

                            // 保存登录密码
                            EncryptAES encryptAes = new EncryptAES();
                            try {
                                encryptAes.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            AppPrefs.setEncryptedPassword(encryptAes.encrypt(passwordInput.getText()));

                            // AppContext is told of the login before bindDevice starts the second
                            // request.
                            AppContext.onLoginSuccess(BindAccountActivity.this);
                            bindDevice();
                        } else if (result == -1) { // loading失败
                            networkErrorDialog.show();
                        } else {
                            final ErrorCodeRsp errorCodeRsp = new ErrorCodeRsp();
                            errorCodeRsp.error_code = result;
                            if (!AppUtil.handleErrorRsp(BindAccountActivity.this, errorCodeRsp)) {
                                ToastUtil.showError(StringUtil.getErrorMessage(result));
                            }
                        }

                    }
                });
            }
        };
        // A retry repeats the login request from the start, saving and binding included if it then
        // succeeds.
        networkErrorDialog.setRetryTask(task);

        TaskExecutor.getInstance().execute(task);
    }


    /* 点击后退直接关闭Activity */
    private void goBack() {
        onBackPressed();
    }

    /* 点击忘记密码 */
    private void onForgetClicked() {
        openForgetPage();
    }

    @Override
    protected void setContentLayout() {
        setLayoutRes(LayoutRes2.activity_account_login_cloud_router);
    }

    @Override
    protected void initData() {
        password = "";
        account = "";
        // A missing extra gives 0, the same value as opening the page without a plugin.
        fromPlugin = getIntent().getIntExtra("fromplugin", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever any started page returns a result, the password field is cleared, which also
        // disables the login button through its text listener.
        passwordInput.getClearEditText().setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Both title bar buttons go back; views whose id matches none of these branches do
        // nothing.
        if (v.getId() == IdRes.account_login_login_tv) {
            // 登录
            login();
        } else if (v.getId() == IdRes.account_login_forget_tv) {
            onForgetClicked();
        } else if (v.getId() == IdRes.account_login_register_tv) {
            onRegisterClicked();
        } else if (v.getId() == IdRes.btn_base_title_bar_left || v.getId() == IdRes.btn_base_title_bar_right) {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The keyboard is kept hidden when the window opens, even though the account field asks
        // for focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
    protected void initViews() {
        // Neither input may receive text before loginTv is assigned a few lines below, because
        // their text listeners use it.
        initIdInput();
        initPasswordInput();
        forgetTv = (TextView) findViewById(IdRes.account_login_forget_tv);
        loginTv = (TextView) findViewById(IdRes.account_login_login_tv);
        registerTv = (TextView) findViewById(IdRes.account_login_register_tv);

        TextView bindAlertTv = (TextView) findViewById(IdRes.account_login_alert_tv);

        getLeftButton().setVisibility(View.VISIBLE);
        initTitleBar();
        // 设置点击监听
        DialogUtil.setOnClickListener(this, new View[]{forgetTv, loginTv, registerTv, getLeftButton(),
                findViewById(IdRes.account_login_layout),
                findViewById(IdRes.account_login_scrollview),
                findViewById(IdRes.account_login_inner_layout)});

        // The password is filled only together with a non-empty account; an account alone fills
        // just the account field, with the cursor at its end.
        if (!password.equals("") && !account.equals("")) {
            accountIdInput.setText(account);
            accountIdInput.getClearEditText().setSelection(account.length());

            passwordInput.getClearEditText().setText(password);
        } else if (!account.equals("")) {
            accountIdInput.setText(account);
            accountIdInput.getClearEditText().setSelection(account.length());
        }

        // 设置登录按钮状态
        loginTv.setEnabled(!accountIdInput.getText().isEmpty() &&
                !passwordInput.getText().isEmpty());

        // A saved cloud username overrides the values above. Setting it fires the account text
        // listener, which re-evaluates the login button now that loginTv exists.
        if (!TextUtils.isEmpty(AppPrefs.getCloudUsername())) {
            accountIdInput.setText(AppPrefs.getCloudUsername());
            accountIdInput.getClearEditText().setSelection(AppPrefs.getCloudUsername().length());
        }

    }

    /**
     * Opens registration asking it to bind the device afterwards and marking it as started from
     * this page, using the bottom-in enter animation and no exit animation.
     */
    public void openRegisterPage() {
        Intent intent = new Intent(this, AccountRegisterActivity.class);
        intent.putExtra("extra_need_to_bind_device", true);
        intent.putExtra("extra_from_bind_account", true);
        startActivity(intent);
        overridePendingTransition(AnimIds.view_bottom_in,
                AnimIds.no_animation);

    }

    public void openForgetPage() {
        Intent intent = new Intent(this, AccountForgetActivity.class);
        // Unlike registration, the forget-password page also receives fromPlugin.
        intent.putExtra("fromplugin", fromPlugin);
        intent.putExtra("extra_need_to_bind_device", true);
        intent.putExtra("extra_from_bind_account", true);
        startActivity(intent);
        overridePendingTransition(AnimIds.view_bottom_in,
                AnimIds.no_animation);
    }
}
