/*
 * Shows a verification-code screen for resetting an account. It tells the user where the code
 * went, checks the typed code locally, sends it to AccountManager, and lets the user ask for a new
 * code once 120 seconds have passed. onCreateView runs initData before initViews, because
 * initViews reads accountId. A static send timestamp drives countdownTask on a main-thread
 * Handler; onResume restarts that task and onPause stops it. When verification succeeds, the
 * listener gets the code and an AccountForgetActivity host is switched to tab 2.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import account2.AccountManager;
import account2.CloudAccountService;
import account.R;

import app.async.ResponseCallback;
import app.binding6.VerifyCodeBinding;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class AccountForgetVerifyFragment extends CommonBaseFragment implements View.OnClickListener {

    public static final String TAG = AccountForgetVerifyFragment.class.getSimpleName();
    private AccountVerifyCodeView codeView;
    private TextView errorView;
    private CloudAccountService accountRepository;
    /**
     * Becomes true after a failure carrying -20676. While it is set, later failures show the
     * generic verify-code error instead of the server's message. A successful resend clears it.
     */
    private boolean tokenInvalid;
    private SanityCheckUtil sanityChecker;
    private TextView tipView;
    private TextView resendView;
    /**
     * How long, in seconds, the resend button stays locked. It is compared with the whole seconds
     * elapsed since lastSendTimeSec.
     */
    private final static int RESEND_INTERVAL_SEC = 120;
    private String accountId;
    private String verifyCode;
    /**
     * This id and verifyRequestId are matched against AppEvent ids so eventHandler can tell a
     * resend result from a verify result.
     */
    private int sendCodeRequestId;
    private int verifyRequestId;
    private OnVerifiedListener listener;
    /**
     * Static, so every instance shares it. It holds epoch seconds, and 0 means no send is being
     * timed.
     */
    public static long lastSendTimeSec;
    /**
     * Handles results arriving as AppEvents. It mirrors the two ResponseCallback paths, but picks
     * the branch by matching the event id.
     */
    private final AppEventHandler eventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent event) {
            MethodTrace.enter(19431);
            TPLog.d(TAG, event.toString());
            if (verifyRequestId == event.getId()) {
                dismissLoading();
                if (event.getParam0() == 0) {
                    if (listener != null) {
                        listener.onVerified(verifyCode);
                    }
                    if (getActivity() instanceof AccountForgetActivity) {
                        ((AccountForgetActivity) getActivity()).setActiveTab(2);
                    }
                } else {
                    // Here the toast is chosen before the flag is set, so the event that first
                    // carries -20676 still shows the network error text. Only later failures show
                    // the generic message.
                    if (!tokenInvalid) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(event.getParam1()));
                    } else {
                        showToast(getString(R.string.common_account_verify_code_error));
                    }
                    if (event.getLparam() == -20676L) {
                        tokenInvalid = true;
                    }
                }
            } else if (sendCodeRequestId == event.getId()) {
                dismissLoading();
                if (event.getParam0() == 0) {
                    tokenInvalid = false;
                    // Restamping and reposting restarts the 120-second lock from this successful
                    // send.
                    lastSendTimeSec = System.currentTimeMillis() / 1000;
                    handler.post(countdownTask);
                    tipView.setText(getString(R.string.common_account_verify_code_send_tip, accountId));
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(event.getParam1()));
                }
            }
            MethodTrace.exit(19431);
        }
    };

    /**
     * Bound to the main looper, so countdownTask can touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    //倒计时重发
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(19462);
            // Example: if lastSendTimeSec is 1000 and now is 1030, duration is 30. The button
            // shows 90 and the task runs again one second later. At 1121 duration is 121, so the
            // else branch enables the button.
            long duration = System.currentTimeMillis() / 1000 - lastSendTimeSec;
            TPLog.d(TAG, "duration=" + duration);
            // A timestamp of 0, as left by onDestroy, skips the countdown and shows the enabled
            // resend label at once.
            if (lastSendTimeSec != 0 && duration <= RESEND_INTERVAL_SEC) {
                resendView.setEnabled(false);
                resendView.setText(String.format(getString(R.string.common_account_verify_code_time_format), RESEND_INTERVAL_SEC - duration));
                // The activity is needed for the color lookup, so the color is left unchanged
                // while the fragment is detached.
                if (getActivity() != null) {
                    resendView.setTextColor(ContextCompat.getColor(getActivity(), R.color.resend_text_disabled));
                }
                // The task reschedules itself every second until the interval has passed.
                handler.postDelayed(this, 1000L);
            } else {
                resendView.setText(getString(R.string.common_account_resend));
                resendView.setEnabled(true);
                if (getActivity() != null) {
                    resendView.setTextColor(ContextCompat.getColor(getActivity(), R.color.resend_text_enabled));
                }
                // Removes any copies of this runnable still queued, so the ticking ends.
                handler.removeCallbacks(this);
            }
            MethodTrace.exit(19462);
        }
    };

    /**
     * Passes the account through the "account_id" argument. It also stamps the shared send time,
     * on the basis that a code was just sent for this account.
     */
    public static AccountForgetVerifyFragment newInstance(String accountId) {
        MethodTrace.enter(19607);
        Bundle args = new Bundle();
        args.putString("account_id", accountId);
        AccountForgetVerifyFragment fragment = new AccountForgetVerifyFragment();
        fragment.setArguments(args);
        lastSendTimeSec = System.currentTimeMillis() / 1000;
        MethodTrace.exit(19607);
        return fragment;
    }

    public void setOnVerifiedListener(OnVerifiedListener listener) {
        this.listener = listener;
    }

    public VerifyCodeBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(19549);
        VerifyCodeBinding binding = VerifyCodeBinding.inflateWithParent(inflater, container, false);
        MethodTrace.exit(19549);
        return binding;
    }

    /**
     * Supplies the view binding by delegating to inflateBinding, which inflates without attaching
     * to the container.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(19633);
        VerifyCodeBinding binding = inflateBinding(inflater, container);
        MethodTrace.exit(19633);
        return binding;
    }

    /**
     * The savedInstanceState argument is not read. A missing argument bundle leaves accountId
     * empty rather than null.
     */
    private void initData(Bundle savedInstanceState) {
        MethodTrace.enter(19584);
        accountRepository = AccountManager.INSTANCE;
        sanityChecker = SanityCheckUtilImpl.INSTANCE;
        if (getArguments() != null) {
            accountId = getArguments().getString("account_id", "");
        } else {
            accountId = "";
        }
        tokenInvalid = false;
        MethodTrace.exit(19584);
    }

    private void initViews(View root) {
        MethodTrace.enter(19578);
        tipView = (TextView) root.findViewById(R.id.verify_tip);
        codeView = (AccountVerifyCodeView) root.findViewById(R.id.codeView);
        errorView = (TextView) root.findViewById(R.id.error_view);
        resendView = (TextView) root.findViewById(R.id.resend_view);
        resendView.setOnClickListener(this);
        // Resets the timer so each new view starts a full 120-second lock before resend becomes
        // available.
        lastSendTimeSec = System.currentTimeMillis() / 1000;
        handler.post(countdownTask);
        tipView.setText(getString(R.string.common_account_verify_code_send_tip, accountId));
        // A finished input submits the code straight away. Typing or deleting clears any shown
        // error.
        codeView.setInputListener(new AccountVerifyCodeView.InputListener() {
            @Override
            public void inputFinished() {
                MethodTrace.enter(19471);
                submitVerifyCode();
                MethodTrace.exit(19471);
            }

            @Override
            public void inputContent() {
                MethodTrace.enter(19473);
                hideError();
                MethodTrace.exit(19473);
            }

            @Override
            public void deleteContent() {
                MethodTrace.enter(19475);
                hideError();
                MethodTrace.exit(19475);
            }
        });
        // Opens the keyboard only while an activity is attached.
        if (getActivity() != null) {
            codeView.showKeyboard(getActivity());
        }
        SanityCheckResult checkResult = sanityChecker.sanityCheckEmailOrPhone(accountId);
        // receiving_tip2 is shown only when the email-or-phone check returns errorCode 1, and is
        // hidden for any other result.
        root.findViewById(R.id.receiving_tip2).setVisibility(checkResult.errorCode == 1 ? View.VISIBLE : View.GONE);
        MethodTrace.exit(19578);
    }

    /**
     * Closes the keyboard, reads the entered code and validates it locally. A negative errorCode
     * shows the message inline and sends no request.
     */
    private void submitVerifyCode() {
        MethodTrace.enter(19625);
        if (getActivity() != null) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(getActivity());
        }
        verifyCode = codeView.getInputString();
        SanityCheckResult checkResult = sanityChecker.sanityCheckVerificationCode(verifyCode);
        if (checkResult.errorCode < 0) {
            showError(checkResult.errorMsg);
        } else {
            // On success, onVerified gets the same verifyCode field that was sent, then an
            // AccountForgetActivity host moves to tab 2.
            AccountManager.INSTANCE.verifyMobileReset(accountId, verifyCode, new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    MethodTrace.enter(19515);
                    showLoading(getString(R.string.common_account_verifying));
                    MethodTrace.exit(19515);
                }

                @Override
                public void callback(int errorCode, String data, String errorMessage) {
                    MethodTrace.enter(19528);
                    dismissLoading();
                    if (errorCode == 0) {
                        if (listener != null) {
                            listener.onVerified(verifyCode);
                        }
                        if (getActivity() instanceof AccountForgetActivity) {
                            ((AccountForgetActivity) getActivity()).setActiveTab(2);
                        }
                    } else {
                        // The error message is compared as text with "-20676". Because the flag is
                        // set before the toast is chosen, this failure already shows the generic
                        // verify-code error.
                        if (errorMessage.equals(String.valueOf(-20676))) {
                            tokenInvalid = true;
                        }
                        if (!tokenInvalid) {
                            showToast(errorMessage);
                        } else {
                            showToast(getString(R.string.common_account_verify_code_error));
                        }
                    }
                    MethodTrace.exit(19528);
                }
            });
        }
        MethodTrace.exit(19625);
    }

    private void showError(String error) {
        MethodTrace.enter(19628);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
        MethodTrace.exit(19628);
    }

    /**
     * Called on each input or delete so that an old validation error does not stay on screen while
     * the user edits.
     */
    private void hideError() {
        MethodTrace.enter(19630);
        errorView.setText("");
        errorView.setVisibility(View.GONE);
        MethodTrace.exit(19630);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(19609);
        TrackProxy.INSTANCE.onViewClicked(v);
        // Only the resend view is registered with this listener, but the id check keeps other
        // views from triggering a request.
        if (v.getId() == R.id.resend_view) {
            requestVerifyCode();
        }
        MethodTrace.exit(19609);
    }

    private void requestVerifyCode() {
        MethodTrace.enter(19617);
        // Asks for a new code for the same accountId. TAG is passed along with the request.
        AccountManager.INSTANCE.getVerifyCodeByUserName(accountId, new ResponseCallback<String>() {

            @Override
            public void onRequest() {
                MethodTrace.enter(19490);
                showLoading(getString(R.string.common_account_send_loading));
                MethodTrace.exit(19490);
            }

            @Override
            public void callback(int errorCode, String data, String errorMessage) {
                MethodTrace.enter(19502);
                dismissLoading();
                // On success the flag is cleared, the countdown restarts from now and the tip text
                // is refreshed. On failure the server message is shown and the button stays as it
                // is.
                if (errorCode == 0) {
                    tokenInvalid = false;
                    lastSendTimeSec = System.currentTimeMillis() / 1000;
                    handler.post(countdownTask);
                    tipView.setText(getString(R.string.common_account_verify_code_send_tip, accountId));
                } else {
                    showToast(errorMessage);
                }
                MethodTrace.exit(19502);
            }
        }, TAG);
        MethodTrace.exit(19617);
    }

    public interface OnVerifiedListener {
        void onVerified(String verifiedCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(19553);
        // The base class builds the root view. If it returns null, views are not set up, but
        // accountId is still initialised.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initData(savedInstanceState);
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(19553);
        return root;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(19588);
        super.onDestroy();
        // Clearing the shared timestamp means onResume will not restart the countdown. If the task
        // runs anyway, it shows resend as available.
        lastSendTimeSec = 0;
        MethodTrace.exit(19588);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(19595);
        super.onResume();
        // Resumes the countdown only when a send is being timed. The remaining seconds are
        // recomputed from the timestamp, so time spent paused is still counted.
        if (lastSendTimeSec > 0) {
            handler.post(countdownTask);
        }
        MethodTrace.exit(19595);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(19600);
        super.onPause();
        // Stops the per-second updates while the fragment is not visible.
        handler.removeCallbacks(countdownTask);
        MethodTrace.exit(19600);
    }
}
