/*
 * Loads the WAN port setting on the pool under the load task's dialog, keeps the code in
 * resultCode, then runs WanPortListUpdater on the UI thread.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.api.RouterApi;

class WanPortListLoader implements Runnable {

    final WanModeLoadResult parent;
    /** The port load's error code, which WanPortListUpdater checks. */
    int resultCode;

    WanPortListLoader(WanModeLoadResult parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        WanModeLoadTask task = parent.task;

        task.activity.showLoadingDialog(parent.task.dialog);
        resultCode = RouterApi.loadWanPort();
        task.activity.dismissLoadingDialog(parent.task.dialog);

        task.activity.hostActivity.runOnUiThread(new WanPortListUpdater(this));
    }
}
