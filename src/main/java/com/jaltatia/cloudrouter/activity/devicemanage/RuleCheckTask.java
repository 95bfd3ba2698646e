/*
 * Background task that sends the current rule again to the existing ruleIndex, this time with the
 * MAC address in lower case. startRuleCheck runs it after the upper-case update returns -40205. It
 * shows no loading dialog of its own: the one passed in is still open and is closed either here or
 * in RuleCheckResult.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.api.RouterApi;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class RuleCheckTask implements Runnable {
    final TerminalPlanRuleSettingActivity activity;
    final LoadingDialog loadingDialog;
    final LoadingDialog2 waitDialog;

    RuleCheckTask(TerminalPlanRuleSettingActivity activity, LoadingDialog loadingDialog, LoadingDialog2 waitDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.waitDialog = waitDialog;
    }

    @Override
    public void run() {
        // "AA-BB-CC-DD-EE-FF" becomes "aabbccddeeff" here; ruleIndex and validIndex are passed on
        // exactly as they came from the intent extras.
        int result = RouterApi.setPlanRule(
                activity.planRule,
                activity.ruleIndex,
                activity.validIndex,
                activity.hostInfo.mac.replace("-", "").toLowerCase());

        // Close the loading dialog from the first attempt before returning.
        if (activity == null || activity.isFinishing()) {
            if (loadingDialog != null) loadingDialog.dismiss();
            return;
        }
        activity.currentActivity.runOnUiThread(new RuleCheckResult(this, result));
    }
}
