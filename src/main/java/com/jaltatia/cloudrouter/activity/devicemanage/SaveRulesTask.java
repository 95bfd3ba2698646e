/*
 * Starts a rule save from the UI thread. It builds the loading and retry dialogs for the
 * activity's current screen and wraps them, with the new rule string, in a worker. That worker is
 * also registered as the retry dialog's task, so a retry resends the same string; the worker is
 * then handed to the shared executor.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.app.Activity;

import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.RetryDialog;

import app.core.main.exec.TaskExecutor;

class SaveRulesTask implements Runnable {

    final TerminalTimeLimitActivity activity;
    final String ruleLimits;

    SaveRulesTask(TerminalTimeLimitActivity activity, String ruleLimits) {
        this.activity = activity;
        this.ruleLimits = ruleLimits;
    }

    @Override
    public void run() {
        LoadingDialog loadingDialog = DialogUtil.createLoadingDialog((Activity) activity.currentActivity, null);
        RetryDialog retryDialog = DialogUtil.createRetryDialog(activity.currentActivity);
        SaveRulesWorker worker = new SaveRulesWorker(this, loadingDialog, retryDialog);
        retryDialog.setRetryTask(worker);
        TaskExecutor.getInstance().execute(worker);
    }
}
