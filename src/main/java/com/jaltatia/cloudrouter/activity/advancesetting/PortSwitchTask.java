/*
 * Performs one WAN port switch on a TaskExecutor thread. It shows the switching dialog, sends the
 * chosen port and rate to the router, and posts the result code to PortSwitchResultTask on the UI
 * thread.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class PortSwitchTask implements Runnable {

    final RouterNetSettingsActivity activity;
    final LoadingDialog switchingDialog;
    final String portName;
    final int rate;
    final LoadingDialog2 errorDialog;

    PortSwitchTask(RouterNetSettingsActivity activity,
                   LoadingDialog switchingDialog,
                   String portName,
                   int rate,
                   LoadingDialog2 errorDialog) {
        this.activity = activity;
        this.switchingDialog = switchingDialog;
        this.portName = portName;
        this.rate = rate;
        this.errorDialog = errorDialog;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(switchingDialog);
        final int resultCode = RouterApi.setWanPort(portName, rate);

        // PortSwitchResultTask reads the activity, port name and both dialogs back through this
        // task's fields, so they must all be set here.
        activity.activity.runOnUiThread(new PortSwitchResultTask(this, resultCode));
    }

}
