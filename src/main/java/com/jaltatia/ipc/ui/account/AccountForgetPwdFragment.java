/*
 * Takes a new password for an account whose verification code is already known, checks it with the
 * app context's sanity check both while typing and on submit, and sends a reset request whose
 * progress arrives as app events. The handler registered in initData keeps only events whose id
 * equals the stored requestId, then shows progress, reports errors, returns to login or opens the
 * main screen. The paused and pendingMainEntry flags hold back the main screen until the fragment
 * is resumed. Arguments come from newInstance, and onCreateView must run initData before initView
 * because the views rely on appContext.
 */
package com.jaltatia.ipc.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.main.MainActivity;

import base.common.util.DisplayUtils;
import base.common.util.Logger;
import base.common.util.ViewUtils;

public class AccountForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetPwdFragment.class.getSimpleName();


    private IPCAppContext appContext;
    private IPCAppEvent.AppEventHandler eventHandler;

    private View rootView;
    private TPCommonEditTextCombine passwordEditText;
    private TextView finishButton;

    private String accountId;
    private String veriCode;
    private String password;
    /**
     * Last sanity result, written both by the live validator and by resetPassword.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;
    /**
     * Id returned by cloudReqResetPassword; events carrying any other id are ignored by the
     * handler.
     */
    private int requestId;
    private boolean paused = false;
    /**
     * Set when the success event arrives while paused, so that onResume can open the main screen
     * later.
     */
    private boolean pendingMainEntry = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_forget_pwd, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initData(savedInstanceState);
        initView();
        return rootView;
    }

    private void initData(Bundle savedInstanceState) {
        appContext = IPCApplication.instance.getAppContext();
        // A non-null handler means the view is being created again for the same instance; it is
        // unregistered first so only one handler per fragment receives events.
        if (eventHandler != null) {
            appContext.unregisterEventListener(eventHandler);
        }
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                Logger.log(TAG, event.toString());

                if (requestId == event.id) {
                    switch (event.param0) {


                        // These three codes dismiss loading, show the error text for param1 and
                        // send the user back to the login screen.
                        case -10:
                        case -2:
                        case -1:
                            dismissLoading();
                            showToast(appContext.getErrorMessage(event.param1));
                            goToLogin();
                            break;


                        // This code and 100 only swap the loading message and keep the dialog up
                        // while the request continues.
                        case 103:
                            showLoading(getString(R.string.loading_tips_account_logining));
                            break;


                        case 100:
                            showLoading(getString(R.string.loading_tips_account_getting_device_list));
                            break;


                        // Success: when it arrives between onPause and onResume, navigation is
                        // deferred instead of starting an activity from a paused fragment.
                        case 0:
                            if (paused) {
                                pendingMainEntry = true;
                            } else {
                                enterMainActivity();
                            }
                            break;


                        // Any other code dismisses loading and shows the error, but the page stays
                        // open so the user can submit again.
                        default:
                            dismissLoading();
                            showToast(appContext.getErrorMessage(event.param1));
                            break;
                    }
                }
            }
        };

        // Registered on every view creation, replacing the previous one, and removed in onDestroy.
        appContext.registerEventListener(eventHandler);

        password = "";

        // Both keys are written by newInstance; missing values fall back to empty strings.
        accountId = getArguments().getString("account_id", "");
        veriCode = getArguments().getString("account_veri_code", "");
    }

    private void initView() {
        finishButton = (TextView) rootView.findViewById(R.id.account_forget_pwd_finish_tv);
        // All four views send clicks to onClick, but only the finish id leads to an action; the
        // other three fall through the switch.
        ViewUtils.setOnClickListeners(
                AccountForgetPwdFragment.this,
                finishButton,
                rootView.findViewById(R.id.account_forget_pwd_layout),
                rootView.findViewById(R.id.account_forget_pwd_title_tv),
                rootView.findViewById(R.id.account_forget_pwd_scrollview));
        // Stays disabled until the text changer sees non-empty input.
        finishButton.setEnabled(false);

        setupPasswordInput();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_forget_pwd_finish_tv:
                resetPassword();
                break;
        }
    }

    private void setupPasswordInput() {
        passwordEditText = (TPCommonEditTextCombine) rootView.findViewById(R.id.account_forget_pwd_et);
        passwordEditText.getClearEditText().setHint(getString(R.string.account_please_input_new_pwd));
        passwordEditText.setLeftIconStates(R.drawable.common_pwd_nor, R.drawable.common_pwd_act, R.drawable.common_pwd_err, R.drawable.device_add_password_show_off);
        passwordEditText.setPasswordMode(null, 0);
        passwordEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView textView, int actionId, KeyEvent event) {
                // The keyboard action submits only when the button is enabled, that is when the
                // field holds text; otherwise it just hides the keyboard.
                if (finishButton.isEnabled()) {
                    resetPassword();
                } else {
                    DisplayUtils.hideSoftInput(getActivity(), passwordEditText.getClearEditText());
                }
            }
        });
        passwordEditText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public TPEditTextValidator.SanityCheckResult validate(TPCommonEditText view, String text) {
                // Each validation stores the result in the shared field and passes its error code
                // to the password security view.
                sanityResult = appContext.cloudSanityCheck(text, "cloudPassword", "sanityCheckPassword");
                Logger.log(TAG, sanityResult.toString());

                passwordEditText.setPasswordSecurityView(sanityResult.errorCode);
                return sanityResult;
            }
        });
        passwordEditText.setInterceptRules(new TPCommonEditText.InterceptRule() {
            @Override
            public boolean shouldIntercept(TPEditTextValidator.SanityCheckResult result) {
                // Only error codes -2 and -4 are intercepted; a null result or any other code is
                // not.
                if (result != null && (result.errorCode == -2 || result.errorCode == -4)) {
                    return true;
                }
                return false;
            }
        });
        passwordEditText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enabling depends on emptiness alone, so a weak password can still be submitted
                // and is rejected by the check in resetPassword.
                finishButton.setEnabled(!passwordEditText.getText().isEmpty());
            }
        });
        passwordEditText.getClearEditText().requestFocus();
    }

    private void resetPassword() {
        // Moves focus from the password field to the button before the keyboard is hidden.
        finishButton.setFocusable(true);
        finishButton.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(getActivity(), passwordEditText.getClearEditText());

        password = passwordEditText.getText();
        sanityResult = appContext.cloudSanityCheck(password, "cloudPassword", "sanityCheckPassword");
        // A negative code shows the message in the field title and sends nothing; otherwise the
        // hint is cleared and the request is sent.
        if (sanityResult.errorCode < 0) {
            passwordEditText.showTitleError(sanityResult.errorMsg, R.color.white);
        } else {
            passwordEditText.hideUnderHint();

            requestId = appContext.cloudReqResetPassword(accountId, password, veriCode);
            // A negative id means no request was issued, and the id itself is passed to
            // getErrorMessage as the error code.
            if (requestId < 0) {
                passwordEditText.showTitleError(appContext.getErrorMessage(requestId), R.color.white);
            } else {
                showLoading(getString(R.string.loading_tips_account_resetting));
            }
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing login activity in the task and removes
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void enterMainActivity() {
        dismissLoading();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The host activity is finished right after the start, so Back from the main screen does
        // not return to the reset flow.
        startActivityForResult(intent, 101);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initData; without it the anonymous handler, and this
        // fragment with it, would go on receiving events.
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Runs the navigation that the success event deferred while the fragment was paused.
            if (pendingMainEntry) {
                enterMainActivity();
            }
        }
    }


    /**
     * The bundle keys must match the ones initData reads.
     */
    public static AccountForgetPwdFragment newInstance(String accountId, String veriCode) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        bundle.putString("account_veri_code", veriCode);
        AccountForgetPwdFragment fragment = new AccountForgetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
