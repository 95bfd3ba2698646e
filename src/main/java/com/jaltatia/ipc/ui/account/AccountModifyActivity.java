/*
 * Drives a two-step password change for either the signed-in cloud account or a device (or one NVR
 * channel): the user first enters the old password, which is checked, then a new one, which is
 * submitted. Flags read from the launch Intent choose the cloud or device branch at every step,
 * and refreshUi rebuilds the single password field for the current step. Each request returns an
 * id at once and completes later through appEventHandler, which routes an event by matching its id
 * against the stored request ids. A successful cloud change then logs in again with the new
 * password. The handler is registered in onCreate and removed in onDestroy.
 */
package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.UserBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.SettingModifyDevPwdByVerifyCodeActivity;
import com.jaltatia.ipc.ui.mine.tool.MineToolRegisterAccountActivity;
import com.jaltatia.ipc.ui.mine.tool.MineToolResetPwdActivity;

import common.lib.util.Logger;
import common.lib.util.DisplayUtils;
import common.lib.util.ViewUtils;

import java.util.List;

/**
 * 云端密码或设备密码修改 Activity
 */

public class AccountModifyActivity extends AccountBaseActivity {

    private static final String TAG = AccountModifyActivity.class.getSimpleName();

    private TitleBar titleBar;

    private TPCommonEditTextCombine passwordEdit;
    private TextView stepTv;
    private TextView tipTv;
    private TextView confirmBtn;
    private View forgetLayout;
    private TextView forgetTv;

    /**
     * True while the field asks for the old password, false once it asks for the new one;
     * verifyOldPassword, the auth result and the re-verify dialog flip it, and refreshUi, the
     * validator and onClick all read it.
     */
    private boolean isOldPwdMode;
    private boolean isDevicePwdMode;
    /**
     * Each of these three falls back to -1 when its extra is absent; a channelId of -1 makes
     * submitNewPassword change the whole device's password instead of a channel's.
     */
    private long deviceId;
    private int listType;
    private int channelId;

    private String username;

    /**
     * oldPassword is set by verifyOldPassword and sent with the modify request. newPassword is
     * kept after submitting because reLogin and the login-failure path reuse it.
     */
    private String oldPassword = "";
    private String newPassword = "";

    /**
     * Ids returned by the request calls: a negative value is an immediate error code, and a
     * non-negative one is compared with event.id in appEventHandler to route the reply.
     */
    private int findPwdRequestId;
    private int modifyRequestId;
    private int authRequestId;

    private int loginRequestId;

    /**
     * Latest validator results for each step; they are read by the state callback and, for the new
     * password, by onClick before the device confirm dialog, so they stay null until the validator
     * has run.
     */
    private TPEditTextValidator.SanityCheckResult oldPwdCheckResult;
    private TPEditTextValidator.SanityCheckResult newPwdCheckResult;

    /**
     * Receives every app event and handles only those whose id matches one of the stored request
     * ids; every branch shown except the intermediate login state 100 dismisses the loading view.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            Logger.d(TAG, event.toString());
            if (modifyRequestId == event.id) {
                dismissLoading();
                // Device change: success finishes the activity and still falls through to the
                // success toast below, while error -60506 in lparam gets a dialog instead of a
                // toast.
                if (isDevicePwdMode) {
                    if (event.param0 == 0) {
                        finish();
                    } else if (event.lparam == -60506) {
                        // offer to verify the old password again or give up
                        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_device_newpwd_failed_title), null, false, false).
                                addButton(1, getString(R.string.common_cancel)).
                                addButton(2, getString(R.string.setting_device_reverify_old_pwd));
                        tipsDialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClick(int id, TipsDialog dialog) {
                                // Cancel closes the screen; re-verify returns to the old-password
                                // step with an empty field and the keyboard up, so the user can
                                // redo both steps. The return below skips the toast.
                                dialog.dismiss();
                                if (id == 1) {
                                    finish();
                                } else if (id == 2) {
                                    passwordEdit.getClearEditText().setText("");
                                    isOldPwdMode = true;
                                    refreshUi();
                                    passwordEdit.getClearEditText().requestFocus();
                                    passwordEdit.getClearEditText().setFocusable(true);
                                    passwordEdit.hideUnderHint();
                                    DisplayUtils.showSoftInput(AccountModifyActivity.this, passwordEdit.getClearEditText());
                                }
                            }
                        }).show(getSupportFragmentManager(), TAG);
                        return;
                    }
                    if (event.param0 == 0) {
                        showToast(getString(R.string.nvr_config_set_success));
                    } else {
                        showToast(appLoginState.getErrorMessage(event.param1));
                    }
                } else {
                    // Cloud change: success starts a new login with the new password, and a
                    // failure with param0 102 is shown no toast.
                    if (event.param0 == 0) {
                        reLogin();
                    } else if (event.param0 != 102){
                        showToast(appLoginState.getErrorMessage(event.param1));
                    }
                }
            } else if (loginRequestId == event.id) {
                // State 0 returns result code 1 with the devicelist_refresh extra to a caller that
                // used startActivityForResult. State 100 keeps the loading view with device-list
                // text, and any other state hands the username and new password to
                // restartToLoginWithAccount before closing.
                switch (event.param0) {
                    case 0:
                        dismissLoading();
                        showToast(getString(R.string.loading_tips_account_login_success));
                        Intent data = new Intent();
                        data.putExtra("devicelist_refresh", true);
                        setResult(1, data);
                        finish();
                        break;
                    case 100:
                        appLoginState.setCurrentNetworkType();
                        showLoading(getString(R.string.loading_tips_account_getting_device_list));
                        break;
                    default:
                        dismissLoading();
                        IPCApplication.instance.restartToLoginWithAccount(username, newPassword, 204);
                        finish();
                        break;
                }
            } else if (event.id == findPwdRequestId) {
                dismissLoading();
                // Reset request: success opens the reset screen with the stored phone number;
                // param0 -10 with lparam -7 opens registration with true, and with -8 or -13 with
                // false.
                if (event.param0 == 0) {
                    MineToolResetPwdActivity.start(AccountModifyActivity.this, appLoginState.AppConfigGetFindPwdPhoneNum());
                } else if (-10 == event.param0 && (-7 == event.lparam || -8 == event.lparam || -13 == event.lparam)) {
                    if (-7 == event.lparam) {
                        MineToolRegisterAccountActivity.launch(AccountModifyActivity.this, true);
                    } else {
                        MineToolRegisterAccountActivity.launch(AccountModifyActivity.this, false);
                    }
                } else {
                    showToast(appLoginState.getErrorMessage(event.param1));
                }
            } else if (event.id == authRequestId) {
                dismissLoading();
                // Device authentication success moves to the new-password step just as the cloud
                // path in verifyOldPassword does; -10 with lparam -40401 shows the wrong-password
                // message inline instead of a toast.
                if (event.param0 == 0) {
                    passwordEdit.getClearEditText().setText("");
                    isOldPwdMode = false;
                    refreshUi();
                    passwordEdit.getClearEditText().requestFocus();
                    passwordEdit.getClearEditText().setFocusable(true);
                    passwordEdit.hideUnderHint();
                    DisplayUtils.showSoftInput(AccountModifyActivity.this, passwordEdit.getClearEditText());
                } else {
                    if (event.param0 == -10 && event.lparam == -40401) {
                        passwordEdit.showTitleError(getString(R.string.account_old_pwd_incorrect), R.color.white);
                    } else {
                        showToast(appLoginState.getErrorMessage(event.param1));
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify);
        // parseIntent must run before initView because refreshUi reads the mode flags and device
        // ids.
        parseIntent();
        initView();
        appLoginState.registerEventListener(appEventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appLoginState.unregisterEventListener(appEventHandler);
    }

    private void parseIntent() {
        // A missing extra starts at the old-password step, so launches that don't set it, such as
        // start(Activity) and the channel overload, always verify first. The username comes from
        // the login state, not the Intent.
        isOldPwdMode = getIntent().getBooleanExtra("device_id_is_old_pwd", true);
        isDevicePwdMode = getIntent().getBooleanExtra("device_id_device_pwd", false);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        username = appLoginState.getUsername();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.account_modify_title_bar);
        stepTv = (TextView) findViewById(R.id.account_modify_step_tv);
        tipTv = (TextView) findViewById(R.id.account_modify_tip_tv);
        confirmBtn = (TextView) findViewById(R.id.account_modify_long_btn);
        forgetTv = (TextView) findViewById(R.id.account_modify_forget_tv);
        forgetLayout = findViewById(R.id.account_modify_forget_layout);
        titleBar.setDividerVisibility(View.INVISIBLE);
        // The container layouts are registered as well so that taps on them reach onClick.
        ViewUtils.setOnClickListener(this, new View[]{confirmBtn, forgetTv, findViewById(R.id.account_modify_layout),
                findViewById(R.id.account_modify_scrollview), findViewById(R.id.account_modify_inner_layout)});
        titleBar.setLeftBackIconClick(this);

        // passwordEdit is only assigned inside refreshUi through initPasswordInput, so refreshUi
        // must run before the next line reads it.
        refreshUi();
        confirmBtn.setEnabled(!passwordEdit.getText().isEmpty());
    }

    /**
     * Moves focus off the field onto the confirm button and hides the keyboard, so typing ends
     * before the text is read.
     */
    private void focusPasswordInput() {
        confirmBtn.setFocusable(true);
        confirmBtn.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(this, passwordEdit.getClearEditText());
    }

    private void reLogin() {
        // Logs in with the new password only when a network is available; a negative id is shown
        // as a toast, otherwise the loading view stays until the login event arrives.
        if(DisplayUtils.isNetworkAvailable(this)){
            loginRequestId = appLoginState.cloudReqLogin(username, newPassword, true, "modifyPassword");
            if (loginRequestId < 0) {
                showToast(appLoginState.getErrorMessage(loginRequestId));
            } else {
                showLoading(getString(R.string.loading_tips_account_logining));
            }
        }else{
            showToast(getString(R.string.account_modify_network_error));
        }


    }

    private void exit() {
        finish();
    }

    private void submitNewPassword() {
        focusPasswordInput();
        newPassword = passwordEdit.getClearEditText().getText().toString();
        // Rechecks the full text with the device or cloud password rules; a negative errorCode
        // shows the message under the field and sends nothing.
        TPEditTextValidator.SanityCheckResult result = appLoginState.cloudSanityCheck(newPassword,
                isDevicePwdMode ? "devicePassword" : "cloudPassword",
                "sanityCheckPassword");
        if (result.errorCode < 0) {
            passwordEdit.showTitleError(result.errorMsg, R.color.white);
            return;
        }
        passwordEdit.hideUnderHint();

        if (isDevicePwdMode) {
            DeviceBean deviceBean = appLoginState.devGetDeviceBeanById(deviceId, listType, channelId);
            //change channelPassword
            if (deviceBean.isNVR() && channelId != -1){
                modifyRequestId = appLoginState.devReqModChnPwd(deviceId, listType, channelId, newPassword);
            }else {
                modifyRequestId = appLoginState.devReqModifyPassword(deviceId, listType, deviceBean.getUserName(),
                        oldPassword, newPassword, "", false);
            }

        } else {
            modifyRequestId = appLoginState.cloudReqModifyPassword(username, oldPassword, newPassword);
        }
        // A negative id is an immediate error code shown as a toast; otherwise the reply arrives
        // in appEventHandler under modifyRequestId.
        if (modifyRequestId < 0) {
            showToast(appLoginState.getErrorMessage(modifyRequestId));
        } else {
            showLoading(getString(R.string.loading_tips_account_changing));
        }
    }

    private void verifyOldPassword() {
        focusPasswordInput();
        oldPassword = passwordEdit.getClearEditText().getText().toString();
        // The old password is checked with the oldCloudPassword rules in cloud mode and the device
        // rules in device mode.
        TPEditTextValidator.SanityCheckResult result = appLoginState.cloudSanityCheck(oldPassword,
                isDevicePwdMode ? "devicePassword" : "oldCloudPassword",
                "sanityCheckPassword");
        Logger.d(TAG, result.toString());
        if (result.errorCode < 0) {
            passwordEdit.showTitleError(result.errorMsg, R.color.white);
            return;
        }
        passwordEdit.hideUnderHint();

        boolean isOldPwdCorrect = false;
        if (isDevicePwdMode) {
            // The device is asked to authenticate with the admin name from resources. A positive
            // id waits for the event and a negative one shows a toast; both return, while an id of
            // exactly 0 falls through to the wrong-password message.
            authRequestId = appLoginState.devReqAuthenticate(deviceId, listType,
                    getString(R.string.default_admin),
                    oldPassword);
            if (authRequestId > 0) {
                showLoading(null);
                return;
            }
            if (authRequestId < 0) {
                showToast(appLoginState.getErrorMessage(authRequestId));
                return;
            }
        } else {
            // cloud account: compare with the saved login history
            List<UserBean> userInfos = appLoginState.AppConfigGetCloudLoginHistory();
            // A match needs both the current username and the entered password on the same entry;
            // an empty history leaves isOldPwdCorrect false.
            for (UserBean userBean : userInfos) {
                if (userBean.getUsername().equals(username) && userBean.getPassword().equals(oldPassword)) {
                    isOldPwdCorrect = true;
                    break;
                }
            }
        }

        // Switches to the new-password step: the field is cleared, refreshUi rebuilds it for the
        // new step, and the keyboard is reopened on it.
        if (isOldPwdCorrect) {
            passwordEdit.getClearEditText().setText("");
            isOldPwdMode = false;
            refreshUi();
            passwordEdit.getClearEditText().requestFocus();
            passwordEdit.getClearEditText().setFocusable(true);
            passwordEdit.hideUnderHint();
            DisplayUtils.showSoftInput(this, passwordEdit.getClearEditText());
        }  else {
            passwordEdit.showTitleError(getString(R.string.account_old_pwd_incorrect), R.color.white);
        }
    }

    /**
     * Rebuilds the input for the current step and sets the texts around it. The new-password step
     * allows long-click (so text can be pasted), hides the forgot link and clears the field; the
     * old-password step turns long-click off and shows the link.
     */
    private void refreshUi() {
        initPasswordInput();
        if (!isOldPwdMode) {
            passwordEdit.getClearEditText().setLongClickable(true);
            //hide forget password
            forgetLayout.setVisibility(View.GONE);
            passwordEdit.getClearEditText().setText("");
            passwordEdit.getClearEditText().setHint(getString(R.string.account_please_input_new_pwd));

            tipTv.setText(getString(isDevicePwdMode ? R.string.account_set_pwd_tip : R.string.account_set_pwd_with_2_types_tips));
            confirmBtn.setText(getString(R.string.account_finish));
            if (isDevicePwdMode) {
                DeviceBean deviceBean = appLoginState.devGetDeviceBeanById(deviceId, listType);
                stepTv.setText(getString(deviceBean.isCameraDisplay() ?
                        R.string.device_set_password_title : R.string.setting_device_input_new_pwd));
                // For camera-display devices the tip is replaced and a pass link is shown; onClick
                // closes the screen when it is tapped.
                if (deviceBean.isCameraDisplay()) {
                    tipTv.setText(R.string.camera_display_dev_set_pwd);
                    findViewById(R.id.device_add_pwd_pass_tv).setVisibility(View.VISIBLE);
                    ViewUtils.setOnClickListener(this, new View[]{findViewById(R.id.device_add_pwd_pass_tv)});
                }
            } else {
                stepTv.setText(getString(R.string.account_set_new_pwd));
            }
        } else {
            passwordEdit.getClearEditText().setLongClickable(false);
            if (isDevicePwdMode) {
                stepTv.setText(getString(R.string.setting_device_input_old_pwd));
            } else {
                stepTv.setText(getString(R.string.account_input_old_pwd));
            }
            passwordEdit.getClearEditText().setHint(getString(R.string.account_please_input_old_pwd));
            forgetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initPasswordInput() {
        // Called on every step change, so the IME action, validator and listeners always match
        // isOldPwdMode; the hint set here is later replaced by refreshUi.
        passwordEdit = (TPCommonEditTextCombine) findViewById(R.id.account_modify_pwd_et);
        passwordEdit.setLeftIconStates(R.drawable.common_pwd_nor,
                R.drawable.common_pwd_act,
                R.drawable.common_pwd_err,
                R.drawable.device_add_password_show_off
        );
        passwordEdit.setPasswordMode(null, R.string.account_please_input_old_pwd);
        passwordEdit.getClearEditText().requestFocus();
        // The old-password step gets a Next action with live error messages turned off, and the
        // new-password step gets Done; the listener below maps these two actions to the two steps.
        if (isOldPwdMode) {
            passwordEdit.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordEdit.setShowRealTimeErrorMsg(false);
        } else {
            passwordEdit.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        passwordEdit.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_NEXT:
                        // Each action works only while the confirm button is enabled (the field
                        // isn't empty), otherwise it just hides the keyboard. Done calls
                        // submitNewPassword directly, without the device confirm dialog the button
                        // uses.
                        if(confirmBtn.isEnabled()){
                            verifyOldPassword();
                        }else{
                            DisplayUtils.hideSoftInput(AccountModifyActivity.this,passwordEdit.getClearEditText());
                        }

                        return true;
                    case EditorInfo.IME_ACTION_DONE:
                        if(confirmBtn.isEnabled()){
                            submitNewPassword();
                        }else{
                            DisplayUtils.hideSoftInput(AccountModifyActivity.this,passwordEdit.getClearEditText());
                        }

                        return true;
                }
                return false;
            }
        });

        // Shows the result stored by the validator instead of the one passed in: in the
        // old-password step any negative code, in the new-password step only -3 or -7.
        passwordEdit.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult checkResult) {
                if (isOldPwdMode && oldPwdCheckResult.errorCode < 0) {
                    passwordEdit.showTitleError(oldPwdCheckResult.errorMsg, R.color.white);
                } else if (!isOldPwdMode && (newPwdCheckResult.errorCode == -3 || newPwdCheckResult.errorCode == -7)){
                    passwordEdit.showTitleError(newPwdCheckResult.errorMsg, R.color.white);
                }
            }
        }, 2);

        // Reports results with error code -2 or -4 for interception; null and every other code
        // return false.
        passwordEdit.setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean shouldIntercept(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                if (sanityCheckResult!=null && (sanityCheckResult.errorCode == -2||
                        sanityCheckResult.errorCode == -4)){
                    return true;
                }
                return false;
            }
        });

        // Checks each edit with the rules of the current step and stores the result in the
        // matching field for the state callback and onClick; in the new-password step the error
        // code also drives the strength view.
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText tpCommonEditText, String edit) {
                if (isOldPwdMode) {
                    oldPwdCheckResult = appLoginState.cloudSanityCheck(
                            edit,
                            isDevicePwdMode ? "devicePassword" : "oldCloudPassword",
                            "sanityCheckPassword");

                    Logger.d(TAG, oldPwdCheckResult.toString());
                    return oldPwdCheckResult;
                } else {
                    newPwdCheckResult = appLoginState.cloudSanityCheck(edit,
                            isDevicePwdMode ? "devicePassword" : "cloudPassword",
                            "sanityCheckPassword");
                    Logger.d(TAG, newPwdCheckResult.toString());
                    passwordEdit.setPasswordSecurityView(newPwdCheckResult.errorCode);
                    return newPwdCheckResult;
                }
            }
        });

        passwordEdit.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
               // The confirm button is enabled only while the field has text.
               confirmBtn.setEnabled(!passwordEdit.getText().isEmpty());
            }
        });
    }

    /**
     * Asks for confirmation before a device password change; only button 2 submits, and button 1
     * just closes the dialog.
     */
    private void showConfirmDialog() {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_device_input_new_pwd_dialog_content), null, false, false).
                addButton(1, getString(R.string.common_cancel)).
                addButton(2, getString(R.string.common_confirm));
        tipsDialog.setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                dialog.dismiss();
                if (id == 2) {
                    submitNewPassword();
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a child started with request code 407 returns result 1.
        if (requestCode == 407 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                exit();
                break;
            case R.id.account_modify_long_btn:
                // The old-password step verifies; a device's new password opens the confirm dialog
                // only if the last validator result is non-negative, and a cloud password is
                // submitted at once.
                if (isOldPwdMode) {
                    verifyOldPassword();
                } else if (isDevicePwdMode) {
                    focusPasswordInput();
                    if (newPwdCheckResult.errorCode >= 0) {
                        showConfirmDialog();
                    }
                } else {
                    submitNewPassword();
                }
                break;
            case R.id.account_modify_forget_tv:
                // A logged-in user on list type 0 whose device supports it changes the password by
                // verification code; otherwise a reset request goes out with the stored phone
                // number and its reply is handled in appEventHandler. A cloud account opens the
                // forgot-account screen.
                if (isDevicePwdMode) {
                    DeviceBean deviceBean = appLoginState.devGetDeviceBeanById(deviceId, listType, channelId);
                    if (appLoginState.appIsLogin() && listType == 0 && deviceBean.isSupportVerificationChangePwd()) {
                        SettingModifyDevPwdByVerifyCodeActivity.start(this, deviceId, listType);
                        break;
                    }
                    findPwdRequestId = appLoginState.serviceReqFindPwdRequestReset(appLoginState.AppConfigGetFindPwdPhoneNum());
                    if (findPwdRequestId < 0) {
                        showToast(appLoginState.getErrorMessage(findPwdRequestId));
                    } else {
                        showLoading("");
                    }
                } else {
                    gotoForgetAccount(username);
                }
                break;
            case R.id.device_add_pwd_pass_tv:
                exit();
                break;
        }
    }

    /**
     * Opens the forgot-account screen for the given account, reusing an existing instance at the
     * top through the clear-top and single-top flags.
     */
    public void gotoForgetAccount(String accountId) {
        Intent forgetActivity = new Intent(this, AccountForgetActivity.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        forgetActivity.setFlags(flags);
        forgetActivity.putExtra("account_id", accountId);
        startActivity(forgetActivity);
    }

    /**
     * No extras, so this opens cloud mode at the old-password step; request code 1003 lets the
     * caller receive result code 1 after the relogin succeeds.
     */
    public static void start(Activity activity){
        activity.startActivityForResult(
                new Intent(activity, AccountModifyActivity.class),
                1003);
    }

    /**
     * Sets a channel id but not the step flag, so the screen starts at the old-password step; no
     * result is returned to the caller.
     */
    public static void start(Activity activity, boolean isDevicePwdMode, long deviceId, int listType, int channelId){
        Intent intent = new Intent(activity, AccountModifyActivity.class);
        intent.putExtra("device_id_device_pwd", isDevicePwdMode);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivity(intent);
    }

    /**
     * Sends no channel id, so channelId stays -1 and the whole device's password is changed.
     */
    public static void start(Activity activity, boolean isDevicePwdMode, long deviceId, int listType, boolean isOldPwd){
        Intent intent = new Intent(activity, AccountModifyActivity.class);
        intent.putExtra("device_id_is_old_pwd", isOldPwd);
        intent.putExtra("device_id_device_pwd", isDevicePwdMode);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    /**
     * Starts from the fragment with request code 1003, so the fragment's own onActivityResult
     * receives the relogin result.
     */
    public static void start(BaseFragment baseFragment, boolean isDevicePwdMode, long deviceId, int listType, boolean isOldPwd){
        Intent intent = new Intent(baseFragment.getActivity(), AccountModifyActivity.class);
        intent.putExtra("device_id_is_old_pwd", isOldPwd);
        intent.putExtra("device_id_device_pwd", isDevicePwdMode);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        baseFragment.startActivityForResult(intent, 1003);
    }

}
