/*
 * Performs the router call that deletes one host plan rule on a background thread. It shows a
 * loading dialog around the call and then hands the returned code to a DeleteResultRunnable on the
 * UI thread.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class DeleteRuleWorker implements Runnable {
    final LoadingDialog2 dialog;
    final DeleteRuleRunnable runnable;
    final LoadingDialog loadingDialog;

    DeleteRuleWorker(DeleteRuleRunnable deleteRuleRunnable, LoadingDialog loadingDialog, LoadingDialog2 dialog) {
        this.runnable = deleteRuleRunnable;
        this.loadingDialog = loadingDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.runnable.owner.showLoadingDialog(this.loadingDialog);
        // The MAC loses its hyphens, so "AA-BB-CC-DD-EE-FF" is sent as "AABBCCDDEEFF". The rule is
        // located by passing the list position and the host's validIndex from loadPlanRules to
        // slpGetInstanceIndex.
        int code = RouterApi.deleteHostPlanRule(this.runnable.owner.hostInfo.mac.replace("-", ""), this.runnable.owner.comm.slpGetInstanceIndex("hosts_info", "plan_rule", this.runnable.position, this.runnable.owner.validIndex));
        this.runnable.owner.dismissLoadingDialog(this.loadingDialog);
        // The result must be handled on the UI thread because it may show a dialog, show a toast
        // or start a new fetch.
        this.runnable.owner.activity.runOnUiThread(new DeleteResultRunnable(this, code));
    }
}
