/*
 * Runs when the result dialog closes: with finishOnDismiss set it calls AppUtil.exitToLogin,
 * otherwise it finishes the activity.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import com.jaltatia.cloudrouter.util.AppUtil;

class ResultDismissAction implements Runnable {
    final ResultTipTask task;

    ResultDismissAction(ResultTipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.finishOnDismiss) {
            AppUtil.exitToLogin(task.activity);
        } else {
            task.activity.finish();
        }
    }
}
