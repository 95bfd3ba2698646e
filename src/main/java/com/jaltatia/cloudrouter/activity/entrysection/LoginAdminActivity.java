/*
 * Shows a router administrator login screen and, after a successful login, runs a chain of
 * background steps that ends on the main tabs or on a setup screen. login() checks the connection
 * mode, passes the typed password to the router comm layer, then runs config.login on
 * TaskExecutor. Results are posted back to the UI thread and turned into messages for the handler
 * field, which acts as a small state machine: success (2) leads to fetchDeviceInfo, its result (5)
 * leads to bindDevice, and the bind result (12 or 13) opens the main tabs or a fallback screen.
 * checkBindAccount can unbind a device held by another account before binding. The show helpers
 * and bindDevice each replace the shared loadingDialog field, whichever step finishes dismisses
 * it, and the exiting flag silences the handler once back is pressed.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.activity.initsetting.SettingAdminPasswordActivity;
import com.jaltatia.cloudrouter.activity.initsetting.SettingWanModeActivity;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.DensityUtil;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;
import com.jaltatia.reactnative.componententry.TPRctRepeaterSetupActivity;

import app.core.AppContext;
import app.core.base.AnimIds;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;
import app.core.config.schema.ConfigSchema;

import java.security.InvalidAlgorithmParameterException;

/**
 * Implements OnClickListener so that one onClick routes the login button, the forget-password link
 * and the title-bar right button.
 */
public class LoginAdminActivity extends BaseSectionActivity implements View.OnClickListener {
    private TextView forgetPasswordTv;
    private TextView loginTv;
    private TPCommonEditTextCombine userNameEt;
    private TPCommonEditTextCombine passwordEt;
    private TextView deviceNameTv;
    private LoadingDialog loadingDialog;
    private ConfirmDialog noNetworkDialog;
    protected ConfirmDialog forgetPasswordDialog;
    private FeatureConfig routerInfo;
    /**
     * Set in initData from the current device, or from saved preferences when there is none;
     * written back to preferences after a successful login.
     */
    private String routerMac;
    private String routerModel;
    /**
     * Read from the "jump_type" extra, or -1 if it is absent. A value of 2 sends a successful
     * login straight to the WAN mode setup and skips the device info and bind chain.
     */
    private int jumpType;

    /**
     * Set in onBackPressed and cleared in onCreate. While it is true the handler drops every
     * message, so background results that arrive late do not open new screens.
     */
    private boolean exiting;
    @SuppressLint("HandlerLeak")
    private Handler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // This check runs before the switch, so a pending message of any code is ignored once
            // the user has backed out.
            if (exiting) return;

            // Senders in this class: login posts 2, fetchDeviceInfo posts 5 with a
            // ModuleSpecEntity in obj, checkBindAccount posts 9 or 10, and bindDevice posts 9 when
            // no cloud account is saved, or 12 or 13 after its bind call.
            switch (msg.what) {
                // login succeeded
                case 2: {
                    AppContext.setLoggedIn(false);
                    // jumpType 2 finishes here, so fetchDeviceInfo and binding never run for that
                    // entry path.
                    if(jumpType == 2){
                        Intent intent = new Intent(LoginAdminActivity.this, SettingWanModeActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        fetchDeviceInfo();
                    }

                    break;
                }
                // device info fetched
                case 5:
                    // obj carries the app_version that fetchDeviceInfo read, and it is stored on
                    // AppContext before binding starts.
                    AppContext.setModuleSpec((ModuleSpecEntity) msg.obj);
                    bindDevice();
                    break;
                // check the account the device is bound to
                case 11:
                    checkBindAccount();
                    break;
                // device is free to bind
                case 10:
                    // Reached when the device reports no binding, or after checkBindAccount has
                    // unbound the previous account.
                    bindDevice();
                    break;
                // binding not possible or failed
                case 9:
                case 13: {
                    FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                    // A device in work mode 1 at setup step 0 opens the React Native repeater
                    // setup with entry page 1. Any other combination goes to the normal main page.
                    if (config.getWorkMode() == 1 && config.getSetupStep() == 0) {
                        Intent intent = new Intent(LoginAdminActivity.this, TPRctRepeaterSetupActivity.class);
                        intent.putExtra("extra_entry_page", 1);
                        startActivity(intent);
                    } else {
                        AppUtil.gotoMainPage(LoginAdminActivity.this);
                    }
                    break;
                }
                // device bound
                case 12:
                    enterMainPage();
                    break;
                // Only dismisses the dialog. Unlike dismissLoading it leaves the field set.
                case -1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes the device list on a worker thread and then opens TabActivityGroup and finishes.
     * If the refresh returns non-zero, the error is passed to AppUtil.handleError on the UI
     * thread.
     */
    private void enterMainPage() {
        showLoading();
        Runnable requestRun = new Runnable() {
            @Override
            public void run() {
                FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                if (config == null) {
                    dismissLoading();
                    ToastUtil.show(StringRes.device_not_select);
                    return;
                }
                // The MAC is captured before the refresh so the refreshed entry for the same
                // router can be looked up afterwards.
                final String mac = config.mac;
                final int ret = AppContext.RouterRepository.refreshDeviceList();
                if (ret == 0) {
                    final FeatureConfig b = AppContext.RouterRepository.getDeviceByMac(mac);
                    // b != config compares references, so this branch is taken only when the
                    // refresh produced a new object for this MAC whose status is non-zero. It
                    // opens the same screen but skips dismissLoading, which leaves the open dialog
                    // for onDestroy to close.
                    if (b != null && b != config && AppContext.RouterRepository.getDeviceStatus(b.deviceId) != 0) {
                        Intent intent = new Intent(LoginAdminActivity.this, TabActivityGroup.class);
                        // The launch_type extra tells TabActivityGroup which tab to open; the same
                        // value is used in the other branch.
                        intent.putExtra("launch_type", "\u72b6\u6001");
                        startActivity(intent);
                        finish();
                        return;
                    }
                    dismissLoading();
                    Intent intent = new Intent(LoginAdminActivity.this, TabActivityGroup.class);
                    intent.putExtra("launch_type", "\u72b6\u6001");
                    startActivity(intent);
                    finish();
                } else {
                    dismissLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.handleError(LoginAdminActivity.this, ret);
                        }
                    });
                }
            }
        };
        TaskExecutor.getInstance().execute(requestRun);

    }

    /**
     * The dialog is built once on first use and then reused. The left button only closes it, and
     * the right button closes it and opens the system Wi-Fi settings. onResume closes it again
     * when the login mode becomes 1.
     */
    private void showNoWifiDialog() {
        if (noNetworkDialog == null) {
            noNetworkDialog = new ConfirmDialog(this);
            noNetworkDialog.setButtonCount(2);
            noNetworkDialog.setContent(StringRes.login_no_wifi_network_content);
            noNetworkDialog.setCancelable(true);

            noNetworkDialog.getLeftButton().setText(StringRes.login_no_network_left_btn);
            noNetworkDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetworkDialog.dismiss();
                }
            });
            noNetworkDialog.getRightButton().setText(StringRes.login_no_network_right_btn);
            noNetworkDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noNetworkDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        noNetworkDialog.show();
    }

    /**
     * Posts to the UI thread so it can be called from any thread. Each call creates a new
     * LoadingDialog and stores it in the field, so later dismiss calls act on the newest instance.
     */
    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = LoadingDialog.create(LoginAdminActivity.this, false);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Reads the bind status on a worker thread and decides on the UI thread. A non-zero result
     * gives 9, bindState 0 gives 10, and a bound device with an empty bindAccount gives 9.
     * Otherwise it unbinds that account on another worker and sends 10 on success or 9 on failure.
     */
    private void checkBindAccount() {
        showLoading();
        Runnable requestRun = new Runnable() {
            @Override
            public void run() {
                final FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                if (config == null) {
                    dismissLoading();
                    ToastUtil.show(StringRes.device_not_select);
                    return;
                }
                // ret 0 means the status query succeeded. Only then are bindState and bindAccount
                // read, in the UI callback below.
                final int ret = config.getBindStatus();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            LogUtil.i("绑定", "获取bindAccount成功");
                            if (config.bindState == 0) {
                                dismissLoading();
                                handler.sendEmptyMessage(10);
                            } else {
                                final String bindAccount = config.bindAccount;
                                if (TextUtils.isEmpty(bindAccount)) {
                                    LogUtil.i("绑定", "获取bindAccount为空");
                                    dismissLoading();
                                    handler.sendEmptyMessage(9);
                                } else {
                                    // The unbind call is moved back onto TaskExecutor so that it
                                    // does not run inside this UI-thread callback.
                                    Runnable requestRun = new Runnable() {
                                        @Override
                                        public void run() {
                                            final int ret = config.unbindAccount(bindAccount);
                                            // The dialog is dismissed before the result is
                                            // checked, so it closes on both outcomes.
                                            // dismissLoading posts itself to the UI thread, so
                                            // calling it from this worker is fine.
                                            dismissLoading();
                                            if (ret == 0) {
                                                LogUtil.i("绑定", "解绑成功");
                                                handler.sendEmptyMessage(10);
                                            } else {
                                                LogUtil.i("绑定", "解绑失败");
                                                handler.sendEmptyMessage(9);
                                            }
                                        }
                                    };
                                    TaskExecutor.getInstance().execute(requestRun);
                                }
                            }
                        } else {
                            LogUtil.i("绑定", "获取bindAccount失败");
                            dismissLoading();
                            handler.sendEmptyMessage(9);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(requestRun);
    }

    /**
     * Needs a saved cloud username; without one it sends 9 at once and shows no dialog. Otherwise
     * it shows a binding dialog, encrypts the stored password with EncryptAES on a worker, calls
     * config.bind, and sends 12 on success or 13 on failure.
     */
    private void bindDevice() {
        final String cloudAccount = AppPrefs.getCloudUsername();
        if (cloudAccount == null) {
            handler.sendEmptyMessage(9);
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(this, getString(StringRes.device_binding));
        loadingDialog.show();

        Runnable requestRun = new Runnable() {
            @Override
            public void run() {
                final EncryptAES cryptAES = new EncryptAES();
                try {
                    cryptAES.init();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                }
                String newPassword = AppPrefs.getEncryptedPassword();
                final String cloudPassword = cryptAES.encrypt(newPassword);
                final FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                if (config == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(StringRes.device_not_select);
                    return;
                }
                // The username is read from preferences again at this point, together with the
                // freshly encrypted password.
                final int ret = config.bind(AppPrefs.getCloudUsername(), cloudPassword);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on the UI thread before the message is sent, so
                        // the next step starts with no dialog showing.
                        loadingDialog.dismiss();
                        if (ret == 0) {
                            LogUtil.i("绑定", "绑定成功");
                            handler.sendEmptyMessage(12);
                        } else {
                            LogUtil.i("绑定", "绑定失败");
                            handler.sendEmptyMessage(13);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(requestRun);
    }


    /**
     * Posting to the UI thread lets worker threads call this. Setting the field to null afterwards
     * makes the later null checks in other callbacks skip the dialog.
     */
    private void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * The guards run in order. A login mode other than 1 shows the no-Wi-Fi dialog, the session is
     * reset, and a current device is required. The typed password is then set in the router comm
     * layer, and only if that returns 0 does the worker run config.login with both fields.
     */
    private void login() {

        if (AppUtil.getLoginMode() != 1) {
            showNoWifiDialog();
            return;
        }


        AppContext.resetSession();
        AppContext.setLoggedIn(false);
        final FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
        if (config == null) {
            ToastUtil.show(StringRes.device_not_select);
            return;
        }
        // The password is stored under section "login", name "null", key "password". A non-zero
        // result stops the login here with the wrong-password toast, before any network call is
        // made.
        int err = AppContext.getRouterComm().slpSetStringValue("login", "null", "password", passwordEt.getText());
        if (err != 0) {
            ToastUtil.show(getString(StringRes.router_admin_login_passwd_err));
            return;
        }
        Runnable requestRun = new Runnable() {
            @Override
            public void run() {
                // Called from the worker thread; showLoadingWithText posts the dialog itself to
                // the UI thread.
                showLoadingWithText(StringRes.account_login);
                final int ret = config.login(userNameEt.getText(), passwordEt.getText());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the router MAC goes to preferences twice, through the setter
                        // and under a plain key, before message 2 starts the post-login chain.
                        if (ret == 0) {
                            AppContext.setLoggedIn(false);
                            AppPrefs.setRouterMac(routerMac);
                            AppPrefs.saveString("com_jaltatia_preference_router", routerMac);
                            handler.sendEmptyMessage(2);
                        } else if (ret == -40401) {
                            int errCode = AppContext.getRouterComm().slpGetIntValue("authentication", "data", "code").getIntValue();
                            if (errCode == -40401) {
                                AppContext.getRouterComm().slpGetIntValue("authentication", "data", "time").getIntValue();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // Re-enabled so the user can correct the input and retry without
                                // retyping to trigger the text watcher.
                                loginTv.setEnabled(true);

                                if (AppContext.loginMode == 2) {
                                    ToastUtil.show(getResources().getString(StringRes.router_admin_login_ueser_name_passwd_err));
                                } else {
                                    ToastUtil.show(getResources().getString(StringRes.router_admin_login_passwd_err));
                                }

                            } else if (errCode == -40404 || errCode == -40408) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                loginTv.setEnabled(true);
                                ToastUtil.show(StringUtil.getErrorMessage(errCode));

                            } else if (errCode == -40405) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                gotoSetAdminPassword();
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                AppUtil.handleError(LoginAdminActivity.this, ret);
                            }
                        } else if (ret == -1) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.show(StringUtil.getErrorMessage(ret));
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            AppUtil.handleError(LoginAdminActivity.this, ret);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(requestRun);
    }



    /**
     * Runs after a successful login. It calls config.fetchInfo on a worker, and on the UI thread
     * saves the device model and the LAN MAC to preferences. It then sends message 5 carrying
     * app_version, read from the "function" section named by ConfigSchema.specName.
     */
    private void fetchDeviceInfo() {
        Runnable requestRun = new Runnable() {
            @Override
            public void run() {
                final FeatureConfig config = AppContext.RouterRepository.getCurrentDevice();
                if (config == null) {
                    ToastUtil.show(StringRes.device_not_select);
                    return;
                }
                final int ret = config.fetchInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed for every outcome, including errors, because no later step in
                        // the error branches closes it.
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        if (ret == 0) {
                            String model = AppContext.getService().getStringOption("device_info", "info", "device_model").getStringValue();
                            AppPrefs.setDeviceModel(model);
                            // The LAN MAC is read as a long and turned into text by
                            // AppUtil.formatMacAddress before it is saved.
                            AppPrefs.setRouterMac(AppUtil.formatMacAddress(AppContext.getService().getLongOption("network", "lan", "macaddr").getLongValue()));
                            Message message = new Message();
                            message.what = 5;
                            ModuleSpecEntity spec = new ModuleSpecEntity();
                            spec.app_version = AppContext.getService().getStringOption("function", ConfigSchema.specName, "app_version").getStringValue();
                            message.obj = spec;
                            handler.sendMessage(message);
                        } else if (ret == -1) {
                            ToastUtil.show(StringUtil.getErrorMessage(ret));
                        } else {
                            AppUtil.handleError(LoginAdminActivity.this, ret);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(requestRun);
    }

    /**
     * Used when login reports -40405. finish() removes this screen so that back from the password
     * setup does not return to the login form.
     */
    private void gotoSetAdminPassword() {
        Intent intent = new Intent(this, SettingAdminPasswordActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up the password field's icons, hint and an 84 dp left hint width converted to pixels.
     * The keyboard action logs in if the button is enabled and otherwise hides the keyboard. The
     * text watcher enables the button only when the password is non-empty and, if the user name
     * field is visible, that is non-empty too.
     */
    private void initPasswordInput() {
        passwordEt.setLeftIcons(DrawableRes.lock_nor, DrawableRes.lock_act, DrawableRes.lock_err, DrawableRes.device_add_password_show_off);
        passwordEt.setPasswordHint(null, StringRes.account_admin_password_hint);
        passwordEt.getLeftHintTv().getLayoutParams().width = DensityUtil.dip2px(this, 84.0F);

        passwordEt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView view, int actionId, KeyEvent event) {
                // Focus moves to the login button before the check, so the keyboard action behaves
                // like a tap on it.
                loginTv.setClickable(true);
                loginTv.requestFocusFromTouch();
                if (loginTv.isEnabled())
                    login();
                else
                    DialogUtil.hideSoftInput(LoginAdminActivity.this, view);
            }
        });

        passwordEt.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {

                if (!passwordEt.getText().isEmpty()) {
                    if (userNameEt.getVisibility() == View.VISIBLE) {
                        if (!userNameEt.getText().isEmpty()) {
                            loginTv.setEnabled(true);
                        } else {
                            loginTv.setEnabled(false);
                        }
                    } else {
                        loginTv.setEnabled(true);
                    }

                } else {
                    loginTv.setEnabled(false);
                }
            }
        });
    }

    /**
     * Chooses the user name layout by AppContext.loginMode. Mode 0 hides the field and focuses the
     * password. Mode 2 shows an empty, editable field with its own watcher. Any other value shows
     * AppContext.adminUserName read-only and focuses the password. The keyboard is shown after 500
     * ms in each case.
     */
    private void initUserNameInput() {
        userNameEt.setLeftIcons(DrawableRes.user_nor, DrawableRes.user_act, DrawableRes.user_err, 0);
        userNameEt.getClearEditText().setHint(StringRes.account_admin_username_hint);
        userNameEt.getClearEditText().setHintTextColor(ContextCompat.getColor(this, ColorRes.text_black_28));

        if (AppContext.loginMode == 0) {
            AppNavigator.showSoftInputDelayed(passwordEt.getClearEditText(), 500);
            userNameEt.setVisibility(View.GONE);

        } else if (AppContext.loginMode == 2) {
            userNameEt.getClearEditText().setEnabled(true);
            userNameEt.setText("");
            userNameEt.setVisibility(View.VISIBLE);
            AppNavigator.showSoftInputDelayed(userNameEt.getClearEditText(), 500);
            // A second watcher is needed because the password watcher runs only when the password
            // changes, so typing a user name alone would not update the button.
            userNameEt.setTextChanger(new TPCommonEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!passwordEt.getText().isEmpty() && !userNameEt.getText().isEmpty()) {
                        loginTv.setEnabled(true);
                    } else {
                        loginTv.setEnabled(false);
                    }
                }
            });

        } else {
            userNameEt.setVisibility(View.VISIBLE);
            userNameEt.getClearEditText().setEnabled(false);
            userNameEt.setText(AppContext.adminUserName);
            AppNavigator.showSoftInputDelayed(passwordEt.getClearEditText(), 500);
        }
    }

    /**
     * Every finish path, including those that start another screen, uses the bottom slide-out
     * animation that matches the slide-in set by start().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimIds.no_animation, AnimIds.view_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so any message already queued for the handler is ignored.
        exiting = true;
        super.onBackPressed();
        overridePendingTransition(AnimIds.no_animation, AnimIds.view_bottom_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.account_admin_login_tv) {
            login();
        } else if (id == IdRes.account_admin_login_forget_tv) {
            showForgetPasswordDialog();
        } else if (id == IdRes.btn_base_title_bar_right) {
            // The title-bar right button is labelled Cancel in initViews and behaves exactly like
            // back.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on creation so a new instance handles messages normally.
        exiting = false;
    }

    /**
     * Closes any dialog still showing so none stays attached to the window of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getService().setMessageState(0);
        // When the user returns from Wi-Fi settings and the login mode is now 1, the stale
        // no-network prompt is closed.
        if (AppUtil.getLoginMode() == 1) {
            if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
                noNetworkDialog.dismiss();
            }
        }
    }
    /**
     * Like showLoading, but it passes true to LoadingDialog.create and sets a message. It is
     * called from login's worker thread, which is why it posts to the UI thread.
     */
    private void showLoadingWithText(final int textResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = LoadingDialog.create(LoginAdminActivity.this, true);
                loadingDialog.setMessage(textResId);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }
    @Override
    protected void setContentLayout() {
        setContentLayout(LayoutRes.activity_account_admin_login);
    }

    @Override
    protected void initData() {
        super.initData();
        // routerInfo may be null. MAC and model then come from preferences with "" as the default,
        // and updateView uses routerModel for the title in that case.
        routerInfo = AppContext.RouterRepository.getCurrentDevice();
        routerMac = getIntent().getStringExtra("extra_router_mac");
        jumpType = getIntent().getIntExtra("jump_type", -1);
        if(routerInfo == null){
            routerMac = AppPrefs.getRouterMac("");
            routerModel =  AppPrefs.getRouterModel("");
        } else {
            routerMac = routerInfo.mac;
            routerModel = routerInfo.model;
        }
    }



    @Override
    protected void initListener() {
        getRightButton().setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    @Override
    protected void updateView() {
        initTitleBar();
        deviceNameTv.setText(getString(StringRes.account_admin_router_model, routerInfo != null ? routerInfo.getDisplayName() : routerModel));
        initPasswordInput();
        initUserNameInput();
        // The starting state depends only on the password. The user name watcher set up in
        // initUserNameInput refines it after the first edit.
        loginTv.setEnabled(!passwordEt.getText().isEmpty());
    }

    /**
     * Built once on first use and reused. The single button only closes the dialog. It is
     * protected, unlike the other dialog helpers.
     */
    protected void showForgetPasswordDialog() {
        if (forgetPasswordDialog == null) {
            forgetPasswordDialog = new ConfirmDialog(this);
            forgetPasswordDialog.setButtonCount(1);
            forgetPasswordDialog.setContent(StringRes.router_admin_login_forget_passwd_comment_1);
            forgetPasswordDialog.setSubContent(StringRes.router_admin_login_forget_passwd_comment_2);
            forgetPasswordDialog.setCancelable(true);
            forgetPasswordDialog.getSingleButton().setText(StringRes.router_admin_login_forget_passwd_confirm);
            forgetPasswordDialog.getSingleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgetPasswordDialog.dismiss();
                }
            });
        }
        forgetPasswordDialog.show();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        forgetPasswordTv = (TextView) findViewById(IdRes.account_admin_login_forget_tv);
        loginTv = (TextView) findViewById(IdRes.account_admin_login_tv);
        TextView accountAdminTitle = (TextView) findViewById(IdRes.account_admin_title);
        deviceNameTv = (TextView) findViewById(IdRes.account_admin_login_device_name_tv);
        userNameEt = (TPCommonEditTextCombine) findViewById(IdRes.account_admin_login_user_name_et);
        passwordEt = (TPCommonEditTextCombine) findViewById(IdRes.account_admin_login_pwd_et);
        // The right button is made visible with the cancel text here; initListener routes its
        // clicks to onClick.
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText(StringRes.common_cancel);
    }

    /**
     * Puts the mode under "extra_login_type" and plays the bottom slide-in, which pairs with the
     * slide-out used in finish and onBackPressed.
     */
    public static void start(Activity context, int LoginMode) {
        Intent intent = new Intent(context, LoginAdminActivity.class);
        intent.putExtra("extra_login_type", LoginMode);
        context.startActivity(intent);
        context.overridePendingTransition(AnimIds.view_bottom_in, AnimIds.no_animation);
    }
}
