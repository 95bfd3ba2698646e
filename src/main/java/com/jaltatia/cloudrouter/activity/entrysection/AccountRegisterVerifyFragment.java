/*
 * Second registration step. It tells the user where the code was sent, takes the typed
 * verification code, checks it with the cloud, and offers a resend button locked by a 60-second
 * countdown. The countdown reads the static lastSendTime in seconds, which is set by newInstance,
 * initViews and a successful resend, and reset to 0 in onDestroy. A main-looper Handler reruns
 * countdownRunnable every second until more than 60 seconds have passed, and onPause and onResume
 * stop and restart it. When the code view reports a full code, checkVerifyCode sends it. On 0 it
 * passes the code to the listener and switches the host to tab 2.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.AppUtil;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.ipc.R;
import app.core.main.exec.TaskExecutor;

import com.jaltatia.cloudrouter.activity.basesection.BaseFragment;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.InputValidator;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

public class AccountRegisterVerifyFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = AccountRegisterVerifyFragment.class.getSimpleName();
    public static final String KEY_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private TextView tipsText;
    private TextView alertText;
    private TextView sendAgainButton;
    private TextView receiveHintText;
    private String accountId;
    private String verifyCode;
    private int verifyType;
    private boolean resending;
    private boolean wasPaused;
    private AccountVerifyCodeView verifyCodeView;
    private VerifyCodeListener verifyCodeListener;
    /**
     * Static, so it is shared by every instance. Holds the last send time in epoch seconds; 0 ends
     * the countdown at once.
     */
    public static long lastSendTime;

    /**
     * Bound to the main looper so the countdown runs on the UI thread and can update views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: sent at T, now T+15, duration 15, so the button is disabled, shows 45 and
            // the check repeats in 1 s. At T+60 the button still counts and shows 0. At T+61
            // duration exceeds 60, so the button is enabled again and the loop stops.
            long cur = System.currentTimeMillis() / 1000;
            long duration = cur - lastSendTime;
            LogUtil.debug(TAG, "duration=" + duration);
            if (lastSendTime == 0 || duration > 60) {
                receiveHintText.setVisibility(View.GONE);

                sendAgainButton.setText(getString(R.string.account_send_again));
                sendAgainButton.setEnabled(true);
                sendAgainButton.setTextColor(getResources().getColor(R.color.text_blue_dark_87));
                handler.removeCallbacks(this);
            } else {
                // The hint about a code not arriving shows only for email accounts while the
                // countdown runs.
                if (InputValidator.isEmail(accountId)) {
                    receiveHintText.setVisibility(View.VISIBLE);
                } else {
                    receiveHintText.setVisibility(View.GONE);
                }

                sendAgainButton.setEnabled(false);
                sendAgainButton.setText(String.format(
                        getString(R.string.account_send_again_countdown), 60 - duration));
                sendAgainButton.setTextColor(getResources().getColor(R.color.text_black_54));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_register_sendagain_tv) {
            sendVerifyCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_register_verify_cloud_router, container, false);
        readArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared send time so a later instance does not start from this one's
        // countdown.
        lastSendTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-second updates while the fragment is paused; onResume restarts them if a
        // send time is recorded.
        handler.removeCallbacks(countdownRunnable);
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastSendTime > 0) {
            // The remaining time comes from the wall clock, so seconds that passed while paused
            // are still counted.
            handler.post(countdownRunnable);
        }
        if (wasPaused) {
            wasPaused = false;
        }
    }

    private void clearVerifyCode() {
        alertText.setText("");
        alertText.setVisibility(View.GONE);
    }

    private AccountRegisterActivity getAccountRegisterActivity() {
        if ((getActivity() instanceof AccountRegisterActivity)) {
            return (AccountRegisterActivity) getActivity();
        }else{
            return null;
        }
    }

    private void readArguments() {
        accountId = getArguments().getString(KEY_ACCOUNT_ID, "");
        resending = false;
        verifyType = 1;
    }

    /**
     * Resends the code with the host activity's mode and does nothing unless hosted by
     * AccountRegisterActivity. A result of 0 restarts the countdown and rewrites the tips text. A
     * result of -1 opens the retry dialog. Any other result shows its error message and passes the
     * code to AppUtil.handleErrorCode.
     */
    private void sendVerifyCode() {
        if (getAccountRegisterActivity() == null) {
            return;
        }
        final int type = getAccountRegisterActivity().getMode();
        final LoadingDialog loading = DialogUtil.createLoadingDialog(getActivity(), null);
        final LoadingDialog2 errorDialog = DialogUtil.createRetryDialog(getActivity());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.show();
                    }
                });
                final int result = CloudApi.sendRegisterVeriCode(accountId, type);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        // Checked again on the UI thread because the fragment can detach between
                        // the post and its run.
                        if (getActivity() == null) {
                            return;
                        }
                        if (result == 0) {
                            resending = false;
                            lastSendTime = System.currentTimeMillis() / 1000;
                            handler.post(countdownRunnable);
                            String strType;
                            if (InputValidator.isEmail(accountId)) {
                                strType = getString(R.string.common_mail);
                            } else {
                                strType = getString(R.string.common_short_letter);
                            }

                            tipsText.setText(getString(R.string.account_send_vericode_tips_head) + " " + accountId + " " +
                                    getString(R.string.account_send_vericode_tips_tail, strType));
                        } else if(result == -1){
                            errorDialog.show();
                        } else {
                            Toast.makeText(getActivity(), StringUtil.getErrorMessage(result),
                                    Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        // The retry dialog holds this same task, so a retry repeats the whole send, including
        // showing the loading dialog.
        errorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Checks the code currently in the code view with the cloud. On 0 the listener gets the code
     * and the host moves to the password tab; -1 opens the retry dialog. Any other result notifies
     * the host through onVerifyFailed, shows the error message and calls AppUtil.handleErrorCode.
     */
    private void checkVerifyCode() {
        verifyCode = verifyCodeView.getInputString();
        final LoadingDialog loading = DialogUtil.createLoadingDialog(getActivity(), null);
        final LoadingDialog2 errorDialog = DialogUtil.createRetryDialog(getActivity());
        Runnable task = new Runnable() {

            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.show();
                    }
                });
                final int result = CloudApi.checkVerifyCode(accountId, verifyCode);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loading.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        if (result == 0) {
                            if(verifyCodeListener != null){
                                verifyCodeListener.onCodeSubmitted(verifyCode);
                            }
                            // go on to the password step
                            ((AccountRegisterActivity)getActivity()).switchTab(2);
                        } else if(result == -1) {
                            errorDialog.show();
                        } else {
                            // Skipped when the host is another kind of activity.
                            if(getAccountRegisterActivity() != null){
                                getAccountRegisterActivity().onVerifyFailed(result);
                            }
                            Toast.makeText(getActivity(), StringUtil.getErrorMessage(result),
                                    Toast.LENGTH_SHORT).show();
                            AppUtil.handleErrorCode(getActivity(), result);
                        }
                    }
                });
            }
        };
        errorDialog.setRetryTask(task);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    private void initViews(View view) {
        tipsText = (TextView) view.findViewById(R.id.account_register_verifytips_tv);
        verifyCodeView = (AccountVerifyCodeView) view.findViewById(R.id.account_register_verifycode);
        alertText = (TextView) view.findViewById(R.id.account_register_veirfycode_alert_tv);
        sendAgainButton = (TextView) view.findViewById(R.id.account_register_sendagain_tv);
        sendAgainButton.setOnClickListener(this);
        receiveHintText = (TextView) view.findViewById(R.id.account_email_veri_code_failed_receive_hint_tv);

        // Starts the countdown as soon as the view is built, since the code counts as just sent on
        // entry to this step.
        lastSendTime = System.currentTimeMillis() / 1000;
        handler.post(countdownRunnable);
        String typeString = null;
        if (InputValidator.isEmail(accountId)) {
            typeString = getString(R.string.common_mail);
        } else {
            typeString = getString(R.string.common_short_letter);
        }

        tipsText.setText(getString(R.string.account_send_vericode_tips_head) + " " + accountId + " " +
                getString(R.string.account_send_vericode_tips_tail, typeString));

        // Any edit, or a backspace at the start, hides the alert; completing the code starts the
        // server check with no button press.
        verifyCodeView.setInputListener(new AccountVerifyCodeView.OnCodeInputListener() {
            @Override
            public void onBackspaceAtStart() {
                clearVerifyCode();//input start
            }

            @Override
            public void onCodeComplete() {
                //input finish
                checkVerifyCode();
            }

            @Override
            public void onCodeChanged() {
                clearVerifyCode();
            }

        });
        verifyCodeView.showKeyboard(getActivity());
    }

    private void showAlert(String string) {
        alertText.setVisibility(View.VISIBLE);
        alertText.setText(string);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    public static AccountRegisterVerifyFragment newInstance(String accountId) {
        Bundle argument = new Bundle();
        argument.putString(KEY_ACCOUNT_ID, accountId);
        AccountRegisterVerifyFragment fragment = new AccountRegisterVerifyFragment();
        fragment.setArguments(argument);
        lastSendTime = System.currentTimeMillis() / 1000;
        return fragment;
    }

    public void setVerifyCodeListener(VerifyCodeListener listener){
        this.verifyCodeListener = listener;
    }

    /**
     * Lets the host receive the code the server accepted before the tab switches, for example to
     * pass it on to the password step.
     */
    public static interface VerifyCodeListener{
        public void onCodeSubmitted(String verifyCode);
    }
}
