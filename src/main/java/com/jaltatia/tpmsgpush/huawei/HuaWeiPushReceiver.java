/*
 * Turns HMS push callbacks into the library's TPPushMsgInfo objects and hands them to
 * PushMsgDispatcher, always tagged with the Huawei brand. Received messages go out through
 * sendMessage with the notification fields and the data map. New tokens go out through sendToken,
 * with the token carried in the content field. Token errors are only logged, and the other
 * overrides just call the superclass.
 */
package com.jaltatia.tpmsgpush.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import dispatch.PushMsgDispatcher;

public class HuaWeiPushReceiver extends HmsMessageService {
    public static final String TAG = HuaWeiPushReceiver.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
        super.onMessageDelivered(s, e);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {
        super.onMessageReceived(remoteMsg);
        // A null message is logged and dropped, so nothing reaches the dispatcher.
        if (remoteMsg == null) {
            Log.d(TAG, "remoteMsg is null ");
            return;
        }

        Log.d(TAG, "remoteMsg = " + remoteMsg);

        // A data-only message carries no notification payload, so its fields are only set when present.
        RemoteMessage.Notification notification = remoteMsg.getNotification();
        TPPushMsgInfo.Builder builder = new TPPushMsgInfo.Builder();
        if (notification != null) {
            builder.setNotifyId(notification.getNotifyId());
            builder.setTitle(notification.getTitle());
            builder.setContent(notification.getBody());
        }
        builder.setBrand(TPMobilePhoneBrand.Huawei);
        // The data map is set whether or not a notification payload exists, so a data-only message
        // still reaches listeners with its key-value pairs.
        builder.setKeyValue(remoteMsg.getDataOfMap());
        TPPushMsgInfo msgInfo = builder.build();
        PushMsgDispatcher.sendMessage(getApplicationContext(), msgInfo);

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A null or empty token is skipped. Only a non-empty token is forwarded, and it rides in
        // the content field because there is no dedicated token field.
        if (!TextUtils.isEmpty(token)) {
            TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                    .setBrand(TPMobilePhoneBrand.Huawei)
                    .setContent(token)
                    .build();
            PushMsgDispatcher.sendToken(getApplicationContext(), msgInfo);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        // Token failures are only logged. Nothing is dispatched, so listeners never hear about
        // them.
        Log.e(TAG, "on token error, exception = " + e);
    }
}
