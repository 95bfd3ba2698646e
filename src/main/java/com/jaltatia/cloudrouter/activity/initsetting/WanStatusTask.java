/*
 * Polls the router's WAN protocol on the pool and carries the status values read beforehand into
 * WanStatusResult on the UI thread. The shared loading dialog is shown only when no check is
 * pending, so repeated 500 ms re-polls reuse the one already open.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.api.RouterApi;

class WanStatusTask implements Runnable {

    final SettingWanModeActivity activity;
    final int phyStatus;
    final int linkStatus;
    final int errorCode;

    WanStatusTask(SettingWanModeActivity activity, int phyStatus, int linkStatus, int errorCode) {
        this.activity = activity;
        this.phyStatus = phyStatus;
        this.linkStatus = linkStatus;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {

        if (!activity.wanCheckPending)
            activity.showLoadingDialog(activity.loadingDialog);

        final int ret = RouterApi.loadWanProto();

        activity.hostActivity.runOnUiThread(new WanStatusResult(this, ret));

    }

}
