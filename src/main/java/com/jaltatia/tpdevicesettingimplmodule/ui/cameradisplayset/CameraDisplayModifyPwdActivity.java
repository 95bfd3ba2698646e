/*
 * Lets the user type a new device password twice, checks each entry, and sends both to the device
 * settings layer. initViews reads the device and channel ids from the launching intent and looks
 * up the cloud device id. initData then builds the title bar, the two password boxes and the
 * confirm button, whose listeners share the two stored check results. The keyboard done action on
 * either box and the confirm button both run submitPassword, which sends a request only when both
 * stored results are non-negative. The request carries requestTag so onDestroy can cancel it, and
 * onCreate and onDestroy let AppRecoveryUtils skip the normal lifecycle when it intercepts the
 * launch.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseSettingActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import tracelog.MethodTrace;

import androidx.viewbinding.ViewBinding;

import ui.binding2.EditFormBinding;

import devicesetting.DeviceSettingManagerImpl;
import devicesetting.FinishListener;
import devicesetting.LoadingListener;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

/**
 * 修改设备登录密码页面Activity
 */
public class CameraDisplayModifyPwdActivity extends BaseSettingActivity {

    public TPCommonEditTextCombine passwordEdit;
    public TPCommonEditTextCombine confirmPasswordEdit;
    public TextView confirmButton;
    /**
     * Latest result of the first box's validator; it stays null until that validator has run,
     * which makes isInputValid return false.
     */
    public SanityCheckResult passwordCheckResult;
    /**
     * Latest result of the confirm box's validator, also read by that box's state callback to
     * choose the error shown.
     */
    public SanityCheckResult confirmPasswordCheckResult;
    /**
     * Set in onCreate; when true, super.onCreate was skipped, and onDestroy hands the same flag to
     * restoreActivity.
     */
    public boolean isIntercepted;

    public static final String TAG = CameraDisplayModifyPwdActivity.class.getSimpleName();
    /**
     * Evaluates to "CameraDisplayModifyPwdActivity_reqSetPwd"; the same string tags the request in
     * requestSetPassword and is added to the pending list in initRequestTags, so both uses must
     * stay equal.
     */
    public final String requestTag = TAG + "_reqSetPwd";
    @Override
    public int getRefreshLayoutId() {
        MethodTrace.enter(105462);
        int result = super.getRefreshLayoutId();
        MethodTrace.exit(105462);
        return result;
    }

    @Override
    public void initViews() {
        MethodTrace.enter(105463);
        // Both extras default to -1 when missing; the pair is then used to look up the device
        // setting whose cloud device id requestSetPassword sends.
        deviceChannelId = getIntent().getLongExtra("extra_device_id", -1L);
        channelId = getIntent().getIntExtra("extra_list_type", -1);
        String cloudDeviceID = settingConfigA.getDeviceSetting(deviceChannelId, channelId).getCloudDeviceID();
        cloudDeviceId = cloudDeviceID;
        MethodTrace.exit(105463);
    }

    @Override
    public void initData() {
        MethodTrace.enter(105464);
        // The text-change listeners of both boxes read confirmButton and the other box, so all
        // three must be assigned before any text change fires.
        initTitleBar();
        initPasswordEdit();
        initConfirmPasswordEdit();
        initConfirmButton();
        MethodTrace.exit(105464);
    }

    @Override
    public void onRefreshData() {
        MethodTrace.enter(105461);
        super.onRefreshData();
        MethodTrace.exit(105461);
    }

    public final void initConfirmButton() {
        MethodTrace.enter(105468);
        confirmButton = findViewById(ViewIds.p4);
        confirmButton.setOnClickListener(this);
        // Starts disabled; the text-change listeners of the two boxes enable it once both hold
        // text.
        confirmButton.setEnabled(false);
        MethodTrace.exit(105468);
    }

    public final void initConfirmPasswordEdit() {
        MethodTrace.enter(105467);
        confirmPasswordEdit = findViewById(ViewIds.rh);
        confirmPasswordEdit.setClearEdtForPasswordCommon(null, StringRes.M1);
        confirmPasswordEdit.registerStyleWithLineLeftHint(getString(StringRes.m6), true, ResourceIds.t1);
        confirmPasswordEdit.setClearEdtForPasswordCommon(null, 0);
        confirmPasswordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int i, KeyEvent keyEvent) {
                MethodTrace.enter(105453);
                submitPassword();
                MethodTrace.exit(105453);
            }
        });
        confirmPasswordEdit.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                MethodTrace.enter(105454);
                // Reads the result stored by this box's own validator rather than the argument,
                // and shows an error only for a negative code.
                if (confirmPasswordCheckResult != null && confirmPasswordCheckResult.errorCode < 0) {
                    confirmPasswordEdit.setErrorView(confirmPasswordCheckResult.errorMsg, ColorRes.a1);
                }
                MethodTrace.exit(105454);
            }
        }, 2);
        confirmPasswordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String password) {
                MethodTrace.enter(105455);
                confirmPasswordCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckDevicePassword(password);
                // Unlike the first box, this one also passes its error code to the security
                // indicator.
                confirmPasswordEdit.setPasswordSecurityView(confirmPasswordCheckResult.errorCode);
                SanityCheckResult result = confirmPasswordCheckResult;
                MethodTrace.exit(105455);
                return result;
            }
        });
        confirmPasswordEdit.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult sanityCheckResult) {
                // Codes -2 and -4 are intercepted. Other negative codes pass here but still make
                // isInputValid fail, and a null result is never intercepted.
                return sanityCheckResult != null
                        && (sanityCheckResult.errorCode == -2 || sanityCheckResult.errorCode == -4);
            }
        });
        confirmPasswordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(105456);
                // Example: first box "abc" with this box empty gives false && true, so the button
                // stays disabled; one character typed here enables it. Validity is not checked
                // here but in submitPassword.
                confirmButton.setEnabled(!confirmPasswordEdit.getText().isEmpty()
                                                 && !passwordEdit.getText().isEmpty());
                MethodTrace.exit(105456);
            }
        });
        MethodTrace.exit(105467);
    }

    public final void initPasswordEdit() {
        MethodTrace.enter(105466);
        passwordEdit = findViewById(ViewIds.Yi);
        passwordEdit.setClearEdtForPasswordCommon(null, StringRes.O1);
        passwordEdit.registerStyleWithLineLeftHint(getString(StringRes.N1), true, ResourceIds.t1);
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int i, KeyEvent keyEvent) {
                MethodTrace.enter(105449);
                submitPassword();
                MethodTrace.exit(105449);
            }
        });
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String password) {
                MethodTrace.enter(105451);
                // Stored so isInputValid can read it later without validating again.
                passwordCheckResult = SanityCheckUtilImpl.INSTANCE.sanityCheckDevicePassword(password);
                SanityCheckResult result = passwordCheckResult;
                MethodTrace.exit(105451);
                return result;
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(105452);
                confirmButton.setEnabled(!confirmPasswordEdit.getText().isEmpty()
                                                 && !passwordEdit.getText().isEmpty());
                MethodTrace.exit(105452);
            }
        });
        // Real-time error messages are off for this box, while the confirm box shows its errors
        // through its state callback.
        passwordEdit.setShowRealTimeErrorMsg(false);
        passwordEdit.requestFocus();
        MethodTrace.exit(105466);
    }

    public final void initTitleBar() {
        MethodTrace.enter(105465);
        TitleBar titleBar = findViewById(ViewIds.IM);
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);
        MethodTrace.exit(105465);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(105474);
        EditFormBinding createViewBinding = createViewBinding();
        MethodTrace.exit(105474);
        return createViewBinding;
    }

    public EditFormBinding createViewBinding() {
        MethodTrace.enter(105459);
        EditFormBinding inflate = EditFormBinding.inflate(getLayoutInflater());
        MethodTrace.exit(105459);
        return inflate;
    }

    public final void submitPassword() {
        MethodTrace.enter(105469);
        // The keyboard is hidden before the check, so it closes even when the input is rejected
        // and nothing is sent.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(confirmButton, this);
        if (isInputValid()) {
            // Both raw strings are sent; isInputValid checks each against the device-password rule
            // but never compares them with each other.
            requestSetPassword(passwordEdit.getText(), confirmPasswordEdit.getText());
        }
        MethodTrace.exit(105469);
    }

    /**
     * 密码编辑框和密码确认框的校验结果都合法时才允许提交
     */
    public final boolean isInputValid() {
        // A box whose validator has not run yet leaves its result null, which counts as invalid
        // here.
        return passwordCheckResult != null
                && passwordCheckResult.errorCode >= 0
                && confirmPasswordCheckResult != null
                && confirmPasswordCheckResult.errorCode >= 0;
    }

    public final void requestSetPassword(String password, String confirmPassword) {
        MethodTrace.enter(105471);
        settingConfigA
                .setDeviceEventHandlers(cloudDeviceId,
                        channelId,
                        password,
                        confirmPassword,
                        new LoadingListener() {
                            @Override
                            public void onLoading() {
                                MethodTrace.enter(105457);
                                // Pairs with the dismissLoading call in onFinish.
                                showLoading(null);
                                MethodTrace.exit(105457);
                            }
                        }, new FinishListener() {
                            @Override
                            public void onFinish(int errCode) {
                                MethodTrace.enter(105450);
                                // Runs first on each outcome, so the loading shown in onLoading is
                                // closed whether the request succeeds or fails.
                                dismissLoading();
                                if (errCode == 0) {
                                    // On success the page finishes, then the success toast is
                                    // shown.
                                    finish();
                                    showToast(getString(StringRes.Z2));
                                } else if (errCode == -70306) {
                                    showToast(getString(StringRes.M5));
                                } else {
                                    showToast(TPNetworkContext.INSTANCE
                                                      .getErrorMessage(errCode));
                                }
                                MethodTrace.exit(105450);
                            }
                        },
                        requestTag);
        MethodTrace.exit(105471);
    }

    @Override
    public void initRequestTags() {
        MethodTrace.enter(105472);
        // The same string is passed as the request tag in requestSetPassword.
        getPendingPermissions().add(requestTag);
        MethodTrace.exit(105472);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(105470);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // ViewIds.KM leads to onBackPressed, and the confirm button shares the submit path used by
        // the keyboard done action.
        if (id == ViewIds.KM) {
            onBackPressed();
        } else if (id == ViewIds.p4) {
            submitPassword();
        }
        MethodTrace.exit(105470);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(105477);
        // When recoverAndFinish returns true, super.onCreate is skipped entirely; the flag is kept
        // for onDestroy.
        isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isIntercepted) {
            MethodTrace.exit(105477);
            return;
        }
        super.onCreate(bundle);
        MethodTrace.exit(105477);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(105460);
        // When restoreActivity returns true, both super.onDestroy and the cancel call below are
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(105460);
            return;
        }
        super.onDestroy();
        // Cancels any password request still in flight under requestTag. initRequestTags registered that
        // tag in the pending list, which is what ties the request to this cancel call.
        DeviceSettingManagerImpl.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(105460);
    }
}
