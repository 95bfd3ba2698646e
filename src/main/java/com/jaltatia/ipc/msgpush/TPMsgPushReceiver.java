/*
 * Receives push-service callbacks and sends each new push token to the server. onReceiveToken
 * checks the message, resets the shared handler and retry count, and uploads only when AppStatus
 * reports ready. uploadPushToken posts the token through MessageManagerProxyImp. On failure its
 * callback schedules a retry after 5 seconds on the main looper, up to MAX_RETRY_TIMES retries.
 * The remaining callbacks only log.
 */
package com.jaltatia.ipc.msgpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltatia.log.TPLog;
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp;
import com.jaltatia.tpmsgimplmodule.bean.PostChannelInfoBean;
import com.jaltatia.tpmsgimplmodule.bean.PushTokenBean;
import com.jaltatia.tpmsgpush.bean.TPCommandMsg;
import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;
import com.jaltatia.tpmsgpush.receiver.BasePushReceiver;

import status.AppStatus;

import callback.RequestCallback;

public class TPMsgPushReceiver extends BasePushReceiver {

    /**
     * The log tag. It is returned by the static getTag so that the anonymous callback can use the
     * same tag.
     */
    public static final String TAG2 = TPMsgPushReceiver.class.getSimpleName();
    private static final int MAX_RETRY_TIMES = 10;

    /**
     * Counts retries made for the current token. It is shared between onReceiveToken, which resets
     * it, and the upload callback, which compares it with MAX_RETRY_TIMES.
     */
    public int retryCount = 0;

    public Handler handler;

    @Override
    public void onReceiveToken(Context context, TPPushMsgInfo base) {
        TPLog.d(TAG2, "onReceiveToken, msg = " + base);
        // An incomplete message returns here, before the handler is reset, so retries still
        // pending for an earlier token keep running.
        if (base == null || base.getBrand() == null || base.getContent() == null || base.getContent().isEmpty()) {
            return;
        }
        // Each new token cancels retries still pending for an earlier token, then replaces the
        // handler and resets the retry count.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        retryCount = 0;
        // When the app is not ready, the token is neither uploaded nor kept here for later.
        if (AppStatus.INSTANCE.isReady()) {
           // A Xiaomi brand code is sent as "MI". Any other brand is sent under its own name.
           uploadPushToken(
                   base.getBrand().getCode() == TPMobilePhoneBrand.Xiaomi.getCode()
                           ? "MI" : base.getBrand().getName(), base.getContent());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, TPPushMsgInfo base) {
        TPLog.d(TAG2, "onReceivePassThroughMessage, msg = " + base);
    }

    @Override
    public void onNotificationMessageArrived(Context context, TPPushMsgInfo base) {
        TPLog.d(TAG2, "onNotificationMessageArrived, msg = " + base);
    }

    @Override
    public void onNotificationMessageClicked(Context context, TPPushMsgInfo base) {
        TPLog.d(TAG2, "onNotificationMessageClicked, msg = " + base);
    }

    @Override
    public void onCommandResult(Context context, TPCommandMsg base) {
        TPLog.d(TAG2, "onCommandResult, command = " + base);
    }

    public final void uploadPushToken(String brand, String token) {
        // The token goes out as a single channel entry inside a PushTokenBean marked "ANDROID".
        PostChannelInfoBean[] channelInfos = new PostChannelInfoBean[1];
        channelInfos[0] = new PostChannelInfoBean(brand, token);
        PushTokenBean pushTokenBean = new PushTokenBean(channelInfos, "ANDROID");
        MessageManagerProxyImp.Companion.getInstance().postPushToken(pushTokenBean, new RequestCallback<String>() {
            @Override
            public void onResult(int requestCode, String errMsg, String result) {
                // A requestCode of 0 means success. Any other value counts as a failure and may
                // trigger a retry.
                if (requestCode == 0) {
                    Log.d(getTag(), "upload push token to server success");
                } else {
                    Log.d(getTag(), "upload token retry times = " + (retryCount));
                    // Trace with a limit of 10: the first upload fails at count 0, and each retry
                    // raises the count before uploading, up to 10. The failure at count 10 stops
                    // here, giving at most 11 uploads in total.
                    if (retryCount >= MAX_RETRY_TIMES) {
                        return;
                    }
                    Log.d(getTag(), "upload push token to server failed, just retry after 5s");
                    // Creates a handler if uploadPushToken was reached without onReceiveToken
                    // having set one.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // The lambda captures brand and token, so the retry resends exactly the same
                    // values.
                    handler.postDelayed(() -> {
                        retry(brand, token);
                    }, 5000);
                }
            }

            @Override
            public void onRequest() {
            }

            // Retries only while uploading is still possible; otherwise stops further retries.
            private void retry(String brand, String token) {
                if (AppStatus.INSTANCE.isReady()) {
                    retryCount++;
                    retryUploadPushToken(brand, token);
                } else {
                    // Setting the count to the limit makes any later failure callback stop rather
                    // than schedule another retry.
                    retryCount = 10;
                }
            }
        });
    }

    private void retryUploadPushToken(String brand, String token) {
        uploadPushToken(brand, token);
    }

    public static String getTag() {
        return TAG2;
    }
}
