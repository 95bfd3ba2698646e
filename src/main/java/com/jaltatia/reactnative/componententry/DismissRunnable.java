/*
 * Closes the reboot or reset progress dialog, then tells the topology activity which operation
 * finished, choosing by the task's reboot flag.
 */
package com.jaltatia.reactnative.componententry;

class DismissRunnable implements Runnable {

    final RebootResetTask rebootResetTask;

    DismissRunnable(RebootResetTask rebootResetTask) {
        this.rebootResetTask = rebootResetTask;
    }

    @Override
    public void run() {
        rebootResetTask.dialog.dismiss();
        if (rebootResetTask.reboot) {
            rebootResetTask.activity.notifyRebootDone();
        } else {
            rebootResetTask.activity.notifyResetDone();
        }
    }
}
