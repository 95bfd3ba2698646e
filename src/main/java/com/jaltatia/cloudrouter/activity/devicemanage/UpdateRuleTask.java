/*
 * Background task that sends the edited rule to the router at ruleIndex, with the MAC address in
 * upper case, then posts the result code to the UI thread as an UpdateRuleResult. It reads the
 * rule, the indexes and the host through the listener's activity, so initData must have set them
 * first.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class UpdateRuleTask implements Runnable {
    final SaveClickListener listener;
    final LoadingDialog loadingDialog;
    final LoadingDialog2 waitDialog;

    UpdateRuleTask(SaveClickListener listener, LoadingDialog loadingDialog, LoadingDialog2 waitDialog) {
        this.listener = listener;
        this.loadingDialog = loadingDialog;
        this.waitDialog = waitDialog;
    }

    @Override
    public void run() {
        // Shown again on each run, including retries from the wait dialog.
        listener.activity.showLoadingDialog(loadingDialog);
        // "aa-bb-cc-dd-ee-ff" is sent as "AABBCCDDEEFF"; if this returns -40205, RuleCheckTask
        // sends the same rule with "aabbccddeeff".
        int result = RouterApi.setPlanRule(
                listener.activity.planRule,
                listener.activity.ruleIndex,
                listener.activity.validIndex,
                listener.activity.hostInfo
                        .mac
                        .replace("-", "")
                        .toUpperCase());

        // If the screen is finishing, the loading dialog is closed and the result is dropped.
        if (listener.activity == null || listener.activity.isFinishing()) {
            loadingDialog.dismiss();
            return;
        }

        // the loading dialog is dismissed by the result handler
        listener.activity.currentActivity.runOnUiThread(new UpdateRuleResult(this, result));
    }
}
