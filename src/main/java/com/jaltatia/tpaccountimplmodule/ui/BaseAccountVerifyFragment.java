/*
 * Provides the shared logic for a verification-code screen and leaves the actual requests to
 * subclasses through submitCode, resendCode and handleCodeVerified. onCreateView inflates the
 * binding and then calls initData and bindViews in that order. bindViews makes a filled sixth
 * digit call submitCode and starts the resend lockout. Results come back through the
 * ResponseCallback objects built here or through eventHandler, which matches app events against
 * two request ids. The lockout keys off a static last-send time that every instance shares.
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
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.async.ResponseCallback;
import app.binding6.AccountVerifyBinding;
import app.track2.TrackProxy;

import tracelog.MethodTrace;

public abstract class BaseAccountVerifyFragment extends CommonBaseFragment<AccountVerifyBinding> implements View.OnClickListener{
    public static final String TAG = "BaseAccountVerifyFragment";

    /**
     * Compared with each AppEvent id in eventHandler; an event matching neither id is only logged.
     */
    public int verifyRequestId;

    public int resendRequestId;

    public TextView titleView;

    public TextView descriptionView;

    public TextView resendButton;

    /**
     * Subclasses set this in initData, and only the value 1 shows the tips layout in bindViews.
     */
    public int verifyMode;
    /**
     * Once true, later verify failures show the generic limit message instead of the server's. It
     * is set after the error code -20676 and cleared by resetCodeInput or a successful resend
     * event.
     */
    public boolean limitReached;

    /**
     * Seconds since the epoch of the last send, or 0 for none. It is static, so all instances
     * share it, and destroying any of them zeroes it.
     */
    public static long lastSendTimeSeconds;

    public String pendingText;

    public String pendingTextAlt;

    public AccountVerifyCodeView codeInputView;

    public final AppEventHandler eventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent appEvent) {
            MethodTrace.begin(27801);
            TPLog.d(BaseAccountVerifyFragment.TAG, appEvent.toString());
            if (verifyRequestId == appEvent.getId()) {
                dismissLoading();
                // Param0 of 0 means success. On failure, param1 selects the toast message and
                // lparam is checked for the limit code.
                if (appEvent.getParam0() == 0) {
                    handleCodeVerified(codeInputView.getInputString());
                } else {
                    // The flag is read before it is set below. So the first failure with -20676
                    // still shows the server text, and only later failures show the limit message.
                    if (!limitReached) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(appEvent.getParam1()));
                    } else{
                        showToast(getString(ResourceIds.verify_code_error_limit));
                    }
                    if(appEvent.getLparam() == -20676L){
                        limitReached = true;
                    }
                }
            } else if (resendRequestId == appEvent.getId()) {
                dismissLoading();
                if (appEvent.getParam0() == 0) {
                    //成功
                    limitReached = false;
                    // Restarts the 120-second lockout from now.
                    lastSendTimeSeconds = System.currentTimeMillis() / 1000;
                    uiHandler.post(countdownTask);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(appEvent.getParam1()));
                }
            }
            MethodTrace.end(27801);
        }
    };

    /**
     * The argument is the loading text shown while the request runs.
     */
    public ResponseCallback<String> createSubmitCallback(String requestTag) {
        return new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(27829);
                showLoading(requestTag);
                MethodTrace.end(27829);
            }

            public void handleResult(int error, String data, String message) {
                MethodTrace.begin(27837);
                dismissLoading();
                // Success hands the current digits to handleCodeVerified. The two listed codes
                // open the error dialog, and any other code goes through handleError.
                if (error == 0) {
                    handleCodeVerified(codeInputView.getInputString());
                } else if (error == -20692 || error == -20693) {
                    showErrorDialog();
                } else  {
                    handleError(error, message);
                }
                MethodTrace.end(27837);
            }

            @Override
            public void callback(int error, String data, String message) {
                MethodTrace.begin(27840);
                handleResult(error, data, message);
                MethodTrace.end(27840);
            }
        };
    }

    /**
     * Success clears the digits and restarts the lockout through resetCodeInput. Failure shows the
     * server message without the limit check that handleError applies.
     */
    public ResponseCallback<String> createResendCallback(String requestTag) {
        return new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(27809);
                showLoading(requestTag);
                MethodTrace.end(27809);
            }

            public void handleResult(int error, String data, String message) {
                MethodTrace.begin(27812);
                dismissLoading();
                if (error == 0) {
                    resetCodeInput();
                } else {
                    showToast(message);
                }
                MethodTrace.end(27812);
            }

            @Override
            public void callback(int error, String data, String message) {
                MethodTrace.begin(27816);
                handleResult(error, data, message);
                MethodTrace.end(27816);
            }
        };
    }

    public abstract void submitCode();


    public abstract void handleCodeVerified(String deviceId);

    public abstract void resendCode();

    @Override
    public AccountVerifyBinding initVB(LayoutInflater inflater, ViewGroup viewGroup) {
        return AccountVerifyBinding.inflate(inflater,viewGroup,false);
    }

    /**
     * The layout must contain views with these ids. The resend button starts disabled because the
     * countdown begins at once, as though a code had just been sent.
     */
    public void bindViews(View viewGroup) {
        titleView = viewGroup.findViewById(ViewIds.verify_title_tv);
        descriptionView = viewGroup.findViewById(ViewIds.verify_desc_tv);
        codeInputView = viewGroup.findViewById(ViewIds.verify_code_view);
        resendButton = viewGroup.findViewById(ViewIds.verify_resend_tv);
        resendButton.setOnClickListener(this);
        lastSendTimeSeconds = System.currentTimeMillis() / 1000;
        uiHandler.post(countdownTask);
        // Only inputFinished acts: filling the sixth box calls submitCode.
        codeInputView.setInputListener(new AccountVerifyCodeView.InputListener() {
            @Override
            public void inputContent() {
            }

            @Override
            public void deleteContent() {
            }

            @Override
            public void inputFinished() {
                MethodTrace.begin(27892);
                submitCode();
                MethodTrace.end(27892);
            }
        });
        if(getActivity() != null){
            codeInputView.showKeyboard(getActivity());
        }
        viewGroup.findViewById(ViewIds.verify_tips_layout).setVisibility(verifyMode == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after a new code arrives: it empties the boxes, clears the limit flag and restarts the
     * lockout.
     */
    public void resetCodeInput() {
        codeInputView.clearInput();
        limitReached = false;
        lastSendTimeSeconds = System.currentTimeMillis() / 1000;
        uiHandler.post(countdownTask);
    }

    public void initData() {
    }

    public void showErrorDialog(){
        TipsDialog.newInstance(getString(ResourceIds.verify_code_error_dialog_title), "", false, false)
                .addButton(2, getString(ResourceIds.dialog_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.begin(27847);
                        tipsDialog.dismiss();
                        MethodTrace.end(27847);
                    }
                })
                .show(getChildFragmentManager(), TAG);
    }

    /**
     * Uses the same order as eventHandler: the message depends on the flag's old value, and -20676
     * sets the flag for later failures.
     */
    public void handleError(int error, String message) {
        if (!limitReached) {
            showToast(message);
        } else {
            showToast(getString(ResourceIds.verify_code_error_limit));
        }
        if(error == -20676){
            limitReached = true;
        }
    }

    @Override
    public void onClick(View v) {
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.verify_resend_tv) {
            resendCode();
        }
    }



    /**
     * The order matters, because initData sets fields such as verifyType and verifyMode that
     * bindViews reads. A null content view skips binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        onCreate(savedInstanceState);
        initData();
        if (contentView != null) {
            bindViews(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zeroing the shared send time stops onResume in any instance from posting the countdown
        // until a new send is recorded.
        lastSendTimeSeconds = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-second updates while paused. onResume posts the task again, and it
        // recomputes the remaining time from the clock.
        uiHandler.removeCallbacks(countdownTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastSendTimeSeconds > 0L) {
            uiHandler.post(countdownTask);
        }
    }

    /**
     * Runs countdownTask on the main looper, so the button updates happen on the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());


    // 发送后 120 秒内禁止重发，每秒刷新一次倒计时
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            MethodTrace.begin(27882);
            // Despite its name, timeRemaining is the time elapsed since the last send. If the code
            // was sent at 1000 s and it is now 1030 s, it is 30, so the button shows 120 - 30 = 90
            // and is checked again a second later. Once more than 120 seconds have passed, the
            // button is re-enabled and the task stops.
            long currentTimeSeconds = System.currentTimeMillis() / 1000L;
            long timeRemaining = currentTimeSeconds - lastSendTimeSeconds;
            if (lastSendTimeSeconds == 0L || timeRemaining > 120L) {
                resendButton.setText(getString(ResourceIds.resend_code));
                resendButton.setEnabled(true);
                if(getActivity() != null) {
                    resendButton.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.resend_enabled_text));
                }
                uiHandler.removeCallbacks(this);
            } else {
                resendButton.setEnabled(false);
                resendButton.setText(String.format(getString(ResourceIds.resend_code_countdown), 120L - timeRemaining));
                if(getActivity() != null) {
                    resendButton.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.resend_disabled_text));
                }
                uiHandler.postDelayed(this, 1000L);
            }
            MethodTrace.end(27882);
        }
    };
}
