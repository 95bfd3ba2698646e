/*
 * Lets the user change a device's password using an old-password field and a new-password field,
 * each of which runs a cloud sanity check on its content. The confirm button is enabled only while
 * both fields hold text. Submitting, by the button or by the keyboard action on either field,
 * hides the keyboard and sends the request only when both latest check results have non-negative
 * error codes. The id returned by the request is kept, and onAppEvent matches incoming events
 * against it to close the loading indicator and either finish the screen or show an error toast.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.BaseSettingActivity;

import lib.base.util.DisplayUtils;

public class CameraDisplayModifyPwdActivity extends BaseSettingActivity {

    private TPCommonEditTextCombine oldPwdEdt;
    private TPCommonEditTextCombine newPwdEdt;
    /**
     * Latest cloud sanity check result for each field, written by the validators and read by
     * isInputValid; they stay null until a validator has run, and a null result blocks submission.
     */
    private TPEditTextValidator.SanityCheckResult oldResult;
    private TPEditTextValidator.SanityCheckResult newResult;
    /**
     * Id of the last modify-password request, starting at 0; only events carrying this id are
     * handled in onAppEvent.
     */
    private int requestId;
    private TextView confirmBtn;

    private void initEventHandler() {
        confirmBtn = findViewById(R.id.bottom_confirm_btn);
        confirmBtn.setOnClickListener(this);
        // Starts disabled because both fields start empty; the text changers of the two fields
        // turn it on and off from then on.
        confirmBtn.setEnabled(false);

    }

    /**
     * Sets up the new-password field, which, unlike the old one, also shows a password security
     * view, intercepts some check results and shows a title error for others.
     */
    private void initSwipeRefresh() {
        newPwdEdt = findViewById(R.id.new_pwd_edt);
        newPwdEdt.setPasswordMode(null, R.string.camera_display_new_pwd_hint);
        newPwdEdt.setTitleAndIcon(getString(R.string.camera_display_new_pwd), true, R.drawable.device_add_password_show_off);
        newPwdEdt.setPasswordMode(null, 0);
        newPwdEdt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView view, int actionId, KeyEvent event) {
                submitModify();
            }
        });
        newPwdEdt.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                // Codes -3 and -7 from the last validation are shown as a title error in white.
                if (newResult.errorCode == -3 || newResult.errorCode == -7) {
                    newPwdEdt.showTitleError(newResult.errorMsg, R.color.white);
                }
            }
        }, 2);
        newPwdEdt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String content) {
                // Each validation runs the cloud sanity check with the password keys and stores
                // the result, so isInputValid and the state callback can read it later.
                newResult = IPCApplication.instance.getAppContext().cloudSanityCheck(content, "devicePassword", "sanityCheckPassword");
                // The same error code drives the field's password security view.
                newPwdEdt.setPasswordSecurityView(newResult.errorCode);
                return newResult;
            }
        });
        newPwdEdt.setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean intercept(TPEditTextValidator.SanityCheckResult sanityCheckResult) {
                // Returning true for codes -2 or -4 makes the field intercept the input; a null
                // result is never intercepted.
                return (sanityCheckResult != null && (sanityCheckResult.errorCode == -2
                        || sanityCheckResult.errorCode == -4));
            }
        });

        newPwdEdt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; validity is checked later in submitModify, so
                // the button can be enabled for input that will not be sent.
                confirmBtn.setEnabled(
                        !(newPwdEdt.getText().isEmpty())
                                && !(oldPwdEdt.getText().isEmpty())
                );
            }
        });

    }


    private void initOldPwdEdit() {
        oldPwdEdt = findViewById(R.id.old_pwd_edt);
        oldPwdEdt.setPasswordMode(null, R.string.camera_display_old_pwd_hint);
        oldPwdEdt.setTitleAndIcon(getString(R.string.camera_display_old_pwd), true, R.drawable.device_add_password_show_off);
        oldPwdEdt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView view, int actionId, KeyEvent event) {
                submitModify();
            }
        });
        oldPwdEdt.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String content) {
                // The old password uses the same check as the new one but gets no security view,
                // state callback or intercept rule.
                oldResult = IPCApplication.instance.getAppContext().cloudSanityCheck(content, "devicePassword", "sanityCheckPassword");
                return oldResult;
            }
        });
        oldPwdEdt.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmBtn.setEnabled(
                        !(newPwdEdt.getText().isEmpty())
                                && !(oldPwdEdt.getText().isEmpty())
                );
            }
        });
        // Errors for the old password are not shown while typing; this field takes focus first
        // because it is the first to fill.
        oldPwdEdt.setShowRealTimeErrorMsg(false);
        oldPwdEdt.requestFocus();
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackIconClick(this);
        titleBar.setDividerVisibility(View.GONE);
    }

    private void submitModify() {
        DisplayUtils.hideSoftInput(confirmBtn, this);
        // If either result is null or negative, nothing is sent and this method shows no message.
        if (isInputValid()) {
            requestModifyPassword(oldPwdEdt.getText(), newPwdEdt.getText());
        }
    }

    private boolean isInputValid() {
        // Both results must exist and have an errorCode of 0 or more; for example, -3 on the new
        // password blocks the request even when the old one passes.
        return ((oldResult != null && oldResult.errorCode >= 0)) && (newResult != null && newResult.errorCode >= 0);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_camera_display_modify_pwd;
    }

    @Override
    protected int getSwipeRefreshId() {
        return super.getSwipeRefreshId();
    }

    @Override
    protected void initViews() {
        // Missing extras give -1 for both values, and these are passed unchanged to
        // devGetDeviceBeanById.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        loginType = getIntent().getIntExtra("extra_list_type", -1);
        deviceKey = appContext.devGetDeviceBeanById(deviceId, loginType).getCloudDeviceID();
    }

    @Override
    protected void initData() {
        initTitleBar();
        // The text changers installed here read both fields and confirmBtn, which is looked up
        // last in initEventHandler, so all four calls finish before the user can type.
        initOldPwdEdit();
        initSwipeRefresh();
        initEventHandler();
    }

    @Override
    protected void onRefresh2() {
        super.onRefresh2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.bottom_confirm_btn:
                submitModify();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads only intent extras and the device key, so it can run before the layout
        // is set, whereas initData looks up views and needs the layout first.
        initViews();
        setContentView(getLayoutId());
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleModifyEvent(IPCAppEvent.AppEvent event) {
        // A param0 of 0 closes the screen and still toasts the message looked up from param1.
        if (event.param0 == 0) {
            finish();
            showToast(appContext.getErrorMessage(event.param1));
        } else {

            // -70306: the old password was rejected by the device
            if (event.lparam == -70306L) {
                showToast(getString(R.string.device_add_password_error_tips));
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Starts this screen with the device id and list type extras that initViews reads back.
     */
    public static void launch(BaseActivity baseActivity, long deviceId, int listType) {
        Intent intent = new Intent(baseActivity, CameraDisplayModifyPwdActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // Events from other requests go only to the superclass.
        if (requestId == event.id) {
            dismissLoading();
            handleModifyEvent(event);
        }
    }

    private void requestModifyPassword(String oldPassword, String password) {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, loginType);
        requestId = appContext.devReqModifyPassword(deviceId, loginType, deviceBean.getUserName(),
                oldPassword, password, "", false);
        // A positive id means the request was sent, and the loading indicator stays until its
        // event arrives; zero or a negative value is treated as an error code and shown at once.
        if (requestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }


}
