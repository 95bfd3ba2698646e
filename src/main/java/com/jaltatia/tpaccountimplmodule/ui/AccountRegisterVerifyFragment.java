/*
 * Drives the second step of account registration: it shows the account the code was sent to and
 * collects the verification code from a code-input view. The code is checked locally, then sent
 * with the account to the account manager's register call. The user can ask for a new code only
 * after a 120-second countdown. The countdown runnable reads the static send timestamp:
 * newInstance, bindViews and a successful resend restart it, and onDestroy clears it. onPause and
 * onResume stop and re-post the runnable, and register results go to the hosting registration
 * activity's flow result, the success listener and a tab switch.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;

import app.async.ResponseCallback;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import app.res.StringRes;
import account2.ViewIds;

import app.binding6.AccountRegisterVerifyBinding;
import androidx.viewbinding.ViewBinding;

import compat.ColorCompat;

public class AccountRegisterVerifyFragment extends CommonBaseFragment
        implements View.OnClickListener {
    public static String TAG;
    /**
     * Time of the last code send, in seconds since the epoch, shared by every instance because it
     * is static. A value of 0 means no send is recorded: the countdown then enables the resend
     * button at once, and onResume does not re-post it.
     */
    public static long lastSendTimeSecond = 0;

    static {
        MethodTrace.enter(26530);
        TAG = AccountRegisterVerifyFragment.class.getSimpleName();
        MethodTrace.exit(26530);
    }

    /**
     * Callback the host sets through setVerifySuccessListener; submitCode hands it the code only
     * after the server accepts it.
     */
    public interface OnVerifySuccessListener {
        void onVerifyCodeInput(String code);
    }

    public String accountId;
    public String verifyCode;
    public TextView descriptionView;
    public TextView errorView;
    public AccountVerifyCodeView codeInputView;
    public TextView resendButton;

    public CloudAccountService cloudAccountService;
    public SanityCheckUtil sanityCheckUtil;

    // 验证次数是否已达上限
    public boolean limitReached;

    public OnVerifySuccessListener verifySuccessListener;

    /**
     * Handler on the main looper, so the countdown runnable and its rescheduling update the views
     * on the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling countdown: while at most 120 seconds have passed since lastSendTimeSecond,
     * it disables the resend button, shows the remaining seconds and re-posts itself one second
     * later. For example, a send at 1000 s shows 90 at 1030 s and enables the button again at 1121
     * s.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(26362);
            long currentTime = System.currentTimeMillis() / 1000;
            long duration = currentTime - lastSendTimeSecond;
            TPLog.d(TAG, "duration=" + duration);
            if (lastSendTimeSecond != 0 && duration <= 120L) {
                resendButton.setEnabled(false);
                resendButton.setText(String.format(getString(StringRes.apm_login_resend_account), 120L - duration));
                if (getActivity() != null) {
                    resendButton.setTextColor(ColorCompat.getColor(getActivity(), ColorRes.disabledText));
                }
                // With no activity attached, returning here ends the one-second chain; onResume
                // can start it again.
                if (getActivity() == null) {
                    MethodTrace.exit(26362);
                    return;
                }
                uiHandler.postDelayed(this, 1000);
            } else {
                resendButton.setText(getString(StringRes.apm_login_resend));
                resendButton.setEnabled(true);
                if (getActivity() != null) {
                    resendButton.setTextColor(ColorCompat.getColor(getActivity(), ColorRes.enabledText));
                }
                // Drops any still-pending post of this task, so the chain ends once the wait is
                // over.
                uiHandler.removeCallbacks(this);
            }
            MethodTrace.exit(26362);
        }
    };

    /**
     * Stores the account under the "account_id" argument read by initData and stamps the send
     * time, so the countdown counts from the moment the fragment is created.
     */
    public static AccountRegisterVerifyFragment newInstance(String account) {
        MethodTrace.enter(26489);
        Bundle args = new Bundle();
        args.putString("account_id", account);
        AccountRegisterVerifyFragment fragment = new AccountRegisterVerifyFragment();
        fragment.setArguments(args);
        lastSendTimeSecond = System.currentTimeMillis() / 1000;
        MethodTrace.exit(26489);
        return fragment;
    }

    /**
     * Passed to the registration activity's setFlowResult after each register or resend response;
     * initData sets it to 1 and this class never changes it afterwards.
     */
    public int flowResult;
    /**
     * Set in onPause and cleared in onResume; nothing else in this class reads it.
     */
    public boolean paused;

    public AccountRegisterVerifyFragment() {
        MethodTrace.enter(26449);
        MethodTrace.exit(26449);
    }

    public void setVerifySuccessListener(OnVerifySuccessListener listener) {
        this.verifySuccessListener = listener;
    }

    /**
     * Must run before bindViews, which puts accountId into the description text. A missing
     * argument bundle or key leaves accountId as an empty string rather than null.
     */
    public final void initData() {
        MethodTrace.enter(26476);
        cloudAccountService = AccountManager.INSTANCE;
        sanityCheckUtil = SanityCheckUtilImpl.INSTANCE;
        if (getArguments() != null) {
            accountId = getArguments().getString("account_id", "");
        } else {
            accountId = "";
        }
        limitReached = false;
        flowResult = 1;
        MethodTrace.exit(26476);
    }

    /**
     * Restarts the countdown from the current second, so a freshly created view always starts with
     * the full 120-second wait.
     */
    public final void bindViews(View root) {
        MethodTrace.enter(26472);
        descriptionView = root.findViewById(ViewIds.descriptionTextView);
        codeInputView = root.findViewById(ViewIds.verifyCodeInputView);
        errorView = root.findViewById(ViewIds.errorTextView);
        resendButton = root.findViewById(ViewIds.resendTextView);
        resendButton.setOnClickListener(this);
        lastSendTimeSecond = System.currentTimeMillis() / 1000;
        uiHandler.post(countdownTask);
        descriptionView.setText(getString(StringRes.apm_login_verify_second_email_tips, accountId));
        // Any edit clears the error line, and completing the code calls submitCode directly, with
        // no separate confirm step.
        codeInputView.setInputListener(new AccountVerifyCodeView.InputListener() {
            @Override
            public void deleteContent() {
                MethodTrace.enter(26372);
                resetCodeInput();
                MethodTrace.exit(26372);
            }

            @Override
            public void inputContent() {
                MethodTrace.enter(26370);
                resetCodeInput();
                MethodTrace.exit(26370);
            }

            @Override
            public void inputFinished() {
                MethodTrace.enter(26375);
                submitCode();
                MethodTrace.exit(26375);
            }
        });
        if (getActivity() != null) {
            codeInputView.showKeyboard(getActivity());
        }
        MethodTrace.exit(26472);
    }

    /**
     * A negative sanity-check error code stops here with a toast and no request. Otherwise the
     * loading dialog opens in onRequest and is dismissed in handleResult.
     */
    public final void submitCode() {
        MethodTrace.enter(26507);
        verifyCode = codeInputView.getInputString();
        SanityCheckResult result = sanityCheckUtil.sanityCheckVerificationCode(verifyCode);
        if (result.errorCode < 0) {
            showToast(result.errorMsg);
            MethodTrace.exit(26507);
            return;
        }
        AccountManager.INSTANCE.register(accountId, verifyCode, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(26414);
                showLoading(getString(StringRes.apm_login_verify_second_email_verifying));
                MethodTrace.exit(26414);
            }

            @Override
            public void callback(int errorCode, String s, String errorMsg) {
                MethodTrace.enter(26432);
                handleResult(errorCode, s, errorMsg);
                MethodTrace.exit(26432);
            }

            public void handleResult(int errorCode, String s, String errorMsg) {
                MethodTrace.enter(26429);
                // This error code sets limitReached, which stays true until a successful resend
                // clears it. While it is set, every failure shows the max-times tip instead of the
                // server message.
                if (errorCode == -20676) {
                    limitReached = true;
                }
                dismissLoading();
                // Runs on every response, success or failure, whenever the host is the
                // registration activity.
                if (getRegisterActivity() != null) {
                    getRegisterActivity().setFlowResult(flowResult);
                }
                if (errorCode == 0) {
                    // On success the listener receives the accepted code first, then the
                    // registration activity moves to tab 2.
                    if (verifySuccessListener != null) {
                        verifySuccessListener.onVerifyCodeInput(verifyCode);
                    }
                    if (getActivity() instanceof AccountRegisterActivity) {
                        ((AccountRegisterActivity) getActivity()).switchTab(2);
                    }
                } else if (!limitReached) {
                    showToast(errorMsg);
                } else {
                    showToast(getString(StringRes.apm_set_two_step_verification_max_times_tip));
                }
                MethodTrace.exit(26429);
            }
        });
        MethodTrace.exit(26507);
    }

    /**
     * Requests a new code for accountId. A zero error code clears the limit flag, restarts the
     * countdown from the current second and resets the description. Any other code only shows the
     * server message and leaves the countdown as it was.
     */
    public final void resendCode() {
        MethodTrace.enter(26495);
        AccountManager.INSTANCE.sendRegisterCode(accountId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(26387);
                showLoading(getString(StringRes.apm_login_resend_verification_code));
                MethodTrace.exit(26387);
            }

            @Override
            public void callback(int errorCode, String s, String errorMsg) {
                MethodTrace.enter(26402);
                handleResult(errorCode, s, errorMsg);
                MethodTrace.exit(26402);
            }

            public void handleResult(int errorCode, String s, String errorMsg) {
                MethodTrace.enter(26398);
                dismissLoading();
                if (getRegisterActivity() != null) {
                    getRegisterActivity().setFlowResult(flowResult);
                }
                if (errorCode == 0) {
                    limitReached = false;
                    lastSendTimeSecond = System.currentTimeMillis() / 1000;
                    uiHandler.post(countdownTask);
                    descriptionView.setText(getString(StringRes.apm_login_verify_second_email_tips, accountId));
                } else {
                    showToast(errorMsg);
                }
                MethodTrace.exit(26398);
            }
        });
        MethodTrace.exit(26495);
    }

    public final void resetCodeInput() {
        MethodTrace.enter(26511);
        errorView.setText("");
        errorView.setVisibility(View.GONE);
        MethodTrace.exit(26511);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(26463);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // initData has to come before bindViews because the description text needs accountId; a
        // null root skips view binding entirely.
        initData();
        if (root != null) {
            bindViews(root);
        }
        MethodTrace.exit(26463);
        return root;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(26513);
        AccountRegisterVerifyBinding binding = inflateBinding(inflater, container);
        MethodTrace.exit(26513);
        return binding;
    }

    /**
     * Passes false for attaching, because the fragment framework adds the returned view to the
     * container itself.
     */
    public AccountRegisterVerifyBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(26455);
        AccountRegisterVerifyBinding binding =
                AccountRegisterVerifyBinding.inflate(inflater, container, false);
        MethodTrace.exit(26455);
        return binding;
    }

    @Override
    public void onPause() {
        MethodTrace.enter(26485);
        super.onPause();
        // Stopping the runnable while paused does not distort the countdown, because each run
        // recomputes the remaining time from the stored timestamp.
        uiHandler.removeCallbacks(countdownTask);
        paused = true;
        MethodTrace.exit(26485);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(26491);
        // Every click is reported to the tracking proxy; only the resend view triggers an action.
        TrackProxy.INSTANCE.onViewClicked(view);
        if (view.getId() == ViewIds.resendTextView) {
            resendCode();
        }
        MethodTrace.exit(26491);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(26479);
        super.onDestroy();
        // After this reset the countdown does not run again until newInstance or bindViews stamps
        // a new send time.
        lastSendTimeSecond = 0;
        MethodTrace.exit(26479);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(26483);
        super.onResume();
        // Re-posts only when a send time is recorded; if the wait has already passed, the first
        // run simply enables the button.
        if (lastSendTimeSecond > 0) {
            uiHandler.post(countdownTask);
        }
        if (paused) {
            paused = false;
        }
        MethodTrace.exit(26483);
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, which is why the
     * result handlers null-check it.
     */
    public final AccountRegisterActivity getRegisterActivity() {
        MethodTrace.enter(26498);
        AccountRegisterActivity activity = getActivity() instanceof AccountRegisterActivity
                ? (AccountRegisterActivity) getActivity() : null;
        MethodTrace.exit(26498);
        return activity;
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(26480);
        super.onMyResume();
        MethodTrace.exit(26480);
    }

}
