/*
 * Logs each push-service callback and, when a usable push token arrives, uploads it to the message
 * server with timed retries. onReceiveToken resets the shared retry state and calls
 * uploadPushToken. If the upload fails, its callback posts retryUploadToken to a main-looper
 * Handler five seconds later, which uploads again until retryCount reaches its cap.
 */
package com.jaltatia.ipc.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltatia.log.TPLog;
import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.receiver.BasePushReceiver;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;
import com.jaltatia.tpmsgimplmodule.bean.PostChannelInfoBean;
import com.jaltatia.tpmsgimplmodule.bean.PushTokenBean;

import account2.AccountManager;

import app.async.ResponseCallback;

import tracelog.MethodTrace;

public class TPMsgPushReceiver extends BasePushReceiver {
    private static final String TAG;
    /**
     * Retries started for the current token: reset by onReceiveToken, raised by retryUploadToken,
     * and pinned at 10 to stop retrying.
     */
    private int retryCount;
    /**
     * Static main-looper Handler that holds pending retries, so a new token on any instance
     * cancels the retries queued on it.
     */
    private static Handler handler;

    static {
        MethodTrace.enter(46707);
        TAG = TPMsgPushReceiver.class.getSimpleName();
        MethodTrace.exit(46707);
    }

    /**
     * The notification, pass-through and command callbacks only log what they receive.
     */
    @Override
    public void onNotificationMessageArrived(Context context, TPPushMsgInfo msg) {
        MethodTrace.enter(46640);
        TPLog.d(TAG, "onNotificationMessageArrived, msg = " + msg);
        MethodTrace.exit(46640);
    }

    @Override
    public void onNotificationMessageClicked(Context context, TPPushMsgInfo msg) {
        MethodTrace.enter(46645);
        TPLog.d(TAG, "onNotificationMessageClicked, msg = " + msg);
        MethodTrace.exit(46645);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, TPPushMsgInfo msg) {
        MethodTrace.enter(46650);
        TPLog.d(TAG, "onReceivePassThroughMessage, msg = " + msg);
        MethodTrace.exit(46650);
    }

    @Override
    public void onCommandResult(Context context, TPCommandMsg command) {
        MethodTrace.enter(46674);
        TPLog.d(TAG, "onCommandResult, command = " + command);
        MethodTrace.exit(46674);
    }

    @Override
    public void onReceiveToken(Context context, TPPushMsgInfo info) {
        MethodTrace.enter(46668);
        TPLog.d(TAG, "onReceiveToken, msg = " + info);
        // A token is used only when the message, its brand and a non-empty content are all
        // present; otherwise the retry state is left as it was.
        if (info != null && info.getMobilePhoneBrand() != null && info.getContent() != null && !info.getContent
                ().isEmpty()) {
            // A new token replaces the handler and resets the retry counter. Retries already
            // posted to the old handler are cancelled first.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler(Looper.getMainLooper());
            retryCount = 0;
            // Without a valid account nothing is uploaded, though the handler and retry count have
            // already been reset.
            if (AccountManager.INSTANCE.isAccountValid()) {
                // Xiaomi devices are reported with the fixed brand "MI"; every other brand sends
                // its own name.
                uploadPushToken(info.getMobilePhoneBrand().getId() == TPMobilePhoneBrand.Xiaomi.getId() ?
                        "MI" : info.getMobilePhoneBrand().getName(), info.getContent());
            }
        }
        MethodTrace.exit(46668);
    }

    private void uploadPushToken(String brand, String token) {
        MethodTrace.enter(46681);
        PushTokenBean pushTokenBean = new PushTokenBean(new PostChannelInfoBean[]{new PostChannelInfoBean(brand,
                token)}, "ANDROID");
        MessageManagerProxyImp.Companion.getInstance().uploadPushToken(pushTokenBean, new
                ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void callback(int errorCode, String data, String error) {
                        MethodTrace.enter(46615);
                        onUploadResult(errorCode, data, error);
                        MethodTrace.exit(46615);
                    }

                    // Any non-zero return code schedules a retry until the cap is hit. Retries are
                    // posted while retryCount is 0 through 9, so after the first upload at most
                    // ten retries follow, eleven uploads in all; the failure seen with retryCount
                    // 10 ends the chain.
                    public void onUploadResult(int returnCode, String data, String error) {
                        MethodTrace.enter(46611);
                        if (returnCode == 0) {
                            android.util.Log.d(TAG, "upload push token to server success");
                        } else {
                            android.util.Log.d(TAG, "upload token retry times = " + retryCount);
                            if (retryCount >= 10) {
                                MethodTrace.exit(46611);
                                return;
                            }
                            android.util.Log.d(TAG, "upload push token to server failed, just retry after 5s");
                            if (handler == null) {
                                handler = new Handler(Looper.getMainLooper());
                            }
                            // The retry reuses the brand and token captured for this upload, not
                            // any newer token.
                            handler.postDelayed(() -> retryUploadToken(brand, token), 5000);
                        }
                        MethodTrace.exit(46611);
                    }

                    // The account is checked again before each retry; if it is no longer valid,
                    // retryCount is pinned to 10 so that a failure still in flight also stops
                    // instead of posting another retry.
                    private void retryUploadToken(String brand, String token) {
                        MethodTrace.enter(46623);
                        if (AccountManager.INSTANCE.isAccountValid()) {
                            retryCount ++;
                            uploadPushToken(brand, token);
                        } else {
                            retryCount = 10;
                        }
                        MethodTrace.exit(46623);
                    }

                });
        MethodTrace.exit(46681);
    }

}
