/*
 * Sends each kind of delivery from the push channels to TPPushDataSendManager.sendPushData, tagged
 * with its own IPushAction constant. BasePushReceiver later matches that constant to call the
 * callback of the same name. The class has no state and a private constructor, so it is used only
 * through its static methods.
 */
package com.jaltatia.push.core;

import android.content.Context;

import com.jaltatia.push.bean.IPushAction;
import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPPushMsgInfo;

/**
 * Hands what the vendor channels deliver (tokens, messages, notifications, command results) to the
 * app's push receiver, each under its {@link IPushAction}.
 */
public class TPMsgDispatcher {
    private TPMsgDispatcher() {
    }

    public static void onReceiveToken(Context context, TPPushMsgInfo msg) {
        TPPushDataSendManager.sendPushData(context, IPushAction.RECEIVE_TOKEN, msg);
    }

    public static void onReceivePassThroughMessage(Context context, TPPushMsgInfo msg) {
        TPPushDataSendManager.sendPushData(context, IPushAction.RECEIVE_MESSAGE, msg);
    }

    public static void onNotificationMessageArrived(Context context, TPPushMsgInfo msg) {
        TPPushDataSendManager.sendPushData(context, IPushAction.RECEIVE_NOTIFICATION, msg);
    }

    public static void onNotificationMessageClicked(Context context, TPPushMsgInfo msg) {
        TPPushDataSendManager.sendPushData(context, IPushAction.RECEIVE_NOTIFICATION_CLICK, msg);
    }

    /**
     * Command results travel as TPCommandMsg instead of TPPushMsgInfo, through the same send call.
     * The receiver tells them apart only by the action.
     */
    public static void onCommandResult(Context context, TPCommandMsg msg) {
        TPPushDataSendManager.sendPushData(context, IPushAction.RECEIVE_COMMAND_RESULT, msg);
    }
}
