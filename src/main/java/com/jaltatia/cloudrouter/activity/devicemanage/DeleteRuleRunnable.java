/*
 * Starts deleting the plan rule at a given list position. It creates a loading dialog and a retry
 * dialog, wraps both in a DeleteRuleWorker, gives that worker to the retry dialog, and queues it
 * on the background task executor so the router call stays off the UI thread.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.app.Activity;

import app.core.main.AppExecutors;
import com.jaltatia.cloudrouter.util.DialogUtil;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

class DeleteRuleRunnable implements Runnable {
    final TerminalPlanRuleActivity owner;
    final int position;

    DeleteRuleRunnable(TerminalPlanRuleActivity terminalPlanRuleActivity, int i) {
        this.owner = terminalPlanRuleActivity;
        this.position = i;
    }

    @Override
    public void run() {
        LoadingDialog loadingDialog = DialogUtil.createLoadingDialog((Activity) this.owner.activity, (String) null);
        LoadingDialog2 dialog = DialogUtil.createRetryDialog(this.owner.activity);
        DeleteRuleWorker worker = new DeleteRuleWorker(this, loadingDialog, dialog);
        // The retry dialog gets the same worker instance, so the dialog shown on a -1 result holds
        // the same position and dialogs as the first attempt.
        dialog.setRetryTask(worker);
        AppExecutors.TaskExecutor.getInstance().execute(worker);
    }
}
