/*
 * Handles the result of RuleCheckTask on the UI thread. It closes the loading dialog first, then
 * finishes the screen on 0, shows the retry dialog on -1, or reports any other code.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class RuleCheckResult implements Runnable {

    final RuleCheckTask task;
    final int result;

    RuleCheckResult(RuleCheckTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // This loading dialog comes from the update attempt, because UpdateRuleResult passes it on
        // without closing it.
        task.activity.dismissLoadingDialog(task.loadingDialog);

        if (result == 0) {
            task.activity.currentActivity.finish();
        } else if (result == -1) {
            task.waitDialog.show();
        } else {
            AppUtil.handleErrorCode(task.activity.currentActivity, result);
            ToastUtil.show(StringUtil.getErrorMessage(result));
        }
    }
}
