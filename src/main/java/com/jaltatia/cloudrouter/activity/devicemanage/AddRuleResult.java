/*
 * Runs on the UI thread to act on the add-rule request's result code. On 0 it closes the screen;
 * on -1 it shows the retry dialog; any other code goes to the shared error handling and a toast.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class AddRuleResult implements Runnable {

    final AddRuleTask task;
    final int result;

    AddRuleResult(AddRuleTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 0) {
            task.listener.activity.currentActivity.finish();
        } else if (result == -1) {
            // The retry dialog holds this same AddRuleTask, so a retry sends the whole add request
            // again.
            task.waitDialog.show();
        } else {
            AppUtil.handleErrorCode(task.listener.activity.currentActivity, result);
            ToastUtil.show(StringUtil.getErrorMessage(result));
        }
    }
}
