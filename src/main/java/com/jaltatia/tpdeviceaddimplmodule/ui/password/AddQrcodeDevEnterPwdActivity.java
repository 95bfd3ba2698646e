/*
 * Password step for adding a device by QR code, in one of two modes chosen by whether an
 * activation-type extra was passed. Without one (launchFromList) it acts as a normal password
 * screen and defers clicks and login failures to the base class. With one (launchFromOnvif or
 * launchFromDeviceId) it becomes an activation screen with a confirm field, a new-password check
 * bounded to 8–64, and a shortcut that fills in a previously used password stored encrypted
 * through SPUtils. The validators write the shared fields pendingResult and checkResult, and
 * submitPassword2 sends the password only when both are present and non-negative. onSuccess
 * returns the typed password to the caller with result code 1.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import app.crypto.DeviceAddUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.cloudrouter.util.EncryptAES;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import devicesetting.QrcodePwdPresenter;
import app.loadstate.LoadingStateHelper;

import deviceaddtype.DeviceActivateType;
import addsource.DeviceAddSource;

import java.util.Objects;

import tracelog.MethodTrace;

/**
 * Enter Password step
 */
public class AddQrcodeDevEnterPwdActivity extends DeviceAddEnterPasswordActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Fully qualified name used as the prefix of the two activation request keys.
     */
    public static final String CLASS_NAME;
    public static final String REQ_ACTIVATE_LOCAL_KEY;
    public static final String REQ_ACTIVATE_REMOTE_KEY;

    public TPCommonEditTextCombine confirmPwdEdit;
    public DeviceBeanFromOnvif onvifDevice;
    public DeviceActivateType activateType;
    public TextView tipText;
    public String deviceId;
    /**
     * When true, list mode skips showing the remaining-time password error.
     */
    public boolean isFirstAdd;
    public boolean isNvr = false;

    public RelativeLayout bottomLayout;
    /**
     * True only in activation mode when a saved previous password exists; onGlobalLayout uses it
     * to decide whether to show bottomLayout.
     */
    public boolean hasPendingFocus;
    /**
     * Decrypted saved password, or "" when none is stored or decryption yields null.
     */
    public String previousPassword = "";
    public boolean isInterrupted;

    static {
        MethodTrace.enter(69411);
        CLASS_NAME = AddQrcodeDevEnterPwdActivity.class.getName();
        REQ_ACTIVATE_LOCAL_KEY = CLASS_NAME + "_reqActivateLocalDevice";
        REQ_ACTIVATE_REMOTE_KEY = CLASS_NAME + "_reqActivateRemoteDevice";
        MethodTrace.exit(69411);
    }

    /**
     * Passes no activation type, so initData builds the plain presenter and the screen stays in
     * list mode.
     */
    public static void launchFromList(Activity activity, int err, int type, boolean firstAdd) {
        MethodTrace.enter(69402);
        Intent intent = new Intent(activity, AddQrcodeDevEnterPwdActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("pwd_err_remain_time", err);
        intent.putExtra("extra_device_add_is_first_add", firstAdd);
        activity.startActivityForResult(intent, 502);
        MethodTrace.exit(69402);
    }

    /**
     * Carries the discovered bean; any non-Remote activation type makes initData build the
     * presenter from this bean.
     */
    public static void launchFromOnvif(Activity activity, DeviceBeanFromOnvif onvifBean, int type, DeviceActivateType localType) {
        MethodTrace.enter(69392);
        Intent intent = new Intent(activity, AddQrcodeDevEnterPwdActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("bundle_onvif_device_bean", onvifBean);
        intent.putExtra("extra_device_activate__by_type", localType);
        activity.startActivityForResult(intent, 502);
        MethodTrace.exit(69392);
    }

    /**
     * Carries only a device ID; initData uses it when the activation type is Remote.
     */
    public static void launchFromDeviceId(Activity activity, String deviceId, int type, DeviceActivateType remoteType) {
        MethodTrace.enter(69397);
        Intent intent = new Intent(activity, AddQrcodeDevEnterPwdActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("extra_device_activate__by_type", remoteType);
        activity.startActivityForResult(intent, 502);
        MethodTrace.exit(69397);
    }

    @Override
    public void initData() {
        MethodTrace.enter(69276);
        super.initData();
        // Device types 6 and 601 are both treated as NVR; every other value is not.
        int deviceType = LoadingStateHelper.getInstance().getDeviceInfo().type;
        isNvr = deviceType == 6 || deviceType == 601;

        onvifDevice = getIntent().getParcelableExtra("bundle_onvif_device_bean");
        // Overrides whatever the base class set; -1 when the extra is absent.
        mAddType = getIntent().getIntExtra("extra_list_type", -1);
        isFirstAdd = getIntent().getBooleanExtra("extra_device_add_is_first_add", false);
        deviceId = getIntent().getStringExtra("extra_device_id");
        // A null type selects the plain presenter, Remote selects the device-ID presenter, and any
        // other non-null type selects the bean presenter.
        activateType = (DeviceActivateType) getIntent().getSerializableExtra("extra_device_activate__by_type");
        if (activateType == null) {
            presenter = new QrcodePwdPresenter(getCoroutineScope(), this);
        } else if (activateType == DeviceActivateType.Remote) {
            presenter = new QrcodePwdPresenter(getCoroutineScope(), this, deviceId, activateType);
        } else {
            presenter = new QrcodePwdPresenter(getCoroutineScope(), this, onvifDevice, activateType);
        }
        if (activateType != null) {
            // Objects.toString with a "" default turns a null decrypt result into "", so
            // previousPassword is never null.
            previousPassword = Objects.toString(new EncryptAES().decrypt(SPUtils.getString(this, "device_add_previous_pwd", "")), "");
            hasPendingFocus = !previousPassword.isEmpty();
        }
        MethodTrace.exit(69276);
    }

    @Override
    public void setupPasswordInput() {
        MethodTrace.enter(69328);
        super.setupPasswordInput();
        if (isNvr) {
            passwordInput.registerStyleWithLineLeftHint(getString(StringRes.device_add_nvr_system_password), true, DrawableIds.input_line);
        }
        MethodTrace.exit(69328);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(69286);
        super.initViews();
        tipText = findViewById(IdRes.tv_tip);
        // Activation mode hides the base confirm button and routes the title-bar back arrow to
        // onBackPressed, which shows the exit dialog.
        if (activateType != null) {
            TPViewUtils.setVisibility(View.GONE, confirmButton);
            titleBar.updateLeftText(null, this);
            titleBar.updateLeftImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(69145);
                    TrackProxy.instance.onViewClicked(v);
                    onBackPressed();
                    MethodTrace.exit(69145);
                }
            });
            // The listeners installed by initPwdEdit read confirmPwdEdit, which initConfirmPwdEdit
            // assigns next, so both must run before the user types.
            initPwdEdit();
            initConfirmPwdEdit();
            initBottomLayout();
        } else {
            tipView.setVisibility(View.VISIBLE);
            TPViewUtils.setText(tipText, getString(StringRes.device_add_activate_tips));
            // A first add shows only the activation tip, with no remaining-time error.
            if (isFirstAdd) {
                MethodTrace.exit(69286);
                return;
            }
            showPwdErrorMessage(remainTime, false);
        }
        MethodTrace.exit(69286);
    }

    public final void initConfirmPwdEdit() {
        MethodTrace.enter(69310);
        confirmPwdEdit = findViewById(IdRes.et_cnftPwd);
        confirmPwdEdit.setVisibility(View.VISIBLE);
        confirmPwdEdit.setClearEdtForPasswordCommon(null, StringRes.device_add_enter_password);
        confirmPwdEdit.registerStyleWithLineLeftHint(getString(StringRes.device_add_confirm_password), true, DrawableIds.input_line);
        confirmPwdEdit.setClearEdtForPasswordCommon(null, 0);
        confirmPwdEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int actionId, KeyEvent keyEvent) {
                MethodTrace.enter(69211);
                // Pressing Done on the keyboard submits only when the bind button is enabled,
                // which the text changers keep updated.
                if (findViewById(IdRes.btn_bind_confirm).isEnabled()) {
                    onConfirmClicked(AddQrcodeDevEnterPwdActivity.this);
                }
                MethodTrace.exit(69211);
            }
        });
        confirmPwdEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                MethodTrace.enter(69221);
                // Stored in the shared checkResult, so submitPassword2 sees the confirm field's
                // latest verdict.
                checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckNewAffirmPassword(text, passwordInput.getText());
                SanityCheckResult sanityCheckResult = checkResult;
                MethodTrace.exit(69221);
                return sanityCheckResult;
            }
        });
        confirmPwdEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(69230);
                // Enables the button once both fields are non-empty; equality is checked only by
                // the password field's changer and by checkResult at submit time.
                findViewById(IdRes.btn_bind_confirm).setEnabled(!passwordInput.getText().isEmpty()
                        && !confirmPwdEdit.getText().isEmpty());
                MethodTrace.exit(69230);
            }
        });
        MethodTrace.exit(69310);
    }

    public final void initBottomLayout() {
        MethodTrace.enter(69321);
        bottomLayout = findViewById(IdRes.rl_previous_pwd);
        bottomLayout.setOnClickListener(this);
        // Fires on every layout pass of the window, such as when the soft keyboard opens, so
        // onGlobalLayout can show or hide the previous-password row.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(69321);
    }

    public final void initPwdEdit() {
        MethodTrace.enter(69306);
        ((TextView) findViewById(IdRes.tv_confirm_password)).setText(StringRes.device_add_confirm_current_password);
        TPViewUtils.setVisibility(View.VISIBLE, findViewById(IdRes.btn_bind_confirm));
        TPViewUtils.setOnClickListenerTo(this, findViewById(IdRes.btn_bind_confirm));
        passwordInput.setLeftHintTv(false);
        passwordInput.setClearEdtForPasswordCommon(null, StringRes.device_add_camera_password_hint);
        if (activateType != null) {
            passwordInput.registerStyleWithLineLeftHint(getString(StringRes.device_add_activate_password), true, DrawableIds.input_line);
            TPViewUtils.setText(tipText, getString(StringRes.device_add_enter_device_default_tip));
        } else {
            TPViewUtils.setText(tipText, getString(StringRes.device_add_camera_password_tip));
            passwordInput.registerStyleWithLineLeftImage(DrawableIds.password_icon_normal, DrawableIds.password_icon_focused,
                    DrawableIds.password_icon_error, DrawableIds.input_line);
        }
        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int actionId, KeyEvent keyEvent) {
                MethodTrace.enter(69156);
                SoftKeyboardUtils.hideSoftInput(AddQrcodeDevEnterPwdActivity.this, passwordInput.getClearEditText());
                if (findViewById(IdRes.btn_bind_confirm).isEnabled()) {
                    onConfirmClicked(AddQrcodeDevEnterPwdActivity.this);
                }
                MethodTrace.exit(69156);
            }
        });

        passwordInput.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                MethodTrace.enter(69165);
                // Shows the error only when the latest password check is negative; the 2 passed
                // below is the state slot this rule is registered under.
                if (pendingResult != null && pendingResult.errorCode < 0) {
                    passwordInput.setErrorView(pendingResult.errorMsg, ColorRes.button_red_seventh_color);
                }
                MethodTrace.exit(69165);
            }
        }, 2);

        passwordInput.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public int hashCode() {
                MethodTrace.enter(69172);
                int hashCode = super.hashCode();
                MethodTrace.exit(69172);
                return hashCode;
            }

            @Override
            public SanityCheckResult validate(TPCommonEditText tpCommonEditText, String text) {
                MethodTrace.enter(69176);
                // Length bounds 8 and 64 are passed to the checker; the result drives the strength
                // indicator and is kept in pendingResult for submitPassword2.
                pendingResult = SanityCheckUtilImpl.INSTANCE.sanityCheckNewDevicePassword(text, 8, 64);
                passwordInput.setPasswordSecurityView(pendingResult.errorCode);
                // Re-checks the confirm field so its status follows edits to the first password.
                onConfirmPwdChanged(AddQrcodeDevEnterPwdActivity.this);
                SanityCheckResult sanityCheckResult = pendingResult;
                MethodTrace.exit(69176);
                return sanityCheckResult;
            }

        });


        passwordInput.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult sanityCheckResult) {
                // Only error codes -2 and -4 are intercepted; other results and a null result pass
                // through.
                return sanityCheckResult != null && (sanityCheckResult.errorCode == -2 || sanityCheckResult.errorCode == -4);
            }
        });

        passwordInput.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(69202);
                // Unlike the confirm field's changer, this one also requires the two texts to be
                // equal, e.g. "abcd1234" and "abcd1235" leave the button disabled.
                findViewById(IdRes.btn_bind_confirm).setEnabled((!passwordInput.getText().isEmpty()
                        && !confirmPwdEdit.getText().isEmpty()) && TextUtils.equals(passwordInput.getText(), confirmPwdEdit.getText()));
                MethodTrace.exit(69202);
            }
        });

        // Focuses the password field and opens the keyboard as soon as the views are set up.
        passwordInput.getClearEditText().requestFocus();
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, passwordInput.getClearEditText());
        MethodTrace.exit(69306);
    }

    /**
     * Static bridges so the anonymous listeners above can call the instance methods.
     */
    public static void onConfirmClicked(AddQrcodeDevEnterPwdActivity activity) {
        MethodTrace.enter(69404);
        activity.submitPassword2();
        MethodTrace.exit(69404);
    }

    public static void onConfirmPwdChanged(AddQrcodeDevEnterPwdActivity activity) {
        MethodTrace.enter(69405);
        activity.checkConfirmPassword();
        MethodTrace.exit(69405);
    }

    public static TPCommonEditTextCombine getConfirmPwdEdit(AddQrcodeDevEnterPwdActivity activity) {
        return activity.confirmPwdEdit;
    }

    public final void submitPassword2() {
        MethodTrace.enter(69361);
        SoftKeyboardUtils.hideSoftInput(this, passwordInput.getClearEditText());
        // Moving focus onto the button takes it off both fields, which ends editing before
        // validation is read.
        findViewById(IdRes.btn_bind_confirm).setFocusable(true);
        findViewById(IdRes.btn_bind_confirm).requestFocusFromTouch();
        // Returns without any feedback if either field has never been validated or either check
        // returned a negative code.
        if (pendingResult == null || checkResult == null
                || pendingResult.errorCode < 0
                || checkResult.errorCode < 0) {
            MethodTrace.exit(69361);
            return;
        }
        // The presenter receives the typed password with type 80.
        presenter.loginDevice(passwordInput.getText(), 80);
        MethodTrace.exit(69361);
    }

    public final void checkConfirmPassword() {
        MethodTrace.enter(69315);
        // An empty confirm field is not re-checked, so checkResult keeps its previous value.
        if (!confirmPwdEdit.getText().isEmpty()) {
            checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckNewAffirmPassword(confirmPwdEdit.getText(), passwordInput.getText());
            confirmPwdEdit.updateEditTextStatus(checkResult);
        }
        MethodTrace.exit(69315);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(69366);
        // Both activation keys are collected; onDestroy passes the list to DeviceAddRepository.
        getPendingPermissions().add(REQ_ACTIVATE_LOCAL_KEY);
        getPendingPermissions().add(REQ_ACTIVATE_REMOTE_KEY);
        MethodTrace.exit(69366);
    }

    @Override
    public void onLoginFailed(DevLoginResponse response, int type) {
        MethodTrace.enter(69342);
        dismissLoading();
        if (activateType != null) {
            // In activation mode response must be non-null. Special error codes and -60506 are
            // treated as success, -20506 shows the not-supported message, and any other code shows
            // the network layer's error text.
            if (DeviceAddUtils.isSpecialErrorCode(response.getError()) || response.getError() == -60506) {
                onSuccess(-1);
            } else if (response.getError() == -20506) {
                showToast(getString(StringRes.device_not_supported));
            } else {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
            }
        } else {
            super.onLoginFailed(response, type);
        }
        MethodTrace.exit(69342);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(69255);
        // Back always opens the exit dialog instead of finishing directly.
        showExitDialog();
        MethodTrace.exit(69255);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(69352);
        TrackProxy.instance.onViewClicked(v);
        if (activateType != null) {
            if (v.getId() == IdRes.btn_bind_confirm) {
                submitPassword2();
            } else if (v.getId() == IdRes.rl_previous_pwd) {
                // Fills both fields from the saved password, with the same 64-character limit used
                // by the validator.
                DeviceAddUtils.fillPreviousPwd(this, 64,
                        passwordInput, confirmPwdEdit, previousPassword, bottomLayout, this);
            }
        } else {
            super.onClick(v);
            if (v.getId() == IdRes.tp_device_add_forgot_camera_password) {
                // In list mode the help screen gets the Qrcode source and the current device
                // info's name.
                DeviceAddForgetPwdHelpActivity.startWithQrCode(this, mAddType,
                        DeviceAddSource.Qrcode, LoadingStateHelper.getInstance().getDeviceInfo().name);
            }
        }
        MethodTrace.exit(69352);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(69417);
        // Same recovery guard as onCreate in the other password screens: an interrupted instance
        // skips super.onCreate.
        isInterrupted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isInterrupted) {
            MethodTrace.exit(69417);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(69417);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(69258);
        // When restoreActivity returns true, super.onDestroy and the event dispatch are skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isInterrupted)) {
            MethodTrace.exit(69258);
            return;
        }
        super.onDestroy();
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(69258);
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(69374);
        // The row is shown only when a previous password exists and one of the two password fields
        // has focus; otherwise it is hidden.
        if (hasPendingFocus && (passwordInput.hasFocus() || confirmPwdEdit.hasFocus())) {
            DeviceAddUtils.adjustPreviousPwdLayout(this, bottomLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, bottomLayout);
        }
        MethodTrace.exit(69374);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(69278);
        super.onResume();
        // Marks this step as the last one reached in the shared config state.
        ConfigStates.lastKey = "EnterPassword";
        MethodTrace.exit(69278);
    }

    @Override
    public void onSuccess(int type) {
        MethodTrace.enter(69337);
        dismissLoading();
        if (activateType != null) {
            // Saves the new password encrypted under the key initData reads, so the next
            // activation can offer it as the previous password.
            SPUtils.putString(this, "device_add_previous_pwd", new EncryptAES().encrypt(passwordInput.getText()));
            LoadingStateHelper.getInstance().getDeviceInfo().passwordChanged = true;
        }
        ConfigStates.getConfig(mAddType).onNetConnected();
        Intent intent = new Intent();
        intent.putExtra("extra_dev_password_input", passwordInput.getText());
        // Result code 1 carries the typed password back to the activity that started this screen
        // with request code 502.
        setResult(1, intent);
        finish();
        MethodTrace.exit(69337);
    }
}
