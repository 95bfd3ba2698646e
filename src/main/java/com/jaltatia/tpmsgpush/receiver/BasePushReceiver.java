/*
 * A broadcast receiver base for app code. onReceive reads the parcelable payload from the intent
 * through IntentParcelReader and routes it by action to the matching PushEventListener callback,
 * which subclasses implement. Command-result broadcasts are cast to TPCommandMsg, while the
 * notification, click, message and token actions are cast to TPPushMsgInfo.
 */
package com.jaltatia.tpmsgpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.jaltatia.tpmsgpush.bean.TPCommandMsg;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import dispatch.IntentParcelReader;

import listener.PushEventListener;

public abstract class BasePushReceiver extends BroadcastReceiver implements PushEventListener {
    public static final String TAG = BasePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Parcelable parcelable = IntentParcelReader.getParcelable(intent);
        // Each action implies its payload type, so a sender must pair them as cast here or a
        // ClassCastException follows. An intent with any other action reaches no callback and is
        // only logged below.
        if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_COMMAND_RESULT".equals(action)) {
            onReceiveCommandResult(context, (TPCommandMsg) parcelable);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_NOTIFICATION".equals(action)) {
            onReceiveNotification(context, (TPPushMsgInfo) parcelable);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_NOTIFICATION_CLICK".equals(action)) {
            onReceiveNotificationClick(context, (TPPushMsgInfo) parcelable);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_MESSAGE".equals(action)) {
            onReceiveMessage(context, (TPPushMsgInfo) parcelable);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_TOKEN".equals(action)) {
            onReceiveToken(context, (TPPushMsgInfo) parcelable);
        }
        Log.d(TAG, String.format("%s-%s", action, parcelable));
    }

}
