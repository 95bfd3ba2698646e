/*
 * Turns push broadcasts into listener callbacks. onReceive parses the intent's parcelable message,
 * picks the callback from the intent action and casts the message to the type that callback takes.
 * Command results arrive as TPCommandMsg, while the notification, click, message and token actions
 * carry TPPushMsgInfo. Unknown actions call nothing but are still logged.
 */
package com.jaltatia.tpmsgpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.jaltatia.tpmsgpush.bean.TPCommandMsg;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import push.library.core.util.PushIntentUtil;

abstract public class TPBasePushReceiver extends BroadcastReceiver implements PushMessageListener {
    private static final String logTag = TPBasePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Parcelable msg = PushIntentUtil.parseMessage(intent);

        // Each cast relies on the sender pairing the action with the matching message type. A
        // mismatch throws ClassCastException.
        if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_COMMAND_RESULT".equals(action)) { // 接收操作结果
            onCommandResult(context, (TPCommandMsg) msg);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_NOTIFICATION".equals(action)) { // 接收通知
            onNotificationReceived(context, (TPPushMsgInfo) msg);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_NOTIFICATION_CLICK".equals(action)) {
            // 通知被点击
            onNotificationClick(context, (TPPushMsgInfo) msg);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_MESSAGE".equals(action)) { // 接收消息
            onMessageReceived(context, (TPPushMsgInfo) msg);
        } else if ("com.jaltatia.tpmsgpush.ACTION_RECEIVE_TOKEN".equals(action)) { // 接收token
            onTokenReceived(context, (TPPushMsgInfo) msg);
        }

        Log.d(logTag, String.format("%s-%s", action, String.valueOf(msg)));
    }
}
