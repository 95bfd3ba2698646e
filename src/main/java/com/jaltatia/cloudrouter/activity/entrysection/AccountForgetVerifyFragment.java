/*
 * Runs the verification-code step of a password reset. It shows where the code was sent, waits
 * until the code view reports a full entry, checks the code through the cloud API, and on success
 * notifies the listener and moves the host to tab 2. A static lastSendTime, in seconds, drives a
 * countdown on the main handler that keeps the resend link disabled for 60 seconds after each
 * send. newInstance, initViews and a successful resend each stamp it. onResume restarts the
 * countdown, onPause stops it and onDestroy zeroes it. Both network calls show a loading dialog,
 * call the API on TaskExecutor, then handle the result on the UI thread.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppUtil;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;

import com.jaltatia.cloudrouter.activity.basesection.BaseFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.util.ToastUtils;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

public class AccountForgetVerifyFragment extends BaseFragment
    implements View.OnClickListener{
    public static final String LOG_TAG = AccountForgetVerifyFragment.class.getSimpleName();
    public static final String ARG_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private TextView verifyTipsTv;
    private AccountVerifyCodeView verifyCodeView;
    private TextView alertTv;
    private TextView sendAgainTv;
    private TextView failedHintTv;//邮箱验证码无法接收帮助文本

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String accountId;
    private String verifyCode;
    private int accountType;

    /**
     * Shared by every instance as epoch seconds of the last send, with 0 meaning none; because it
     * is static it survives between fragment instances until onDestroy zeroes it.
     */
    public static long lastSendTime = 0;

    private VerifyListener listener;

    /**
     * One tick per second: if a send happened at T and now is T+15, duration is 15, the link shows
     * 45 and the runnable reposts itself; once duration reaches 61 the link is re-enabled and the
     * loop ends.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis() / 1000;
            long duration = now - lastSendTime;
            LogUtil.debug(LOG_TAG, "duration=" + duration);
            if (lastSendTime != 0 && duration <= 60){
                sendAgainTv.setEnabled(false);
                // The hint about email codes not arriving shows only during the countdown and only
                // for email accounts.
                if(InputValidator.isEmail(accountId)){
                    failedHintTv.setVisibility(View.VISIBLE);
                }else{
                    failedHintTv.setVisibility(View.GONE);
                }
                sendAgainTv.setText(String.format(getString(R.string.account_send_again_countdown), 60 - duration));
                sendAgainTv.setTextColor(getResources().getColor(R.color.text_black_54));
                mainHandler.postDelayed(this, 1000);
            }else{
                sendAgainTv.setText(getString(R.string.account_send_again));
                failedHintTv.setVisibility(View.GONE);
                sendAgainTv.setEnabled(true);
                sendAgainTv.setTextColor(getResources().getColor(R.color.text_blue_dark_87));
                // Removing the runnable drops every queued copy, so copies posted from initViews,
                // onResume or a resend all stop together.
                mainHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_forget_sendagain_tv) {
            resendVerifyCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account_forget_verify_cloud_router, container, false);
        // Arguments must be parsed before initViews, which uses accountId for the tips text and
        // the email check.
        parseArguments(savedInstanceState);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the stamp cleared, a later onResume check of lastSendTime > 0 fails and the
        // countdown is not restarted.
        lastSendTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while hidden; the remaining time is derived from the wall clock, so
        // resuming loses no time.
        mainHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastSendTime > 0) {
            mainHandler.post(countdownRunnable);
        }
    }

    private void initViews(View root) {
        verifyTipsTv = root.findViewById(R.id.account_forget_verifytips_tv);
        verifyCodeView = root.findViewById(R.id.account_forget_verifycode);
        alertTv = root.findViewById(R.id.account_forget_veirfycode_alert_tv);
        sendAgainTv = root.findViewById(R.id.account_forget_sendagain_tv);
        failedHintTv = root.findViewById(R.id.account_email_veri_code_failed_receive_hint_tv);
        sendAgainTv.setOnClickListener(this);

        // Every view creation restarts the 60-second window, as if a code had just been sent.
        lastSendTime = System.currentTimeMillis() / 1000;
        mainHandler.post(countdownRunnable);

        String tips = "";
        String accountTypeName = getString(InputValidator.isEmail(accountId) ? R.string.common_mail : R.string.common_short_letter);
        tips = getString(R.string.account_send_vericode_tips_head) + " " + accountId
            + " " + getString(R.string.account_send_vericode_tips_tail, accountTypeName);
        verifyTipsTv.setText(tips);

        // There is no submit button: a complete code submits at once, and any edit or backspace
        // clears the error text.
        verifyCodeView.setInputListener(new AccountVerifyCodeView.OnCodeInputListener() {
            @Override
            public void onCodeChanged() {
                hideAlert();
            }

            @Override
            public void onCodeComplete() {
                submitVerifyCode();
            }

            @Override
            public void onBackspaceAtStart() {
                hideAlert();
            }
        });
        verifyCodeView.showKeyboard(getActivity());
    }

    private void showAlert(String msg) {
        alertTv.setVisibility(View.VISIBLE);
        alertTv.setText(msg);
    }

    private void hideAlert() {
        alertTv.setText("");
        alertTv.setVisibility(View.GONE);
    }

    /**
     * Skips the runnable entirely when the fragment is detached, so late network results never
     * touch views.
     */
    private void runOnUi(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    private void resendVerifyCode() {
        // Phone maps to type 1 and email to 0; an id matching neither keeps the previous
        // accountType.
        if (InputValidator.isPhone(accountId)) {
            accountType = 1;
        } else if (InputValidator.isEmail(accountId)) {
            accountType = 0;
        }
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                // Blocking call on the executor thread; 0 means sent, -1 a network failure, other
                // values an error code.
                final int result = CloudApi.getResetPasswordVeriCode(accountId, accountType);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        if (result == 0) {
                            // A successful resend restamps the time and restarts the countdown,
                            // then rebuilds the tips text.
                            lastSendTime = System.currentTimeMillis() / 1000;
                            mainHandler.post(countdownRunnable);
                            String accountTypeName = getString(InputValidator.isEmail(accountId) ? R.string.common_mail :
                                R.string.common_short_letter);
                            String tips = getString(R.string.account_send_vericode_tips_head) + " " + accountId
                                + " " + getString(R.string.account_send_vericode_tips_tail, accountTypeName);
                            verifyTipsTv.setText(tips);
                        } else if (result == -1) {
                            networkErrorDialog.show();
                        } else {
                            ToastUtils.showToast(StringUtil.getErrorMessage(result));
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        // Retry reruns the same Runnable, so it repeats the dialog, the call and the result
        // handling.
        networkErrorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    private void submitVerifyCode() {
        InputMethodManager systemService = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService
                .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        // The code is read now into a field that the background task later reads.
        verifyCode = verifyCodeView.getInputString();
        final LoadingDialog loadingDialog = DialogUtil.createLoadingDialog(getActivity(), null);
        final LoadingDialog2 networkErrorDialog = DialogUtil.createErrorDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.show();
                    }
                });
                final int result = CloudApi.checkResetVeriCode(accountId, verifyCode);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Success passes the checked code to the listener, then casts the host to
                        // AccountForgetActivity and selects tab 2, so the fragment needs that
                        // activity as its host.
                        if (result == 0) {
                            if (listener != null) {
                                listener.onVerified(verifyCode);
                            }
                            ((AccountForgetActivity) getActivity()).setActiveTab(2);

                        } else if (result == -1) {
                            networkErrorDialog.show();
                        } else {
                            Toast.makeText(getActivity(), StringUtil.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        networkErrorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * savedInstanceState is not used; getArguments must be non-null, which newInstance ensures,
     * and a missing id becomes "".
     */
    private void parseArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        accountId = args.getString(ARG_ACCOUNT_ID, "");
    }

    public static AccountForgetVerifyFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_ID, accountId);
        AccountForgetVerifyFragment fragment = new AccountForgetVerifyFragment();
        fragment.setArguments(args);
        // Stamping here starts the countdown as if a code was sent before the fragment was shown.
        lastSendTime = System.currentTimeMillis() / 1000;
        return fragment;
    }

    public interface VerifyListener {
        void onVerified(String verifiedCode);
    }

    public void setVerifyListener(VerifyListener listener) {
        this.listener = listener;
    }
}
