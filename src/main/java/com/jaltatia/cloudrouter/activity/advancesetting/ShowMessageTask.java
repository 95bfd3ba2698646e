package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.widget.ActionResultDialog;

/**
 * Shows a result message in the activity's shared ActionResultDialog and then hands over to
 * FinishOrShowErrorTask to close or re-login.
 */
class ShowMessageTask implements Runnable {
    final int messageRes;
    final boolean showError;
    final ModifyAdminPwdActivity activity;

    ShowMessageTask(ModifyAdminPwdActivity activity, int messageRes, boolean showError) {
        this.activity = activity;
        this.messageRes = messageRes;
        this.showError = showError;
    }

    @Override
    public void run() {
        // Creates the dialog only once and reuses it on later calls; the activity's onDestroy
        // dismisses it.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new ActionResultDialog(activity.activity);
        }
        activity.loadingDialog.getMessageView().setText(messageRes);
        activity.loadingDialog.showFor(3000, new FinishOrShowErrorTask(this));
    }
}
