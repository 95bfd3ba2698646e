/*
 * Collects a reset-password verification code, checks it through the app context, and offers to
 * resend it after a 120-second countdown. One event handler tells its two flows apart: events
 * whose id matches checkRequestId finish a code check, which on success calls the optional
 * callback and switches the host activity to tab 2, while events whose id matches sendRequestId
 * finish a resend, which on success restarts the countdown. The countdown is a Runnable on a
 * main-looper Handler that reads the static lastSendTime and reposts itself once a second. It is
 * stopped in onPause and restarted in onResume, and newInstance, initView and onDestroy all write
 * lastSendTime, so every instance shares it.
 */
package com.jaltatia.ipc.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.CommonVerifyCodeView;
import com.jaltatia.ipc.core.IPCAppContext;

import base.common.util.Logger;

public class AccountForgetVerifyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AccountForgetVerifyFragment.class.getSimpleName();


    private IPCAppContext appContext;
    private IPCAppEvent.AppEventHandler eventHandler;
    private Handler handler;

    private TextView tipsTextView;
    private TextView alertTextView;
    private TextView resendTextView;
    private CommonVerifyCodeView verifyCodeView;

    private String accountId;
    private String verifyCode;
    /**
     * Ids of the last check and resend requests, used to route incoming events.
     */
    private int checkRequestId;
    private int sendRequestId;
    /**
     * Becomes true when a check fails with lparam -20676; it changes the failure text and is
     * cleared by a successful resend.
     */
    private boolean codeExpired;
    private Runnable countdownRunnable;
    /**
     * Send time in whole seconds; 0 means no send is recorded, and the countdown then enables
     * resend at once.
     */
    public static long lastSendTime = 0;
    private VerifyCallback callback;

    private void initData(Bundle savedInstanceState) {
        appContext = IPCApplication.instance.getAppContext();
        if (null != eventHandler) {
            appContext.unregisterEventListener(eventHandler);
        }
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                Logger.log(TAG, event.toString());

                if (checkRequestId == event.id) {
                    dismissLoading();

                    int errorCode = event.param0;
                    switch (errorCode) {
                        case 0:
                            if (null != callback) {
                                callback.onVerified(verifyCode);
                            }
                            ((AccountForgetActivity) getActivity()).switchTab(2);
                            break;
                        default:
                            if (!codeExpired) {
                                showToast(appContext.getErrorMessage(event.param1));
                            } else {
                                showToast(getString(R.string.account_vericode_lose_efficacy));
                            }
                            // Example: a first failure with lparam -20676 shows the param1 error
                            // and then sets the flag, so later failures show the expired-code
                            // message instead.
                            if (event.lparam == -20676L && !codeExpired) {
                                codeExpired = true;
                            }
                            break;
                    }
                } else if (sendRequestId == event.id) {
                    dismissLoading();

                    int errorCode = event.param0;
                    if (errorCode == 0) {
                        codeExpired = false;
                        // Restamps the send time in seconds and restarts the countdown, so resend
                        // is disabled again for 120 seconds.
                        lastSendTime = System.currentTimeMillis() / 1000;
                        handler.post(countdownRunnable);
                        tipsTextView.setText(getString(R.string.account_send_vericode_tips_head)
                                + " " + accountId + " " + getString(R.string.account_send_vericode_tips_tail));
                    } else {
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                }
            }
        };
        handler = new Handler(Looper.getMainLooper());
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: lastSendTime 1000 and now 1030 give a duration of 30, so the label
                // shows 90 and the task reposts in one second; at 1121 the duration is 121, which
                // is over 120, so resend is enabled and reposting stops. At exactly 120 the label
                // shows 0 and the task ticks once more.
                int second = 120;
                long duration = (System.currentTimeMillis() / 1000) - lastSendTime;
                Logger.log(TAG, "duration=" + duration);
                if (lastSendTime == 0 || duration > second) {
                    resendTextView.setText(getString(R.string.account_send_again));
                    resendTextView.setEnabled(true);
                    resendTextView.setTextColor(getResources().getColor(R.color.text_blue_dark_87));
                    // Removes any copy still queued, so the countdown ends once resend is enabled.
                    handler.removeCallbacks(this);
                } else {
                    resendTextView.setEnabled(false);
                    resendTextView.setText(String.format(getString(R.string.account_send_again_countdown), second - duration));
                    resendTextView.setTextColor(getResources().getColor(R.color.text_color_54));
                    handler.postDelayed(this, 1000L);
                }
            }
        };

        appContext.registerEventListener(eventHandler);

        // Missing arguments fall back to an empty account id.
        accountId = getArguments().getString("account_id", "");
        codeExpired = false;
    }

    private void initView(View rootView) {
        tipsTextView = (TextView) rootView.findViewById(R.id.account_forget_verifytips_tv);
        verifyCodeView = (CommonVerifyCodeView) rootView.findViewById(R.id.account_forget_verifycode);
        verifyCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertTextView = (TextView) rootView.findViewById(R.id.account_forget_veirfycode_alert_tv);
        resendTextView = (TextView) rootView.findViewById(R.id.account_forget_sendagain_tv);
        resendTextView.setOnClickListener(this);
        // Creating the view counts as a send, so resend starts disabled and the countdown runs
        // from now.
        lastSendTime = System.currentTimeMillis() / 1000;
        handler.post(countdownRunnable);

        tipsTextView.setText(getString(R.string.account_send_vericode_tips_head) + " " + accountId + " " + getString(R.string.account_send_vericode_tips_tail));

        verifyCodeView.setInputListener(new CommonVerifyCodeView.InputListener() {
            @Override
            public void onTextChanged2() {
                clearVerifyCodeAlert();
            }

            @Override
            public void onInputComplete() {
                checkVerifyCode();
            }

            @Override
            public void onBackspaceEmpty() {
                clearVerifyCodeAlert();
            }
        });
        verifyCodeView.showKeyboard(getActivity());

        // The failed-receive hint is shown only when the user-name sanity check on the account id
        // returns error code 1.
        TPEditTextValidator.SanityCheckResult checkResult = appContext.cloudSanityCheck(accountId, "cloudUserName", "register");
        rootView.findViewById(R.id.account_email_veri_code_failed_receive_hint_tv).setVisibility(checkResult.errorCode == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_forget_sendagain_tv:
                resendVerifyCode();
                break;
            default:
                break;
        }
    }

    private void clearVerifyCodeAlert() {
        alertTextView.setText("");
        alertTextView.setVisibility(View.GONE);
    }

    private void resendVerifyCode() {
        // The field is overwritten even on failure; a negative id is shown as an error and no
        // loading dialog appears.
        sendRequestId = appContext.cloudReqSendResetPasswordVerifyCode(accountId);
        int requestId = sendRequestId;
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoading(getString(R.string.loading_tips_account_sending_veri_code));
        }
    }

    private void checkVerifyCode() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Hides the keyboard through the decor view's window token, which does not depend on
            // which view has focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        verifyCode = verifyCodeView.getInputString();

        TPEditTextValidator.SanityCheckResult sanityCheckResult = appContext.cloudSanityCheck(verifyCode, "veriCode", "checkResetPasswordVeriCode");

        // A local sanity failure shows the inline alert and returns without sending a check
        // request.
        if (sanityCheckResult.errorCode < 0) {
            showVerifyCodeAlert(sanityCheckResult.errorMsg);
            return;
        }

        checkRequestId = appContext.cloudReqCheckResetPasswordVerifyCode(accountId, verifyCode);
        int requestId = checkRequestId;
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoading(getString(R.string.loading_tips_account_checking_veri_code));
        }
    }

    private void showVerifyCodeAlert(String alertStr) {
        alertTextView.setVisibility(View.VISIBLE);
        alertTextView.setText(alertStr);
    }


    /**
     * Receives the code that the server accepted, before the host switches tabs; a null callback
     * is skipped.
     */
    public interface VerifyCallback {
        void onVerified(String code);
    }

    public void setVerifyCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_account_forget_verify, container, false);

        initData(savedInstanceState);
        initView(mainView);
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared time lets the next countdown run enable resend at once, and a later
        // onResume will not restart it.
        lastSendTime = 0;
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking while paused; onResume reposts it only if a send time is recorded.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastSendTime > 0) {
            handler.post(countdownRunnable);
        }
    }

    public static AccountForgetVerifyFragment newInstance(String accountId) {
        Bundle bundle = new Bundle();
        bundle.putString("account_id", accountId);
        AccountForgetVerifyFragment fragment = new AccountForgetVerifyFragment();
        fragment.setArguments(bundle);
        // Stamps the shared send time as soon as the fragment is created, before its view exists.
        lastSendTime = System.currentTimeMillis() / 1000;
        return fragment;
    }
}
