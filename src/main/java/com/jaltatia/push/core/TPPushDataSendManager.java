/*
 * Carries a Parcelable from the push layer to the host app. sendPushData broadcasts it under the
 * extra key msg_push_data, and parsePushData reads it back from the received Intent.
 */
package com.jaltatia.push.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import tracelog.MethodTrace;

public class TPPushDataSendManager {
    private static final String LOG_TAG = TPPushDataSendManager.class.getSimpleName();

    /**
     * The cast to T is unchecked, so a wrong type fails at the caller's assignment. Null comes
     * back when the extra is absent.
     */
    public static <T extends Parcelable> T parsePushData(Intent intent) {
        MethodTrace.enter(1133);
        T pushData = intent.getParcelableExtra("msg_push_data");
        MethodTrace.exit(1133);
        return pushData;
    }

    public static void sendPushData(Context context, String pushChannel, Parcelable pushData) {
        MethodTrace.enter(1131);
        // The action is the pushChannel string. setComponent and setClassName both name the same
        // receiver, <package>.push.TPMsgPushReceiver in the app's own package, so the broadcast
        // goes only to that class.
        Intent intent = new Intent(pushChannel);
        intent.putExtra("msg_push_data", pushData);
        intent.addCategory(context.getPackageName());
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".push.TPMsgPushReceiver"));
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".push.TPMsgPushReceiver");
        context.sendBroadcast(intent);
        Log.d(LOG_TAG, context.getPackageName() + ".push.TPMsgPushReceiver");
        Log.d(LOG_TAG, "send data to client broadcast");
        MethodTrace.exit(1131);
    }

}
