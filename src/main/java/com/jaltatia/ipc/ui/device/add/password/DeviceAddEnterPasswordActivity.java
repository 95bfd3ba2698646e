/*
 * Collects the device admin password during the add-device flow and hands it, with a key length,
 * to the presenter for verification. Intent extras supply the list type and the remaining-error
 * count. The key length is read from the entrance activity's static instance and then reset there
 * to 80. Confirm stays disabled until the field is non-empty. Both Confirm and the keyboard action
 * go through submitPassword, which checks the result the validator last stored before calling the
 * presenter. The presenter reports back through onRequestStart, onRequestEnd and onRequestFailed.
 * Password-error events produce a tip showing the remaining attempts.
 */
package com.jaltatia.ipc.ui.device.add.password;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import common.view.util.FileUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TPCommonEditText;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;
import com.jaltatia.ipc.common.TPEditTextValidator;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.util.DeviceIconHelper;

public class DeviceAddEnterPasswordActivity extends DeviceAddBaseActivity implements DeviceAddEnterPasswordContract.View {

    private static final String TAG = DeviceAddEnterPasswordActivity.class.getSimpleName();

    protected TPCommonEditTextCombine passwordEdit;

    protected DeviceAddEnterPasswordContract.Presenter presenter;

    private TitleBar titleBar;

    /**
     * Holds the result of the validator's most recent run. submitPassword reads it to decide
     * whether to send the password.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;

    /**
     * The key length passed to the presenter along with the password. It is taken from the
     * entrance activity when that instance exists, otherwise it is 80.
     */
    private int keyLength;

    protected int remainErrTime;

    protected static final int MAX_REMAIN_TIMES = 3;

    public static final int MAX_PASSWORD_LENGTH = 10;

    protected static final String EXTRA_REMAIN_TIME_KEY = "pwd_err_remain_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_enter_password);
        initIntentData();
        initViews();
    }

    protected void initIntentData() {
        listType = getIntent().getIntExtra("extra_list_type", -1);
        remainErrTime = getIntent().getIntExtra(EXTRA_REMAIN_TIME_KEY, 0);
        // Cleared on each start. Only the validator sets it again, as it checks the input.
        sanityCheckResult = null;
        // The entrance activity's static instance may be null. In that case the default of 80 is
        // used.
        if (DeviceAddEntranceActivity.instance != null) {
            keyLength = DeviceAddEntranceActivity.instance.getKeyLength();
            // After its value is copied, the entrance activity's key length is put back to 80, so
            // the next screen that reads it gets 80 unless something sets it again.
            DeviceAddEntranceActivity.instance.setKeyLength(80);
        } else {
            keyLength = 80;
        }
    }

    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.device_enter_password_bar);
        titleBar.setRightText(getString(R.string.common_confirm), this);
        titleBar.setLeftText(getString(R.string.common_cancel), this);
        // No left icon is shown; the left side of the title bar shows only the Cancel text.
        titleBar.setLeftIcon(0, this);
        titleBar.setLeftIconVisibility(View.INVISIBLE);

        ((TextView) titleBar.getRightText()).setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        // Confirm starts disabled. The text-change listener enables it once the input is
        // non-empty.
        titleBar.getRightText().setEnabled(false);

        passwordEdit = (TPCommonEditTextCombine) findViewById(R.id.device_add_password_enter_edt);
        initPasswordInput();
    }

    private void initPasswordInput() {
        passwordEdit.setPasswordTitle(getString(R.string.device_add_ipc_password_admin_password), true, R.drawable.device_add_password_show_off);
        passwordEdit.setHint(null, R.string.common_enter_password);
        // Validation errors are not shown while typing. The result only decides at submit time
        // whether the request is sent.
        passwordEdit.setShowRealTimeErrorMsg(false);
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText titleEditText, String content) {
                // The result is kept in a field so that submitPassword can check it without
                // running validation again.
                sanityCheckResult = IPCApplication.instance.getAppContext().devSanityCheck(content, "password", "null", "login");
                return sanityCheckResult;
            }
        });
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard action submits only when Confirm is enabled, which means the field
                // is non-empty. Otherwise it just closes the soft keyboard.
                if (titleBar.getRightText().isEnabled()) {
                    submitPassword();
                } else {
                    FileUtils.closeSoftInput(DeviceAddEnterPasswordActivity.this);
                }
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                titleBar.getRightText().setEnabled(!s.toString().equals(""));
            }
        });
        // Focus is requested on the inner edit text so the password field is ready for input when
        // the screen opens.
        passwordEdit.getClearEditText().setFocusable(true);
        passwordEdit.getClearEditText().requestFocusFromTouch();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                submitPassword();
                break;
            default:
                break;
        }
    }

    public void submitPassword() {
        FileUtils.hideSoftInput(titleBar, this);
        // A negative errorCode from the last validation cancels the submit silently; the keyboard
        // has already been hidden.
        if (sanityCheckResult.errorCode < 0) {
            return;
        }
        presenter.verifyPassword(passwordEdit.getText(), keyLength);
    }

    @Override
    public void onRequestStart() {
        showLoading(null);
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    @Override
    public void onEventReceived(IPCAppEvent.AppEvent event) {
        // DO NOTHING
    }

    @Override
    public void onRequestFailed(int errCode, IPCAppEvent.AppEvent event) {
        if (event != null) {
            // For example, a first byte of 50 gives 2 remaining attempts. Other events show the
            // message for param1, and a null event shows the message for errCode.
            if (DeviceIconHelper.isPasswordErrorEvent(event)) {
                // the first buffer byte holds the remaining attempts as an ASCII digit
                showPasswordError(event.buffer[0] - 48);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else {
            showToast(appContext.getErrorMessage(errCode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has torn down the activity.
        presenter.release();
    }

    protected void showPasswordError(int remainTimes) {
        String errorTip;
        // A tip with the count is shown only for 1 to MAX_REMAIN_TIMES. For example, 2 gives the
        // remaining-times tip with "2", while 0 or 5 gives the generic password error tip.
        if (remainTimes > 0 && remainTimes <= MAX_REMAIN_TIMES) {
            errorTip = getString(R.string.device_add_remain_time_tip, remainTimes + "");
        } else {
            errorTip = getString(R.string.device_add_password_error_tips);
        }
        showToast(errorTip);
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }
}
