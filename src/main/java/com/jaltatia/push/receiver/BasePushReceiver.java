/*
 * Receives the push broadcasts and calls the IPushReceiver method that matches the intent's
 * action, passing what TPPushDataSendManager.parsePushData reads from the intent. Subclasses
 * supply those callbacks, and broadcasts with any other action reach none of them.
 */
package com.jaltatia.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.push.bean.IPushAction;
import com.jaltatia.push.core.TPPushDataSendManager;

/**
 * Base of the app's push receiver: turns the broadcasts that TPMsgDispatcher sends under the
 * IPushAction actions back into IPushReceiver callbacks.
 */
public abstract class BasePushReceiver extends BroadcastReceiver implements IPushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each test calls equals on the constant, not on the action. A null action therefore
        // matches no branch, and the broadcast is dropped without an exception.
        String action = intent.getAction();
        if (IPushAction.RECEIVE_TOKEN.equals(action)) {
            onReceiveToken(context, TPPushDataSendManager.parsePushData(intent));
        } else if (IPushAction.RECEIVE_MESSAGE.equals(action)) {
            onReceivePassThroughMessage(context, TPPushDataSendManager.parsePushData(intent));
        } else if (IPushAction.RECEIVE_NOTIFICATION.equals(action)) {
            onNotificationMessageArrived(context, TPPushDataSendManager.parsePushData(intent));
        } else if (IPushAction.RECEIVE_NOTIFICATION_CLICK.equals(action)) {
            onNotificationMessageClicked(context, TPPushDataSendManager.parsePushData(intent));
        } else if (IPushAction.RECEIVE_COMMAND_RESULT.equals(action)) {
            // Each action maps to exactly one callback. An action added to IPushAction also needs
            // a branch here, or its broadcasts are ignored.
            onCommandResult(context, TPPushDataSendManager.parsePushData(intent));
        }
    }
}
