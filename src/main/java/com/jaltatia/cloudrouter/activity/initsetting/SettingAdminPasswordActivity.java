/*
 * Runs a setup screen that sets the router's admin password, and in one login mode also its admin
 * username, then applies the work mode passed in by the caller. initTitleBar wires both editors.
 * Each password edit asks the router comm object for a strength level, and that level decides
 * whether the confirm button is enabled. submitPassword sends the values on a TaskExecutor worker
 * and handles the result on the UI thread. On success, handler message 1 calls checkWorkMode. That
 * method either opens the WAN mode screen or sets the work mode on a worker, and may post message
 * 2 to wait for a reboot before closing.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LoginAdminActivity;
import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.reactnative.componententry.TPRctRepeaterSetupActivity;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.core.base.AnimIds;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.router.common.IntegerRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;

public class SettingAdminPasswordActivity extends BaseSectionActivity implements View.OnClickListener{

    /**
     * Current device taken from the repository in initData; it may be null, and onResume and
     * initTitleBar check for that before using it.
     */
    private FeatureConfig deviceInfo;
    /**
     * Kept so the anonymous runnables can reach the activity for dialogs and runOnUiThread.
     */
    private Activity activity = this;

    private TextView deviceNameView;
    private TextView confirmButton;
    private RouterComm routerApi;
    private TPCommonEditTextCombine passwordEdit, userNameEdit;
    private ConfirmDialog loadingDialog;
    /**
     * Chosen in initTitleBar from loginMode; it sets the password field's final length filter.
     */
    private int adminPasswordMaxLen;

    /**
     * Read from the "work_mode" extra and is -1 when that extra is absent; checkWorkMode sends any
     * negative value straight to the WAN mode screen.
     */
    private int workMode;
    /**
     * Written by submitPassword on the UI thread and read later by its worker runnable; username
     * follows the same pattern.
     */
    private String password;
    private String username;
    // 1: password has been set, 2: wait for the router to reboot (arg1 in milliseconds)
    @SuppressLint("HandlerLeak")
    private Handler handler = new WeakHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent from the success branch of submitPassword, and message 2 is sent
            // from the worker in checkWorkMode; other codes are ignored.
            switch (msg.what) {
                case 1:
                    checkWorkMode();
                    break;
                case 2:
                    rebootAndFinish(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Sends the password to the router comm object first. That call returns a negative value to
     * reject the password and show its error, or a strength level otherwise. A positive level is
     * stored as level minus one, so a level of 3 is stored as 2. The unchanged level is then
     * passed to setAdminPassword or setAdminAccount.
     */
    private void submitPassword() {

        password = passwordEdit.getText();
        int passwordLevel = routerApi.slpSetStringValue("set_password", "null", "password", password);
        if (passwordLevel < 0) {
            ToastUtil.showError(routerApi.getErrorMessage());
            return;
        } else if (passwordLevel > 0) {
            routerApi.slpSetIntValue("set_password", "null", "level", passwordLevel - 1);
        }

        // The username is validated and sent only in loginMode 2; in every other mode only the
        // password goes to the router.
        if (AppContext.loginMode == 2) {
            username = userNameEdit.getText();
            int op_ret = routerApi.slpSetStringValue("set_password", "null", "username", username);
            if (op_ret < 0) {
                ToastUtil.showError(routerApi.getErrorMessage());
                return;
            }
        }

        final LoadingDialog dialog = DialogUtil.createLoadingDialog(activity, null);
        final LoadingDialog2 retryDialog = DialogUtil.createTaskDialog(activity);
        // The worker uses this local copy, so it keeps a reference even after onDestroy clears
        // routerApi.
        final RouterComm comm = routerApi;

        // Runs on a worker thread; showDialog and dismissDialog post to the UI thread, and the
        // result handling below is also posted there.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showDialog(dialog);
                int code;
                if (AppContext.loginMode == 2) {
                    code = RouterApi.setAdminAccount(username, password, passwordLevel);
                }else{
                    code = RouterApi.setAdminPassword(password, passwordLevel);
                }
                dismissDialog(dialog);
                SettingAdminPasswordActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A code of 0 clears the need-to-set-password flag, sets connection type
                        // 0, stores this device's MAC as the saved router, and continues to
                        // checkWorkMode through the handler. A code of -1 shows a connection
                        // error. A code of -50932 opens a dialog that leads to the admin login
                        // screen. Any other code is turned into a message by StringUtil.
                        if (code == 0) {
                            AppContext.setNeedSetPassword(false);
                            comm.cloudSetConnectionType(0);
                            AppPrefs.saveString("com_jaltatia_preference_router", deviceInfo.mac);
                            handler.sendEmptyMessage(1);
                        } else if (code == -1) {
                            ToastUtil.show(getString(StringRes.router_connect_error));
                        } else if (code == -50932) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(SettingAdminPasswordActivity.this);
                            confirmDialog.setMessage(StringRes.setting_admin_password_has_been_set);
                            confirmDialog.setButtonCount(1);
                            confirmDialog.getPositiveButton().setText(StringRes.dialog_known);
                            confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    openLoginAdmin();
                                    finish();
                                }
                            });
                            confirmDialog.show();
                        } else {
                            ToastUtil.show(StringUtil.getErrorMessage(code));
                        }
                    }
                });
            }
        };
        retryDialog.setTask(runnable);


        // The same runnable is passed to retryDialog and started here directly.
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Opens the admin login screen with login type 2 and the stored router MAC, sliding it up from
     * the bottom.
     */
    private void openLoginAdmin() {
        Intent intent = new Intent(this, LoginAdminActivity.class);
        intent.putExtra("extra_login_type", 2);
        intent.putExtra("extra_router_mac", AppPrefs.getRouterMac(""));
        startActivity(intent);
        overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Looks up the device name label, both combined editors and the confirm button that the rest
     * of the screen uses.
     */
    @Override
    protected void bindViews(View parent) {
        super.bindViews(parent);
        deviceNameView = (TextView) findViewById(IdRes.account_admin_set_pwd_device_name_tv);
        userNameEdit = (TPCommonEditTextCombine) findViewById(IdRes.account_admin_set_pwd_user_name_et);
        passwordEdit = (TPCommonEditTextCombine) findViewById(IdRes.account_admin_set_pwd_et);
        confirmButton = (TextView) findViewById(IdRes.account_admin_confirm_tv);
    }

    /**
     * Sets up the password field's icons, error display, allowed characters, keyboard action,
     * validator and strength watcher.
     */
    private void initPasswordEditor() {
        passwordEdit.setLeftIcons(DrawableRes.lock_nor,
                DrawableRes.lock_act,
                DrawableRes.lock_err,
                DrawableRes.device_add_password_show_off
        );

        passwordEdit.registerState(new TPCommonEditTextCombine.StateListener() {

            @Override
            public void onState(InputValidator.ValidationResult result) {
                // The validator returns null for valid input, so only failures show an error
                // message.
                if (result != null) passwordEdit.showErrorMsg(result.message, ColorRes.white);
            }

        }, 2);

        passwordEdit.setPasswordField(null, StringRes.account_admin_set_pwd_hint, false, true);


        // Limits typed characters to those in the password_digit string and keeps the input type
        // as masked text.
        DialogUtil.setInputDigits(passwordEdit.getClearEditText(), getString(StringRes.password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // setFilters replaces the whole filter array, so initTitleBar later overwrites this filter
        // with one whose length depends on loginMode.
        passwordEdit.getClearEditText().setFilters(new InputFilter[]{InputValidator.createLengthFilter(getResources().getInteger(IntegerRes.admin_password_max_len))});


        // Gives the left hint label a fixed 84dp width.
        passwordEdit.getLeftHintTv().getLayoutParams().width = DensityUtil.dp2px(this, 84.0F);

        // The keyboard's action key submits only when the confirm button is enabled. That happens
        // only after the strength check returned a non-negative level; otherwise the keyboard is
        // just hidden.
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {

            @Override
            public void onEditorAction2(TextView v, int actionId, KeyEvent event) {
                confirmButton.setClickable(true);
                confirmButton.requestFocusFromTouch();
                if (!confirmButton.isEnabled()) {
                    DialogUtil.hideSoftInput(SettingAdminPasswordActivity.this, v);
                } else {
                    submitPassword();
                }
            }

        });


        // Empty input gets the empty-password message. Input shorter than admin_password_min_len
        // gets one of two length messages, chosen by whether loginMode is 0.
        passwordEdit.setValidator(new InputValidator() {

            @Override
            public ValidationResult validate(TPCommonEditText et, String content) {
                if (TextUtils.isEmpty(content)) {
                    return new InputValidator.ValidationResult(-1,
                            getString(StringRes.setting_password_err_empty));
                } else if (content.length()< getResources().getInteger(IntegerRes.admin_password_min_len)) {
                    if (AppContext.loginMode == 0)
                        return new InputValidator.ValidationResult(-1,
                                getString(StringRes.setting_admin_password_err_lenth));
                    else
                        return new InputValidator.ValidationResult(-1,
                                getString(StringRes.setting_admin_elink_password_err_lenth));
                }
                return null;
            }
        });


        // Re-checks the password with the router comm object on every edit. An empty field resets
        // the state, clears the strength view and disables confirm.
        passwordEdit.setTextChanger(new TPCommonEditText.TextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    passwordEdit.notifyState(0, null);
                    passwordEdit.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_UNCHANGED);
                    confirmButton.setEnabled(false);
                } else {
                    String password = passwordEdit.getText();
                    // The same call used by submitPassword: a negative result disables confirm,
                    // and levels 1 to 3 map to weak, middle and strong.
                    int level = routerApi.slpSetStringValue("set_password", "null", "password", password);
                    if (level < 0) {
                        confirmButton.setEnabled(false);
                    } else {
                        if (level == 1) {
                            passwordEdit.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_WEAK);
                        } else if (level == 2) {
                            passwordEdit.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_MIDDLE);
                        } else if (level == 3) {
                            passwordEdit.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_STRONG);
                        }
                        // Any non-negative level enables confirm. A level of 0 or above 3 leaves
                        // the strength view unchanged but still enables the button.
                        confirmButton.setEnabled(true);
                    }
                }
            }

        });
    }


    /**
     * Sets up the username row in one of three ways, based on loginMode. In mode 0 it is hidden
     * and the keyboard opens on the password. In mode 2 it is empty, editable and receives the
     * keyboard. In any other mode it shows AppContext.adminUserName read-only and the keyboard
     * opens on the password.
     */
    private void initUserNameEditor() {
        userNameEdit.setLeftIcons(DrawableRes.user_nor,
                DrawableRes.user_act,
                DrawableRes.user_err, 0);
        userNameEdit.getClearEditText().setHint(StringRes.account_admin_username_hint);
        userNameEdit.getClearEditText().setHintTextColor(ContextCompat.getColor(this, ColorRes.text_black_28));
        if (AppContext.loginMode == 0) {
            // Each branch opens the soft keyboard on one field after a 500 ms delay.
            AppNavigator.showSoftInputDelayed(passwordEdit.getClearEditText(), 500L);
            userNameEdit.setVisibility(View.GONE);
        } else if (AppContext.loginMode == 2) {
            userNameEdit.getClearEditText().setEnabled(true);
            userNameEdit.setText("");
            userNameEdit.setVisibility(View.VISIBLE);
            AppNavigator.showSoftInputDelayed(userNameEdit.getClearEditText(), 500L);
        } else {
            userNameEdit.setVisibility(View.VISIBLE);
            userNameEdit.getClearEditText().setEnabled(false);
            userNameEdit.setText(AppContext.adminUserName);
            AppNavigator.showSoftInputDelayed(passwordEdit.getClearEditText(), 500L);
        }
    }

    @Override
    protected void initLayout() {
        setContentLayout(LayoutRes.activity_setting_admin_password);
    }

    /**
     * Skips the tip when loadingDialog is already showing; otherwise it posts the disconnected tip
     * to the UI thread.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showDisconnectedTip(SettingAdminPasswordActivity.this);
            }
        });
    }

    // Hides the soft keyboard when the user touches outside the focused input.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN. The event is always passed to super afterwards, so views still
        // get every touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (DialogUtil.shouldHideKeyboard(view, ev)) {
                DialogUtil.hideKeyboard(view.getWindowToken(), manager);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills in the comm object, current device and requested work mode that the other methods
     * read.
     */
    @Override
    protected void initData() {
        super.initData();
        routerApi = AppContext.getRouterComm();
        deviceInfo = AppContext.RouterRepository.getCurrentDevice();
        workMode = getIntent().getIntExtra("work_mode", -1);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
        overridePendingTransition(AnimIds.no_animation, AnimIds.view_bottom_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.account_admin_confirm_tv) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the comm reference; a password submit already running keeps its own local copy.
        routerApi = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection check is skipped when deviceInfo is null, while initTitleBar falls back
        // to the stored model in that case.
        if (deviceInfo != null && !AppContext.isConnectedDevice(deviceInfo.deviceId)) {
            showLoadingDialog();
        }
    }

    /**
     * Sets the cancel button, which behaves like back, and shows the device model, falling back to
     * the stored model when deviceInfo is null. It then builds the editors and applies the final
     * length filters.
     */
    @Override
    protected void initTitleBar() {
        setupTitleBar();
        getTitleLeftTv().setVisibility(View.VISIBLE);
        getTitleLeftTv().setText(StringRes.common_cancel);
        getTitleLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

                deviceNameView.setText(getString(StringRes.account_admin_router_model,
                        deviceInfo != null ? deviceInfo.model : AppPrefs.getRouterModel("")));
        initUserNameEditor();
        initPasswordEditor();

        // loginMode 0 uses admin_password_max_len; every other mode uses
        // admin_password_max_len_operator.
        if (AppContext.loginMode == 0) {
            adminPasswordMaxLen = getResources().getInteger(IntegerRes.admin_password_max_len);
        } else {
            adminPasswordMaxLen = getResources().getInteger(IntegerRes.admin_password_max_len_operator);
        }

        // These filters replace the ones set in initPasswordEditor: the username is capped at 32
        // characters and the password at adminPasswordMaxLen.
        userNameEdit.getClearEditText().setFilters(new InputFilter[]{InputValidator.createLengthFilter(32)});
        passwordEdit.getClearEditText().setFilters(new InputFilter[]{InputValidator.createLengthFilter(adminPasswordMaxLen)});
        // Confirm starts disabled; only the password text watcher or a later edit enables it.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
    }


    /**
     * Opens the WAN mode screen and finishes this one, so back does not return here.
     */
    public void gotoWanMode() {
        Intent intent = new Intent(this, SettingWanModeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A negative workMode or 0 goes straight to WAN mode. Any other value is applied on a worker
     * through setWorkMode. On success, mode 1 reads the router's wait_time, while every other mode
     * goes to WAN mode. A failure only shows a toast.
     */
    public void checkWorkMode() {
        if (workMode >= 0) {
            if (workMode == 0) {
                gotoWanMode();
            } else {
                final LoadingDialog dialog = DialogUtil.createLoadingDialog(activity, getString(StringRes.setting_work_mode));
                final Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        showDialog(dialog);
                        int code = RouterApi.setWorkMode(workMode);
                        if (code == 0) {
                            deviceInfo.setWorkMode(workMode);
                            if (workMode == 1) {
                                IntValueWrapperEntity entity = AppContext.getRouterComm().slpGetIntValue("system", "null", "wait_time");
                                // A usable wait_time needs a non-negative error code and a
                                // positive value. It is in seconds and becomes milliseconds, so 90
                                // becomes 90000 ms in arg1 for message 2.
                                if (entity != null && entity.getErrorCode() >= 0 && entity.getIntValue() > 0) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.arg1 = entity.getIntValue() * 1000;
                                    handler.sendMessage(msg);
                                } else {
                                    // When no usable wait time is returned, the repeater setup
                                    // screen opens with entry page 1 instead of the reboot wait.
                                    Intent intent = new Intent(SettingAdminPasswordActivity.this, TPRctRepeaterSetupActivity.class);
                                    intent.putExtra("extra_entry_page", 1);
                                    startActivity(intent);
                                }
                            } else {
                                gotoWanMode();
                            }
                        } else {
                            ToastUtil.show(StringUtil.getErrorMessage(code));
                        }
                        // The dialog is dismissed on every path, including failure, after the
                        // result has been handled.
                        dismissDialog(dialog);
                    }
                };
                TaskExecutor.getInstance().execute(runnable);
            }
        } else {
            gotoWanMode();
        }
    }

    /**
     * Posts the dismiss to the UI thread, so worker runnables can call it directly.
     */
    private void dismissDialog(final LoadingDialog dialog) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the reboot dialog, then dismisses it and finishes the screen after time milliseconds.
     * The local Handler shadows the field and posts the delayed task on the thread that handles
     * message 2.
     */
    private void rebootAndFinish(int time) {
        final LoadingDialog dialog = DialogUtil.createLoadingDialog(activity, getString(StringRes.setting_work_mode_reboot));
        showDialog(dialog);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissDialog(dialog);
                exitActivity();
            }
        }, time);
    }

    /**
     * Posts the show to the UI thread, so worker runnables can call it before their blocking
     * router calls.
     */
    private void showDialog(final LoadingDialog dialog) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.show();
            }
        });
    }

}
