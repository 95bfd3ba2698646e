/*
 * Runs on the UI thread with the result code of a plan-rule deletion and picks the follow-up: a
 * host refresh, the retry dialog, or error handling with a toast.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

class DeleteResultRunnable implements Runnable {
    final DeleteRuleWorker worker;
    final int code;

    DeleteResultRunnable(DeleteRuleWorker worker, int code) {
        this.worker = worker;
        this.code = code;
    }

    @Override
    public void run() {
        // A code of 0 refetches the host so the list drops the deleted rule, and -1 shows the
        // retry dialog built alongside the worker. Any other code goes to the shared error
        // handling.
        if (this.code == 0) {
            this.worker.runnable.owner.fetchHostInfo();
        } else if (this.code == -1) {
            this.worker.dialog.show();
        } else {
            AppUtil.handleErrorCode(this.worker.runnable.owner.activity, this.code);
            ToastUtil.showMessage(StringUtil.getErrorMessage(this.code));
        }
    }
}
