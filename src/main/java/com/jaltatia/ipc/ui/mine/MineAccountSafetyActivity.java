/*
 * Shows the account-and-security settings: a fingerprint-login toggle and a terminal-binding
 * switch with a terminal-management entry. onCreate registers appEventHandler, builds the views
 * and asks the cloud whether binding is enabled. Each cloudReq* call returns a request id stored
 * in a field, and its asynchronous result is routed to a branch of the handler by matching
 * event.id. Turning binding on or off with a verification code hands off to
 * AccountTerminalBindVerifyActivity, whose outcome returns through onActivityResult. The
 * fingerprint setting is stored per username through the AppConfig biometric calls and re-checked
 * against the device's enrolled fingerprints on every resume.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.account.AccountMineActivity;
import com.jaltatia.ipc.ui.account.AccountTerminalBindVerifyActivity;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

import app.lib.util.ViewUtils;
import app.lib.util.FingerprintHelper;
import app.lib.util.Logger;

/**
 * 账号与安全页面
 */

public class MineAccountSafetyActivity extends BaseActivity implements VerifyFingerprintDialog.OnFingerprintCancelListener, SettingItemView.SettingItemClickListener {
    private static final String TAG = MineAccountSafetyActivity.class.getSimpleName();

    /**
     * Assigned in initViews only when fingerprint hardware is detected; otherwise its whole layout
     * is hidden.
     */
    private AnimationSwitch fingerprintSwitch;
    /**
     * In-memory copy of the stored biometric setting for the current username;
     * onFingerprintSwitchClicked uses it to choose between disabling and starting verification.
     */
    private boolean fingerprintLoginEnabled;

    private FingerprintHelper fingerprintHelper;

    /**
     * A new signal is created for each verification attempt. Cancelling it from onPause or
     * onFingerprintCancel runs its listener, which dismisses the verify dialog.
     */
    private CancellationSignal cancellationSignal;

    SettingItemView terminalBindingSwitch;
    SettingItemView terminalManageItem;

    /**
     * Whether binding is enabled for the account. Together with currentTerminalBound it picks
     * which dialog or request a tap on the binding switch triggers.
     */
    boolean terminalBindEnabled = false;
    boolean currentTerminalBound = false;

    /**
     * Request ids returned by the cloudReq* calls. The handler compares event.id against each one,
     * so a stale id from an older request of the same kind is overwritten by the next call.
     */
    int bindFeatureRequestId;
    int enableVerifyRequestId;
    int disableBindRequestId;
    int enableBindRequestId;
    int terminalListRequestId;

    /**
     * Every branch first dismisses the loading shown when its request was sent. param0 carries the
     * error code, where 0 means success, and param1 is what getErrorMessage turns into a toast.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == bindFeatureRequestId) {
                dismissLoading();
                // On success the switch and manage item follow the cloud state. On any error
                // binding is shown as off and the manage item stays hidden.
                if (event.param0 == 0) {
                    terminalBindEnabled = appLoginState.cloudIsTerminalBindEnable();
                    currentTerminalBound = appLoginState.cloudIsCurrentTerminalBound();
                    terminalBindingSwitch.setBottomSwitchChecked(terminalBindEnabled);
                    terminalManageItem.setVisibility(terminalBindEnabled ? View.VISIBLE : View.GONE);
                } else {
                    terminalBindEnabled = false;
                    terminalBindingSwitch.setBottomSwitchChecked(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.GONE);
                }
            } else if (event.id == enableVerifyRequestId) {
                dismissLoading();
                int err = event.param0;
                // A sent verification code opens the verify screen with type 0, which
                // onActivityResult handles as the enable outcome.
                if (err == 0) {
                    AccountTerminalBindVerifyActivity.start(MineAccountSafetyActivity.this,
                            0,
                            appLoginState.getUsername(),
                            null,
                            appLoginState.getMobileOfCurrentUser());
                } else if (err == -10 && event.lparam == -23021) {
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.setSwitchCheckedAnimated(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                } else {
                    showToast(appLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == disableBindRequestId) {
                dismissLoading();
                int err = event.param0;
                // Type 1 here matches case 1 in onActivityResult, the disable outcome.
                if (err == 0) {
                    AccountTerminalBindVerifyActivity.start(MineAccountSafetyActivity.this,
                            1,
                            appLoginState.getUsername(),
                            null,
                            appLoginState.getMobileOfCurrentUser());
                } else if (err == -10 && event.lparam == -23022) {
                    terminalBindEnabled = false;
                    terminalBindingSwitch.setSwitchCheckedAnimated(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.GONE);
                    showToast(getString(R.string.setting_closed));
                } else {
                    showToast(appLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == enableBindRequestId) {
                dismissLoading();
                if (event.param0 == 0) {
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.setSwitchCheckedAnimated(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                } else {
                    showToast(appLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == terminalListRequestId) {
                dismissLoading();
                // The list screen opens only after the list request succeeds.
                if (event.param0 == 0) {
                    MineTerminalListActivity.launch(MineAccountSafetyActivity.this);
                } else {
                    showToast(appLoginState.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * The id is stored even when it is not positive, but loading is shown only for a positive id,
     * since only then does a response event close it.
     */
    private void requestTerminalBindFeature() {
        bindFeatureRequestId = appLoginState.cloudReqGetTerminalBindFeatureEnable();
        if (bindFeatureRequestId > 0) {
            showLoading("");
        }
    }

    /**
     * Finds the dialog shown under the "VERIFY" tag in startFingerprintVerify. If none is showing,
     * nothing happens. dismissAllowingStateLoss lets this run from callbacks that arrive after
     * state has been saved.
     */
    private void dismissVerifyDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VERIFY");
        if (fragment != null) {
            ((CustomLayoutDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Needs fingerprintHelper to be set first. The manage item stays hidden until the bind-feature
     * response arrives.
     */
    private void initViews() {
        TitleBar titleBar = findViewById(R.id.mine_account_safety_toolbar);
        titleBar.setCenterText(getString(R.string.mine_menu_account_safety));

        terminalBindingSwitch = findViewById(R.id.mine_terminal_binding_switch);
        terminalManageItem = findViewById(R.id.mine_terminal_manage);
        terminalManageItem.setRightTextOnly("");
        terminalManageItem.setVisibility(View.GONE);
        terminalBindingSwitch.setItemClickListener(this);
        terminalManageItem.setItemClickListener(this);

        ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.title_bar_left_back_iv)});
        if (fingerprintHelper.isHardwareDetected()) {
            findViewById(R.id.mine_fingerprint_login_layout).setVisibility(View.VISIBLE);
            fingerprintSwitch = findViewById(R.id.mine_fingerprint_login_switch);
            // The switch shows on only if both checks hold. Example: stored true but no enrolled
            // fingerprints gives false, so the switch is off.
            fingerprintLoginEnabled = appLoginState.AppConfigGetBiometricSetting(appLoginState.getUsername()) && fingerprintHelper.hasEnrolledFingerprints();

            fingerprintSwitch.setOnClickListener(this);
            fingerprintSwitch.setSwitchState(fingerprintLoginEnabled);
        } else {
            findViewById(R.id.mine_fingerprint_login_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Enabled leads to a confirm-disable dialog. Disabled with no enrolled fingerprints leads to
     * an enroll prompt. Otherwise fingerprint verification starts.
     */
    private void onFingerprintSwitchClicked() {
        if (fingerprintLoginEnabled){
            showDisableFingerprintDialog();
        }else if (!fingerprintHelper.hasEnrolledFingerprints()){
            showEnrollFingerprintDialog();
        }else{
            startFingerprintVerify();
        }
    }

    /**
     * Button id 2 is confirm and 1 is cancel. Only 2 turns the setting off, and either button
     * closes the dialog.
     */
    private void showDisableFingerprintDialog() {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.mine_fingerprint_cancel_dialog_content), null, false, false)
                .addButton(2, getString(R.string.common_confirm))
                .addButton(1, getString(R.string.common_cancel));
        dialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClicked(int which, TipsDialog dialog) {
                if (which == 2) {
                    setFingerprintLogin(false);
                }
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "DISABLE");
    }

    /**
     * The dialog is shown before authentication starts, so the failure and success callbacks
     * always have a dialog to update or dismiss.
     */
    private void startFingerprintVerify(){
        //弹出Dialog
        final VerifyFingerprintDialog verifyDialog = VerifyFingerprintDialog.newInstance();
        verifyDialog.show(getSupportFragmentManager(), "VERIFY");
        //开始指纹验证
        cancellationSignal = new CancellationSignal();
        //CancellationSignal是一个取消信号对象，当Activity切换到后台时可用来停止指纹的扫描。
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Logger.log(TAG, "mCancellationSignal#onCancel");
                dismissVerifyDialog();
            }
        });
        fingerprintHelper.authenticate(new FingerprintHelper.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, String errString) {
                dismissVerifyDialog();
                // A cancel raised through cancellationSignal reports this error. It closes the
                // dialog quietly instead of showing a toast.
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    return;
                }
                showToast(errString);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger keeps the dialog open and shows the failure state. Only
                // success or an error dismisses it.
                verifyDialog.showVerifyFailed();
            }

            @Override
            public void onAuthenticationSucceeded() {
                dismissVerifyDialog();
                setFingerprintLogin(true);
            }
        }, cancellationSignal);
    }

    /**
     * Confirm (id 2) opens the system Settings screen. When the user comes back the switch is not
     * turned on automatically, so they must tap it again.
     */
    private void showEnrollFingerprintDialog(){
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.mine_fingerprint_not_enrolled_dialog_title),
                getString(R.string.mine_fingerprint_not_enrolled_dialog_content), false, false)
                .addButton(2, getString(R.string.mine_fingerprint_not_enrolled_dialog_confirm))
                .addButton(1, getString(R.string.common_cancel));
        dialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClicked(int which, TipsDialog dialog) {
                if (which == 2) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "ENROLL");

    }

    /**
     * @param enabled 是否启动指纹登录
     */

    private void setFingerprintLogin(boolean enabled) {
        // Reached only from the confirmed disable dialog and from successful verification, so the
        // stored setting changes only through those two paths.
        fingerprintLoginEnabled = enabled;
        appLoginState.AppConfigUpdateBiometricSetting(appLoginState.getUsername(), fingerprintLoginEnabled);
        fingerprintSwitch.animateSwitchState(fingerprintLoginEnabled);
        showToast(enabled ? getString(R.string.mine_fingerprint_login_open):getString(R.string.mine_fingerprint_login_close));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 205 && resultCode == 1 && data != null) {
            int verifyType = data.getIntExtra("extra_terminal_bind_verify_type", 0);
            // Any other verify type leaves the state unchanged.
            switch (verifyType) {
                case 0:
                    terminalBindEnabled = true;
                    currentTerminalBound = true;
                    terminalBindingSwitch.setSwitchCheckedAnimated(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.setting_opened));
                    break;
                case 1:
                    terminalBindEnabled = false;
                    terminalBindingSwitch.setSwitchCheckedAnimated(terminalBindEnabled);
                    terminalManageItem.setVisibility(View.GONE);
                    showToast(getString(R.string.setting_closed));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_fingerprint_login_switch:
                onFingerprintSwitchClicked();
                break;
            case R.id.title_bar_left_back_iv:
                finish();
                break;
        }
    }


    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MineAccountSafetyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_safety);

        // Registered before any request is sent, so no response event is missed. It is removed
        // again in onDestroy.
        appLoginState.registerEventListener(appEventHandler);

        // Created before initViews, which queries hardware and enrolled fingerprints through it.
        fingerprintHelper = FingerprintHelper.from(this);
        initViews();

        // Runs after initViews because the handler writes to the views found there.
        requestTerminalBindFeature();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appLoginState.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Activity切换到后台时，取消扫描
        if (cancellationSignal != null) {
            // Cancelling stops any scan in progress while the screen is hidden, and the signal's
            // listener closes the verify dialog.
            cancellationSignal.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = appLoginState.getUsername();
        //如果手机未注册指纹则关闭应用指纹设置项并进行弹窗提示
        if (appLoginState.AppConfigGetBiometricSetting(username) && !fingerprintHelper.hasEnrolledFingerprints()) {
            fingerprintLoginEnabled = false;
            appLoginState.AppConfigUpdateBiometricSetting(username, fingerprintLoginEnabled);
            fingerprintSwitch.setSwitchState(fingerprintLoginEnabled);
            TipsDialog.newInstance(getString(R.string.mine_fingerprint_auto_close), null, false, false)
                    .addButton(2, getString(R.string.common_confirm))
                    .show(getSupportFragmentManager(), "UNAVAILABLE");
        }
    }

    @Override
    public void onFingerprintCancel() {
        // Called by VerifyFingerprintDialog when the user cancels it, which stops the scan through
        // the same signal as onPause.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.mine_terminal_binding_switch:
                if (terminalBindEnabled) {
                    TipsDialog.newInstance(getString(R.string.mine_terminal_binding_disable_hint), "", true, false)
                            .addButton(1, getString(R.string.common_cancel))
                            .addButton(2, getString(R.string.common_close))
                            .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClicked(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (which == 2) {
                                        // Asks for a verification code to disable binding. Its
                                        // result arrives in the disableBindRequestId branch of the
                                        // handler.
                                        disableBindRequestId = appLoginState.cloudReqGetMobileVC4TerminalBindDisable(appLoginState.getUsername());
                                        if (disableBindRequestId > 0) {
                                            showLoading(getString(R.string.loading_tips_account_sending_veri_code));
                                        }
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), "DISABLE_BIND");
                }else if (currentTerminalBound) {
                    enableBindRequestId = appLoginState.cloudReqEnableTerminalBind(appLoginState.getUsername());
                    if (enableBindRequestId > 0) {
                        showLoading("");
                    }
                }else if (appLoginState.getMobileOfCurrentUser().isEmpty()){
                    TipsDialog.newInstance(getString(R.string.mine_terminal_binding_need_bind_mobile_hint), "", true, false)
                            .addButton(1, getString(R.string.common_cancel))
                            .addButton(2, getString(R.string.account_mobile_bind_goto_bind))
                            .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClicked(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (which == 2) {
                                        AccountMineActivity.start(MineAccountSafetyActivity.this,
                                                appLoginState.getUsername(),
                                                appLoginState.getEmailOfCurrentUser(),
                                                appLoginState.getMobileOfCurrentUser());
                                        // This screen closes after opening the account page, so it
                                        // is built again with fresh state the next time it is
                                        // launched.
                                        finish();
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), "BIND_MOBILE");
                } else {
                    TipsDialog.newInstance(getString(R.string.mine_terminal_binding_enable_hint), "", true, false)
                            .addButton(1, getString(R.string.common_temporarily_not))
                            .addButton(2, getString(R.string.mine_terminal_binding_goto_verify))
                            .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                @Override
                                public void onButtonClicked(int which, TipsDialog dialog) {
                                    dialog.dismiss();
                                    if (which == 2) {
                                        // Asks for a verification code to enable binding. Success
                                        // opens the verify screen with type 0.
                                        enableVerifyRequestId = appLoginState.cloudReqGetMobileVC4TerminalBindEnable(appLoginState.getUsername());
                                        if (enableVerifyRequestId > 0) {
                                            showLoading(getString(R.string.loading_tips_account_sending_veri_code));
                                        }
                                    }
                                }
                            })
                            .show(getSupportFragmentManager(), "ENABLE_BIND");
                }
                break;
        }
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.mine_terminal_manage:
                // Loading is shown before the id is checked and dismissed again on failure. A
                // non-positive id is passed straight to getErrorMessage.
                terminalListRequestId = appLoginState.cloudReqGetTerminalInfoList();
                showLoading("");
                if (terminalListRequestId <= 0) {
                    dismissLoading();
                    showToast(appLoginState.getErrorMessage(terminalListRequestId));
                }
                break;
        }
    }
}
