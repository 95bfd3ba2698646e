// Stand-in for the Honor push SDK (not served): the push service is not here, so this service is
// never handed a message or token.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the push service hands messages and tokens to; the app overrides the callbacks. */
public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }
}
