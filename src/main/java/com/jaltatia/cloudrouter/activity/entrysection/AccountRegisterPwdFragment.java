/*
 * Collects the new account's password as the last registration step, then runs a chain of
 * background steps: register, log in, optionally bind the current device, then reload the device
 * list and open the main screen. The arguments packed by newInstance are read into fields in
 * onCreateView, and the password field is filled by register() and then reused by login() and
 * bindDevice(). Each network step runs on TaskExecutor, shows a loading dialog through
 * runOnUiThread, and posts its result back to the UI thread, where the next step starts. All steps
 * share the single loadingDialog field, and onDestroy dismisses whichever dialog is still showing.
 * The finish button only tracks whether the field is empty; the length and format checks happen in
 * register().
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
import android.widget.EditText;
import android.widget.TextView;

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
 * @ClassName: AccountRegisterPwdFragment
 * @Description: register input password
 */
public class AccountRegisterPwdFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AccountRegisterPwdFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back by readArguments; KEY_NEED_TO_BIND_DEVICE
     * is also reused as an intent extra when a failed login returns to AccountLoginActivity.
     */
    public static final String KEY_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    public static final String KEY_ACCOUNT_VERI_CODE = "EXTRA_ACCOUNT_VERI_CODE";
    public static final String KEY_ACCOUNT_TYPE = "EXTRA_ACCOUNT_TYPE";
    public static final String KEY_NEED_TO_BIND_DEVICE = "extra_need_to_bind_device";
    public static final String KEY_FROM_BIND_ACCOUNT = "extra_from_bind_account";

    /**
     * Stays empty until register() copies the typed text; login() and bindDevice() send this
     * value, so register() must have run before either of them.
     */
    private String password;
    private String accountId;
    private String verifyCode;
    private int accountType;
    private boolean needBindDevice;
    /**
     * When true, both the bind result and a failed login lead to the bind-account screens
     * (BindManagerActivity or BindAccountActivity) instead of the main, device-list or login
     * screens.
     */
    private boolean fromBindAccount;// from bind account if true
    private TextView finishButton;
    private View rootView;
    /**
     * Shared by every step; each step replaces it with a new dialog, so onDestroy can only dismiss
     * the latest one.
     */
    private LoadingDialog loadingDialog;
    /**
     * A separate edit text that takes focus away from the password field before the soft keyboard
     * is hidden.
     */
    private EditText focusEditText;

    private TPCommonEditTextCombine passwordEdit;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_register_pwd_finish_tv) {
            focusEditText.requestFocus();
            DialogUtil.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
            register();
        } else {
            // hide soft keyboard
            focusEditText.requestFocus();
            DialogUtil.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_register_pwd_cloud_router, container, false);
        readArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing after the fragment is gone would outlive its window, so it is
        // dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Binds the currently selected device to the new account on a worker thread, using accountId
     * and password. With no current device it opens the device list and binds nothing. A result of
     * 0 counts as success and leads to openBindManager() or loadDataAndEnter(). Any other result
     * shows a failure toast and leads to openBindManager() or the main screen, depending on
     * fromBindAccount.
     */
    private void bindDevice() {
        final FeatureConfig device = AppContext.deviceManager.getCurrentDevice();
        if (device == null) {
            AppNavigator.goToDeviceList(getActivity());
            return;
        }
        loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.device_binding));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Dialogs must be shown on the main thread, so the worker posts the show call
                // instead of calling it directly.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = RouterApi.bindCloudAccount(accountId, password);
                // The fragment may have been detached while the blocking call ran; in that case no
                // result is shown and no navigation happens.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (result == 0) {
                            ToastUtils.show(getString(R.string.bind_device_success));
                            if (fromBindAccount) {
                                openBindManager();
                            } else {
                                loadDataAndEnter();
                            }
                        } else {
                            ToastUtils.show(getString(R.string.bind_device_fail));
                            if (fromBindAccount) {
                                openBindManager();
                            } else {
                                AppNavigator.goToMain(getActivity());
                            }
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Returns the host activity only when it is an AccountRegisterActivity, otherwise null.
     */
    private AccountRegisterActivity getAccountRegisterActivity() {
        if ((getActivity() instanceof AccountRegisterActivity)) {
            return (AccountRegisterActivity) getActivity();
        }
        return null;
    }

    private void openBindManager() {
        Intent intent = new Intent(getActivity(), BindManagerActivity.class);
        // With CLEAR_TOP, if BindManagerActivity is already in the task, the activities above it
        // are finished and it is brought back rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void readArguments() {
        // Reset here; the real value is set only in register().
        password = "";
        // The defaults make a missing key give "", 0 or false, so the fields are never null even
        // when newInstance was not used.
        accountId = getArguments().getString(KEY_ACCOUNT_ID, "");
        verifyCode = getArguments().getString(KEY_ACCOUNT_VERI_CODE, "");
        accountType = getArguments().getInt(KEY_ACCOUNT_TYPE, 0);
        needBindDevice = getArguments().getBoolean(KEY_NEED_TO_BIND_DEVICE, false);
        fromBindAccount = getArguments().getBoolean(KEY_FROM_BIND_ACCOUNT, false);
    }

    /**
     * Sets up the password field with its hint, icons, allowed characters, maximum length,
     * keyboard action, text watcher and validator. It then focuses the field and opens the
     * keyboard.
     */
    private void initPasswordInput(){
        passwordEdit = (TPCommonEditTextCombine) rootView
                .findViewById(R.id.account_register_pwd_et);
        passwordEdit.getClearEditText().setHint(getString(R.string.account_set_enter_pwd));
        passwordEdit.setLeftIcons(R.drawable.lock_nor, R.drawable.lock_act, R.drawable.lock_err, R.drawable.device_add_password_show_off);
        passwordEdit.setPasswordField(null, 0, false, true);
        // Limits typed characters to those listed in the password_digit resource and keeps the
        // masked password input type.
        DialogUtil.setInputDigits(passwordEdit.getClearEditText(), getString(R.string.password_digit),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps typed length at cloud_password_max_len; setFilters replaces any filters already on
        // the field, so the length filter is the only one set here.
        passwordEdit.getClearEditText().setFilters(
                new InputFilter[]{InputValidator.createLengthFilter(getResources().getInteger(R.integer.cloud_password_max_len))});
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionCallback() {
            @Override
            public void onEditorAction2(TextView target, int actionType, KeyEvent event) {
                focusEditText.requestFocus();
                DialogUtil.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
                if (finishButton.isEnabled()) {
                    register();
                }
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables Finish as soon as one character is typed. Minimum length is enforced
                // later in register(), not here.
                finishButton.setEnabled(!passwordEdit.getText().isEmpty());
            }
        });
        passwordEdit.setValidator(new InputValidator() {
            @Override
            public InputValidator.ValidationResult validate(TPCommonEditText editText, String result) {

                if (TextUtils.isEmpty(result)) {
                    return new InputValidator.ValidationResult(-1, getString(R.string.setting_password_err_empty));
                }
                int errCode;
                String errMsg;
                if (result.length() < 6) {
                    errCode = -1;
                    errMsg = getString(R.string.account_modify_password_too_short_hint);
                    passwordEdit.setPasswordSecurityView(StringUtil.PASSWORD_LEVEL_TOO_SHORT);
                } else if (result.length() <= 32) {
                    int strengthLevel = StringUtil.getPasswordStrength(result, 6, 10);
                    passwordEdit.setPasswordSecurityView(strengthLevel);
                    errMsg = null;
                    errCode = strengthLevel;
                } else {
                    errCode = StringUtil.PASSWORD_LEVEL_TOO_LONG;
                    errMsg = null;
                    passwordEdit.setPasswordSecurityView(errCode);
                }
                return new InputValidator.ValidationResult(errCode, errMsg);
            }
        });
        passwordEdit.getClearEditText().requestFocus();
        DialogUtil.showSoftInput(getActivity(), passwordEdit.getClearEditText());
    }
    /**
     * Registers this fragment as click listener on the finish button and the three background
     * views, then disables Finish until text is typed.
     */
    private void initViews() {
        finishButton = (TextView) rootView.findViewById(R.id.account_register_pwd_finish_tv);
        focusEditText = (EditText) rootView.findViewById(R.id.resiger_pwd_focus_et);
        DialogUtil.setOnClickListener(this, new View[]{finishButton, rootView.findViewById(R.id.account_register_pwd_layout),
                rootView.findViewById(R.id.account_register_pwd_step_tv),
                rootView.findViewById(R.id.account_register_pwd_scrollview)});
        finishButton.setEnabled(false);
        initPasswordInput();

    }

    /**
     * Refreshes the device list on a worker thread and then opens the main screen. A refresh
     * result of 0 counts as success; on any other result the reselection is skipped but the main
     * screen still opens.
     */
    private void loadDataAndEnter() {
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
                // load device list
                if (AppContext.deviceManager.refreshDeviceList() == 0) {
                    ArrayList<FeatureConfig> deviceList = AppContext.deviceManager.getDeviceList();
                    FeatureConfig lastSelectedDevice = AppContext.deviceManager.getCurrentDevice();
                    // Reselects the previously chosen device in the fresh list by matching MAC
                    // case-insensitively, using the deviceId from the new list.
                    if (lastSelectedDevice != null) {
                        for (FeatureConfig device : deviceList) {
                            // Every matching entry is selected in turn, so if several share a MAC
                            // the last one wins.
                            if (device.mac.equalsIgnoreCase(lastSelectedDevice.mac)) {
                                AppContext.deviceManager.selectDevice(device.deviceId);
                            }
                        }
                    }
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        AppNavigator.goToMain(getActivity());
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Logs in with the just-registered id and password, a fixed client-type string and this
     * phone's device id. On 0 it stores the username, the SDK's auth token and an AES-encrypted
     * password, reports the login to AppContext, then binds the device or opens the device list.
     * On failure it clears stored login data, resets the SDK and goes back to a login screen.
     */
    private void login() {
        loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.account_login));
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = CloudApi.login(accountId, password, "WirelessRouter_AndroidPhone",
                        DeviceInfo.getDeviceId());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            AppPrefs.setCloudUsername(accountId);
                            AppPrefs.setAuthToken(AppContext.getCloudSdk().getAuthToken());
                            EncryptAES encryptAES = new EncryptAES();
                            try {
                                // If init throws, the exception is only printed and encrypt still
                                // runs on the same object.
                                encryptAES.init();
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }
                            // Encrypts the field's current text.
                            AppPrefs.setEncryptedPassword(encryptAES.encrypt(passwordEdit.getText()));
                            AppContext.onLoginSuccess(getActivity());
                            ToastUtils.show(R.string.user_login_success);
                            // then bind device
                            if (needBindDevice) {
                                bindDevice();
                            } else {
                                AppNavigator.goToDeviceList(getActivity());
                            }
                        } else {
                            AppPrefs.clearLoginInfo();
                            AppContext.resetSdk();
                            ToastUtils.show(R.string.user_login_fail);

                            // login failed, return to the login page
                            Intent intent;
                            // From the normal flow it returns to AccountLoginActivity and carries
                            // needBindDevice, so binding can still follow a later login; from the
                            // bind-account flow it returns to BindAccountActivity. CLEAR_TOP
                            // removes the screens above the target, and finish() closes this
                            // activity.
                            if (!fromBindAccount) {
                                intent = new Intent(getActivity(), AccountLoginActivity.class);
                                intent.putExtra(KEY_NEED_TO_BIND_DEVICE, needBindDevice);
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
     * Checks the password locally, then registers on a worker thread. Text shorter than
     * cloud_password_min_len shows an error and stops. The SDK's setConfig check rejects any
     * negative return as a format error. Otherwise CloudApi.register is called with the id,
     * password, verification code and account type. A result of 0 shows a toast and starts
     * login(); any other result shows the message StringUtil gives for that code.
     */
    private void register() {
        password = passwordEdit.getClearEditText().getText().toString();
        if (password.length() < getResources().getInteger(R.integer.cloud_password_min_len)) {
            passwordEdit.showErrorMsg(getString(R.string.account_modify_password_too_short_hint),
                    R.color.white);
            return;
        }
        int passwordHint = AppContext.getCloudSdk().setConfig("register", "cloudPassword", password);
        // Only negative values fail; 0 and positive values both pass.
        if (!(passwordHint >= 0)) {
            passwordEdit.showErrorMsg(getString(R.string.account_modify_password_format_error_hint), R.color.white);
            return;
        }
        // Created on the UI thread before the task starts, because the worker only posts its show
        // and dismiss calls.
        loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = CloudApi.register(accountId, password, verifyCode, accountType);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result == 0) {
                            ToastUtils.show(R.string.account_register_success);
                            login();
                        } else {
                            String hint = StringUtil.getErrorMessage(result);
                            ToastUtils.show(hint);
                        }
                    }
                });
            }
        };
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 跳转至此Fragment的工厂方法
     * accountId 账号Id
     * verifyCode 验证码
     * accountType 账号类型
     * needBindDevice 是否需要绑定设备
     * fromBindAccount 如果从绑定账号的Activity跳转至此Fragment，则为true
     * */
    public static AccountRegisterPwdFragment newInstance(String accountId, String verifyCode, int accountType,
                                           boolean needBindDevice, boolean fromBindAccount) {
        // Stored as fragment arguments, so the values survive the system recreating the fragment
        // and are read again by readArguments.
        Bundle argument = new Bundle();
        argument.putString(KEY_ACCOUNT_ID, accountId);
        argument.putString(KEY_ACCOUNT_VERI_CODE, verifyCode);
        argument.putInt(KEY_ACCOUNT_TYPE, accountType);
        argument.putBoolean(KEY_NEED_TO_BIND_DEVICE, needBindDevice);
        argument.putBoolean(KEY_FROM_BIND_ACCOUNT, fromBindAccount);
        AccountRegisterPwdFragment fragment = new AccountRegisterPwdFragment();
        fragment.setArguments(argument);
        return fragment;
    }
}
