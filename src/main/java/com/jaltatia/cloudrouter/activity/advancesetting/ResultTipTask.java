/*
 * Shows an ActionResultDialog with the given message through showFor(3000, ...). It passes a
 * ResultDismissAction that reads this task's activity and finishOnDismiss fields to choose between
 * exiting to login and finishing.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.widget.ActionResultDialog;

class ResultTipTask implements Runnable {
    final int messageRes;
    final boolean finishOnDismiss;
    final ModifyAdminPasswordActivity activity;

    ResultTipTask(ModifyAdminPasswordActivity activity, int messageRes, boolean finishOnDismiss) {
        this.activity = activity;
        this.messageRes = messageRes;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void run() {
        ActionResultDialog dialog = new ActionResultDialog(activity);
        dialog.getMessageView().setText(messageRes);
        dialog.showFor(3000, new ResultDismissAction(this));
    }

}
