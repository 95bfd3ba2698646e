/*
 * Subscribes itself, not its activity, to PluginErrorEvent, so the activity's own EventBus
 * unregister leaves this subscription in place. ensureRegistered avoids registering twice, and
 * unregister removes only this event type. Only error code -51225 leads to a dialog, whose confirm
 * button opens the login page with request code 101, the code
 * RouterApplicationActivity.onActivityResult checks.
 */
package com.jaltatia.cloudrouter.activity.applicationmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;

import app.core.base.StringRes2;
import base.cloud.common.event.PluginErrorEvent;

import de.greenrobot.event.EventBus;

/**
 * Shared error code handling for market activities: registers one receiver for the error code event
 * and shows the message while the activity is on top.
 */
public class UnifyProcessForMarketActivities {
    private Activity activity;

    public UnifyProcessForMarketActivities(Activity act){
        activity = act;
    }

    public void ensureRegistered(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, "processErrorCode", PluginErrorEvent.class);
        }
    }

    public void unregister(){
        EventBus.getDefault().unregister(this, PluginErrorEvent.class);
    }

    public void processErrorCode(PluginErrorEvent event) {
        // Events that arrive while the activity is not on top are dropped, and any other error
        // code is ignored.
        if(!MarketAppInfoActivity.isAppOnTop(activity))
            return;

        LogUtil.info("error code is coming:" + activity.hashCode());
        int errorCode = event.getErrorCode();
        String postMessage = event.getMessage();
        if (errorCode == -51225){
            showErrorDialog(postMessage, activity);
        }
    }

    public static void startLoginForResult(Activity activity){
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Shows the message with a confirm button that opens the login page.
     * @param message
     * @param activity
     */
    private void showErrorDialog(String message, final Activity activity) {
        // The dialog is built on the UI thread whichever thread delivered the event.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage(message);
                dialog.setButtonMode(1);
                dialog.getCancelButton().setText(StringRes2.common_cancel);
                dialog.getConfirmButton().setText(StringRes2.common_ok);
                dialog.setClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either button closes the dialog, and only the confirm button starts the
                        // login page.
                        if (view.getId() == dialog.getConfirmButton().getId()) {
                            startLoginForResult(activity);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }
}
