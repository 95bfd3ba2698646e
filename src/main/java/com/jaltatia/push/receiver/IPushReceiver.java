/*
 * Callback contract for push events: command results, token delivery, pass-through messages, and
 * notification arrival and click, each given a Context and a message object.
 */
package com.jaltatia.push.receiver;

import android.content.Context;

import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPPushMsgInfo;

public interface IPushReceiver {

    void onCommandResult(Context context, TPCommandMsg message);

    void onReceiveToken(Context context, TPPushMsgInfo msg);
    void onReceivePassThroughMessage(Context context, TPPushMsgInfo msg);

    void onNotificationMessageClicked(Context context, TPPushMsgInfo msg);

    void onNotificationMessageArrived(Context context, TPPushMsgInfo msg);
}
