/*
 * Screen that lets a user set a new device password once they have a verification code: it
 * requests a code, blocks re-requests during a countdown, validates three inputs and submits the
 * change. startFromActivity or startFromFragment pass the device id, channel index and list type
 * as extras; initViews reads them, and initData builds the title bar, the resend button and the
 * three TPCommonEditTextCombine inputs. Each input's validator caches its SanityCheckResult in a
 * field, and onSubmitClicked goes on only when all three results exist and are non-negative. An
 * NVR opened on a channel (index other than -1) gets and checks its code through the account
 * service and then calls requestModifyPassword. Every other device sends the code through the
 * cloud and submits password and code together in requestModifyPasswordDirect.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import databinding.ModifyDevPwdByVerifyCodeBinding;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;
import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import kotlin.Unit;
import tracelog.MethodTrace;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.R;
import app.res.ServiceLocator;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

public class SettingModifyDevPwdByVerifyCodeActivity extends BaseSettingActivity {

    public static final String TAG = SettingModifyDevPwdByVerifyCodeActivity.class.getSimpleName();

    /**
     * Tags that label the three network requests; for example the first evaluates to
     * "SettingModifyDevPwdByVerifyCodeActivity_devReqModifyPassword". sendVerifyCode,
     * checkVerifyCodeSecurity and requestModifyPasswordDirect each pass one of them.
     */
    public static final String modifyPasswordRequestTag = TAG + "_devReqModifyPassword";
    public static final String sendVerifyCodeRequestTag = TAG + "_cloudReqSendModifyDevPwdVerifyCode";
    public static final String checkVerifyCodeRequestTag = TAG + "_cloudReqCheckSecurityVeriCode";

    public TitleBar titleBar;
    public TextView resendView;
    public TPCommonEditTextCombine verifyCodeEdit;
    public TPCommonEditTextCombine newPasswordEdit;
    public TPCommonEditTextCombine confirmPasswordEdit;
    /**
     * Latest sanity results of the three inputs. Validators write them, the state callbacks read
     * them to show errors, and onSubmitClicked reads all three to decide whether to submit; null
     * means that input has not been validated yet.
     */
    public SanityCheckResult verifyCodeResult;
    public SanityCheckResult newPwdResult;
    public SanityCheckResult confirmPwdResult;
    public String deviceId;
    public int listType;
    public ValueAnimator countdownAnimator;
    /**
     * Last second value written to the resend button. It starts at -1 so the first animator
     * update, for example 120, always differs and writes the text.
     */
    public int countdownSeconds = -1;
    public final SanityCheckUtil sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
    // The device requests and the countdown's key go through the setting manager, as in DeviceModifyPwdActivity.
    public final DeviceSettingManagerImpl settingConfig = DeviceSettingManagerImpl.INSTANCE;
    /**
     * Set in onCreate when AppRecoveryUtils redirects this launch; onDestroy hands it back to
     * AppRecoveryUtils.
     */
    public boolean isRedirected;

    /**
     * Starts this screen with request code 407; onActivityResult below checks the same code. A
     * caller should pass channel index -1 for a whole device, because every NVR branch tests
     * requestIndex against -1.
     */
    public static void startFromActivity(Activity activity, String deviceId, int channelId, int listType) {
        MethodTrace.enter(101832);
        Intent intent = new Intent(activity, SettingModifyDevPwdByVerifyCodeActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 407);
        MethodTrace.exit(101832);
    }

    /**
     * Same extras and request code as startFromActivity, but the result goes back to the fragment.
     */
    public static void startFromFragment(Fragment fragment, String deviceId, int channelId, int listType) {
        MethodTrace.enter(101833);
        Intent intent = new Intent(fragment.getActivity(), SettingModifyDevPwdByVerifyCodeActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        fragment.startActivityForResult(intent, 407);
        MethodTrace.exit(101833);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(101834);
        ModifyDevPwdByVerifyCodeBinding binding = inflateBinding();
        MethodTrace.exit(101834);
        return binding;
    }

    /**
     * Inflates the view binding for this layout; createBinding returns it to the base activity.
     */
    public ModifyDevPwdByVerifyCodeBinding inflateBinding() {
        MethodTrace.enter(101809);
        ModifyDevPwdByVerifyCodeBinding binding = ModifyDevPwdByVerifyCodeBinding.inflate(getLayoutInflater());
        MethodTrace.exit(101809);
        return binding;
    }

    @Override
    public int getRefreshLayoutId() {
        MethodTrace.enter(101810);
        int refreshLayoutId = super.getRefreshLayoutId();
        MethodTrace.exit(101810);
        return refreshLayoutId;
    }

    /**
     * Reads the launch extras into deviceId, the inherited requestIndex and listType, using -1
     * when an int extra is missing. Every later getDeviceForSetting lookup uses these same three
     * values, and the device's cloud id is also stored for the base class.
     */
    @Override
    public void initViews() {
        MethodTrace.enter(101811);
        deviceId = getIntent().getStringExtra("extra_device_id");
        requestIndex = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        cloudDeviceId = ServiceLocator.INSTANCE.getDevInfoServiceForSetting().getDeviceForSetting(deviceId, requestIndex, listType).getCloudDeviceID();
        MethodTrace.exit(101811);
    }

    @Override
    public void initData() {
        MethodTrace.enter(101812);
        titleBar = findViewById(R.id.title_bar);
        // The submit text starts in the disabled colour with no click listener.
        // setRightTextEnabled later swaps the colour and attaches this activity as the listener.
        titleBar.updateLeftImage(-1, null).updateLeftText(getString(R.string.cancel), this).updateDividerVisibility(View.GONE).updateRightText(getString(R.string.right_now_submit), ContextCompat.getColor(this, R.color.title_right_text_disabled));
        resendView = findViewById(R.id.item_text_ver_tv);
        resendView.setText(getString(R.string.setting_input_security_ver_code_tip_send));
        resendView.setBackgroundResource(R.drawable.resend_button_bg);
        resendView.setOnClickListener(this);
        // Resumes a countdown from an earlier visit. If the stored end time is 45.9 s away, the
        // resend button counts down from 45; with no stored time or a past one the value is 0 and
        // the button stays clickable.
        if (getRemainingCountdownSeconds() > 0) {
            startCountdown(getRemainingCountdownSeconds());
        }
        verifyCodeEdit = findViewById(R.id.ver);
        newPasswordEdit = findViewById(R.id.new_password);
        // The verify-code and new-password listeners read confirmPasswordEdit, which is only bound
        // inside setupConfirmInput. All three setups therefore have to run here, before the user
        // can type.
        setupVerifyCodeInput();
        setupNewPasswordInput();
        setupConfirmInput();
        MethodTrace.exit(101812);
    }

    public final void setupVerifyCodeInput() {
        MethodTrace.enter(101816);
        setupInputCombine(verifyCodeEdit, getString(R.string.setting_security_ver_code_tip));
        // The verification code input is numeric. The keyboard's Next action moves focus to the
        // new password, and returning false leaves the default Next handling in place too.
        this.verifyCodeEdit.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.verifyCodeEdit.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEdit.registerStyleWithUnderLine();
        verifyCodeEdit.requestFocus();
        this.verifyCodeEdit.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(101802);
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newPasswordEdit.getClearEditText().requestFocus();
                }
                MethodTrace.exit(101802);
                return false;
            }
        });
        this.verifyCodeEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(101803);
                // Uses the cached verifyCodeResult field instead of the passed result, and shows
                // the error view only for a negative errorCode.
                if (verifyCodeResult != null && verifyCodeResult.errorCode < 0) {
                    verifyCodeEdit.setErrorView(verifyCodeResult.errorMsg, R.color.edit_text_error);
                }
                MethodTrace.exit(101803);
            }
        }, 2);
        this.verifyCodeEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(101804);
                // Checks the field's current text and caches the result, so onSubmitClicked and
                // the state callback above see the same value.
                verifyCodeResult = sanityCheckUtil.sanityCheckVerificationCode(TPTransformUtils.editableToString(editText.getText()));
                SanityCheckResult result = verifyCodeResult;
                MethodTrace.exit(101804);
                return result;
            }
        });
        this.verifyCodeEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(101780);
                // Submit is enabled while the verification code, new password and confirmation are
                // all non-empty. This listener does not compare the two passwords.
                boolean isChangedToBlank = !s.toString().isEmpty();
                boolean newNone = newPasswordEdit.getText() != null && !newPasswordEdit.getText().isEmpty();
                boolean confirmNone = confirmPasswordEdit.getText() != null && !confirmPasswordEdit.getText().isEmpty();
                setRightTextEnabled(isChangedToBlank && newNone && confirmNone);
                MethodTrace.exit(101780);
            }
        });
        MethodTrace.exit(101816);
    }

    public final void setupNewPasswordInput() {
        MethodTrace.enter(101813);
        // The hint depends on the device: devices for which isPasswordRuleRequired is true get the
        // dev_pwd_rule_8_32 text, and all others keep dev_pwd_rule_16.
        int resId = R.string.dev_pwd_rule_16;
        DeviceForSetting deviceForSetting = ServiceLocator.INSTANCE.getDevInfoServiceForSetting().getDeviceForSetting(deviceId, requestIndex, listType);
        if (isPasswordRuleRequired(deviceForSetting)) {
            resId = R.string.dev_pwd_rule_8_32;
        }
        setupInputCombine(newPasswordEdit, getString(resId));
        this.newPasswordEdit.getClearEditText().setHint(getString(resId));
        this.newPasswordEdit.registerStyleWithLineLeftHint(getString(R.string.password), true, R.drawable.password_left_hint_icon);
        this.newPasswordEdit.setClearEdtForPasswordCommon(null, 0);
        this.newPasswordEdit.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.newPasswordEdit.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(101779);
                // Done submits when the verification code and new password are both non-empty. The
                // method returns true for Done whether or not it submitted, and false for any
                // other action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    boolean verifyNone = verifyCodeEdit.getText() != null && !verifyCodeEdit.getText().isEmpty();
                    boolean newNone = newPasswordEdit.getText() != null && !newPasswordEdit.getText().isEmpty();
                    if (verifyNone && newNone) {
                        onSubmitClicked();
                        MethodTrace.exit(101779);
                        return true;
                    }
                } else {
                    MethodTrace.exit(101779);
                    return false;
                }
                MethodTrace.exit(101779);
                return true;
            }
        });
        this.newPasswordEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(101796);
                if (newPwdResult != null && newPwdResult.errorCode < 0) {
                    newPasswordEdit.setErrorView(newPwdResult.errorMsg, R.color.edit_text_error);
                }
                MethodTrace.exit(101796);
            }
        }, 2);
        this.newPasswordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public int hashCode() {
                MethodTrace.enter(101797);
                int hashCode = super.hashCode();
                MethodTrace.exit(101797);
                return hashCode;
            }

            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(101798);
                // The length bounds passed to the sanity check depend on isPasswordRuleRequired: 8
                // and 64 when it is true, 8 and 32 otherwise. The resulting errorCode also drives
                // the password security view.
                if (isPasswordRuleRequired(deviceForSetting)) {
                    newPwdResult = SanityCheckUtilImpl.INSTANCE.sanityCheckNewDevicePassword(text, 8, 64);
                } else {
                    newPwdResult = SanityCheckUtilImpl.INSTANCE.sanityCheckNewDevicePassword(text, 8, 32);
                }
                TPLog.d(TAG, newPwdResult.toString());
                newPasswordEdit.setPasswordSecurityView(newPwdResult.errorCode);
                // Re-checks a confirmation that was already typed, so editing the new password
                // refreshes the match error and confirmPwdResult without touching the confirm
                // field.
                validateConfirmPassword();
                SanityCheckResult result = newPwdResult;
                MethodTrace.exit(101798);
                return result;
            }
        });
        this.newPasswordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(101799);
                // For the new-password field, submit is enabled only when all three fields are
                // non-empty and the new password equals the confirmation text.
                boolean newBlank = !s.toString().isEmpty();
                boolean verifyNone = verifyCodeEdit.getText() != null && !verifyCodeEdit.getText().isEmpty();
                boolean confirmNone = confirmPasswordEdit.getText() != null && !confirmPasswordEdit.getText().isEmpty();
                boolean validConfirm = TextUtils.equals(newPasswordEdit.getText(), confirmPasswordEdit.getText());
                setRightTextEnabled(newBlank && verifyNone && confirmNone && validConfirm);
                MethodTrace.exit(101799);
            }
        });
        MethodTrace.exit(101813);
    }

    public final void setupConfirmInput() {
        MethodTrace.enter(101814);
        // The confirmation field is bound here rather than in initData. Its validator compares its
        // text against the current new password.
        confirmPasswordEdit = findViewById(R.id.new_affirm_password);
        this.confirmPasswordEdit.setClearEdtForPasswordCommon(null, R.string.verify_password);
        this.confirmPasswordEdit.registerStyleWithLineLeftHint(getString(R.string.input_affirm_password), true, R.drawable.password_left_hint_icon);
        this.confirmPasswordEdit.setClearEdtForPasswordCommon(null, 0);
        this.confirmPasswordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(101800);
                confirmPwdResult = sanityCheckUtil.sanityCheckNewAffirmPassword(text, newPasswordEdit.getText());
                SanityCheckResult result = confirmPwdResult;
                MethodTrace.exit(101800);
                return result;
            }
        });
        this.confirmPasswordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(101801);
                // Submit is enabled when all three fields are non-empty; the confirm field's own
                // validator handles the match check.
                boolean confirmNone = !s.toString().isEmpty();
                boolean newNone = newPasswordEdit.getText() != null && !newPasswordEdit.getText().isEmpty();
                boolean verifyNone = verifyCodeEdit.getText() != null && !verifyCodeEdit.getText().isEmpty();
                setRightTextEnabled(confirmNone && newNone && verifyNone);
                MethodTrace.exit(101801);
            }
        });
        MethodTrace.exit(101814);
    }

    /**
     * Shared styling for the verification code and new password inputs: underline shown, left hint
     * icon hidden, the under-hint area tinted in the error colour, the given hint, and single-line
     * entry.
     */
    public final void setupInputCombine(TPCommonEditTextCombine editText, String tip) {
        MethodTrace.enter(101817);
        editText.getUnderLine().setVisibility(View.VISIBLE);
        editText.getLeftHintIv().setVisibility(View.GONE);
        editText.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(this, R.color.edit_text_error));
        editText.getClearEditText().setHint(tip);
        editText.getClearEditText().setSingleLine();
        MethodTrace.exit(101817);
    }

    public final void sendVerifyCodeByDeviceType() {
        MethodTrace.enter(101818);
        // Only an NVR opened for a specific channel uses the account-service path. A whole NVR
        // (index -1) and every other device use the cloud request.
        if (ServiceLocator.INSTANCE.getDevInfoServiceForSetting().getDeviceForSetting(deviceId, requestIndex, listType).isNVR() && (requestIndex != -1)) {
            sendVerifyCodeToNvr();
        } else {
            sendVerifyCode();
        }
        MethodTrace.exit(101818);
    }

    public final void sendVerifyCodeToNvr() {
        MethodTrace.enter(101819);
        // The countdown starts before the request is made. handleSendCodeResult clears it again if
        // the account service reports an error.
        startCountdown(120);
        // The integer 1 is passed unchanged to chooseOption, and the same 1 goes to
        // checkSecurityVerifyCode later. The Kotlin callback receives an Integer error code.
        ServiceLocator.INSTANCE.getAccountService().chooseOption(getCoroutineScope(),
                this,
                1,
                result -> handleSendCodeResult(result));
        MethodTrace.exit(101819);
    }

    public final void sendVerifyCode() {
        MethodTrace.enter(101820);
        settingConfig.sendCloudVerifyCode(new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(101781);
                // In the cloud path the 120-second countdown starts from the callback's onRequest
                // rather than before the call.
                startCountdown(120);
                MethodTrace.exit(101781);
            }

            @Override
            public void callback(int errorCode, Object result, String errorMessage) {
                MethodTrace.enter(101783);
                onResult(errorCode, (String) result, errorMessage);
                MethodTrace.exit(101783);
            }

            public void onResult(int errorCode, String result, String errorMessage) {
                MethodTrace.enter(101782);
                // On failure, the stored end time is reset to 0 so a reopened page does not resume
                // the countdown. Cancelling the animator fires its cancel listener, which makes
                // the resend button clickable again.
                if (errorCode != 0) {
                    saveCountdownEndTime(0L);
                    TPViewUtils.cancelAnimator(countdownAnimator);
                    showToast(errorMessage);
                }
                MethodTrace.exit(101782);
            }
        }, sendVerifyCodeRequestTag);
        MethodTrace.exit(101820);
    }

    /**
     * Kotlin-facing callback for the NVR send, so it returns Unit. A non-zero code gets the same
     * rollback as the cloud path, but its toast text comes from TPNetworkContext instead of a
     * server message.
     */
    private Unit handleSendCodeResult(Integer errorCode) {
        MethodTrace.enter(101835);
        if (errorCode != 0) {
            saveCountdownEndTime(0L);
            TPViewUtils.cancelAnimator(countdownAnimator);
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(101835);
        return unit;
    }

    @Override
    public void onRefreshData() {
        MethodTrace.enter(101808);
        super.onRefreshData();
        MethodTrace.exit(101808);
    }

    public final void onSubmitClicked() {
        MethodTrace.enter(101821);
        // Hides the keyboard and moves focus onto the submit text before reading the cached sanity
        // results.
        SoftKeyboardUtils.hideSoftInput(SettingModifyDevPwdByVerifyCodeActivity.this, titleBar.getRightText());
        titleBar.getRightText().setFocusable(true);
        titleBar.getRightText().requestFocusFromTouch();
        titleBar.getRightText().requestFocus();
        // The verification code and new password results are re-read from the edit texts.
        // confirmPwdResult is whatever the confirm validator or validateConfirmPassword last
        // stored.
        verifyCodeResult = verifyCodeEdit.getClearEditText().getSanityResult();
        newPwdResult = newPasswordEdit.getClearEditText().getSanityResult();
        // Submission goes ahead only when all three results are non-null with errorCode at least
        // 0. If any field was never validated, the tap does nothing and shows no message.
        if (verifyCodeResult != null && newPwdResult != null && confirmPwdResult != null && verifyCodeResult.errorCode >= 0
                && newPwdResult.errorCode >= 0 && confirmPwdResult.errorCode >= 0) {
            // Same routing as sendVerifyCodeByDeviceType, so a code sent through the account
            // service is also checked there.
            if (ServiceLocator.INSTANCE.getDevInfoServiceForSetting().getDeviceForSetting(deviceId, requestIndex, listType).isNVR() && (requestIndex != -1)) {
                checkVerifyCodeSecurity();
            } else {
                requestModifyPasswordDirect();
            }
        }
        MethodTrace.exit(101821);
    }

    public final void checkVerifyCodeSecurity() {
        MethodTrace.enter(101822);
        // Validates the typed code with the account service before any password change. The
        // loading indicator shown in onRequest stays up through requestModifyPassword and is
        // dismissed in its response.
        ServiceLocator.INSTANCE.getAccountService().checkSecurityVerifyCode(getCoroutineScope(), this, verifyCodeEdit.getText(), 1, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(101784);
                showLoading("");
                MethodTrace.exit(101784);
            }

            @Override
            public void callback(int errorCode, Object result, String errorMessage) {
                MethodTrace.enter(101786);
                onResult(errorCode, (String) result, errorMessage);
                MethodTrace.exit(101786);
            }

            public void onResult(int errorCode, String result, String errorMessage) {
                MethodTrace.enter(101785);
                // Only a passing check goes on to change the password. A failure dismisses the
                // loading indicator and shows the server's message.
                if (errorCode == 0) {
                    requestModifyPassword();
                } else {
                    dismissLoading();
                    showToast(errorMessage);
                }
                MethodTrace.exit(101785);
            }
        }, checkVerifyCodeRequestTag);
        MethodTrace.exit(101822);
    }

    public final void requestModifyPassword() {
        MethodTrace.enter(101823);
        // Stops quietly if the new password was never validated, because the change request needs
        // the result's errorCode.
        if (newPwdResult == null) {
            MethodTrace.exit(101823);
            return;
        }
        int errorCode = newPwdResult.errorCode;
        // Sends the new password together with its sanity errorCode for the selected device, list
        // type and channel index.
        settingConfig.modifyDevicePassword(getCoroutineScope(), deviceId, listType, requestIndex, errorCode, this.newPasswordEdit.getText(),
                "", new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(101787);
                        dismissLoading();
                        // On success the stored countdown end time is cleared, result 1 goes back
                        // to the caller and the page closes. On failure the page stays open with a
                        // message from TPNetworkContext.
                        if (response.getError() == 0) {
                            saveCountdownEndTime(0L);
                            setResult(1);
                            showToast(getString(R.string.toast_save_success));
                            finish();
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        }
                        MethodTrace.exit(101787);
                    }

                    @Override
                    public void onLoading() {
                    }
                });
        MethodTrace.exit(101823);
    }

    public final void requestModifyPasswordDirect() {
        MethodTrace.enter(101824);
        DeviceForSetting deviceForSetting = ServiceLocator.INSTANCE.getDevInfoServiceForSetting().getDeviceForSetting(deviceId, requestIndex, listType);
        // The device's user name, the new password and the typed verification code go in one
        // request. The callback's onLoading shows the loading indicator and onResponse dismisses
        // it.
        settingConfig.modifyDevicePasswordDirect(deviceId, listType, deviceForSetting.getUserName(), "",
                newPasswordEdit.getText(), verifyCodeEdit.getText(),true,new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(101789);
                        dismissLoading();
                        if (response.getError() == 0) {
                            saveCountdownEndTime(0L);
                            setResult(1);
                            showToast(getString(R.string.toast_save_success));
                            finish();
                        } else if (response.getError() == -20676) {
                            showToast(getString(R.string.verify_code_error));
                        } else {
                            // The first lambda retries the whole direct request with the same
                            // inputs. The last one opens the device-add offline help page for this
                            // device and list type.
                            AppUtils.showWakeUpTipsForActivity(SettingModifyDevPwdByVerifyCodeActivity.this, response.getError(), deviceForSetting, getSupportFragmentManager(), TAG, () -> {
                                MethodTrace.enter(101791);
                                requestModifyPasswordDirect();
                                MethodTrace.exit(101791);
                                return Unit.INSTANCE;
                            }, null, () -> {
                                MethodTrace.enter(101790);
                                StartDeviceAddActivity startDeviceAddActivity = ServiceLocator.INSTANCE.getStartDeviceAddActivity();
                                startDeviceAddActivity.startDeviceAddOfflineHelpActivity(SettingModifyDevPwdByVerifyCodeActivity.this, listType, deviceForSetting.getDeviceID(),false, false);
                                MethodTrace.exit(101790);
                                return Unit.INSTANCE;
                            });
                        }
                        MethodTrace.exit(101789);
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(101788);
                        showLoading("");
                        MethodTrace.exit(101788);
                    }
                }, modifyPasswordRequestTag);
        MethodTrace.exit(101824);
    }

    public final void startCountdown(final int seconds) {
        MethodTrace.enter(101825);
        // Animates the integer from seconds down to 0 at a linear rate over seconds × 1000 ms. For
        // 120 seconds that is 120000 ms, so the value drops by one about every second.
        countdownAnimator = ValueAnimator.ofInt(seconds, 0);
        countdownAnimator.setDuration(seconds * 1000L);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                MethodTrace.enter(101792);
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Update callbacks can fire many times for the same integer, so the text is
                // rewritten only when the second changes.
                if (countdownSeconds != value) {
                    countdownSeconds = value;
                    resendView.setText(getString(R.string.input_security_ver_code_tip_resend, countdownSeconds));
                }
                MethodTrace.exit(101792);
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(101793);
                // While counting, the resend button is not clickable and uses the counting
                // background.
                setResendState(true, getString(R.string.input_security_ver_code_tip_resend, seconds));
                MethodTrace.exit(101793);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(101794);
                // End and cancel both restore the clickable resend button. The send text passed to
                // setResendState is immediately replaced by the resend text.
                setResendState(false, getString(R.string.setting_input_security_ver_code_tip_send));
                resendView.setClickable(true);
                resendView.setText(R.string.resend);
                resendView.setBackgroundResource(R.drawable.resend_button_bg);
                MethodTrace.exit(101794);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MethodTrace.enter(101795);
                setResendState(false, getString(R.string.setting_input_security_ver_code_tip_send));
                resendView.setClickable(true);
                resendView.setText(R.string.resend);
                resendView.setBackgroundResource(R.drawable.resend_button_bg);
                MethodTrace.exit(101795);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        countdownAnimator.start();
        // The end time is stored as now plus the duration, for example now + 120000 ms.
        // getRemainingCountdownSeconds turns it back into seconds when the page reopens.
        saveCountdownEndTime(TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis() + seconds * 1000L);
        MethodTrace.exit(101825);
    }

    // The countdown end time is stored so that a reopened page resumes the remaining countdown.
    public final void saveCountdownEndTime(long endTime) {
        MethodTrace.enter(101826);
        SPUtils.putLong(this, settingConfig.getCountdownKey(), endTime);
        MethodTrace.exit(101826);
    }

    /**
     * Integer division drops any partial second: an end time 45900 ms away gives 45. A missing or
     * past end time gives 0.
     */
    public final int getRemainingCountdownSeconds() {
        MethodTrace.enter(101827);
        long endTimeMillis = SPUtils.getLong(this, settingConfig.getCountdownKey(), 0);
        long nowTimeMillis = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
        int remainingSec = 0;
        if (endTimeMillis > nowTimeMillis) {
            remainingSec = (int) ((endTimeMillis - nowTimeMillis) / 1000L);
        }
        MethodTrace.exit(101827);
        return remainingSec;
    }

    /**
     * isSending true disables clicks and draws a rounded rectangle with a 4 dp corner in the
     * counting colour. false restores clicks and the normal resend background.
     */
    public final void setResendState(boolean isSending, String resendText) {
        MethodTrace.enter(101828);
        resendView.setClickable(!isSending);
        if (isSending) {
            resendView.setBackground(
                    TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(4, this), ContextCompat.getColor(this, R.color.resend_button_counting_bg)));
        } else {
            resendView.setBackgroundResource(R.drawable.resend_button_bg);
        }
        resendView.setText(resendText);
        MethodTrace.exit(101828);
    }

    public final void setRightTextEnabled(boolean enabled) {
        MethodTrace.enter(101829);
        int colorResId = R.color.title_right_text_disabled;
        if (enabled) {
            colorResId = R.color.title_right_text_enabled;
        }
        // This activity is attached as the submit text's click listener only when enabled, and
        // null is passed otherwise.
        titleBar.updateRightText(getString(R.string.right_now_submit), ContextCompat.getColor(this, colorResId), enabled ? this : null);
        MethodTrace.exit(101829);
    }

    /**
     * For a channel (index other than -1), only that channel's isSupportActivate counts, and a
     * channel not found gives false. For a whole device, either device-level flag is enough.
     */
    public final boolean isPasswordRuleRequired(DeviceForSetting deviceForSetting) {
        MethodTrace.enter(101830);
        boolean isRequired = false;
        if (requestIndex != -1) {
            ChannelForCover channel = deviceForSetting.getChannelBeanByID(requestIndex);
            if (channel != null && channel.isSupportActivate()) {
                isRequired = true;
            }
        } else {
            if (deviceForSetting.isSupportActivate() || deviceForSetting.isSupportNewPwdRule()) {
                isRequired = true;
            }
        }
        MethodTrace.exit(101830);
        return isRequired;
    }

    public final void validateConfirmPassword() {
        MethodTrace.enter(101815);
        // Skipped while the confirmation is empty, so editing the new password alone never shows a
        // mismatch error on the untouched confirm field.
        if (!confirmPasswordEdit.getText().isEmpty()) {
            confirmPwdResult = sanityCheckUtil.sanityCheckNewAffirmPassword(confirmPasswordEdit.getText(), newPasswordEdit.getText());
            confirmPasswordEdit.updateEditTextStatus(confirmPwdResult);
        }
        MethodTrace.exit(101815);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(101831);
        // The click is passed to TrackProxy and the base class before this screen's own handling.
        TrackProxy.INSTANCE.onViewClicked(v);
        super.onClick(v);
        // The resend button requests a code, the title's right text submits, and the left text
        // closes the page.
        if (v.getId() == R.id.item_text_ver_tv) {
            sendVerifyCodeByDeviceType();
        } else if (v.getId() == R.id.title_right) {
            onSubmitClicked();
        } else if (v.getId() == R.id.title_left) {
            finish();
        }
        MethodTrace.exit(101831);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(101806);
        // When AppRecoveryUtils.restoreActivity returns true for this instance, the method returns
        // before super.onDestroy and before the animator is cancelled.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(101806);
            return;
        }
        super.onDestroy();
        // Cancelling runs the animator's cancel listener, so the countdown stops updating
        // resendView after the page is destroyed.
        TPViewUtils.cancelAnimator(countdownAnimator);
        MethodTrace.exit(101806);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(101805);
        // When recoverAndFinish redirects, super.onCreate is skipped entirely. The flag is kept so
        // onDestroy can pass the same decision back.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isRedirected) {
            MethodTrace.exit(101805);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(101805);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(101807);
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page when a screen it started with request code 407 returns result 1, the
        // same code and result this page uses for its own launch and success.
        if (requestCode == 407 && resultCode == 1) {
            finish();
        }
        MethodTrace.exit(101807);
    }
}
