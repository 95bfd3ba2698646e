/*
 * Runs a two-step password screen. In TYPE_BOTH the single field takes the old password, which
 * verifyOldPassword sends through the controller. On success, or when no one is logged in, the
 * screen switches to TYPE_DEVICE_ONLY, where a new password and its confirmation are checked
 * locally and then submitted. The controller is resolved with ARouter from an intent path, and
 * every server call goes through it with a ResponseCallback whose callback() casts the result and
 * forwards to handleResult. The mode field is shared by the validators, text listeners and click
 * handling. refreshUi rebuilds both fields whenever mode changes.
 */
package com.jaltatia.tplibcomm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.ui.binding.EditFormBinding;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.provider.ModifyPwdController;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.async.ResponseCallback;

import com.jaltatia.ipc.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import com.alibaba.android.arouter.launcher.ARouter;

import app.devicehelper.AppRecoveryUtils;

public class ModifyPwdActivity extends CommonBaseActivity {

    /**
     * Assigned in the static block, then used as the log tag and as the fragment tag for both
     * TipsDialog instances.
     */
    public static final String TAG;

    /**
     * Request codes matched in onActivityResult. REQ_CODE_ALREADY_LOGIN with resultCode 1 only
     * finishes, while the other two lead into the mobile and refresh handling.
     */
    private static final int REQ_CODE_VERIFY_LOGIN = 203;
    private static final int REQ_CODE_ALREADY_LOGIN = 407;
    private static final int REQ_CODE_BOUND_ACCOUNT = 1004;

    /**
     * Result codes passed to setResult for the caller. RESULT_BIND_EXIST_ACCOUNT is only compared
     * in onActivityResult, where receiving it leaves this screen open.
     */
    private static final int RESULT_RESET_PASSWORD = 20101;
    private static final int RESULT_BIND_EXIST_ACCOUNT = 20105;
    private static final int RESULT_DEVICE_REFRESH = 0x0001;

    /**
     * Values for mode. TYPE_BOTH asks for the old password first, and TYPE_DEVICE_ONLY asks for
     * the new password directly.
     */
    private static final int TYPE_BOTH = 0;
    private static final int TYPE_DEVICE_ONLY = 1;
    /**
     * Captured by verifyOldPassword and later sent with the bind call in submitNewPassword. It
     * stays "" if the old-password step was skipped.
     */
    public String oldPwd = "";                    // 原密码
    /**
     * Filled in by submitNewPassword and reused by submitDevicePassword and by the "account_pwd"
     * extra of finishWithAccount.
     */
    public String newPwd = "";                    // 新密码

    /**
     * 当前界面模式，{@link #TYPE_BOTH}，{@link #TYPE_DEVICE_ONLY}
     */
    public int mode;
    /**
     * Read from the "device_id_device_pwd" extra, defaulting to false. It selects the device
     * password check and changes how errors and success are reported.
     */
    public boolean isDevicePwd;
    /**
     * Resolved in initControllerFromIntent. Every network call, login check and dialog in this
     * class goes through it, so it must be set before refreshUi runs.
     */
    public ModifyPwdController modifyPwdController;

    public TitleBar titleBar;
    public TextView titleText;
    public TextView tipText;

    public TPCommonEditTextCombine pwdEditCombine;
    public TPCommonEditTextCombine affirmPwdEditCombine;
    public TextView confirmButton;
    public TextView mobileVerifyView;
    public View hintLayout;

    /**
     * Assigned in initData and used by both validators and by submitNewPassword.
     */
    public SanityCheckUtil sanityCheckUtil;
    /**
     * Cached validator results. An errorCode below zero means failure. onClick reads newPwdResult,
     * submitNewPassword reads affirmPwdResult, and a null value means the validator has not run
     * yet.
     */
    public SanityCheckResult newPwdResult;
    public SanityCheckResult oldPwdResult;
    public SanityCheckResult affirmPwdResult;

    /**
     * Copied from intent extras in initData, with deviceId and accountId defaulting to "" and the
     * two ints to -1.
     */
    public String deviceId;
    public int listType;
    public String accountId;
    public int channelId;
    /**
     * Set only in onActivityResult from the returned data, and forwarded by finishWithRefresh.
     * Both stay null until that happens.
     */
    public String accountMobile;
    public String accountVerifyMobile;

    /**
     * Holds the result of recoverAndFinish from onCreate, so onDestroy can pass the same decision
     * to restoreActivity.
     */
    public boolean shouldFinish;

    static {
        MethodTrace.enter(75357);
        TAG = ModifyPwdActivity.class.getSimpleName();
        MethodTrace.exit(75357);
    }

    /**
     * Passes only the controller path and account id, so initData falls back to its defaults. The
     * trace is deviceId "", listType -1, channelId -1, isDevicePwd false and mode TYPE_BOTH,
     * because "device_id_is_old_pwd" defaults to true. The caller gets its result under request
     * code 1003.
     */
    public static void start(Activity context, String controllerPath, String accountId) {
        MethodTrace.enter(75258);
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("pwd_controller_path", controllerPath);
        intent.putExtra("account_id", accountId);

        context.startActivityForResult(intent, 1003);
        MethodTrace.exit(75258);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(75329);
        // Returns an EditFormBinding, which is the type onCreate casts getBinding() back to.
        ViewBinding binding = this.inflateLayout();
        MethodTrace.exit(75329);
        return binding;
    }

    /**
     * Finishes without calling setResult itself, so the caller gets whatever result was set last,
     * or the platform's cancel result if none was.
     */
    public final void closeActivity() {
        MethodTrace.enter(75316);
        finish();
        MethodTrace.exit(75316);
    }

    public final void initControllerFromIntent() {
        MethodTrace.enter(75327);
        // Read before the controller is built, so isDevicePwd is ready for every later step of
        // initData and refreshUi.
        isDevicePwd = getIntent().getBooleanExtra("device_id_device_pwd", false);
        String controllerPath = getIntent().getStringExtra("pwd_controller_path");
        // The object built from the path is cast straight to ModifyPwdController, so the route has
        // to point to an implementation of that type.
        modifyPwdController = (ModifyPwdController) ARouter.getInstance().build(controllerPath).navigation();
        MethodTrace.exit(75327);
    }

    /**
     * Moves to the new-password step. Called when the old password is accepted with errorCode 0,
     * or when verifyOldPassword finds no login. refreshUi runs before the focus calls so the
     * rebuilt field takes focus and receives the soft keyboard.
     */
    public final void resetPasswordInput() {
        MethodTrace.enter(75313);
        pwdEditCombine.getClearEditText().setText("");
        mode = TYPE_DEVICE_ONLY;
        refreshUi();
        pwdEditCombine.getClearEditText().requestFocus();
        pwdEditCombine.getClearEditText().setFocusable(true);
        pwdEditCombine.dismissTPCommonEditTextHint();
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, pwdEditCombine.getClearEditText());
        MethodTrace.exit(75313);
    }

    /**
     * init data from intent for view display
     */
    public final void initData() {
        // Must run before initViews, because refreshUi reads mode, deviceId, channelId, listType
        // and the controller that are set here.
        MethodTrace.enter(75204);
        initControllerFromIntent();
        deviceId = getIntent().getStringExtra("extra_device_id");
        if (deviceId == null) {
            deviceId = "";
        }

        listType = getIntent().getIntExtra("extra_list_type", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);

        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
        boolean oldPwdExist = getIntent().getBooleanExtra("device_id_is_old_pwd", true);
        // When the caller says no old password exists, the screen opens straight into the
        // new-password step.
        mode = oldPwdExist ? TYPE_BOTH : TYPE_DEVICE_ONLY;

        accountId = getIntent().getStringExtra("account_id");
        if (accountId == null) {
            accountId = "";
        }
        MethodTrace.exit(75204);
    }

    /**
     * Configures the confirmation field. It is re-run by every refreshUi, so its listeners are
     * registered again each time the mode changes.
     */
    public final void initAffirmPasswordEdit() {
        MethodTrace.enter(75250);
        affirmPwdEditCombine = findViewById(R.id.edt_common_confirm);
        affirmPwdEditCombine.setClearEdtForPasswordCommon(null, R.string.account_set_pwd_confirm_hint);
        affirmPwdEditCombine.registerStyleWithLineLeftHint(getString(R.string.account_check_pwd_hint), true, R.drawable.edit_line_bg);
        affirmPwdEditCombine.setClearEdtForPasswordCommon(null, 0);
        affirmPwdEditCombine.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(75138);
                // The keyboard Done action follows the same gate as the confirm button, so it
                // cannot submit while the button is disabled.
                if (confirmButton.isEnabled()) {
                    submitNewPassword();
                }
                MethodTrace.exit(75138);
            }
        });
        affirmPwdEditCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(75143);
                // Compares the confirmation text with the current first-field text and caches the
                // result, which submitNewPassword later requires to be non-negative.
                affirmPwdResult = sanityCheckUtil.sanityCheckNewAffirmPassword(text, pwdEditCombine.getText());
                MethodTrace.exit(75143);
                return affirmPwdResult;
            }
        });

        affirmPwdEditCombine.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(75150);
                // Requires only that both fields are non-empty. The first field's listener also
                // requires equal text, so whichever field changed last sets the enabled state. For
                // example, "abcd1234" then "abcd123" typed into the confirmation field leaves the
                // button enabled, and affirmPwdResult blocks the submit.
                confirmButton.setEnabled(!pwdEditCombine.getText().isEmpty() && !affirmPwdEditCombine.getText().isEmpty());
                MethodTrace.exit(75150);
            }
        });
        MethodTrace.exit(75250);
    }

    /**
     * One field serves both modes: it holds the old password in TYPE_BOTH and the new password in
     * TYPE_DEVICE_ONLY. Like initAffirmPasswordEdit, this runs again on every refreshUi.
     */
    public final void initPasswordEdit() {
        MethodTrace.enter(75243);
        pwdEditCombine = findViewById(R.id.edt_common_pwd);
        pwdEditCombine.registerStyleWithLineLeftImage(R.drawable.input_pwd_ic,
                R.drawable.input_hide_password_ic, R.drawable.tooltip_component_close, R.drawable.edit_line_bg);
        pwdEditCombine.setClearEdtForPasswordCommon(null, R.string.account_password_original_hint);
        pwdEditCombine.getClearEditText().requestFocus();

        // The IME action chosen here decides which branch the listener below takes. NEXT leads to
        // verifyOldPassword and DONE leads to submitNewPassword. Real-time error messages are
        // turned off for the old-password entry.
        if (mode == TYPE_BOTH) {
            pwdEditCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdEditCombine.setShowRealTimeErrorMsg(false);
        } else {
            pwdEditCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }


        pwdEditCombine.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(74957);
                // Both handled actions return true to consume the event. If the button is
                // disabled, they only hide the keyboard. Any other action returns false so default
                // handling applies.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        if (confirmButton.isEnabled()) {
                            verifyOldPassword();
                        } else {
                            SoftKeyboardUtils.hideSoftInput(ModifyPwdActivity.this, pwdEditCombine.getClearEditText());
                        }
                        MethodTrace.exit(74957);
                        return true;
                    case EditorInfo.IME_ACTION_DONE:
                        if (confirmButton.isEnabled()) {
                            submitNewPassword();
                        } else {
                            SoftKeyboardUtils.hideSoftInput(ModifyPwdActivity.this, pwdEditCombine.getClearEditText());
                        }
                        MethodTrace.exit(74957);
                        return true;
                }
                MethodTrace.exit(74957);
                return false;
            }
        });

        pwdEditCombine.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(75091);
                // Shows the cached error for the active mode only: oldPwdResult in TYPE_BOTH and
                // newPwdResult in TYPE_DEVICE_ONLY. A null or non-negative result leaves the view
                // unchanged.
                if (mode == TYPE_BOTH && oldPwdResult != null && oldPwdResult.errorCode < 0) {
                    pwdEditCombine.setErrorView(oldPwdResult.errorMsg, R.color.text_warning_ic_normal);
                    MethodTrace.exit(75091);
                    return;
                }
                if (mode == TYPE_DEVICE_ONLY && newPwdResult != null && newPwdResult.errorCode < 0) {
                    pwdEditCombine.setErrorView(newPwdResult.errorMsg, R.color.text_warning_ic_normal);
                }
                MethodTrace.exit(75091);
            }
        }, 2);
        pwdEditCombine.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult checkResult) {
                // Returns true only for errorCode -2 or -4. A null result or any other code is not
                // intercepted.
                if (checkResult != null && (checkResult.errorCode == -2 || checkResult.errorCode == -4)) {
                    return true;
                }
                return false;
            }
        });
        pwdEditCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(75116);
                // The old password gets no local check. The result is always errorCode 0 and the
                // server decides in verifyOldPassword.
                if (mode == TYPE_BOTH) {
                    oldPwdResult = new SanityCheckResult(0, "");
                    TPLog.d(TAG, oldPwdResult.toString());
                    MethodTrace.exit(75116);
                    return oldPwdResult;
                }

                // The bounds 8 to 64 apply only to non-device passwords. Device passwords go
                // through sanityCheckDevicePassword with no explicit bounds, matching the same
                // choice in submitNewPassword.
                int minLen = 8;
                int maxLen = 64;
                newPwdResult = isDevicePwd ? sanityCheckUtil.sanityCheckDevicePassword(text) : sanityCheckUtil.sanityCheckNewDevicePassword(text, minLen, maxLen);
                TPLog.d(TAG, newPwdResult.toString());
                // Updates the strength display from the error code, then re-checks the
                // confirmation, so editing the first field re-flags a mismatch that already
                // exists.
                pwdEditCombine.setPasswordSecurityView(newPwdResult.errorCode);
                validateAffirmPassword();
                MethodTrace.exit(75116);
                return newPwdResult;
            }
        });
        pwdEditCombine.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(75130);

                // For the old password, any non-empty text enables the button. For a new password,
                // both fields must be non-empty and hold exactly equal text.
                if (mode == TYPE_BOTH) {
                    confirmButton.setEnabled(!pwdEditCombine.getText().isEmpty());
                    MethodTrace.exit(75130);
                    return;
                }
                confirmButton.setEnabled(!pwdEditCombine.getText().isEmpty() &&
                        !affirmPwdEditCombine.getText().isEmpty() &&
                        TextUtils.equals(pwdEditCombine.getText(), affirmPwdEditCombine.getText()));
                MethodTrace.exit(75130);
            }
        });
        MethodTrace.exit(75243);
    }

    public EditFormBinding inflateLayout() {
        MethodTrace.enter(75183);
        EditFormBinding inflate = EditFormBinding.inflate(getLayoutInflater());
        MethodTrace.exit(75183);
        return inflate;
    }

    public final void initViews() {
        MethodTrace.enter(75212);
        titleBar = findViewById(R.id.titlebar);
        titleText = findViewById(R.id.password_title_tv);
        tipText = findViewById(R.id.password_tip_tv);
        confirmButton = findViewById(R.id.confirm_btn);
        mobileVerifyView = findViewById(R.id.mobile_verify_tv);
        hintLayout = findViewById(R.id.hint_layout);

        titleBar.updateDividerVisibility(View.INVISIBLE);
        // The hint views get click listeners here, but onClick has no branch for their ids, so
        // clicking them only reaches super.onClick.
        TPViewUtils.setOnClickListenerTo(this, confirmButton, mobileVerifyView, findViewById(R.id.hint_2),
                findViewById(R.id.hint_1), findViewById(R.id.hint_3));
        titleBar.updateLeftImage(this);

        refreshUi();
        confirmButton.setEnabled(!pwdEditCombine.getText().isEmpty());
        MethodTrace.exit(75212);
    }

    public final void hideKeyboardAndFocus() {
        MethodTrace.enter(75274);
        // Hides the keyboard and moves focus onto the confirm button, so the password field no
        // longer holds focus before a submit or verify.
        SoftKeyboardUtils.hideSoftInput(ModifyPwdActivity.this, pwdEditCombine.getClearEditText());

        confirmButton.setFocusable(true);
        confirmButton.requestFocusFromTouch();
        MethodTrace.exit(75274);
    }

    /**
     * Second stage after a successful bind, also reached from onActivityResult. Without a network
     * connection, it only shows a toast and makes no request. Otherwise, fetchToken sends newPwd,
     * and handleResult routes the outcome either to finishing with the returned account or to
     * finishing with a device refresh.
     */
    public final void submitDevicePassword() {
        MethodTrace.enter(75321);
        if (TPNetworkUtils.hasNetworkConnection(ModifyPwdActivity.this))
            modifyPwdController.fetchToken(newPwd, new ResponseCallback() {
                @Override
                public void onRequest() {
                    MethodTrace.enter(75041);
                    showLoading(getString(R.string.common_saving));
                    MethodTrace.exit(75041);
                }

                public void handleResult(int errorCode, String accountIdResult, String msg) {
                    MethodTrace.enter(75059);
                    dismissLoading();

                    if (errorCode < 0) {
                        // Wrapped as a Function0 so the controller's dialogs and timeout flow can
                        // finish the screen later, after the user answers.
                        Function0<Unit> finishWithAccount = () -> finishWithAccount(accountIdResult);

                        // Codes -23027 and -23024 both open showPwdDialog and differ only in the
                        // final boolean. -20627 goes to modifyPwdWithTimeout. Any other negative
                        // code shows msg and finishes at once with the returned account id.
                        switch (errorCode) {
                            case -23027:
                                modifyPwdController.showPwdDialog(ModifyPwdActivity.this, accountId, newPwd, finishWithAccount, true);
                                break;
                            case -23024:
                                modifyPwdController.showPwdDialog(ModifyPwdActivity.this, accountId, newPwd, finishWithAccount, false);
                                break;
                            case -20627:
                                modifyPwdController.modifyPwdWithTimeout(ModifyPwdActivity.this, accountId, newPwd, null, false, finishWithAccount, "real_name_auth_dialog_tag");
                                break;
                            default:
                                showToast(msg);
                                finishWithAccount.invoke();
                                break;
                        }
                    } else {
                        Function0<Unit> finishWithRefresh = () -> finishWithRefresh();

                        // Device passwords finish immediately. Otherwise the controller's bind
                        // call runs first and receives finishWithRefresh to call when it is done.
                        if (isDevicePwd) {
                            finishWithRefresh.invoke();
                        } else {
                            modifyPwdController.bindTplinkId(ModifyPwdActivity.this, accountId, newPwd, finishWithRefresh, "real_name_auth_dialog_tag");
                        }
                    }
                    MethodTrace.exit(75059);
                }

                // This finishes with RESULT_RESET_PASSWORD, carrying the account id returned by
                // the server and the new password. It returns Unit so it can back a Function0.
                private Unit finishWithAccount(String accountIdResult) {
                    MethodTrace.enter(75073);
                    Intent data = new Intent();
                    data.putExtra("account_id", accountIdResult);
                    data.putExtra("account_pwd", newPwd);
                    setResult(RESULT_RESET_PASSWORD, data);

                    finish();
                    Unit result = Unit.INSTANCE;
                    MethodTrace.exit(75073);
                    return result;
                }

                // Returns RESULT_DEVICE_REFRESH with the refresh flag. The mobile extras are null
                // unless onActivityResult stored them before this ran.
                private Unit finishWithRefresh() {
                    MethodTrace.enter(75068);
                    showToast(getString(R.string.account_modify_pwd_succ_tip));

                    Intent intent = new Intent();
                    intent.putExtra("devicelist_refresh", true);
                    intent.putExtra("account_mobile", accountMobile);
                    intent.putExtra("account_verify_mobile", accountVerifyMobile);

                    setResult(RESULT_DEVICE_REFRESH, intent);
                    finish();
                    Unit result = Unit.INSTANCE;
                    MethodTrace.exit(75068);
                    return result;
                }

                @Override
                public void callback(int errorCode, Object result, String msg) {
                    MethodTrace.enter(75060);
                    // result must be a String or null, because any other type makes this cast
                    // throw ClassCastException.
                    handleResult(errorCode, (String) result, msg);
                    MethodTrace.exit(75060);
                }
            });
        else
            showToast(getString(R.string.public_network_failture));

        MethodTrace.exit(75321);
    }

    /**
     * Re-runs the sanity check on the current text instead of trusting the cached newPwdResult, so
     * a stale result cannot let a changed password through.
     */
    public final void submitNewPassword() {
        MethodTrace.enter(75298);
        hideKeyboardAndFocus();

        newPwd = TPTransformUtils.editableToString(pwdEditCombine.getClearEditText().getText());
        SanityCheckResult sanityCheckResult = isDevicePwd ? sanityCheckUtil.sanityCheckDevicePassword(newPwd) :
                sanityCheckUtil.sanityCheckNewDevicePassword(newPwd, 8, 64);

        // In TYPE_DEVICE_ONLY, the stricter branch runs only when isPwdValid returns false. That
        // branch covers the account-id check and the confirmation check. Otherwise only the sanity
        // check applies.
        boolean isPwdModify = modifyPwdController.isPwdValid(deviceId, channelId, listType);

        if (mode == TYPE_DEVICE_ONLY && !isPwdModify) {
            // reject passwords containing the account id or its reverse
            if (!accountId.isEmpty() && (pwdEditCombine.getText().contains(accountId) ||
                    pwdEditCombine.getText().contains(new StringBuffer(accountId).reverse().toString()))) {
                pwdEditCombine.setErrorViewWithoutLeftHint(getString(R.string.account_set_pwd_pwd_contain_account_error), R.color.text_warning_ic_normal);
                MethodTrace.exit(75298);
                return;
            }
            if (sanityCheckResult.errorCode < 0) {
                MethodTrace.exit(75298);
                return;
            }
            // A null affirmPwdResult means the confirmation validator never ran, and that also
            // blocks the submit without showing a message.
            if (affirmPwdResult == null || affirmPwdResult.errorCode < 0) {
                MethodTrace.exit(75298);
                return;
            }
            pwdEditCombine.dismissTPCommonEditTextHint();
        } else {
            if (sanityCheckResult.errorCode < 0) {
                MethodTrace.exit(75298);
                return;
            }
            pwdEditCombine.dismissTPCommonEditTextHint();

        }

        // Sends oldPwd, which may be "", together with newPwd and the device identifiers. Loading
        // is shown in onRequest and dismissed first thing in handleResult.
        modifyPwdController.bindTplinkAccount(oldPwd, newPwd, deviceId, channelId, listType, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(74994);
                showLoading(getString(R.string.account_set_new_pwd_reset_loading_tip));
                MethodTrace.exit(74994);
            }

            public void handleResult(int errorCode, String result, String msg) {
                MethodTrace.enter(75005);
                dismissLoading();

                if (errorCode < 0) {
                    // For device passwords, -60506 opens a dialog. Cancel finishes the screen, and
                    // the other button clears the field and returns to TYPE_BOTH. For every device
                    // error, including -60506, the mapped error message is still shown as a toast.
                    if (isDevicePwd) {
                        switch (errorCode) {
                            case -60506:
                                TipsDialog.newInstance(getString(R.string.account_set_new_pwd_verify_code_error),
                                        null, false, false)
                                        .addButton(1, getString(R.string.account_set_new_pwd_cancel_button))
                                        .addButton(2, getString(R.string.account_set_new_pwd_reset_button))
                                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                            @Override
                                            public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                                                MethodTrace.enter(74977);
                                                tipsDialog.dismiss();
                                                switch (which) {
                                                    case 1:
                                                        finish();
                                                        break;
                                                    case 2:
                                                        pwdEditCombine.getClearEditText().setText("");
                                                        mode = TYPE_BOTH;
                                                        refreshUi();
                                                        pwdEditCombine.getClearEditText().requestFocus();
                                                        pwdEditCombine.getClearEditText().setFocusable(true);
                                                        pwdEditCombine.dismissTPCommonEditTextHint();
                                                        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(ModifyPwdActivity.this,
                                                                pwdEditCombine.getClearEditText());
                                                        break;
                                                }
                                                MethodTrace.exit(74977);
                                            }
                                        }).show(getSupportFragmentManager(), TAG);
                                break;
                            default:
                                break;

                        }
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        MethodTrace.exit(75005);
                        return;
                    }

                    showToast(msg);
                    MethodTrace.exit(75005);
                    return;
                }

                // The success toast is shown before the branch. Non-device passwords then go on to
                // submitDevicePassword, which has its own loading, result and finish.
                showToast(getString(R.string.account_set_new_pwd_succ_tip));

                // for device control or device list
                if (isDevicePwd) {
                    finish();
                    MethodTrace.exit(75005);
                    return;
                }

                submitDevicePassword();
                MethodTrace.exit(75005);
            }

            @Override
            public void callback(int errorCode, Object result, String msg) {
                MethodTrace.enter(75006);
                handleResult(errorCode, (String) result, msg);
                MethodTrace.exit(75006);
            }
        });
        MethodTrace.exit(75298);
    }

    /**
     * Stores the typed text as oldPwd before any request. When the controller reports no login,
     * verification is skipped and the screen goes straight to the new-password step.
     */
    public final void verifyOldPassword() {
        MethodTrace.enter(75306);
        hideKeyboardAndFocus();
        oldPwd = TPTransformUtils.editableToString(pwdEditCombine.getClearEditText().getText());
        if (!modifyPwdController.isLoggedIn()) {
            resetPasswordInput();
            MethodTrace.exit(75306);
            return;
        }

        modifyPwdController.fetchVerifyCode(deviceId, channelId, listType, oldPwd, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.enter(75012);
                // Loading is shown only for device passwords, but handleResult dismisses it in
                // both cases.
                if (isDevicePwd) {
                    showLoading(null);
                }
                MethodTrace.exit(75012);

            }

            public void handleResult(int errorCode, String result, String msg) {
                MethodTrace.enter(75023);
                dismissLoading();
                // 0 moves on to the new password, and -40401 marks the field as wrong. Any other
                // code shows a toast for device passwords and the same wrong-password error inline
                // for other passwords.
                if (errorCode == 0) {
                    resetPasswordInput();
                } else if (errorCode == -40401) {
                    pwdEditCombine.setErrorView(
                            getString(R.string.account_old_pwd_not_correct), R.color.text_warning_ic_normal);
                } else {
                    if (isDevicePwd) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    } else {
                        pwdEditCombine.setErrorView(
                                getString(R.string.account_old_pwd_not_correct), R.color.text_warning_ic_normal);
                    }
                }
                MethodTrace.exit(75023);
            }

            @Override
            public void callback(int errorCode, Object result, String msg) {
                MethodTrace.enter(75028);
                handleResult(errorCode, (String) result, msg);
                MethodTrace.exit(75028);
            }
        });
        MethodTrace.exit(75306);
    }

    /**
     * Rebuilds both fields before setting texts, so listeners and validators always see the
     * current mode. In TYPE_BOTH, the confirmation field is hidden and the title depends on
     * isDevicePwd. In the other mode, isPwdValid decides between a single field and a field with
     * confirmation.
     */
    public final void refreshUi() {
        MethodTrace.enter(75236);
        initPasswordEdit();
        initAffirmPasswordEdit();

        if (mode == TYPE_BOTH) {
            // Long-click is turned off only for the old-password entry and turned back on in the
            // other branch.
            pwdEditCombine.getClearEditText().setLongClickable(false);
            affirmPwdEditCombine.setVisibility(View.GONE);

            if (isDevicePwd) {
                titleText.setText(getString(R.string.account_password_device_original_title));
            } else {
                titleText.setText(getString(R.string.account_password_cloud_title));
            }
            pwdEditCombine.getClearEditText().setHint(getString(R.string.account_password_original_hint));
            hintLayout.setVisibility(View.VISIBLE);
            MethodTrace.exit(75236);
            return;
        }

        pwdEditCombine.getClearEditText().setLongClickable(true);
        hintLayout.setVisibility(View.GONE);
        // Clears the first field whenever the new-password layout is built, so old-password text
        // cannot carry over as a new password.
        pwdEditCombine.getClearEditText().setText("");
        confirmButton.setText(getString(R.string.common_next));
        boolean isBoundPwdMode = modifyPwdController.isPwdValid(deviceId, channelId, listType);

        if (isDevicePwd) {
            titleText.setText(isBoundPwdMode ? getString(R.string.account_reset_device_pwd_title) :
                    getString(R.string.set_new_device_password_title));
            if (isBoundPwdMode) {
                tipText.setText(R.string.account_reset_new_password_tip);
                // The close button is made visible and wired only in this case, and onClick
                // handles it through closeActivity.
                findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                TPViewUtils.setOnClickListenerTo(this, findViewById(R.id.close_btn));
            }
        } else {
            titleText.setText(getString(R.string.account_set_new_pwd_titile));
        }

        if (isBoundPwdMode) {
            affirmPwdEditCombine.setVisibility(View.GONE);
            tipText.setText(getString(R.string.account_set_new_pwd_subtitile));
            pwdEditCombine.getClearEditText().setHint(getString(R.string.account_set_new_pwd_hint));
        } else {
            pwdEditCombine.getClearEditText().setHint(getString(R.string.account_set_pwd_hint));
            affirmPwdEditCombine.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.account_set_pwd_hint1));
            // Without the single-field bound mode, the first field gets the left-hint style and
            // its left hint image is hidden.
            pwdEditCombine.registerStyleWithLineLeftHint(getString(R.string.account_set_pwd_hint2), true, R.drawable.edit_line_bg);
            pwdEditCombine.getLeftHintIv().setVisibility(View.GONE);
        }
        MethodTrace.exit(75236);
    }

    /**
     * Only button 2 submits. Button 1, or any other value, just dismisses the dialog.
     */
    public final void showConfirmSubmitDialog() {
        MethodTrace.enter(75278);
        TipsDialog.newInstance(getString(R.string.set_pwd_for_device_afresh),
                null, false, false)
                .addButton(1, getString(R.string.account_set_new_pwd_cancel_button))
                .addButton(2, getString(R.string.confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.enter(74964);
                        tipsDialog.dismiss();
                        switch (which) {
                            case 2:
                                submitNewPassword();
                                break;
                            default:
                                break;
                        }
                        MethodTrace.exit(74964);
                    }
                }).show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(75278);
    }

    public final void validateAffirmPassword() {
        MethodTrace.enter(75254);
        // Skipped while the confirmation field is empty, so typing in the first field does not
        // flag an empty confirmation. In that case affirmPwdResult keeps its previous value.
        if (!affirmPwdEditCombine.getText().isEmpty()) {
            affirmPwdResult = sanityCheckUtil.
                    sanityCheckNewAffirmPassword(affirmPwdEditCombine.getText(), pwdEditCombine.getText());
            affirmPwdEditCombine.updateEditTextStatus(affirmPwdResult);
        }
        MethodTrace.exit(75254);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(75196);
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 1 marks success throughout this method. For requestCode 203 with resultCode
        // 1, the screen returns RESULT_DEVICE_REFRESH and finishes. For 1004 with resultCode 1 and
        // isSupported false, it runs submitDevicePassword instead.
        if (requestCode == REQ_CODE_ALREADY_LOGIN && resultCode == 1) {
            finish();
            MethodTrace.exit(75196);
            return;
        }

        if (requestCode != REQ_CODE_VERIFY_LOGIN && requestCode != REQ_CODE_BOUND_ACCOUNT) {
            MethodTrace.exit(75196);
            return;
        }

        if (resultCode == 1) {
            if (data != null) {
                accountMobile = data.getStringExtra("account_mobile");
                accountVerifyMobile = data.getStringExtra("account_verify_mobile");
            }

            if (requestCode != REQ_CODE_BOUND_ACCOUNT || modifyPwdController.isSupported()) {
                Intent intent = new Intent();
                intent.putExtra("devicelist_refresh", true);
                intent.putExtra("account_mobile", accountMobile);
                // The verify-mobile extra is added only when non-empty, whereas finishWithRefresh
                // always puts it, even when null.
                if (!TextUtils.isEmpty(accountVerifyMobile))
                    intent.putExtra("account_verify_mobile", accountVerifyMobile);
                setResult(RESULT_DEVICE_REFRESH, intent);

                finish();
                MethodTrace.exit(75196);
                return;
            }

            submitDevicePassword();
            MethodTrace.exit(75196);
            return;
        }

        // Any result other than 1 or RESULT_BIND_EXIST_ACCOUNT finishes the screen. When
        // isSupported is false, it first returns RESULT_RESET_PASSWORD with the account id.
        if (resultCode != RESULT_BIND_EXIST_ACCOUNT) {
            Intent intent = new Intent();
            if (!modifyPwdController.isSupported()) {
                intent.putExtra("account_id", accountId);
                setResult(RESULT_RESET_PASSWORD, intent);
            }

            finish();
        }
        MethodTrace.exit(75196);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(75271);
        // The click is reported for tracking and passed to super.onClick before the id is
        // dispatched.
        TrackProxy.INSTANCE.onViewClicked(view);

        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back_imv) {
            closeActivity();
        } else if (id == R.id.mobile_verify_tv) {
            modifyPwdController.requestCaptcha(this, deviceId, channelId, listType, new ResponseCallback() {
                @Override
                public void onRequest() {
                    MethodTrace.enter(75154);
                    showLoading(null);
                    MethodTrace.exit(75154);
                }

                public void handleResult(int errorCode, Integer securityType, String msg) {
                    MethodTrace.enter(75159);
                    dismissLoading();

                    if (errorCode == 0) {
                        // securityType is unboxed for these comparisons, so a null result would
                        // throw NullPointerException. Values 0, -7, and -8 or -13 each lead to a
                        // different BaseApplication call. Any other value shows the error message
                        // for errorCode 0.
                        if (securityType == 0) {
                            BaseApplication.instance.showActivityTitle(ModifyPwdActivity.this, BaseApplication.instance.getClientUuid());
                        } else if (securityType == -7) {
                            BaseApplication.instance.setStatusBarVisible(ModifyPwdActivity.this, true);
                        } else if (securityType == -8 || securityType == -13) {
                            BaseApplication.instance.setStatusBarVisible(ModifyPwdActivity.this, false);
                        } else {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        }
                    } else {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    }
                    MethodTrace.exit(75159);
                }

                @Override
                public void callback(int errorCode, Object result, String msg) {
                    MethodTrace.enter(75161);
                    // result must be an Integer or null, because any other type makes this cast
                    // throw ClassCastException.
                    handleResult(errorCode, (Integer) result, msg);
                    MethodTrace.exit(75161);
                }
            });
        } else if (id == R.id.confirm_btn) {
            // In TYPE_BOTH, the confirm button verifies the old password. For device passwords,
            // the confirmation dialog opens only when the cached newPwdResult is non-negative.
            // Other passwords submit directly.
            if (mode == TYPE_BOTH) {
                verifyOldPassword();
            } else if (isDevicePwd) {
                hideKeyboardAndFocus();
                // security check for the new password
                if (newPwdResult != null && newPwdResult.errorCode >= 0) {
                    showConfirmSubmitDialog();
                }
            } else {
                submitNewPassword();
            }
        } else if (id == R.id.close_btn) {
            closeActivity();
        }
        MethodTrace.exit(75271);
    }

    @Override
    public void initView() {
        // Do not need implements.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(75180);
        // When recovery finishes the activity, super.onCreate and all setup are skipped, and
        // shouldFinish records this for onDestroy.
        if (shouldFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(75180);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((EditFormBinding) getBinding()).getRoot());
        // initData must come before initViews, because refreshUi reads mode, isDevicePwd and the
        // controller.
        initData();
        initViews();
        MethodTrace.exit(75180);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(75360);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(75360);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(75360);
    }
}
