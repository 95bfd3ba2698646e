/*
 * Does the network part of a rule save on an executor thread. It shows the loading dialog, then
 * sends the host's current fields to the router with only the time-limit string replaced by the
 * task's value. It then dismisses the dialog and posts the returned code to the UI thread.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.RetryDialog;

class SaveRulesWorker implements Runnable {

    final SaveRulesTask task;
    final LoadingDialog loadingDialog;
    final RetryDialog retryDialog;

    SaveRulesWorker(SaveRulesTask task, LoadingDialog loadingDialog, RetryDialog retryDialog) {
        this.task = task;
        this.loadingDialog = loadingDialog;
        this.retryDialog = retryDialog;
    }

    @Override
    public void run() {
        task.activity.showLoadingDialog(loadingDialog);

        // Host fields are read on every run, so a retry sends whatever hostInfo a refresh
        // installed in the meantime.
        long lmac = task.activity.hostInfo.lmac;
        int blocked = task.activity.hostInfo.blocked;
        String hostname = task.activity.hostInfo.hostname;
        int upLimit = task.activity.hostInfo.up_limit;
        int downLimit = task.activity.hostInfo.down_limit;

        int result = RouterApi.setHostInfo(lmac, blocked, hostname, upLimit, downLimit, task.ruleLimits, task.activity.hostInfo.forbid_domain);
        task.activity.dismissLoadingDialog(loadingDialog);

        task.activity.currentActivity.runOnUiThread(new SaveRulesResult(this, result));
    }
}
