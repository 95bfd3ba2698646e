/*
 * Collects and checks a new password plus its confirmation, then drives account creation through
 * AccountManager.INSTANCE. A valid submit calls registerWithPassword, and on success
 * loginWithCallback with the same id, password and code. When the login succeeds and a device MAC
 * was passed in, the device password is set through DeviceSettingService; otherwise that step is
 * skipped. Either branch ends in onSetupComplete, which opens the main screen at once or, if the
 * fragment is paused, stores the choice for onResume. The validators cache their results in
 * passwordResult and confirmResult, and submitIfValid reads those cached results.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import tracelog.MethodTrace;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import app.motor.DrawableRes;
import resid.StringIds;
import account2.ViewIds;

import app.perfstats.BootLoginType;

import kotlin.Unit;

import app.binding6.FragmentAccountRegisterPwdBinding;

import app.track2.TrackProxy;

import app.async.ResponseCallback;

// 设置密码
public class AccountRegisterPwdFragment extends CommonBaseFragment implements View.OnClickListener {

    /**
     * Set in the static block to the class's simple name; REQ_LOGIN_TAG appends a suffix to it.
     */
    public static final String TAG;

    public static final String REQ_LOGIN_TAG;

    static {
        // Every method brackets its body with MethodTrace.begin and end using the same id, and
        // early returns call end first so each begin stays paired.
        MethodTrace.begin(26322);
        TAG = AccountRegisterPwdFragment.class.getSimpleName();
        REQ_LOGIN_TAG = TAG + "_req_login_tag";
        MethodTrace.end(26322);
    }

    /**
     * Always set to 1 by initData and handed to the host activity's setFlowResult after the
     * register request answers.
     */
    public int mode;
    public View rootView;
    public TPCommonEditTextCombine passwordInput;
    public TPCommonEditTextCombine confirmPasswordInput;
    public TextView submitButton;
    public EditText focusTarget;

    public CloudAccountService accountManager;
    public SanityCheckUtil sanityChecker;

    /**
     * Filled from the fragment arguments; all three are sent to both the register call and the
     * login call.
     */
    public String accountId = "";
    public String verificationCode = "";
    /**
     * Copied from the password field only in submitIfValid, so it stays empty until the first
     * submit attempt.
     */
    public String password = "";
    /**
     * Cached by the input validators and null until each validator has run once; submitIfValid
     * needs both non-null with non-negative error codes.
     */
    public SanityCheckResult passwordResult;
    public SanityCheckResult confirmResult;
    /**
     * Set in onPause and cleared in onResume, so it is true only while the fragment is paused.
     */
    public boolean paused;
    public boolean pendingNavigation;
    /**
     * Tab choice saved with pendingNavigation when setup finishes during a pause, replayed by
     * onResume.
     */
    private boolean pendingAppFirst;
    /**
     * An empty value means the device-password step is skipped after login.
     */
    public String loginMac = "";
    public String extraData;

    public AccountRegisterPwdFragment() {

    }

    /**
     * The argument keys written here must match the ones initData reads back.
     */
    public static AccountRegisterPwdFragment newInstance(String accountId, String veriCode, String loginExtraMac) {
        MethodTrace.begin(26192);
        Bundle args = new Bundle();
        args.putString("account_id", accountId);
        args.putString("account_veri_code", veriCode);
        args.putString("extra_account_login_extra_mac", loginExtraMac);

        AccountRegisterPwdFragment instance = new AccountRegisterPwdFragment();
        instance.setArguments(args);
        MethodTrace.end(26192);
        return instance;
    }

    /**
     * Must run before any validator or submit, because it assigns sanityChecker and the ids the
     * later requests use.
     */
    public final void initData() {
        MethodTrace.begin(26183);
        mode = 1;
        accountManager = AccountManager.instance;
        sanityChecker = SanityCheckUtilImpl.INSTANCE;
        password = "";
        if (getArguments() != null) {
            accountId = getArguments().getString("account_id", "");
            verificationCode = getArguments().getString("account_veri_code", "");
            loginMac = getArguments().getString("extra_account_login_extra_mac", "");
        } else {
            accountId = "";
            verificationCode = "";
        }
        MethodTrace.end(26183);
    }

    /**
     * Needs rootView already set. The two row layouts and the verification-code view share
     * onClick, which only hides the keyboard and moves focus for them.
     */
    public final void initView() {
        MethodTrace.begin(26118);
        submitButton = rootView.findViewById(ViewIds.account_register_password_confirm_tv);
        focusTarget = rootView.findViewById(ViewIds.account_register_focus_tag);
        TPViewUtils.setOnClickListenerTo(this,
                submitButton,
                rootView.findViewById(ViewIds.account_register_password_one_line_layout),
                rootView.findViewById(ViewIds.account_register_password_two_line_layout),
                rootView.findViewById(ViewIds.account_register_get_vertification_code));
        // Starts disabled; the text-change listeners on both inputs re-enable it.
        submitButton.setEnabled(false);
        initPasswordInput();
        initConfirmPasswordInput();
        MethodTrace.end(26118);
    }

    public final void initConfirmPasswordInput() {
        MethodTrace.begin(26155);
        confirmPasswordInput = rootView.findViewById(ViewIds.account_register_password_two_line_clear_edt);
        confirmPasswordInput.setClearEdtForPasswordCommon(null, StringIds.next);
        confirmPasswordInput.registerStyleWithLineLeftHint(getString(StringIds.device_new_password_confirm_text), true,
                DrawableRes.common_input);
        confirmPasswordInput.setClearEdtForPasswordCommon(null, 0);
        confirmPasswordInput.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(26038);
                // The Done key submits only when the button is enabled, matching what a tap would
                // allow.
                if (submitButton.isEnabled()) {
                    onSubmitRequested();
                }
                MethodTrace.end(26038);
            }
        });
        // Compares the confirmation against the password field's current text and keeps the result
        // for submitIfValid.
        confirmPasswordInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText source, String content) {
                MethodTrace.begin(26046);
                confirmResult = sanityChecker.sanityCheckNewAffirmPassword(content, passwordInput.getText());
                SanityCheckResult sanityCheckResult = confirmResult;
                MethodTrace.end(26046);
                return sanityCheckResult;
            }
        });
        confirmPasswordInput.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.begin(26056);
                // This listener enables submit whenever both fields are non-empty. The password
                // field's listener also requires the two texts to be equal, so the state depends
                // on which field changed last.
                submitButton.setEnabled(!passwordInput.getText().isEmpty() && !confirmPasswordInput.getText().isEmpty());
                MethodTrace.end(26056);
            }
        });
        MethodTrace.end(26155);
    }

    /**
     * Sets up the first field: hint and style, Done handling, error display, validation, intercept
     * rule and the submit-enable rule, then gives it focus and the keyboard.
     */
    public final void initPasswordInput() {
        MethodTrace.begin(26137);
        passwordInput = rootView.findViewById(ViewIds.account_register_password_one_line_clear_edt);
        passwordInput.getClearEditText().setHint(getString(StringIds.device_new_password_hint_text));
        passwordInput.registerStyleWithLineLeftHint(getString(StringIds.device_new_password_text), true, DrawableRes.common_input);
        passwordInput.setClearEdtForPasswordCommon(null, 0);
        passwordInput.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(25764);
                if (getActivity() != null) {
                    SoftKeyboardUtils.hideSoftInput(getActivity(), passwordInput.getClearEditText());
                }
                // Moving focus to focusTarget takes it off the password field after the keyboard
                // is hidden.
                focusTarget.requestFocus();
                if (submitButton.isEnabled()) {
                    onSubmitRequested();
                }
                MethodTrace.end(25764);
            }
        });
        // The status argument is ignored; the cached passwordResult decides the state.
        passwordInput.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult status) {
                MethodTrace.begin(25792);
                // Nothing is shown while no check has run or the last one passed (error code zero
                // or above).
                if (passwordResult == null || passwordResult.errorCode >= 0) {
                    MethodTrace.end(25792);
                    return;
                }
                passwordInput.setErrorView(passwordResult.errorMsg, ColorRes.error_txt_color_red_2);
                MethodTrace.end(25792);
            }
        }, 2);
        // Each check also refreshes the strength view and re-runs the confirmation check, so the
        // confirmation's state follows later edits to the password.
        passwordInput.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText source, String content) {
                MethodTrace.begin(25806);
                // The bounds 8 and 64 go to the checker with the text.
                passwordResult = sanityChecker.sanityCheckNewDevicePassword(content, 8, 64);
                TPLog.d(TAG, passwordResult.toString());
                passwordInput.setPasswordSecurityView(passwordResult.errorCode);
                onConfirmChanged();
                SanityCheckResult sanityCheckResult = passwordResult;
                MethodTrace.end(25806);
                return sanityCheckResult;
            }
        });
        passwordInput.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult check) {
                // Only results with error code -2 or -4 are intercepted; a null result never is.
                return check != null && (check.errorCode == -2 || check.errorCode == -4);
            }
        });
        passwordInput.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.begin(26027);
                submitButton.setEnabled(!passwordInput.getText().isEmpty() && !confirmPasswordInput.getText().isEmpty() && TextUtils
                        .equals(passwordInput.getText(), confirmPasswordInput.getText()));
                MethodTrace.end(26027);
            }
        });
        // Focus and the soft keyboard go to the first field as soon as the view is built.
        passwordInput.getClearEditText().requestFocus();
        if (getActivity() != null) {
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(getActivity(), passwordInput.getClearEditText());
        }
        MethodTrace.end(26137);
    }


    /**
     * Delegates to inflateBinding so the base fragment receives the typed binding as a plain
     * ViewBinding.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(26277);
        ViewBinding localVB = inflateBinding(inflater, container);
        MethodTrace.end(26277);
        return localVB;
    }


    public FragmentAccountRegisterPwdBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(26085);
        // Passing false leaves attaching the view to the container to the fragment framework.
        FragmentAccountRegisterPwdBinding localVB = FragmentAccountRegisterPwdBinding.inflate(inflater, container, false);
        MethodTrace.end(26085);
        return localVB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(26091);
        // rootView has to be assigned before initView, since all the findViewById lookups run on
        // it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        MethodTrace.end(26091);
        return rootView;
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(26098);
        super.onMyResume();
        MethodTrace.end(26098);
    }


    @Override
    public void onDestroy() {
        MethodTrace.begin(26101);
        super.onDestroy();
        MethodTrace.end(26101);
    }


    @Override
    public void onResume() {
        MethodTrace.begin(26094);
        super.onResume();
        // The pending navigation goes to the tab chosen by the path that set it.
        if (paused) {
            paused = false;
            if (pendingNavigation) {
                navigateToMain(pendingAppFirst);
            }
        }
        MethodTrace.end(26094);
    }

    /**
     * The flag set here lets onSetupComplete defer navigation until the fragment resumes.
     */
    @Override
    public void onPause() {
        MethodTrace.begin(26096);
        super.onPause();
        paused = true;
        MethodTrace.end(26096);
    }


    private void onConfirmChanged() {
        MethodTrace.begin(26301);
        validateConfirmPassword();
        MethodTrace.end(26301);
    }

    /**
     * Done-key route to submitIfValid; onClick calls submitIfValid directly.
     */
    private void onSubmitRequested() {
        MethodTrace.begin(26291);
        submitIfValid();
        MethodTrace.end(26291);
    }

    /**
     * Reached only after registerWithPassword reports 0, and starts the login that follows
     * registration.
     */
    private void onPasswordModified() {
        MethodTrace.begin(26310);
        startRegister();
        MethodTrace.end(26310);
    }

    private AccountRegisterActivity obtainRegisterActivity() {
        MethodTrace.begin(26312);
        AccountRegisterActivity registerActivity = getRegisterActivity();
        MethodTrace.end(26312);
        return registerActivity;
    }

    /**
     * Logs in with the just-registered credentials. On failure the loading dialog is dismissed
     * here; on success it stays until onSetupComplete dismisses it.
     */
    public final void startRegister() {
        MethodTrace.begin(26274);
        AccountManager.INSTANCE.loginWithCallback(accountId, password, verificationCode, new ResponseCallback<String>() {
            @Override
            public void callback(int result, String data, String errorMsg) {
                MethodTrace.begin(25778);
                if (result == 0) {
                    onRegisterSucceeded();
                } else {
                    dismissLoading();
                    showToast(errorMsg);
                    // A failed login after a successful registration closes the host activity
                    // through finishWithResult.
                    onRegisterFailed();
                }
                MethodTrace.end(25778);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(25772);
                showLoading(getString(StringIds.login_msg));
                MethodTrace.end(25772);
            }
        }, BootLoginType.REGISTER);
        MethodTrace.end(26274);
    }

    private void onRegisterSucceeded() {
        MethodTrace.begin(26315);
        setDevicePassword();
        MethodTrace.end(26315);
    }

    private void onRegisterFailed() {
        MethodTrace.begin(26318);
        finishWithResult();
        MethodTrace.end(26318);
    }

    /**
     * Runs the checks in order: account-id containment, then the cached validator results. Only if
     * both pass is the register request sent.
     */
    public final void submitIfValid() {
        MethodTrace.begin(26227);
        // The password is read from the editable before the checks, so it is stored even when a
        // check then stops the submit.
        password = TPTransformUtils.editableToString(passwordInput.getClearEditText().getText());
        // Rejects a password holding the account id forwards or reversed. For example, with id
        // "abc123" the password "x321cbay" fails, because it contains the reverse "321cba".
        if (passwordInput.getText().contains(accountId) || passwordInput.getText().contains(new StringBuffer(accountId).reverse().toString())) {
            passwordInput.setErrorViewWithoutLeftHint(getString(StringIds.password_cannot_contain_account_id), ColorRes.error_txt_color_red_2);
            MethodTrace.end(26227);
            return;
        }
        // A null result means that field's validator has not run yet, so the submit is silently
        // ignored.
        if (passwordResult == null || confirmResult == null || passwordResult.errorCode < 0 || confirmResult.errorCode < 0) {
            MethodTrace.end(26227);
            return;
        }
        passwordInput.dismissTPCommonEditTextHint();
        // Its onRequest shows the verifying dialog, and the callback dismisses it before acting on
        // the result.
        AccountManager.INSTANCE.registerWithPassword(accountId, password, verificationCode, new ResponseCallback<String>() {
            @Override
            public void callback(int result, String data, String errorMsg) {
                MethodTrace.begin(26072);
                dismissLoading();
                if (null != extraData) {
                    extraData.isEmpty();
                }

                // Result 0 moves on to the login step; any other value only shows the returned
                // message.
                if (0 == result) {
                    onPasswordModified();
                } else {
                    showToast(errorMsg);
                }
                // setFlowResult(mode) runs whatever the result was, provided the host is an
                // AccountRegisterActivity.
                if (obtainRegisterActivity() != null) {
                    obtainRegisterActivity().setFlowResult(mode);
                }
                MethodTrace.end(26072);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(26066);
                showLoading(getString(StringIds.verifying));
                MethodTrace.end(26066);
            }
        });
        MethodTrace.end(26227);
    }

    /**
     * Skipped while the confirmation is empty, so editing the password alone does not mark an
     * untouched confirmation field as wrong.
     */
    public final void validateConfirmPassword() {
        MethodTrace.begin(26166);
        if (!confirmPasswordInput.getText().isEmpty()) {
            confirmResult = sanityChecker.sanityCheckNewAffirmPassword(confirmPasswordInput.getText(), passwordInput.getText());
            confirmPasswordInput.updateEditTextStatus(confirmResult);
        }
        MethodTrace.end(26166);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(26208);
        TrackProxy.instance.onViewClicked(v);
        // Only the confirm button submits; every other registered view just hides the keyboard and
        // moves focus away from the inputs.
        if (v.getId() == ViewIds.account_register_password_confirm_tv) {
            if (getActivity() != null) {
                SoftKeyboardUtils.hideSoftInput(getActivity(), passwordInput.getClearEditText());
            }
            focusTarget.requestFocus();
            submitIfValid();
        } else {
            if (getActivity() != null) {
                SoftKeyboardUtils.hideSoftInput(getActivity(), passwordInput.getClearEditText());
            }
            focusTarget.requestFocus();
        }
        MethodTrace.end(26208);
    }

    /**
     * Returns null when the fragment is detached or hosted by any other activity type, so callers
     * check before use.
     */
    public final AccountRegisterActivity getRegisterActivity() {
        MethodTrace.begin(26230);
        AccountRegisterActivity registerActivity;
        if (getActivity() instanceof AccountRegisterActivity) {
            registerActivity = (AccountRegisterActivity) getActivity();
        } else {
            registerActivity = null;
        }
        MethodTrace.end(26230);
        return registerActivity;
    }

    /**
     * Returns the account id and stored password with RESULT_CANCELED, then finishes the host if
     * it is still attached.
     */
    public final void finishWithResult() {
        MethodTrace.begin(26240);
        Intent intent = new Intent();
        intent.putExtra("account_id", accountId);
        intent.putExtra("account_pwd", password);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            getActivity().finish();
        }
        MethodTrace.end(26240);
    }

    /**
     * appFirst picks tab 0 when true and tab 3 when false. The flags reuse an existing main screen
     * and clear what sits above it before this activity finishes.
     */
    public final void navigateToMain(boolean appFirst) {
        MethodTrace.begin(26254);
        // auto_bind_wechat is true only when the host is an AccountRegisterActivity reporting a
        // WeChat login.
        boolean useWechat = getRegisterActivity() != null && getRegisterActivity().isWechatLogin();
        // requireActivity throws if the fragment is already detached when this runs.
        ARouter.getInstance().build("/ModuleMain/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("tab_index", appFirst ? 0 : 3)
                .withBoolean("auto_bind_wechat", useWechat)
                .navigation(requireActivity());
        if (getActivity() != null) {
            getActivity().finish();
        }
        MethodTrace.end(26254);
    }

    /**
     * Also dismisses the loading dialog left open by the successful login, whichever branch
     * follows.
     */
    public final void onSetupComplete(boolean appFirst) {
        MethodTrace.begin(26258);
        dismissLoading();
        // When paused, the navigation is recorded rather than started, and onResume performs it.
        if (paused) {
            pendingAppFirst = appFirst;
            pendingNavigation = true;
        } else {
            navigateToMain(appFirst);
        }
        MethodTrace.end(26258);
    }

    public final void setDevicePassword() {
        MethodTrace.begin(26268);
        // Without a MAC the flow ends with appFirst false, opening tab 3.
        if (TextUtils.isEmpty(loginMac)) {
            onSetupComplete(false);
        } else {
            // The service is looked up by route path and given the main scope, the MAC, and the
            // user id and password read from AccountManager.instance.
            DeviceSettingService deviceSettingService = (DeviceSettingService) ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation();
            deviceSettingService.devReqSetStringsNotify(
                    getMainScope(),
                    loginMac,
                    AccountManager.instance.getCloudUserId(),
                    AccountManager.instance.getPwd(false),
                    this::onSetPasswordResult
            );
        }

        MethodTrace.end(26268);
    }

    /**
     * Returns Unit.INSTANCE so the method reference can serve as the Kotlin callback. It shows
     * success for code 0 and failure for any other code.
     */
    private Unit onSetPasswordResult(Integer errorCode) {
        MethodTrace.begin(26281);
        showToast(getString(errorCode == 0 ? StringIds.common_success : StringIds.common_fail));
        // Navigation always uses appFirst true here, so tab 0 opens even when the device call
        // failed; only the toast differs.
        onSetupComplete(true);
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(26281);
        return unit;
    }
}
