/*
 * Runs on the UI thread with a rule save's result code. A code of 0 reloads the rules, -1 reopens
 * the retry dialog (whose retry task is the same worker), and any other code goes to the app's
 * error handling plus a toast.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class SaveRulesResult implements Runnable {

    final SaveRulesWorker worker;
    final int code;

    SaveRulesResult(SaveRulesWorker worker, int code) {
        this.worker = worker;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 0) {
            worker.task.activity.refreshRules();
        } else if (code == -1) {
            worker.retryDialog.show();
        } else {
            AppUtil.handleErrorCode(worker.task.activity.currentActivity, code);
            ToastUtil.showMessage(StringUtil.getErrorMessage(code));
        }
    }
}
