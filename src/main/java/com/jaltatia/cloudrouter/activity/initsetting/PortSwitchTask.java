package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

/**
 * Sends the chosen WAN port to the router on a pool thread. After a switch the loading dialog stays
 * open until PortSwitchRefresh closes it; a failure closes it at once.
 */
class PortSwitchTask implements Runnable {

    final SettingWanModeActivity activity;
    final LoadingDialog dialog;
    final String portName;
    final LoadingDialog2 retryDialog;

    PortSwitchTask(SettingWanModeActivity activity, LoadingDialog dialog, String portName, LoadingDialog2 retryDialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.portName = portName;
        this.retryDialog = retryDialog;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(dialog);
        final int ret = RouterApi.setWanPort(portName);

        activity.hostActivity.runOnUiThread(new PortSwitchResult(this, ret));
    }
}
