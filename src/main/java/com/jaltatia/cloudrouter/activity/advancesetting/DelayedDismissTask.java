/*
 * Runs on the UI thread 2 s after a successful port switch: it closes the port picker and the
 * switching dialog, then shows the success dialog.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

class DelayedDismissTask implements Runnable {

    final PortSwitchResultTask resultTask;

    DelayedDismissTask(PortSwitchResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        resultTask.task.activity.portDialog.dismiss();
        resultTask.task.activity.dismissLoadingDialog(resultTask.task.switchingDialog);
        resultTask.task.activity.showSuccessToast();
    }
}
