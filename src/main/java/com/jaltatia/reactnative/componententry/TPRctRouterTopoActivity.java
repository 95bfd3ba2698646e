/*
 * Hosts the network topology React screen and carries out three React requests: opening a device
 * time-limit or plan-rule screen, rebooting a router, and resetting one. Reboot and reset run on
 * the task executor behind a progress dialog. RebootResetTask later posts a DismissRunnable
 * through this activity's handler, which calls notifyRebootDone or notifyResetDone to send a
 * RouterDetailEvent to React. The screen also toggles React's timer on pause and resume.
 */
package com.jaltatia.reactnative.componententry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.jaltatia.cloudrouter.activity.devicemanage.TerminalPlanRuleActivity;
import com.jaltatia.cloudrouter.activity.devicemanage.TerminalTimeLimitActivity;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.WeakHandler;
import com.jaltatia.cloudrouter.widget.LoadingDialog;

import app.core.base.StringRes2;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

import javax.annotation.Nullable;

public class TPRctRouterTopoActivity extends BaseReactActivity implements ReactEventHandler {


    @SuppressLint("HandlerLeak")
    Handler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Both fields are overwritten on every showNetTimeSlot event.
     */
    private boolean useTimeLimit;
    private RouterHostInfoBean hostInfo;

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RouterNetworkTopoEntry";
    }


    public void notifyRebootDone() {
        // Payload 2 marks a finished reboot, and notifyResetDone sends 3 for a finished reset.
        sendEventToReact("RouterDetailEvent", 2);
    }

    public void notifyResetDone() {
        sendEventToReact("RouterDetailEvent", 3);
    }

    @Override
    public void handleEvent(String eventName, ReadableMap eventContent) {
        // Unknown event names leave -1 and pass through both switches with no effect.
        int eventIndex = -1;
        switch (eventName) {
            case "showResetDialog":
                eventIndex = 2;
                break;
            case "showNetTimeSlot":
                eventIndex = 0;
                break;
            case "showRebootDialog":
                eventIndex = 1;
                break;
        }
        switch (eventIndex) {
            case 0:
                useTimeLimit = AppContext.getRouterComm().isFeatureSupported(23);
                hostInfo = new RouterHostInfoBean();
                hostInfo.mac = eventContent.getString("mac");
                if (useTimeLimit) {
                    Intent intent = new Intent(this, TerminalTimeLimitActivity.class);
                    intent.putExtra("host", hostInfo);
                    // Request code 100 is the value onActivityResult matches to send
                    // TerminalDetailTimerEvent.
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(this, TerminalPlanRuleActivity.class);
                    intent.putExtra("host", hostInfo);
                    startActivityForResult(intent, 100);
                }
                break;
            case 1:
                String idx = eventContent.getString("idx");
                // The reboot request goes to AppUtil.rebootRouter with the router idx taken from
                // the event.
                AppUtil.rebootRouter(this, idx, false);
                break;
            case 2:
                idx = eventContent.getString("idx");
                // With a local login, only the reset notice is shown; the reset itself starts only
                // with a remote login.
                if (!AppContext.isRemoteLogin()) {
                    AppUtil.showResetNotice((Context) this);
                } else {
                    AppUtil.resetRouter(this, idx, false);
                }
                break;
        }
    }
    /**
     * Shows the rebooting dialog and starts the reboot of router idx in the background.
     */
    public void reboot(String idx){
        runWithProgress(idx, true);
    }
    /**
     * Works like reboot, but uses the resetting message and the reset call.
     */
    public void reset(String idx){
        runWithProgress(idx, false);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            sendEventToReact("TerminalDetailTimerEvent", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendEventToReact("TopoToRNTimerOperation", 1);
        Log.i("TPRctRouterTopoActivity", " onPause invoked !");

    }


    @Override
    protected void onResume() {
        super.onResume();
        sendEventToReact("TopoToRNTimerOperation", 0);
        Log.i("TPRctRouterTopoActivity", " onResume invoked !");
    }


    private void runWithProgress(String idx, boolean rebootOrReset) {
        // The dialog is created and shown on the calling thread, and RebootResetTask then owns
        // dismissing it, after the wait time or at once on error.
        LoadingDialog dialog = LoadingDialog.create(TPRctRouterTopoActivity.this, true);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.setMessage(rebootOrReset ? StringRes2.router_rebooting_progress : StringRes2.router_resetting_progress);
        dialog.show();
        Runnable rebootRunnable = new RebootResetTask(this, rebootOrReset, idx, dialog);
        TaskExecutor.getExecutor().execute(rebootRunnable);

    }


}
