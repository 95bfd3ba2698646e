/*
 * Receives Huawei push service callbacks and converts incoming messages and new tokens into
 * TPPushMsgInfo objects tagged Huawei for TPMsgDispatcher. Token errors are logged. The other
 * callbacks only delegate to the HmsMessageService superclass.
 */
package com.jaltatia.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;

import tracelog.MethodTrace;

/**
 * 华为推送信息提供者
 */
public class HuaWeiPushReceiver extends HmsMessageService {
    private static final String TAG = "HuaWeiPushReceiver";

    @Override
    public void onDeletedMessages() {
        MethodTrace.enter(1672);
        super.onDeletedMessages();
        MethodTrace.exit(1672);
    }

    @Override
    public void onMessageDelivered(String s, Exception e) {
        MethodTrace.enter(1676);
        super.onMessageDelivered(s, e);
        MethodTrace.exit(1676);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {
        MethodTrace.enter(1668);
        super.onMessageReceived(remoteMsg);
        // The early return also closes the trace so that enter and exit stay paired.
        if (remoteMsg == null) {
            Log.d(TAG, "remoteMsg is null ");
            MethodTrace.exit(1668);
            return;
        }
        Log.d(TAG, "remoteMsg = " + remoteMsg);

        RemoteMessage.Notification notification = remoteMsg.getNotification();
        TPPushMsgInfo.Builder builder = new TPPushMsgInfo.Builder();
        // 数据消息不带通知部分
        if (notification != null) {
            // Notify id, title and body are set only when a notification part exists; otherwise
            // those fields stay at the builder's defaults.
            builder.setNotifyId(notification.getNotifyId())
                    .setTitle(notification.getTitle())
                    .setContent(notification.getBody());
        }
        TPPushMsgInfo tpPushMsgInfo = builder
                .setBrand(TPMobilePhoneBrand.Huawei)
                .setKey(remoteMsg.getDataOfMap())
                .build();
        // Every non-null message goes to the pass-through handler, whether or not it had a
        // notification part.
        TPMsgDispatcher.onReceivePassThroughMessage(getApplicationContext(), tpPushMsgInfo);
        MethodTrace.exit(1668);
    }

    @Override
    public void onMessageSent(String s) {
        MethodTrace.enter(1673);
        super.onMessageSent(s);
        MethodTrace.exit(1673);
    }

    @Override
    public void onNewToken(String token) {
        MethodTrace.enter(1683);
        super.onNewToken(token);
        // Empty tokens are skipped, matching the check in HuaWeiPushCenter.fetchToken.
        if (!TextUtils.isEmpty(token)) {
            TPPushMsgInfo tpPushMsgInfo = new TPPushMsgInfo.Builder()
                    .setBrand(TPMobilePhoneBrand.Huawei)
                    .setContent(token)
                    .build();
            TPMsgDispatcher.onReceiveToken(getApplicationContext(), tpPushMsgInfo);
        }
        MethodTrace.exit(1683);
    }

    @Override
    public void onSendError(String s, Exception e) {
        MethodTrace.enter(1678);
        super.onSendError(s, e);
        MethodTrace.exit(1678);
    }

    @Override
    public void onTokenError(Exception e) {
        MethodTrace.enter(1686);
        super.onTokenError(e);
        // Only logged; no retry or dispatch follows a token error.
        Log.e(TAG, "on token error, exception = " + e);
        MethodTrace.exit(1686);
    }
}
