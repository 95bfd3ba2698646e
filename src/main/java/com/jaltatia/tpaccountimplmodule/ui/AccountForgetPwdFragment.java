/*
 * Sets a new password for the account whose id and verification code arrive in the fragment
 * arguments, then signs in with it and routes the user on. onCreateView stores the root view and
 * then runs initData and initView, whose field validators and text watchers keep
 * passwordCheckResult, confirmPasswordCheckResult and the submit button's enabled state current.
 * submitPassword gates on those results and calls registerWithPassword; on success,
 * verifyAccountAndReset logs out any other signed-in account before requestPasswordReset calls
 * cloudReqLogin and dispatches on its result code. The paused and realNameAuthPending flags hold
 * back the confirm dialog when login succeeds while the fragment is paused, until the next
 * onResume.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPViewUtils;

import account2.AccountManager;
import app.res.ColorRes;
import app.motor.DrawableRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.async.ResponseCallback;
import app.looper.callback.LogCallback;
import app.perfstats.BootLoginType;
import app.track2.TrackProxy;
import app.binding6.DoubleEditBinding;

import tracelog.MethodTrace;
import kotlin.Unit;

public class AccountForgetPwdFragment extends CommonBaseFragment implements View.OnClickListener {
    public static final String TAG;
    public TPCommonEditTextCombine passwordEdit;
    public TPCommonEditTextCombine confirmPasswordEdit;
    public TextView submitButton;
    public AccountManager accountService;
    /**
     * Starts as an empty string in initData and is replaced by the new password field's text on
     * each submitPassword call; the login, bind and confirm dialogs all read it from here.
     */
    public String newPassword;
    /**
     * Both this and verifyCode come from the arguments in initData and become empty strings when
     * there are no arguments.
     */
    public String accountId;
    /**
     * Stays null until the new password validator first runs; submitPassword returns without doing
     * anything while this or confirmPasswordCheckResult is null or holds a negative errorCode.
     */
    public SanityCheckResult passwordCheckResult;
    /**
     * Written both by the confirm field's validator and by checkConfirmPassword, so it tracks
     * edits to either field.
     */
    public SanityCheckResult confirmPasswordCheckResult;
    public String verifyCode;
    public SanityCheckUtil sanityCheckUtil;
    // 原始布局的根布局
    public View rootView;
    /**
     * Set in onPause and cleared in onResume, so it is true only between those two calls.
     */
    public boolean paused = false;
    /**
     * Set when login succeeds while the fragment is paused; onResume consumes it and shows the
     * deferred dialog.
     */
    public boolean realNameAuthPending = false;

    static {
        MethodTrace.begin(19406);
        TAG = AccountForgetPwdFragment.class.getSimpleName();
        MethodTrace.end(19406);
    }

    /**
     * 带参数创建忘记密码
     *
     * @param accountId 账号id
     * @param verifyCode 验证码
     */
    public static AccountForgetPwdFragment newInstance(String accountId, String verifyCode) {
        // The bundle keys written here must match the ones initData reads back.
        MethodTrace.begin(19299);
        Bundle args = new Bundle();
        args.putString("account_id", accountId);
        args.putString("account_veri_code", verifyCode);

        AccountForgetPwdFragment fragment = new AccountForgetPwdFragment();
        fragment.setArguments(args);
        MethodTrace.end(19299);
        return fragment;
    }

    public final void initData(Bundle savedInstanceState) {
        MethodTrace.begin(19292);
        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
        accountService = AccountManager.INSTANCE;
        newPassword = "";

        if (getArguments() != null) {
            // Bundle.getString with a default also returns the empty string when the stored value
            // is null, so a null id or code passed to newInstance ends up as "".
            accountId = getArguments().getString("account_id", "");
            verifyCode = getArguments().getString("account_veri_code", "");
        } else {
            accountId = "";
            verifyCode = "";
        }
        MethodTrace.end(19292);
    }

    public final void initView() {
        MethodTrace.begin(19256);
        // submitButton is looked up first because the listeners set up next read its state; the
        // button starts disabled until both fields have text.
        submitButton = rootView.findViewById(ViewIds.submit_btn);
        // The three layouts get this fragment as click listener too, but onClick only acts on the
        // submit button; clicks on the layouts are only passed to tracking.
        TPViewUtils.setOnClickListenerTo(this, submitButton, rootView.findViewById(ViewIds.root_layout), rootView.findViewById(ViewIds.content_layout), rootView.findViewById(ViewIds.password_layout));
        submitButton.setEnabled(false);
        setupNewPasswordEdit();
        setupConfirmPasswordEdit();
        MethodTrace.end(19256);
    }

    // 设置密码
    public final void setupNewPasswordEdit() {
        MethodTrace.begin(19266);
        passwordEdit = rootView.findViewById(ViewIds.new_password_edit);
        passwordEdit.getClearEditText().setHint(getString(ResourceIds.new_password_hint));
        passwordEdit.registerStyleWithLineLeftHint(
                getString(ResourceIds.new_password_label),
                true,
                DrawableRes.left_hint_icon
        );
        passwordEdit.setClearEdtForPasswordCommon(null, 0);
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(19032);
                // The Done key submits only when the button is enabled; otherwise it just hides
                // the keyboard.
                if (submitButton.isEnabled()) {
                    submitPassword();
                } else if (getActivity() != null) {
                    SoftKeyboardUtils.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
                }
                MethodTrace.end(19032);
            }
        });

        passwordEdit.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String newPassword) {
                MethodTrace.begin(19108);
                // The result is kept for submitPassword's gate, and its errorCode also drives the
                // password strength view below.
                passwordCheckResult = sanityCheckUtil.sanityCheckNewDevicePassword(newPassword, 8, 64);
                TPLog.d(TAG, passwordCheckResult.toString());
                passwordEdit.setPasswordSecurityView(passwordCheckResult.errorCode);
                // 判断再次确认密码状态
                checkConfirmPassword();

                MethodTrace.end(19108);
                return passwordCheckResult;
            }
        });

        passwordEdit.setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            @Override
            public boolean interceptInvalidValue(SanityCheckResult checkResult) {
                // Returns true only for a non-null result whose errorCode is -2 or -4; a null
                // result or any other code gives false.
                if (checkResult == null || !(checkResult.errorCode == -2 || checkResult.errorCode == -4)) {
                    return false;
                }
                return true;
            }
        });

        passwordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.begin(19134);
                // Enabled only when both fields are non-empty and hold equal text, e.g. "abcd1234"
                // and "abcd1234" enable it, "abcd1234" and "abcd123" do not.
                submitButton.setEnabled(!passwordEdit.getText().isEmpty() && !confirmPasswordEdit.getText().isEmpty() &&
                        TextUtils.equals(passwordEdit.getText(), confirmPasswordEdit.getText()));
                MethodTrace.end(19134);
            }
        });

        // Together with the always-visible soft input mode set in onCreateView, this puts the
        // cursor in the new password field as the screen opens.
        passwordEdit.getClearEditText().requestFocus();
        MethodTrace.end(19266);
    }

    public final void setupConfirmPasswordEdit() {
        MethodTrace.begin(19274);
        confirmPasswordEdit = rootView.findViewById(ViewIds.confirm_password_edit);
        confirmPasswordEdit.setClearEdtForPasswordCommon(null, ResourceIds.confirm_password_hint);
        confirmPasswordEdit.registerStyleWithLineLeftHint(
                getString(ResourceIds.confirm_password_label),
                true,
                DrawableRes.left_hint_icon
        );
        confirmPasswordEdit.setClearEdtForPasswordCommon(null, 0);
        confirmPasswordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(19150);
                if (submitButton.isEnabled()) {
                    submitPassword();
                } else if (getActivity() != null) {
                    SoftKeyboardUtils.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
                }
                MethodTrace.end(19150);
            }
        });

        confirmPasswordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String affirmPassword) {
                MethodTrace.begin(19162);
                // The confirm text is checked against the new password field's current text, not
                // against newPassword, which is only set at submit time.
                confirmPasswordCheckResult = sanityCheckUtil.sanityCheckNewAffirmPassword(affirmPassword, passwordEdit.getText());
                MethodTrace.end(19162);
                return confirmPasswordCheckResult;
            }
        });


        confirmPasswordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.begin(19179);
                // Unlike the new password watcher, this one only requires both fields to be
                // non-empty; submitPassword still refuses while confirmPasswordCheckResult is
                // negative.
                submitButton.setEnabled(!passwordEdit.getText().isEmpty() && !confirmPasswordEdit.getText().isEmpty());
                MethodTrace.end(19179);
            }
        });

        MethodTrace.end(19274);
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(19374);
        // Delegates to inflateBinding, which inflates the layout without attaching it to the
        // container.
        DoubleEditBinding inflateBinding = inflateBinding(inflater, container);
        MethodTrace.end(19374);
        return inflateBinding;
    }

    public DoubleEditBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(19233);
        DoubleEditBinding binding = DoubleEditBinding.inflateWithParent(inflater, container, false);
        MethodTrace.end(19233);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(19306);
        TrackProxy.instance.onViewClicked(v);
        // Every click is reported to tracking first; only the submit button's id leads on to
        // submitPassword.
        if (v.getId() == ViewIds.submit_btn) {
            submitPassword();
        }
        MethodTrace.end(19306);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(19240);
        // rootView must be set before initData and initView run, because every view lookup in
        // initView and the setup methods goes through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        initData(savedInstanceState);
        initView();
        View view = rootView;
        MethodTrace.end(19240);
        return view;
    }

    @Override
    public void onPause() {
        MethodTrace.begin(19249);
        super.onPause();
        paused = true;
        MethodTrace.end(19249);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(19247);
        super.onResume();
        // The pending dialog is shown only on a resume that follows a pause, never on the first
        // resume. realNameAuthPending is cleared here, so the dialog is shown only once.
        if (paused) {
            paused = false;
            if (realNameAuthPending) {
                realNameAuthPending = false;
                showRealNameAuthDialog();
            }
        }
        MethodTrace.end(19247);
    }

    public void verifyAccountAndReset() {
        MethodTrace.begin(19337);
        // 当前登录的是其他账号时，先退出登录
        if (accountService.isAccountValid() && !accountService.getCloudUserId().equals(accountId)) {
            accountService.cloudReqLogout(new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    MethodTrace.begin(19207);
                    showLoading("");
                    MethodTrace.end(19207);
                }

                @Override
                public void callback(int error, String token, String msg) {
                    MethodTrace.begin(19213);
                    // The logout reply can arrive after the host activity is gone, so it stops
                    // here without touching any views.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.end(19213);
                        return;
                    }

                    // Only error code 0 continues to the login; any other code hides the loading
                    // view and shows the server message.
                    if (error == 0) {
                        requestPasswordReset();
                    } else {
                        dismissLoading();
                        showToast(msg);
                    }
                    MethodTrace.end(19213);
                }
            }, true);
        } else {
            requestPasswordReset();
        }

        MethodTrace.end(19337);
    }

    public final void requestPasswordReset() {
        MethodTrace.begin(19343);
        // Each callback below first returns if the activity is null or destroyed, since the reply
        // can outlive the screen.
        accountService.cloudReqLogin(accountId, newPassword, new LogCallback() {
            @Override
            public void onReset() {
                MethodTrace.begin(19044);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(19044);
                    return;
                }

                showLoading(getString(ResourceIds.loading_login));
                MethodTrace.end(19044);
            }

            @Override
            public void onEvent(String token) {
                MethodTrace.begin(19056);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(19056);
                    return;
                }

                dismissLoading();
                // While paused, the dialog is only marked pending for onResume; otherwise it is
                // shown at once.
                if (paused) {
                    realNameAuthPending = true;
                } else {
                    showRealNameAuthDialog();
                }
                MethodTrace.end(19056);
            }

            @Override
            public void onError(int code, String error) {
                MethodTrace.begin(19085);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.end(19085);
                    return;
                }

                dismissLoading();
                // Code -1 also marks the new password field with the error text, then goes on to
                // the switch, which shows a toast and opens the main screen.
                if (code == -1) {
                    passwordEdit.setErrorView(error, ColorRes.error);
                }

                // -23027 and -23024 both open the terminal bind dialog and differ only in the flag
                // passed on; -10, -2 and -1 show the message and open the main screen; any other
                // code only shows the message.
                switch (code) {
                    case -23027:
                        startAuthFlow(true);
                        break;
                    case -23024:
                        startAuthFlow(false);
                        break;
                    case -10:
                    case -2:
                    case -1:
                        showToast(error);
                        navigateToMainActivity();
                        break;
                    case -20627:
                        FragmentActivity activity = getActivity();
                        // The bind screen opens only when the host is a CommonBaseActivity; once
                        // it finishes, its callback opens the main screen.
                        if (activity instanceof CommonBaseActivity) {
                            accountService.startDeviceBindCloudAccountActivity((CommonBaseActivity) activity, accountId, newPassword, null, false, () -> {
                                MethodTrace.begin(19088);
                                navigateToMainActivity();
                                MethodTrace.end(19088);
                                return Unit.INSTANCE;
                            }, "real_name_auth_dialog_tag");
                        }
                        break;
                    default:
                        showToast(error);
                        break;
                }
                MethodTrace.end(19085);
            }
        }, BootLoginType.RESET_PASSWORD, false);
        MethodTrace.end(19343);
    }

    public final void submitPassword() {
        MethodTrace.begin(19330);
        if (getActivity() != null) {
            // The keyboard is hidden and focus moves to the submit button before the field's text
            // is read.
            SoftKeyboardUtils.hideSoftInput(getActivity(), passwordEdit.getClearEditText());
        }
        submitButton.setFocusable(true);
        submitButton.requestFocusFromTouch();
        newPassword = passwordEdit.getText();

        //密码检查
        if (passwordEdit.getText().contains(accountId) || passwordEdit.getText().contains(new StringBuffer(accountId).reverse().toString())) {
            passwordEdit.setErrorViewWithoutLeftHint(getString(ResourceIds.password_contains_account), ColorRes.error);
            MethodTrace.end(19330);
            return;
        }
        // The validators may not have run yet, so a null result is treated like a failed check;
        // the method returns with no message of its own.
        if (passwordCheckResult == null || confirmPasswordCheckResult == null ||
                passwordCheckResult.errorCode < 0 || confirmPasswordCheckResult.errorCode < 0) {
            MethodTrace.end(19330);
            return;
        }
        //隐藏错误信息
        passwordEdit.dismissTPCommonEditTextHint();

        // The loading view shown in onRequest stays up on success, through the logout and login
        // that follow, until a later callback dismisses it.
        accountService.registerWithPassword(accountId, newPassword, verifyCode, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(19190);
                showLoading(getString(ResourceIds.loading_reset_password));
                MethodTrace.end(19190);
            }

            @Override
            public void callback(int error, String token, String msg) {
                MethodTrace.begin(19196);
                if (error == 0) {
                    verifyAccountAndReset();
                } else {
                    dismissLoading();
                    showToast(msg);
                }
                MethodTrace.end(19196);
            }
        });
        MethodTrace.end(19330);
    }


    /**
     * Does nothing unless the host is a live CommonBaseActivity; the dialog's completion callback
     * opens the main screen, and showProgress is passed through unchanged.
     */
    public final void startAuthFlow(boolean showProgress) {
        MethodTrace.begin(19371);
        Activity activity = getActivity();
        if (activity instanceof CommonBaseActivity && !activity.isDestroyed()) {
            accountService.showTerminalBindDialog((CommonBaseActivity) activity, accountId, newPassword, () -> {
                MethodTrace.begin(19375);
                navigateToMainActivity();
                MethodTrace.end(19375);
                return Unit.INSTANCE;
            }, showProgress);
        }
        MethodTrace.end(19371);
    }

    public final void showRealNameAuthDialog() {
        MethodTrace.begin(19362);

        Activity activity = getActivity();
        // The same callback is given to the dialog for both of its completion hooks, so either one
        // leads to onRealNameAuthDismissed.
        kotlin.jvm.functions.Function0<Unit> onDismiss = () -> {
            MethodTrace.begin(19378);
            onRealNameAuthDismissed();
            MethodTrace.end(19378);
            return Unit.INSTANCE;
        };
        // The dialog is shown only on a live CommonBaseActivity; otherwise the method does
        // nothing.
        if (activity instanceof CommonBaseActivity && !activity.isDestroyed()) {
            accountService.showConfirmDialog((CommonBaseActivity) activity, accountId, newPassword, onDismiss, onDismiss, "real_name_auth_dialog_tag");
        }
        MethodTrace.end(19362);
    }

    public final void onRealNameAuthDismissed() {
        MethodTrace.begin(19366);
        // Hides any loading view that is still showing; the host is asked to finish with
        // verifyMobile only when it is an AccountForgetActivity.
        dismissLoading();
        if (getActivity() instanceof AccountForgetActivity) {
            ((AccountForgetActivity) getActivity()).finishWithVerifyMobile();
        }
        MethodTrace.end(19366);
    }

    public final void navigateToMainActivity() {
        MethodTrace.begin(19355);
        FragmentActivity activity = getActivity();
        // The route uses clear-top, single-top and new-task flags and passes tab_index 3, the
        // account id and to_login true; nothing happens when the fragment is detached.
        if (activity != null) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |// 复用栈顶
                    Intent.FLAG_ACTIVITY_NEW_TASK
            ).withInt(
                    "tab_index", 3
            ).withString("account_id", accountId).withBoolean("to_login",
                    true).navigation(activity);
        }
        MethodTrace.end(19355);
    }

    public final void checkConfirmPassword() {
        MethodTrace.begin(19281);
        // With an empty confirm field, confirmPasswordCheckResult keeps its previous value, which
        // may still be null, and the field's status is left as it was.
        if (!confirmPasswordEdit.getText().isEmpty()) {
            confirmPasswordCheckResult = sanityCheckUtil.sanityCheckNewAffirmPassword(confirmPasswordEdit.getText(), passwordEdit.getText());
            confirmPasswordEdit.updateEditTextStatus(confirmPasswordCheckResult);
        }
        MethodTrace.end(19281);
    }

}
