/*
 * Background task that sends the edited plan rule to the router as a new rule, then posts the
 * result code to the UI thread as an AddRuleResult. It reads planRule, validIndex and hostInfo
 * from the activity reached through the listener, so those fields must be set before it runs.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class AddRuleTask implements Runnable {

    final SaveClickListener listener;
    final LoadingDialog loadingDialog;
    final LoadingDialog2 waitDialog;

    AddRuleTask(SaveClickListener listener, LoadingDialog loadingDialog, LoadingDialog2 waitDialog) {
        this.listener = listener;
        this.loadingDialog = loadingDialog;
        this.waitDialog = waitDialog;
    }

    @Override
    public void run() {
        // Called on every run, including each retry started from the wait dialog.
        listener.activity.showLoadingDialog(loadingDialog);
        // The MAC address is sent without dashes and in upper case, so "aa-bb-cc-dd-ee-ff" is sent
        // as "AABBCCDDEEFF".
        int result = RouterApi.addPlanRule(
                listener.activity.planRule,
                listener.activity.validIndex,
                listener.activity.hostInfo.mac.replace("-", "").toUpperCase());

        // The loading dialog is always dismissed; once the screen is finishing, the result is
        // dropped.
        if (listener.activity == null) return;

        listener.activity.dismissLoadingDialog(loadingDialog);
        if (listener.activity.isFinishing()) return;
        // Handling the result touches dialogs and can finish the activity, so it is posted to the
        // UI thread.
        listener.activity.currentActivity.runOnUiThread(new AddRuleResult(this, result));
    }
}
