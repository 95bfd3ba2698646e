/*
 * Second step of a forgotten-password flow: takes a new password for the account id and
 * verification code passed in arguments, resets it with CloudApi.resetPassword and then logs in
 * with it. Each network call runs on TaskExecutor and shows a loading dialog through
 * runOnUiThread. Each call then hands its result back to the UI thread, where success chains into
 * the next step: resetPassword, then login, then bindDevice or loadAccountList. needBindDevice
 * makes login bind the local device first, and fromBindAccount sends bind results and login
 * failures to the bind screens instead of main or login. After a successful login the username,
 * auth token and an AES-encrypted password are stored in AppPrefs.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.StringUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.AppContext;
import com.jaltatia.ipc.R;
import app.core.main.model.FeatureConfig;
import app.core.main.exec.TaskExecutor;

import com.jaltatia.cloudrouter.activity.advancesetting.BindAccountActivity;
import com.jaltatia.cloudrouter.activity.advancesetting.BindManagerActivity;
import com.jaltatia.cloudrouter.activity.basesection.BaseFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DeviceInfo;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.TPCommonEditText;
import com.jaltatia.cloudrouter.widget.TPCommonEditTextCombine;

import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

/**
 * 忘记密码 重置密码
 */

public class AccountForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetPwdFragment.class.getSimpleName();

    public static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    public static final String EXTRA_ACCOUNT_VERI_CODE = "EXTRA_ACCOUNT_VERI_CODE";
    /**
     * Boolean flags read in readArguments; needBindDevice is also forwarded to
     * AccountLoginActivity under this key when login fails.
     */
    public static final String EXTRA_NEED_TO_BIND_DEVICE = "extra_need_to_bind_device";
    public static final String EXTRA_FROM_BIND_ACCOUNT = "extra_from_bind_account";


    private View rootView;
    private TextView finishTextView;
    private TPCommonEditTextCombine passwordEditText;

    private String accountId;
    private String veriCode;
    /**
     * Starts empty in readArguments, is set from the field in resetPassword, then is reused by
     * login and bindDevice.
     */
    private String password;
    /**
     * 1 for email, 0 for phone; an id matching neither keeps the previous value, 0 the first time.
     */
    private int accountType;

    private boolean needBindDevice;
    private boolean fromBindAccount;

    /**
     * Shared by bindDevice and loadAccountList and dismissed in onDestroy if still showing; login
     * and resetPassword use local dialogs that onDestroy does not reach.
     */
    private LoadingDialog loadingDialog;

    /**
     * Arguments come back through readArguments; absent strings read as empty and absent flags as
     * false.
     */
    public static AccountForgetPwdFragment newInstance(String accountId, String veriCode, boolean needBindDevice, boolean fromBindAccount) {
        AccountForgetPwdFragment f = new AccountForgetPwdFragment();
        Bundle information = new Bundle();
        information.putString(EXTRA_ACCOUNT_ID, accountId);
        information.putString(EXTRA_ACCOUNT_VERI_CODE, veriCode);
        information.putBoolean(EXTRA_NEED_TO_BIND_DEVICE, needBindDevice);
        information.putBoolean(EXTRA_FROM_BIND_ACCOUNT, fromBindAccount);
        f.setArguments(information);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_forget_pwd_cloud_router, container, false);
        // Sets the mode on the host activity's window, so it stays in effect for that window after
        // this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        readArguments(savedInstanceState);
        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }




    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_forget_pwd_finish_tv:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Needs the bundle from newInstance; the saved state is not read, and password resets to empty
     * each time the view is built.
     */
    private void readArguments(Bundle savedInstanceState) {
        password = "";
        accountId = getArguments().getString(EXTRA_ACCOUNT_ID, "");
        veriCode = getArguments().getString(EXTRA_ACCOUNT_VERI_CODE, "");
        needBindDevice = getArguments().getBoolean(EXTRA_NEED_TO_BIND_DEVICE, false);
        fromBindAccount = getArguments().getBoolean(EXTRA_FROM_BIND_ACCOUNT, false);
    }

    /**
     * Binds the local device to the account with the new password. Without a local device there is
     * nothing to bind, so the user goes straight to the device list.
     */
    private void bindDevice() {
        final FeatureConfig device = AppContext.deviceManager.getLocalDevice();
        if (device == null) {
            AppNavigator.goToDeviceList(getActivity());
            return;
        }
        // Created on the UI thread before the task is queued, so the worker only shows and
        // dismisses it.
        loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.device_binding));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Blocking call on the worker; the activity is checked only afterwards, since the
                // fragment may have detached meanwhile.
                final int result = RouterApi.bindCloudAccount(accountId, password);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        // With fromBindAccount both outcomes go back to the bind manager;
                        // otherwise success continues to loadAccountList and failure to the main
                        // screen, each after a toast.
                        if (result == 0) {
                            ToastUtils.show(getString(R.string.bind_device_success));
                            if (fromBindAccount) {
                                openBindManager();
                            }
                            else{
                                loadAccountList();
                            }
                        } else {
                            ToastUtils.show(getString(R.string.bind_device_fail));
                            if(fromBindAccount){
                                openBindManager();
                            }
                            else{
                                AppNavigator.goToMain(getActivity());
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    private void openBindManager() {
        Intent intent = new Intent(getActivity(), BindManagerActivity.class);
        // CLEAR_TOP finishes the activities above an existing BindManagerActivity in the task
        // rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void initPasswordInput() {
        passwordEditText = (TPCommonEditTextCombine) rootView.findViewById(R.id.account_forget_pwd_et);
        passwordEditText.getClearEditText().setHint(getString(R.string.account_set_pwd_hint));
        passwordEditText.setLeftIcons(R.drawable.lock_nor,
                R.drawable.lock_act,
                R.drawable.lock_err,
                R.drawable.device_add_password_show_off);
        passwordEditText.setPasswordField(null, 0, false, true);
        DialogUtil.setInputDigits(passwordEditText.getClearEditText(), getString(R.string.password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps typing at cloud_password_max_len, the same bound the validator below compares
        // against.
        passwordEditText.getClearEditText().setFilters(new InputFilter[]{InputValidator.createLengthFilter(getResources().getInteger(R.integer.cloud_password_max_len))});

        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView textView, int actionId, KeyEvent event) {
                // Enabled means the field is non-empty, so the keyboard action resets only then;
                // otherwise it just hides the keyboard.
                if (finishTextView.isEnabled()) {
                    resetPassword();
                } else {
                    DialogUtil.hideSoftInput(getActivity(), passwordEditText.getClearEditText());
                }
            }
        });

        passwordEditText.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                finishTextView.setEnabled(!passwordEditText.getText().isEmpty());
            }
        });

        // Validator result codes: -1 with a message for empty or below-minimum input; up to the
        // maximum length, the strength from getPasswordStrength, which also drives the meter;
        // beyond it, PASSWORD_LEVEL_TOO_LONG. An empty field sets no meter level.
        passwordEditText.setValidator(new InputValidator() {
            @Override
            public InputValidator.ValidationResult validate(TPCommonEditText editText, String content) {
                if (TextUtils.isEmpty(content)) {
                    return new InputValidator.ValidationResult(-1, getString(R.string.setting_password_err_empty));
                } else if (content.length() < getResources().getInteger(R.integer.cloud_password_min_len)) {
                    passwordEditText.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_TOO_SHORT);
                    return new InputValidator.ValidationResult(-1, getString(R.string.account_modify_password_too_short_hint));
                } else if (content.length() <= getResources().getInteger(R.integer.cloud_password_max_len)) {
                    int strength = StringUtil.getPasswordStrength(content, 6, 10);
                    passwordEditText.setPasswordSecurityView(strength);
                    return new InputValidator.ValidationResult(strength, null);
                } else {
                    passwordEditText.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_TOO_LONG);
                    return new InputValidator.ValidationResult(StringUtil.PASSWORD_LEVEL_TOO_LONG, null);
                }
            }
        });

        AppNavigator.showSoftInputDelayed(passwordEditText.getClearEditText(), 300L);
    }

    private void initViews() {
        finishTextView = (TextView) rootView.findViewById(R.id.account_forget_pwd_finish_tv);

        DialogUtil.setOnClickListener(this,
                new View[]{finishTextView,
                        rootView.findViewById(R.id.account_forget_pwd_layout),
                        rootView.findViewById(R.id.account_forget_pwd_title_tv),
                        rootView.findViewById(R.id.account_forget_pwd_scrollview)
                });
        // Starts disabled; the text listener in initPasswordInput enables it once the field holds
        // text.
        finishTextView.setEnabled(false);
        initPasswordInput();
    }

    /**
     * Refreshes the device list, then navigates: a failed refresh or an empty list goes to the
     * device list page; otherwise a device is selected and the main screen opens, as traced below.
     */
    private void loadAccountList() {
        loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.account_loading_data));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = AppContext.deviceManager.refreshDeviceList();
                // If the fragment detached during the refresh, no navigation happens.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            ArrayList<FeatureConfig> devices = AppContext.deviceManager.getDeviceList();
                            if (devices.size() == 0) {
                                AppNavigator.goToDeviceList(getActivity());
                            } else {
                                // With needBindDevice and a local device, every listed device
                                // whose MAC matches it, ignoring case, is selected, and main opens
                                // even if none matched; without a local device the default-device
                                // path runs.
                                if(needBindDevice){
                                    FeatureConfig device = AppContext.deviceManager.getLocalDevice();
                                    if(device != null){
                                        for(FeatureConfig item : devices){
                                            if(item.mac.equalsIgnoreCase(device.mac)){
                                                AppContext.deviceManager.selectDevice(item.deviceId);
                                            }
                                        }
                                        AppNavigator.goToMain(getActivity());
                                        return;
                                    }
                                }
                                // The default device must exist and be selected with result 0 for
                                // main to open; either failure sends the user to the device list.
                                FeatureConfig device = AppContext.deviceManager.getDefaultDevice();
                                if (device == null) {
                                    AppNavigator.goToDeviceList(getActivity());
                                } else {
                                    if(AppContext.deviceManager.selectDevice(device.deviceId) == 0){
                                        AppNavigator.goToMain(getActivity());
                                    }
                                    else{
                                        AppNavigator.goToDeviceList(getActivity());
                                    }
                                }
                            }
                        } else {
                            AppNavigator.goToDeviceList(getActivity());
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Logs in with the new password on the worker, then continues to bindDevice or
     * loadAccountList, or restarts at a login screen on failure.
     */
    private void login() {
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.account_login));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Sends a fixed client-type string and this phone's id from DeviceInfo along with
                // the credentials.
                final int loginResult = CloudApi.login(accountId, password, "WirelessRouter_AndroidPhone", DeviceInfo.getDeviceId());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (loginResult == 0) {
                            // Saves the username and the SDK's current auth token, then the
                            // field's text encrypted with EncryptAES; an init failure is only
                            // printed and encryption still runs.
                            AppPrefs.setCloudUsername(accountId);
                            AppPrefs.setAuthToken(AppContext.getCloudSdk().getAuthToken());
                            EncryptAES aes = new EncryptAES();
                            try {
                                aes.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            AppPrefs.setEncryptedPassword(aes.encrypt(passwordEditText.getText()));

                            // onLoginSuccess runs before the follow-up step starts its own task.
                            AppContext.onLoginSuccess(getActivity());
                            if (needBindDevice) {
                                bindDevice();
                            } else {
                                loadAccountList();
                            }
                        } else {
                            // Failure clears stored login data and resets the SDK, then restarts
                            // at AccountLoginActivity with needBindDevice passed on, or at
                            // BindAccountActivity when fromBindAccount is set, and finishes this
                            // activity.
                            AppPrefs.clearLoginInfo();
                            AppContext.resetSdk();
                            ToastUtils.show(R.string.user_login_fail);
                            Intent intent;
                            if (!fromBindAccount) {
                                intent = new Intent(getActivity(), AccountLoginActivity.class);
                                intent.putExtra(EXTRA_NEED_TO_BIND_DEVICE, needBindDevice);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else {
                                intent = new Intent(getActivity(), BindAccountActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Validates locally in order (minimum length, then the SDK's setConfig format check), then
     * resets on the worker and logs in on success.
     */
    private void resetPassword() {
        finishTextView.setFocusable(true);
        finishTextView.requestFocusFromTouch();
        DialogUtil.hideSoftInput(getActivity(), passwordEditText.getClearEditText());

        password = passwordEditText.getText();

        if (InputValidator.isEmail(accountId)) {
            accountType = 1;
        } else if (InputValidator.isPhoneNumber(accountId)) {
            accountType = 0;
        }

        // A short password shows the too-short error under the field and stops before the format
        // check.
        if (password.length() < getResources().getInteger(R.integer.cloud_password_min_len)) {
            passwordEditText.showErrorMsg(
                    getString(R.string.account_modify_password_too_short_hint),
                    R.color.white);
            return;
        }

        // A negative setConfig result shows the format error and nothing is queued.
        if (AppContext.getCloudSdk().setConfig("resetCloudPassword", "cloudPassword", password) < 0) {
            passwordEditText.showErrorMsg(getString(R.string.account_modify_password_format_error_hint), R.color.white);
            return;
        }

        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Uses the verification code from arguments and the account type chosen above; a
                // nonzero result is shown as a toast and the user stays on this step.
                final int resetResult = CloudApi.resetPassword(accountId, password, veriCode, accountType);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (resetResult == 0) {
                            ToastUtils.show(R.string.password_reset_success);
                            // The SDK is reset before login() queues its own task with the new
                            // password.
                            AppContext.resetSdk();
                            login();
                        } else {
                            ToastUtils.show(StringUtil.getErrorMessage(resetResult));
                        }
                    }
                });
            }
        };

        TaskExecutor.getInstance().execute(task);
    }

    private void goToLogin() {
        Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing AccountLoginActivity on the stack,
        // delivering the intent to its onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
