/*
 * Applies the router's answer to a WAN port switch on the UI thread. On success it records the new
 * port, shows its description, rebuilds the hint from every other port's description, closes the
 * port picker, and schedules PortSwitchRefresh to close the loading dialog and reload status. A -1
 * result closes the loading dialog and shows the retry dialog. -40401 returns to login, and any
 * other code goes to the shared error handler.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import android.os.Handler;

import app.core.AppContext;

class PortSwitchResult implements Runnable {

    final PortSwitchTask task;
    final int resultCode;

    PortSwitchResult(PortSwitchTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {

        if (resultCode == 0) {
            // wait_time is read from the router before the UI changes and sets how long the
            // loading dialog stays open.
            int wait_time = AppContext.getRouterComm().slpGetIntValue("protocol", "null", "wait_time").getIntValue();
            task.activity.selectedPort = task.portName;
            task.activity.currentPortText.setText(task.activity.wanPortMap.getPortMap().get(task.activity.selectedPort));
            String text = "";
            for (String key : task.activity.wanPortMap.getPortMap().keySet()) {
                if (!key.equals(task.activity.selectedPort))
                    text += (text == "" ? task.activity.wanPortMap.getPortMap().get(key) : "、" + task.activity.wanPortMap.getPortMap().get(key));
            }
            task.activity.portHitsText.setText("此时" + text + "作为LAN1口");
            task.activity.portDialog.dismiss();
            // The wait is in seconds, so wait_time 5 gives a 5000 ms delay. The Handler is created
            // inside runOnUiThread, so it posts to the main looper.
            new Handler().postDelayed(new PortSwitchRefresh(this), wait_time * 1000);
        } else if (resultCode == -1) {
            task.dialog.dismiss();
            task.retryDialog.show();
        } else if (resultCode == -40401) {
            AppUtil.exitToLogin(task.activity);
        } else {
            task.dialog.dismiss();
            AppUtil.handleErrorCode(task.activity.hostActivity, resultCode);
        }
    }
}
