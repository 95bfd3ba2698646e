/*
 * Handles the result of UpdateRuleTask on the UI thread. On 0 it closes the loading dialog and
 * finishes the screen; on -1 it shows the retry dialog; other codes are reported. On -40205 it
 * leaves the loading dialog open and passes both dialogs to startRuleCheck, so RuleCheckTask or
 * RuleCheckResult closes it later.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class UpdateRuleResult implements Runnable {
    final UpdateRuleTask task;
    final int result;

    UpdateRuleResult(UpdateRuleTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 0) {
            task.listener.activity.dismissLoadingDialog(task.loadingDialog);
            task.listener.activity.currentActivity.finish();
        } else if (result == -1) {
            // The retry dialog holds this UpdateRuleTask, so a retry sends the upper-case request
            // again.
            task.listener.activity.dismissLoadingDialog(task.loadingDialog);
            task.waitDialog.show();
        } else if (result == -40205) {
            // try the request again with the lower-case MAC address
            task.listener.activity.startRuleCheck(task.loadingDialog, task.waitDialog);
        } else {
            task.listener.activity.dismissLoadingDialog(task.loadingDialog);
            AppUtil.handleErrorCode(task.listener.activity.currentActivity, result);
            ToastUtil.show(StringUtil.getErrorMessage(result));
        }
    }

    ;
}
