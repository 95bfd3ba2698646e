/*
 * Hosts the network status React screen and opens a per-device time-limit or plan-rule screen when
 * React asks for one. A finished device screen sends a TerminalDetailTimerEvent back to React.
 * React's timer is kept in step with the activity's pause and resume.
 */
package com.jaltatia.reactnative.componententry;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.jaltatia.cloudrouter.activity.devicemanage.TerminalPlanRuleActivity;
import com.jaltatia.cloudrouter.activity.devicemanage.TerminalTimeLimitActivity;
import com.jaltatia.cloudrouter.bean.RouterHostInfoBean;
import app.core.AppContext;

import javax.annotation.Nullable;

public class TPRctRouterStatusActivity extends BaseReactActivity implements ReactEventHandler {

    private static final String logTag = TPRctRouterStatusActivity.class.getSimpleName();


    @Override
    public void handleEvent(String eventName, ReadableMap eventContent) {
        // Event names are mapped to an index first; any name other than showNetTimeSlot leaves -1,
        // and the event is ignored.
        int index = -1;
        switch (eventName) {
            case "showNetTimeSlot":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                // Feature 23 picks the screen: if supported, the time-limit screen opens,
                // otherwise the plan-rule screen. Both get a host bean that holds only the mac
                // from the event.
                boolean isPermission = AppContext.getRouterComm().isFeatureSupported(23);
                RouterHostInfoBean hostInfo = new RouterHostInfoBean();
                hostInfo.mac = eventContent.getString("mac");
                if (isPermission) {
                    Intent intent = new Intent(this, TerminalTimeLimitActivity.class);
                    intent.putExtra("host", hostInfo);
                    // Request code 1 is the value onActivityResult checks before sending the timer
                    // event.
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(this, TerminalPlanRuleActivity.class);
                    intent.putExtra("host", hostInfo);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RouterNetworkStatusEntry";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The event is sent for request 1 whatever the result code, so React is notified even when
        // the device screen is cancelled.
        if (requestCode == 1) {
            sendEventToReact("TerminalDetailTimerEvent", 0);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 1 stops the timer on the React side
        sendEventToReact("StatusToRNTimerOperation", 1);

        Log.i(logTag, " onPause invoked !");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // 0 starts the timer on the React side
        sendEventToReact("StatusToRNTimerOperation", 0);
        Log.i(logTag, " onResume invoked !");
    }
}
