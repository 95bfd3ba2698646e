/*
 * Shared password-entry page used in the device-add flow. onCreate runs a recovery check, then
 * initData reads the list type and remaining tries and takes maxLength from the entrance page,
 * then initViews wires up the title bar, forget-password link, password field and confirm button.
 * The confirm button is enabled only while the field holds text. Tapping it, or the keyboard's
 * done action while it is enabled, calls submitPassword, which hands the text and maxLength to the
 * presenter a subclass creates. The presenter reports back through the AddCamerasView methods:
 * loading shown or hidden, onLoginFailed turning error codes into toasts, and onSuccess, which is
 * empty here.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import app.crypto.DeviceAddUtils;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.ui.binding5.RelativeEditBinding;

import app.devicesetting.AddCamerasPresenter;
import app.devicesetting.AddCamerasView;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import androidx.viewbinding.ViewBinding;

import tracelog.MethodTrace;

@Route(path = "/DeviceAdd/DeviceAddEnterPasswordActivity")
public class DeviceAddEnterPasswordActivity extends BaseDeviceAddActivity implements AddCamerasView {
    public static final String TAG42;

    /**
     * Never assigned in this class; subclasses set it in initData. The null checks in
     * submitPassword and onDestroy let this base page run without one.
     */
    public AddCamerasPresenter presenter;

    /**
     * Passed unchanged as the second argument of presenter.submitPassword.
     */
    public int maxLength;

    public TitleBar titleBar;
    public View pwdContainer;
    public TPCommonEditTextCombine passwordInput;
    public TextView forgetPwdView;
    public TextView confirmButton;
    // The tip above the password field (tv_tip); the subclasses show it.
    public View tipView;

    /**
     * 输入密码框返回的校验结果
     */
    public SanityCheckResult pendingResult;

    public SanityCheckResult checkResult;

    /**
     * 允许输入密码次数
     */
    public int remainTime;
    /**
     * Recovery flag from onCreate. onDestroy hands it to restoreActivity so teardown matches what
     * setup did.
     */
    public boolean shouldFinish;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(69746);
        // Goes through inflateBinding so a subclass can supply another binding by overriding that
        // single method.
        RelativeEditBinding binding = inflateBinding();
        MethodTrace.exit(69746);
        return binding;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    public void initData() {
        MethodTrace.enter(69680);
        // -1 when the launcher did not put "extra_list_type".
        mAddType = getIntent().getIntExtra("extra_list_type", -1);
        // Defaults to 0 when the launcher supplied no "pwd_err_remain_time".
        remainTime = getIntent().getIntExtra("pwd_err_remain_time", 0);
        pendingResult = null;
        checkResult = null;

        if (DeviceAddEntranceActivity.instance != null) {
            // The entrance page's result code is read and then overwritten with 80. A later page
            // that reads it gets 80, the same value used when no entrance instance exists.
            maxLength = DeviceAddEntranceActivity.instance.getResultCode();
            DeviceAddEntranceActivity.instance.setResultCode(80);
        } else {
            maxLength = 80;
        }
        MethodTrace.exit(69680);
    }

    public RelativeEditBinding inflateBinding() {
        MethodTrace.enter(69658);
        RelativeEditBinding binding = RelativeEditBinding.inflate(getLayoutInflater());
        MethodTrace.exit(69658);
        return binding;
    }

    public void initViews() {
        MethodTrace.enter(69698);
        titleBar = findViewById(IdRes.device_add_enter_pwd_title_bar);
        titleBar.updateLeftText(getString(StringRes.common_back), this);
        // 0 is passed as the image; only the left text set just above serves as the back control.
        titleBar.updateLeftImage(0, this);
        titleBar.updateDividerVisibility(View.INVISIBLE);
        pwdContainer = findViewById(IdRes.device_add_enter_pwd_container);
        forgetPwdView = findViewById(IdRes.device_add_enter_password_forget_text);
        tipView = findViewById(IdRes.tv_tip);
        forgetPwdView.setOnClickListener(this);
        passwordInput = findViewById(IdRes.device_add_password_input);
        // Must run after passwordInput is found. The listeners it installs read confirmButton only
        // when they fire, after the lookup below has assigned it.
        setupPasswordInput();

        confirmButton = findViewById(IdRes.device_add_confirm_btn_for_password_input);
        TPViewUtils.setOnClickListenerTo(this, confirmButton);
        // Starts disabled; the text watcher enables it as soon as the field is non-empty.
        confirmButton.setEnabled(false);
        MethodTrace.exit(69698);
    }

    public void setupPasswordInput() {
        MethodTrace.enter(69706);
        passwordInput.registerStyleWithLineLeftHint(getString(StringRes.device_add_password_label), true, DrawableIds.device_add_t0_icon);
        passwordInput.setClearEdtForPasswordCommon(null, StringRes.device_add_input_bind_pwd_hint);
        passwordInput.setShowRealTimeErrorMsg(false);
        passwordInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String errorMessage) {
                MethodTrace.enter(69619);
                // Every validation returns errorCode 0 and stores it in pendingResult.
                // submitPassword relies on that stored value, not on this return value.
                pendingResult = new SanityCheckResult(0, "");
                SanityCheckResult sanityCheckResult = pendingResult;
                MethodTrace.exit(69619);
                return sanityCheckResult;
            }
        });
        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(69635);
                // Done on the keyboard submits only when the button is enabled, that is, when the
                // field has text. Otherwise it just closes the keyboard.
                if (confirmButton.isEnabled()) {
                    submitPassword();
                } else {
                    SoftKeyboardUtils.forceCloseSoftKeyboard(DeviceAddEnterPasswordActivity.this);
                }
                MethodTrace.exit(69635);
            }
        });
        passwordInput.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(69642);
                // An empty field disables confirm, so the presenter never receives an empty
                // password through the button.
                confirmButton.setEnabled(!s.toString().isEmpty());
                MethodTrace.exit(69642);
            }
        });
        passwordInput.getClearEditText().setFocusable(true);
        // Gives the field focus as soon as the page opens.
        passwordInput.getClearEditText().requestFocusFromTouch();
        MethodTrace.exit(69706);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(69717);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        int id = v.getId();
        // Back is handled only through the title bar's left text id; the left image was cleared in
        // initViews.
        if (id == IdRes.device_add_confirm_btn_for_password_input) {
            submitPassword();
        } else if (id == IdRes.device_add_title_left_text) {
            onBackPressed();
        }
        MethodTrace.exit(69717);
    }

    public void submitPassword() {
        MethodTrace.enter(69711);
        // Runs before the guard, so the keyboard closes even when the submit is dropped.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, DeviceAddEnterPasswordActivity.this);
        // Until the validator has run at least once, pendingResult is null and nothing is
        // submitted. A negative errorCode is also rejected.
        if (pendingResult == null || pendingResult.errorCode < 0) {
            MethodTrace.exit(69711);
            return;
        }

        if (presenter != null) {
            presenter.submitPassword(passwordInput.getText(), maxLength);
        }
        MethodTrace.exit(69711);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(69664);
        // A true result skips super.onCreate and every init step, leaving all view fields null.
        shouldFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldFinish) {
            MethodTrace.exit(69664);
            return;
        }

        super.onCreate(savedInstanceState);
        // initData runs before initViews so mAddType, and a subclass's presenter, exist before any
        // listener can call submitPassword.
        initData();
        initViews();
        MethodTrace.exit(69664);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(69670);
        // Uses the flag from onCreate. If recovery claims the destroy, the presenter is not
        // released here.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(69670);
            return;
        }

        super.onDestroy();
        // The presenter is released only after super.onDestroy has run.
        if (presenter != null) {
            presenter.release();
        }
        MethodTrace.exit(69670);
    }

    /**
     * 展示密码错误信息
     */
    public void showPwdErrorMessage(int remainTime, boolean needReset) {
        MethodTrace.enter(69723);
        // The countdown text is used only for 1 to 3 tries left and no reset. For example,
        // remainTime 2 gives the remain format filled with "2", while 5, 0 or needReset true give
        // the default message.
        String message = (remainTime > 0 && remainTime <= 3 && !needReset) ? getString(StringRes.common_password_error_remain_format, String.valueOf(remainTime)) : getString(StringRes.common_password_error_default);
        showToast(message);
        MethodTrace.exit(69723);
    }

    @Override
    public void hideLoadingProgress() {
        MethodTrace.enter(69727);
        dismissLoading();
        MethodTrace.exit(69727);
    }

    @Override
    public void showLoadingProgress() {
        MethodTrace.enter(69725);
        showLoading(null);
        MethodTrace.exit(69725);
    }

    @Override
    public void onLoginFailed(DevLoginResponse response, int errorCode) {
        MethodTrace.enter(69743);
        if (response != null) {
            // 密码错误
            if (DeviceAddUtils.isSpecialErrorCode(response.getError())) {
                showPwdErrorMessage(response.getRemainTime(), false);
            } else if (response.getError() == -71554) {
                showToast(getString(StringRes.common_account_locked));
            } else if (response.getError() == -40404) {
                if (errorCode != -1) {
                    // errorCode is treated as seconds and rounded up to whole minutes. For
                    // example, 90 gives ceil(1.5) = 2 and 60 gives 1. An errorCode of -1 falls
                    // through to the default blocked text.
                    showToast(getString(StringRes.common_blocked_minutes_format, (int) Math.ceil(errorCode / 60.0)));
                } else {
                    showToast(getString(StringRes.common_blocked_default));
                }
            } else if (response.getError() == -20506) {
                showToast(getString(StringRes.common_ipc_login_error_locked));
            } else {
                // Any other code uses the shared network-layer error text for that code.
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
            }
        } else {
            // A null response is reported as a network error.
            showToast(getString(StringRes.common_network_error));
        }
        MethodTrace.exit(69743);
    }

    @Override
    public void onSuccess(int type) {
    }

    /** The add of a device of this list type was confirmed; subclasses log it in. */
    public void onDeviceAddConfirmed(int type, String uuid) {
    }

    static {
        MethodTrace.enter(69748);
        TAG42 = DeviceAddEnterPasswordActivity.class.getSimpleName();
        MethodTrace.exit(69748);
    }
}
