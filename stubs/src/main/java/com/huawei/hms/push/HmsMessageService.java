// Stand-in for Huawei's HMS push SDK (not served by any registry): the push service and the
// phone's HMS core are not here, so this service is never handed a message or token.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the HMS core hands messages and tokens to; the app overrides the callbacks. */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }

    public void onSendError(String msgId, Exception e) {
    }
}
